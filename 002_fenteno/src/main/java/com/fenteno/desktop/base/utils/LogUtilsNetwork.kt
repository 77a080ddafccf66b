/*
 * Forwards OkHttp logging-interceptor lines and tagged messages to one log4j logger at debug
 * level, each prefixed with a bracketed tag.
 */
package com.fenteno.desktop.base.utils

import okhttp3.logging.HttpLoggingInterceptor
import org.apache.log4j.Logger

object LogUtilsNetwork : HttpLoggingInterceptor.Logger {
    private val logger = Logger.getLogger("com.fenteno.desktop.Network")

    override fun log(message: String) {
        logger.debug("[Network] > $message")
    }

    fun log(tag: String, message: String){
        logger.debug("[$tag] > $message")
    }
}
