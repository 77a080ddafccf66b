/*
 * Sends each request, then resends it while the response is unsuccessful and not a client error.
 * The request is sent at most four times. Each failed status code is pushed to the notifier, and
 * 413 and 426 also log specific errors.
 */
package com.fenteno.rda.core.data.services.api.interceptors

import com.fenteno.desktop.logger.ILogService
import com.fenteno.rda.core.data.notifier.INoApiExceptionsNotifier
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

class RetryRequestInterceptor @Inject constructor(
    private val logService: ILogService,
    private val noApiExceptionsNotifier: INoApiExceptionsNotifier
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        var response = chain.proceed(request)
        var tryCount = 0
        // Example: 503 four times means four sends, and the fourth 503 is returned.
        while (!response.isSuccessful && tryCount < 3) {
            logService.warning(
                "ApiService",
                "$request is not successful - $tryCount. Code HTTP ${response.code}"
            )
            // Runs for every unsuccessful response, including 4xx codes that are returned at once.
            noApiExceptionsNotifier.exceptionsProperty.set(response.code)
            when {
                response.code == 413 -> {
                    logService.error("ApiService", "File size exceeded according to the server")
                    return response
                }
                response.code == 426 -> {
                    logService.error("ApiService", "Old app version, go to the auth update needed screen")
                    return response
                }
                // Any other 4xx is returned without a retry. Other unsuccessful codes, such as
                // 5xx, count toward the three retries.
                response.code in 400..499 -> return response
                else -> tryCount++
            }

            // Closes the failed response to release its connection before the request is sent
            // again.
            response.close()
            response = chain.proceed(request)
        }

        return response
    }
}
