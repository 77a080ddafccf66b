/*
 * Copies the ticket entity's shadowing flag and subscription type into the fragment controller's
 * shadowing state in one call.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.app.entities.tickets.TicketFullEntity

internal class TicketsFragmentInitTicketShadowing(
    private val fragment: TicketsFragment,
    private val ticketEntity: TicketFullEntity
) {

    operator fun invoke() {
        fragment.controller.setShadowingState(
            isShadowing = ticketEntity.isShadowing,
            subscriptionType = ticketEntity.subscriptionType
        )
    }
}
