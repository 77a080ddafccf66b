/*
 * Exception with an optional cause; its companion formats an error code, the cause's message and
 * extra info as a query-style string, using fixed text for missing values.
 */
package com.fenteno.desktop.utils.webkit

class AuthorizationException(message: String, cause: Throwable? = null) : Exception(message, cause) {
    companion object {
        fun toString(errorCode: String, cause: Throwable?, additionalInfo: String?): String {
            return "error=$errorCode&error_description=${cause?.message?.let {
                it} 
                    ?: "Exception details were not available"}&info=${additionalInfo ?: "No additional info"}"
        }
    }
}
