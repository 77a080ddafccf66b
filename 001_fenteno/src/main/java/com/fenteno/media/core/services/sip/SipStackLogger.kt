package com.fenteno.media.core.services.sip

import gov.nist.core.StackLogger
import java.util.Properties

/**
 * A StackLogger that discards every message, which keeps the SIP stack's own logging silent.
 */
class SipStackLogger : StackLogger {
    override fun logInfo(message: String?) {
        // Implementation intentionally no-op
    }

    override fun logError(message: String?) {
        // Implementation intentionally no-op
    }

    override fun logError(message: String?, ex: Exception?) {
        // Implementation intentionally no-op
    }

    override fun disableLogging() {
        // Implementation intentionally no-op
    }

    /**
     * Reporting logging as disabled at every level tells callers that check first not to build log
     * messages.
     */
    override fun isLoggingEnabled(): Boolean {
        return false
    }

    override fun isLoggingEnabled(logLevel: Int): Boolean {
        return false
    }

    override fun setStackProperties(stackProperties: Properties?) {
        // Implementation intentionally no-op
    }

    override fun getLoggerName(): String {
        return TAG
    }

    override fun logWarning(message: String?) {
        // Implementation intentionally no-op
    }

    override fun logStackTrace() {
        // Implementation intentionally no-op
    }

    override fun logStackTrace(traceLevel: Int) {
        // Implementation intentionally no-op
    }

    override fun logTrace(message: String?) {
        // Implementation intentionally no-op
    }

    /**
     * Ignored, so logging can never be switched on through this logger.
     */
    override fun enableLogging() {
        // Implementation intentionally no-op
    }

    override fun getLineCount(): Int {
        // Always zero because no lines are ever written.
        return 0
    }

    override fun logException(ex: Throwable?) {
        // Implementation intentionally no-op
    }

    override fun setBuildTimeStamp(buildTimeStamp: String?) {
        // Implementation intentionally no-op
    }

    override fun logDebug(message: String?) {
        // Implementation intentionally no-op
    }

    override fun logDebug(message: String?, ex: Exception?) {
        // Implementation intentionally no-op
    }

    override fun logFatalError(message: String?) {
        // Implementation intentionally no-op
    }

    companion object {
        private const val TAG = "SipStackLogger"
    }
}
