/*
 * Pairs a ticket number with its list of history entries.
 */
package com.fenteno.desktop.ui.stages.ticket.models

class TicketHistoryModel(
    val ticketNumber: String,
    val items: List<TicketHistoryItemModel>
)
