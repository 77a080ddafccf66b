/*
 * Sends each request up to three times. Successful responses and any 4xx return at once. Other
 * failures close the response and try again, except on the third attempt, which returns its
 * response still open. Example: 503, 503, 503 returns the third 503. A SocketTimeoutException is
 * logged and retried, and on the third attempt it is rethrown. Any other IOException escapes at
 * once, with no retry.
 */
package com.fenteno.rda.data.services.api.interceptors

import com.fenteno.desktop.base.utils.LogUtils
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.net.SocketTimeoutException

// Retries server errors and timeouts; client errors (4xx) are returned at once.
class RetryRequestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var tryCount = 0
        val maxRetries = 3
        var lastResponse: Response? = null

        while (tryCount < maxRetries) {
            try {
                val response = chain.proceed(request)
                lastResponse = response
                if (response.isSuccessful) {
                    return response
                }
                if (response.code == 413) {
                    LogUtils.error(
                        "ApiService",
                        "File size exceeded according to the server"
                    )
                    return response
                }
                if (response.code in 400..499) {
                    return response
                }
                // OkHttp forbids proceeding again while the earlier response is open. The final
                // response is left open for the caller.
                if (tryCount < maxRetries - 1) {
                    response.close()
                }
            } catch (e: SocketTimeoutException) {
                // tryCount counts from 0, so the third attempt is logged as attempt 2.
                LogUtils.warning(
                    TAG,
                    "Timeout occurred on attempt $tryCount: ${e.message}"
                )
                if (tryCount >= maxRetries - 1) {
                    throw e
                }
            }
            tryCount++
        }
        return lastResponse ?: throw IOException("Failed to execute request after retries")
    }

    companion object {
        private const val TAG = "RetryRequestInterceptor"
    }
}
