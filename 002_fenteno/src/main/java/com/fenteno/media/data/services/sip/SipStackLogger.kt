/*
 * Implements the NIST StackLogger so that the SIP stack's logging is switched off. Every log,
 * trace and property method does nothing, getLineCount always reports 0, and both isLoggingEnabled
 * checks return false.
 */
package com.fenteno.media.data.services.sip

import gov.nist.core.StackLogger
import java.util.Properties

class SipStackLogger: StackLogger {
    companion object {
        private const val TAG = "SipStackLogger"
    }

    /**
     * The logger name is the fixed TAG, whichever stack uses this logger.
     */
    override fun getLoggerName(): String = TAG
    override fun logStackTrace() {

    }

    override fun logStackTrace(traceLevel: Int) {

    }

    override fun getLineCount(): Int {
        return 0
    }

    override fun logException(ex: Throwable?) {

    }

    override fun logDebug(message: String?) {

    }

    override fun logDebug(message: String?, ex: Exception?) {

    }

    override fun logTrace(message: String?) {

    }

    override fun logFatalError(message: String?) {

    }

    override fun logError(message: String?) {

    }

    override fun logError(message: String?, ex: Exception?) {

    }

    override fun logWarning(message: String?) {

    }

    override fun logInfo(message: String?) {
    }

    override fun setBuildTimeStamp(buildTimeStamp: String?) {

    }

    override fun setStackProperties(stackProperties: Properties?) {

    }

    /**
     * enableLogging does nothing either, so isLoggingEnabled still returns false after it is
     * called.
     */
    override fun disableLogging() {

    }

    override fun enableLogging() {

    }

    override fun isLoggingEnabled(): Boolean {
        return false
    }

    override fun isLoggingEnabled(logLevel: Int): Boolean {
        return false
    }
}
