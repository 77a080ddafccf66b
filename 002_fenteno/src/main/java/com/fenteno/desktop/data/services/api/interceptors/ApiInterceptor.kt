/*
 * OkHttp interceptor that stamps each outgoing request with a bearer token from the supplied
 * function. It also adds user agent and app version headers taken from the application context.
 */
package com.fenteno.desktop.data.services.api.interceptors

import com.fenteno.desktop.base.utils.getUserAgentValue
import com.fenteno.desktop.utils.ApplicationContext
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class ApiInterceptor(
    private val context: ApplicationContext,
    private val getToken: () -> String
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // The token function runs for every request, so a changed token takes effect on the next
        // call.
        val token = getToken()
        // Without a token the request goes out unchanged, so it also lacks the User-Agent and
        // X-App-Version headers.
        if (token.isEmpty()) return chain.proceed(chain.request())

        val original: Request = chain.request()
        val method = original.method

        // header() replaces any existing value with the same name.
        val request: Request = original.newBuilder()
            .method(method, original.body)
            .header("Authorization", "Bearer $token")
            .header("User-Agent", getUserAgentValue(context))
            .header("X-App-Version", context.getAppVersion())
            .build()

        return chain.proceed(request)
    }
}
