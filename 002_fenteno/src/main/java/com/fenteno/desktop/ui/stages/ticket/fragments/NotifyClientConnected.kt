/*
 * Invokes the optional callback with true; a null callback is skipped.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments

private fun notifyClientConnected(doAfter: ((Boolean) -> Unit)?) {
    doAfter?.invoke(true)
}
