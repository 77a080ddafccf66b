/*
 * Asks the fragment's navigator to close the ticket stage when invoked.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

internal class CloseTicketStageFirst(private val fragment: TicketsFragment) {
    suspend operator fun invoke() {
        fragment.navigator.closeTicketStage()
    }
}
