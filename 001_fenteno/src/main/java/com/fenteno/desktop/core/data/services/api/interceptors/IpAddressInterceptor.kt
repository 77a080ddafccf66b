/*
 * Copies the remote address of the socket that served the request into an X-Remote-IP response
 * header. If there is no connection or no address, the response is returned as is.
 */
package com.fenteno.desktop.core.data.services.api.interceptors

import okhttp3.Interceptor
import okhttp3.Response

class IpAddressInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val remoteIpAddress = chain.connection()
            ?.socket()
            ?.inetAddress
            ?.hostAddress
        
        return remoteIpAddress?.let { ip ->
            response.newBuilder().header("X-Remote-IP", ip).build()
        } ?: response
    }
}
