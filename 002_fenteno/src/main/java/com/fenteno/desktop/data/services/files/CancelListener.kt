/*
 * Single-method callback that asks some operation to cancel itself.
 */
package com.fenteno.desktop.data.services.files

fun interface CancelListener {
    fun cancel()
}
