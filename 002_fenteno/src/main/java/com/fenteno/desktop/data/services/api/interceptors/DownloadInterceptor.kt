/*
 * Interceptor that hands each received response body to a ProgressResponseBody wrapper together
 * with the listener, keeping the rest of the response.
 */
package com.fenteno.desktop.data.services.api.interceptors

import com.fenteno.desktop.data.services.api.ProgressListener
import com.fenteno.desktop.data.services.api.responses.ProgressResponseBody
import okhttp3.Interceptor
import okhttp3.Response

class DownloadInterceptor(val listener: ProgressListener) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())

        val originalBody = originalResponse.body
        val builder = originalResponse.newBuilder()
        // A response without a body is rebuilt unchanged.
        if (originalBody != null) {
            builder.body(ProgressResponseBody(originalBody, listener))
        }
        return builder.build()
    }
}
