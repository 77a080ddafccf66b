/*
 * Passes a ticket update's id to the notification listener along with the current user's id and
 * the last read time the caller supplies.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.TicketUpdate
import com.fenteno.desktop.domain.domain.xmpp.events.notification.XmppNotificationTicketEventListener

internal suspend fun XmppNotificationTicketEventListener.notifyTicketEvent(
    ticketUpdate: TicketUpdate,
    currentUserId: String,
    lastReadTime: Long
) {
    onTicketEventNotify(
        ticketUpdate.ticketID,
        currentUserId,
        lastReadTime
    )
}
