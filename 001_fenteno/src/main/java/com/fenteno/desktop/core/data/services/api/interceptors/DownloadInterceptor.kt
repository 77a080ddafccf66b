/*
 * Wraps each response body in a ProgressResponseBody, so the listener sees download progress while
 * the caller reads the body.
 */
package com.fenteno.desktop.core.data.services.api.interceptors

import com.fenteno.desktop.core.data.services.api.ProgressListener
import com.fenteno.desktop.core.data.services.api.responses.ProgressResponseBody
import okhttp3.Interceptor
import okhttp3.Response

class DownloadInterceptor(
    val listener: ProgressListener
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())
        val responseBuilder = originalResponse.newBuilder()
        // A response without a body is rebuilt unchanged, keeping its original status and headers.
        originalResponse.body?.let {
            responseBuilder.body(ProgressResponseBody(it, listener))
        }
        return responseBuilder.build()
    }
}
