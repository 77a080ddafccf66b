/*
 * Network logger contract: OkHttp interceptor logging plus a tagged log method.
 */
package com.fenteno.desktop.logger

import okhttp3.logging.HttpLoggingInterceptor

interface ILogNetworkService: HttpLoggingInterceptor.Logger {
    fun log(tag: String, message: String)
}
