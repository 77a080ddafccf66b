/*
 * Retries failed calls and handles some HTTP failures itself. A 413 is only logged. A 426 sends
 * the UI to the update-needed screen. A 401 drops the XMPP connection, clears the profile and
 * opens the auth screen. These and all other 4xx answers are returned without a retry.
 */
package com.fenteno.desktop.data.services.api.interceptors

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.utils.LogUtils
import okhttp3.Interceptor
import okhttp3.Response

class RetryRequestInterceptor : Interceptor {

    companion object {
        /**
         * Counts retries, not attempts: if the server answers 500 every time, the request goes out
         * 1 + 3 = 4 times and the fourth response is returned.
         */
        private const val MAX_TRY_COUNT = 3
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response = chain.proceed(request)
        var tryCount = 0
        // isSuccessful covers only 2xx codes, so 3xx and 5xx answers both lead to a retry.
        while (!response.isSuccessful && tryCount < MAX_TRY_COUNT) {
            LogUtils.warning("ApiService", "$request is not successful - $tryCount. Code HTTP ${response.code}")

            // These specific checks must come before the general 4xx branch, which would otherwise
            // return these codes first.
            if (response.code == 413) {
                LogUtils.error("ApiService", "File size exceeded according to the server")
                return response
            }

            if (response.code == 426) {
                LogUtils.error("ApiService", "Old app version, go to the auth update needed screen")
                ConnectApplication.uiComponent.getRootNavigator().navigateToAuthUpdateNeeded()
                return response
            }

            if (response.code == 401) {
                LogUtils.error("ApiService", "Token is expired, go to the auth stage")
                ConnectApplication.logicComponent.getCurrentUserRepository().apply {
                    disconnectFromXmpp()
                    clearProfile()
                }
                ConnectApplication.uiComponent.getRootNavigator().navigateToAuth()
                return response
            }

            if (response.code in 400..499) {
                // клиентские ошибки не повторяем
                return response
            }

            tryCount++
            response.close()
            response = chain.proceed(request)
        }
        return response
    }


}
