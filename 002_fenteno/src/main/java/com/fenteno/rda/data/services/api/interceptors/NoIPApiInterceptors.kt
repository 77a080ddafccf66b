/*
 * Rewrites each outgoing request to carry a User-Agent from the application context and, once a
 * token is set, a bearer Authorization header. addToken swaps the token for all later requests.
 */
package com.fenteno.rda.data.services.api.interceptors

import com.fenteno.desktop.base.utils.IApplicationContext
import com.fenteno.desktop.base.utils.getUserAgentValue
import okhttp3.Interceptor
import okhttp3.Response

class NoIPApiInterceptors(private val context: IApplicationContext) : Interceptor {
    private var token: String = ""

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val requestBuilder = originalRequest.newBuilder().method(
            originalRequest.method, originalRequest.body
        )

        // While the token is still the initial empty string, no Authorization header is sent.
        // header() replaces any value already on the request.
        if (token.isNotEmpty()) {
            requestBuilder.header("Authorization", "Bearer $token")
        }

        requestBuilder.header("User-Agent", context.getUserAgentValue())

        return chain.proceed(requestBuilder.build())
    }

    fun addToken(token: String) {
        this.token = token
    }
}
