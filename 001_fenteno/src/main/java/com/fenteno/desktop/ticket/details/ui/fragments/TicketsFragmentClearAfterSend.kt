/*
 * Resets the controller's variables after a send, passing true.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

internal fun TicketsFragment.clearAfterSend() {
    controller.clearVariables(true)
}
