/*
 * Records an unread message count on a ticket and stamps its change time with the current moment.
 */
package com.fenteno.desktop.home.treatments.fragments

import com.fenteno.desktop.home.treatments.models.TicketModel

import org.joda.time.DateTime

fun updateTicketChangeTimeToNow(
    ticket: TicketModel,
    unreadForTicket: Int
) {
    ticket.unreadMessageCounter = unreadForTicket
    ticket.changeDateTime.set(DateTime.now())
}
