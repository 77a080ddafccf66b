/*
 * Clears a ticket's unread state by zeroing its unread message counter and setting both its unread
 * and important-event flags to false.
 */
package com.fenteno.desktop.ticketpage.fragments

import com.fenteno.desktop.chat.side.childs.tickets.model.TicketListItemModel

internal fun markTicketRead(ticket: TicketListItemModel) {
    ticket.unreadMessageCounter = 0
    ticket.hasUnread.set(false)
    ticket.hasImportantEvents.set(false)
}
