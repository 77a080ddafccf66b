/*
 * Sets the item's initiatorTreatmentIsActive flag to whether the interactor reports an opened
 * treatment for the initiator on the ticket's support line.
 */
package com.fenteno.desktop.ticketpage.fragments

import com.fenteno.desktop.chat.side.childs.tickets.model.TicketListItemModel

suspend fun updateAvatarTreatmentSelection(
    item: TicketListItemModel,
    fragment: TicketsListFragment
) {

    val state = item.initiatorTreatmentIsActive

    val hasOpenedTreatment = try {


        fragment.ticketsInteractor.clientHasOpenedTreatment(
            item.initiatorId.get(),
            item.supportLineId.get()
        )

    } catch (ex: Exception) {
        // Any failure of the lookup clears the flag.
        false
    }

    state.set(hasOpenedTreatment)

}
