package com.fenteno.desktop.core.data.exceptions

/**
 * Thrown when a request to connect (arrange) a received support line fails.
 */
class SupportLineArrangeException(message: String, cause: Throwable) : Exception(message, cause)
