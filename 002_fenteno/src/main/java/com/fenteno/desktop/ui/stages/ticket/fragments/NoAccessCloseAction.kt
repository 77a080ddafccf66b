/*
 * Invoking it asks the fragment's navigator to close the ticket stage.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments

internal class NoAccessCloseAction(private val fragment: TicketsFragment) {
    suspend operator fun invoke() {
        fragment.navigator.closeTicketStage()
    }
}
