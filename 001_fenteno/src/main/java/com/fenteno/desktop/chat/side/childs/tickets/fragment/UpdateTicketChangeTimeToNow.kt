/*
 * Marks a ticket as changed now and records its unread count.
 */
package com.fenteno.desktop.chat.side.childs.tickets.fragment

import com.fenteno.desktop.chat.side.childs.tickets.model.BaseTicketModel
import com.fenteno.desktop.chat.side.childs.tickets.model.TicketListItemModel

import javafx.beans.property.ObjectProperty

import org.joda.time.DateTime

/**
 * Only TicketListItemModel gets the unread count, but every model gets its time updated.
 */
fun updateTicketChangeTimeToNow(it: BaseTicketModel, unreadForTicket: Int) {
    (it as? TicketListItemModel)?.unreadMessageCounter = unreadForTicket
    it.changeDateTime.set(DateTime())
    // The sort key is copied from changeDateTime after that value is set, so both hold the same
    // instant.
    @Suppress("UNCHECKED_CAST")
    (it.dateTimeForSort as ObjectProperty<DateTime>).set(it.changeDateTime.get())
}
