/*
 * Sets a ticket's counterpart initiator name and chooses what the initiator's second line shows,
 * storing both the text and which kind of value it is.
 */
package com.fenteno.desktop.chat.side.childs.tickets.fragment

import com.fenteno.desktop.chat.core.enums.SecondLineMeaning
import com.fenteno.desktop.chat.side.childs.tickets.model.BaseTicketModel
import com.fenteno.desktop.chat.side.childs.tickets.model.TicketListItemModel

/**
 * The cast throws ClassCastException for models that are not TicketListItemModel, and `it` is the
 * fragment that supplies currentUserCounterpartId.
 */
fun updateCounterpartTicket(
    baseTicketModel: BaseTicketModel,
    counterpartName: String,
    counterpartId: String,
    it: SideInfoTicketsFragment
) {
    (baseTicketModel as TicketListItemModel).apply {
        counterpartInitiator.set(counterpartName)
        // Initiators from the current user's company show post or department; others show the counterpart name
        this.initiatorSecondLineMeaning.set(
            if (initiatorPost.isNotEmpty() && counterpartId == it.currentUserCounterpartId) {
                initiatorSecondLine.set(initiatorPost)
                SecondLineMeaning.POST
            } else {
                // For example, the same counterpart with an empty post and a set department gives
                // DEPARTMENT. A different counterpart id always falls through to COUNTERPART, even
                // when a post is set.
                if (initiatorDepartment.isNotEmpty() && counterpartId == it.currentUserCounterpartId) {
                    initiatorSecondLine.set(initiatorDepartment)
                    SecondLineMeaning.DEPARTMENT
                } else {
                    initiatorSecondLine.set(counterpartInitiator.get())
                    SecondLineMeaning.COUNTERPART
                }
            }
        )
    }
}
