/*
 * Pairs a ticket number with the list of its history items.
 */
package com.fenteno.desktop.ticket.details.base.models

import com.fenteno.desktop.chat.core.messages.models.TicketHistoryItemModel

class TicketHistoryModel(
  val ticketNumber: String,
  val items: List<TicketHistoryItemModel>
)
