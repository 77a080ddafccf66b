/*
 * Sets a ticket item's subscribed flag and its subscription type, falling back to the NONE type
 * when unsubscribing.
 */
package com.fenteno.desktop.ticketpage.fragments

import com.fenteno.desktop.app.enums.TicketSubscriptionType
import com.fenteno.desktop.chat.side.childs.tickets.model.TicketListItemModel

suspend fun updateSubscriptionState(item: TicketListItemModel, state: Boolean, subscriptionType: String) {
    item.isSubscribed.set(state)
    item.subscriptionType.set(if (state) subscriptionType else TicketSubscriptionType.NONE.toApi())
}
