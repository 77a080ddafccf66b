/*
 * Application logging contract with tagged trace, error, warning, info and debug calls, plus
 * switches for logging, bug-report sending and Sentry user details.
 */
package com.fenteno.desktop.logger

interface ILogService {
    fun setEnabled(value: Boolean)
    fun trace(tag: String, message: String)
    fun trace(tag: String, throwable: Throwable)
    fun error(tag: String, message: String)
    fun error(tag: String, throwable: Throwable)
    /**
     * Only warning takes an optional throwable and a Sentry flag, which default to none and false.
     */
    fun warning(tag: String, message: String, throwable: Throwable? = null, sendToSentry: Boolean = false)
    fun info(tag: String, message: String?)
    fun debug(tag: String, message: String)
    fun debug(tag: String, throwable: Throwable)
    fun setSentryUser(userId: String, fullName: String, userEmail: String, login: String, sessionID: String)
    fun setAllowBugReportSendingState(value: Boolean)
}
