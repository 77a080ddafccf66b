/*
 * Fetches the draft message for the given id through the fragment's ticket data interactor.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

internal class GetDraftMessageEntityAction(
    private val fragment: TicketsFragment,
    private val id: String
) {
    suspend operator fun invoke() = fragment.ticketDataInteractor.getDraftMessage(id)
}
