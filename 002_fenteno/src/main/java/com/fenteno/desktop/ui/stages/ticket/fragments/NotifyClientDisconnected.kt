/*
 * Invokes the optional callback with false; a null callback is skipped.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments

private fun notifyClientDisconnected(doAfter: ((Boolean) -> Unit)?) {
    doAfter?.invoke(false)
}
