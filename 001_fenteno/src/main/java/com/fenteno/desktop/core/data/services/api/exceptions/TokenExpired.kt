/*
 * Exception type that holds only a message and, unlike the session exceptions, extends Exception
 * directly.
 */
package com.fenteno.desktop.core.data.services.api.exceptions

class TokenExpired(message: String) : Exception(message)
