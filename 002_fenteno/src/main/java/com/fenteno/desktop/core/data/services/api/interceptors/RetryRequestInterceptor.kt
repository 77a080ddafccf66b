/*
 * Retries failed OkHttp calls. After the first attempt, each non-2xx response is logged with its
 * status and a peeked copy of its body, and its code is pushed to the exceptions notifier. Any 4xx
 * is then returned at once, while other codes are closed and sent again.
 */
package com.fenteno.desktop.core.data.services.api.interceptors

import com.fenteno.desktop.core.data.notifier.IApiExceptionsNotifier
import com.fenteno.desktop.logger.ILogService
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

class RetryRequestInterceptor @Inject constructor(
    private val logService: ILogService,
    private val apiExceptionsNotifier: IApiExceptionsNotifier
) : Interceptor {
    companion object {
        /**
         * This counts the extra attempts, so a request is sent at most four times: a steady 503 is
         * logged at tryCount 0, 1 and 2, and then the fourth response is returned as is.
         */
        private const val RETRY_COUNT = 3
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response = chain.proceed(request)
        var tryCount = 0

        while (!response.isSuccessful && tryCount < RETRY_COUNT) {
            logService.warning(
                "ApiService",
                "${request} is not successful - $tryCount. Code HTTP ${response.code}. Body ${response.peekBody(Long.MAX_VALUE).string()}"
            )
            apiExceptionsNotifier.exceptionsProperty.set(response.code)

            when (response.code) {
                413 -> {
                    logService.error("ApiService", "File size exceeded according to the server")
                    return response
                }
                426 -> {
                    logService.info("ApiService", "Exception: old app version")
                    return response
                }
                401 -> {
                    logService.error("ApiService", "Token is expired, go to the auth stage")
                    return response
                }
                // Other client errors are not retried
                in 400..499 -> return response
            }
            tryCount++
            response.close()
            response = chain.proceed(request)
        }

        return response
    }
}
