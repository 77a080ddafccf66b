/*
 * Forwards a ticket update to the notification listener, joining its ticket id with the current
 * user and a caller-supplied last-read time.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.data.services.xmpp.messages.TicketUpdate
import com.fenteno.desktop.domain.domain.xmpp.events.notification.XmppNotificationTicketEventListener

suspend fun notifyTicketEvent(
    listener: XmppNotificationTicketEventListener,
    ticketUpdate: TicketUpdate,
    currentUser: CurrentUserEntity,
    lastReadTime: Long
) {
    // Only the user's id is passed on, and lastReadTime goes through unchanged.
    listener.onTicketEventNotify(
        ticketUpdate.ticketID,
        currentUser.id,
        lastReadTime
    )
}
