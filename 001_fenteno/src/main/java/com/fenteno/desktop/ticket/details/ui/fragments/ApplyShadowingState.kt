/*
 * Passes the ticket's shadowing flag straight to the controller's shadowing state.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.app.entities.tickets.TicketFullEntity

private fun TicketsFragment.applyShadowingState(ticketEntity: TicketFullEntity) {
    controller.setShadowingState(ticketEntity.isShadowing)
}
