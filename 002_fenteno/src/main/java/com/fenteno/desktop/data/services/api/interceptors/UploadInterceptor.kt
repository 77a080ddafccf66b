/*
 * Adds a bearer token, read from the shared database's current-token query, to each request on the
 * thread running the call. Unlike ApiInterceptor, it adds no user agent or version headers.
 */
package com.fenteno.desktop.data.services.api.interceptors

import com.fenteno.desktop.ConnectApplication
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class UploadInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val dbService = ConnectApplication.coreComponent.getDbService()

        // When no token is stored this gives an empty string, and the original request is sent
        // untouched.
        val token = dbService.sharedDatabase.authDataQueries.getCurrentToken().executeAsOneOrNull() ?: ""
        val original: Request = chain.request()
        val method = original.method

        val request: Request = if (token.isNotEmpty()) original.newBuilder()
            .method(method, original.body)
            .header("Authorization", "Bearer $token")
            .build() else original

        return chain.proceed(request)
    }
}
