/*
 * Exception for authorization failures, with a query-style error formatter.
 */
package com.fenteno.desktop.webkit.data

class AuthorizationException(
    message: String,
    cause: Throwable? = null
) : Exception(
    message,
    cause
) {
    companion object {
        /**
         * Example: code "x" with null cause and null info gives
         * error=x&error_description=Exception details were not available&info=No additional info.
         */
        fun toString(errorCode: String, cause: Throwable?, additionalInfo: String?): String = "error=${errorCode}&error_description=${cause?.message ?: "Exception details were not available"}&info=${additionalInfo ?: "No additional info"}"
    }
}
