/*
 * Exception subclass that carries only a message and no cause.
 */
package com.fenteno.desktop.base.ui.exceptions

class ValidationException(message: String) : Exception(message) {
}
