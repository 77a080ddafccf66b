/*
 * For every ticket, or only those matching the given initiator and support line when updateAll is
 * false, asks the interactor on the background dispatcher whether the client has an opened
 * treatment, then stores the answer in the ticket's flag.
 */
package com.fenteno.desktop.ticketpage.fragments

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

suspend fun updateAvatarTreatmentSelection(
    fragment: TicketsListFragment,
    updateAll: Boolean,
    initiatorId: String,
    supportLineId: String
) {
    fragment.tickets.forEach { ticket ->
        if (!updateAll && (ticket.initiatorId.get() != initiatorId || ticket.supportLineId.get() != supportLineId)) {
            return@forEach
        }

        val property = ticket.initiatorTreatmentIsActive
        val hasTreatment = try {
            withContext(fragment.bgDispatcher) {
                fragment.ticketsInteractor.clientHasOpenedTreatment(
                    ticket.initiatorId.get(),
                    ticket.supportLineId.get()
                )
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops, while any other failure counts as
            // no treatment.
            throw e
        } catch (e: Exception) {
            false
        }
        property.set(hasTreatment)
    }
}
