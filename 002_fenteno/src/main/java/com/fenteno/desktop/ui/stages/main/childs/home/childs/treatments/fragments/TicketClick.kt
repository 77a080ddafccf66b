/*
 * Opens the ticket stage for a clicked ticket id, logging the click and logging again when that id
 * is not among the loaded tickets.
 */
package com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.fragments

import com.fenteno.desktop.base.utils.LogUtils

suspend fun HomeTicketsFragment.onTicketClick(ticketId: String) {
    LogUtils.info("HomeTicketsFragment", "Click for ticket with id $ticketId")
    val model = tickets.firstOrNull { it.id.get() == ticketId }
    // Unknown ids are only logged.
    if (model != null) {
        navigator.showTicketStage(ticketId)
    } else {
        LogUtils.info("HomeTicketsFragment", "Ticket with id $ticketId not found")
    }
}
