/*
 * Adds a bearer Authorization header, the user agent and the app version to each outgoing request
 * when the token provider returns a non-empty string. Otherwise the request goes out unchanged,
 * without any of these headers.
 */
package com.fenteno.desktop.core.data.services.api.interceptors

import com.fenteno.desktop.context.IApplicationContext
import okhttp3.Interceptor
import okhttp3.Response

class ApiInterceptor(
    private val context: IApplicationContext,
    private val getToken: () -> String,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // The token is read on every call, so a token changed elsewhere applies from the next
        // request.
        val token = getToken()

        if (token.isEmpty()) {
            return chain.proceed(chain.request())
        }

        val request = chain.request().let {
            it.newBuilder().method(it.method, it.body)
                .header("Authorization", "Bearer $token")
                .header("User-Agent", context.userAgentValue)
                .header("X-App-Version", context.appVersion)
                .build()
        }

        return chain.proceed(request)
    }
}
