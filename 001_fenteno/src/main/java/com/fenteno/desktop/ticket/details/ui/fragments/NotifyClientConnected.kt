/*
 * Reports a connected state by calling the optional callback with true.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

fun notifyClientConnected(doAfter: ((Boolean) -> Unit)?) {
    doAfter?.invoke(true)
}
