/*
 * Reports a disconnected state by calling the optional callback with false.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

fun notifyClientDisconnected(doAfter: ((Boolean) -> Unit)?) {
    doAfter?.invoke(false)
}
