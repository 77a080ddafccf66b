/*
 * A single-method contract for anything that can be told to cancel.
 */
package com.fenteno.desktop.core.data.services.files

interface CancelListener {
    fun cancel()
}
