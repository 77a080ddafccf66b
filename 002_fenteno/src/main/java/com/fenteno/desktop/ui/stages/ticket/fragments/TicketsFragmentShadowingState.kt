/*
 * Passes the shadowing flag of a full ticket entity to the fragment's controller when invoked.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.app.entities.tickets.TicketFullEntity

private class TicketsFragmentShadowingState (
    private val fragment: TicketsFragment,
    private val ticketEntity: TicketFullEntity
    ) {

    suspend operator fun invoke(){
        fragment.controller.setShadowingState(
            ticketEntity.isShadowing
        )
    }
}
