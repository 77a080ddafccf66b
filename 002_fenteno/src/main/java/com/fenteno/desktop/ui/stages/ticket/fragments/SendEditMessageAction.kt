/*
 * Scrolls the ticket view to the bottom, then clears the controller's variables.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments

private class SendEditMessageAction(private val fragment: TicketsFragment) {
    operator fun invoke() {
        fragment.controller.scrollToBottom()
        fragment.controller.clearVariables(true)
    }
}
