/*
 * Closes the ticket stage through the navigator; ShowFailedToOpenTicketAlert runs it.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

internal class CloseTicketStageAfterOpenFailure(
    private val fragment: TicketsFragment
) {
    suspend operator fun invoke() {
        fragment.navigator.closeTicketStage()
    }
}
