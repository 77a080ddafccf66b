/*
 * Plain Exception that only carries a caller-supplied message.
 */
package com.fenteno.desktop.data.services.api.exceptions

class FSException(message: String) : Exception(message)
