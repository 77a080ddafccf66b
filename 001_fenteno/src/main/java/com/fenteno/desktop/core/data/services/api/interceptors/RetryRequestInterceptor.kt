/*
 * Re-sends a request whose response is not successful, logging each failure and publishing its
 * HTTP code through the exceptions notifier. Any 4xx code stops retrying at once, and 413, 426 and
 * 401 each get their own log message. Other failures are retried up to three times, so at most
 * four attempts are made before the last response is returned.
 */
package com.fenteno.desktop.core.data.services.api.interceptors

import com.fenteno.desktop.core.data.notifier.IApiExceptionsNotifier
import com.fenteno.desktop.logger.ILogService
import okhttp3.Interceptor
import okhttp3.Response
import javax.inject.Inject

class RetryRequestInterceptor @Inject constructor(
    private val logService: ILogService,
    private val apiExceptionsNotifier: IApiExceptionsNotifier,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        var response = chain.proceed(request)

        var tryCount = 0
        while (!response.isSuccessful && tryCount < 3) {
            logService.warning("ApiService","$request is not successful - $tryCount. Code HTTP ${response.code}")
            apiExceptionsNotifier.exceptionsProperty.set(response.code)

            when(response.code) {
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
            }

            if (response.code in 400..499)
                return response

            tryCount++

            response.close()

            response = chain.proceed(request)
        }

        return response
    }
}
