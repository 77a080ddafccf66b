/*
 * Adds a bearer Authorization header to each request when the token provider returns a non-empty
 * string, and otherwise proceeds with the original request. Unlike ApiInterceptor, it sets no
 * other headers.
 */
package com.fenteno.desktop.core.data.services.api.interceptors

import okhttp3.Interceptor
import okhttp3.Response

class UploadInterceptor(
    private val getToken: () -> String,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = getToken()

        val request = chain.request().let { request ->

            if(token.isNotEmpty())
                request.newBuilder().method(request.method, request.body)
                    .header("Authorization", "Bearer $token")
                    .build()
            else
                request
        }

        return chain.proceed(request)
    }
}
