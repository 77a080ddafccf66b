/*
 * Rebuilds each outgoing request, keeping its method and body. It adds a User-Agent header from
 * the application context, plus a bearer Authorization header once a token has been set.
 */
package com.fenteno.rda.core.data.services.api.interceptors

import com.fenteno.desktop.context.IApplicationContext
import okhttp3.Interceptor
import okhttp3.Response

class NoIPApiInterceptors(
    private val context: IApplicationContext
) : Interceptor {

    /**
     * While the token is empty, requests go out with no Authorization header.
     */
    private var token: String = ""

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        with(originalRequest) {
            val requestBuilder = newBuilder().method(method, body)
                .run {
                    if (token.isNotEmpty()) header("Authorization", "Bearer $token") else this
                }
                .header("User-Agent", context.userAgentValue)

            return chain.proceed(requestBuilder.build())
        }
    }

    fun addToken(token: String) {
        this.token = token
    }
}
