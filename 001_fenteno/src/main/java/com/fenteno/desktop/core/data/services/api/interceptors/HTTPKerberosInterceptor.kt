package com.fenteno.desktop.core.data.services.api.interceptors

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the SPNEGO token (already Base64) as "Authorization: Negotiate <token>" on every request.
 */
class HTTPKerberosInterceptor(
    private val token: String
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("Authorization", "Negotiate $token")
            .build()
        return chain.proceed(request)
    }
}
