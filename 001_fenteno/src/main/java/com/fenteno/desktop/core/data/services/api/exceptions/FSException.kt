/*
 * Plain Exception that carries only a message, with no extra fields or cause.
 */
package com.fenteno.desktop.core.data.services.api.exceptions

class FSException(message: String) : Exception(message)
