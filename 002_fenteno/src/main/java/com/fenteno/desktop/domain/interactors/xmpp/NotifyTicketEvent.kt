package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.TicketMessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationTicketEventListener

/**
 * Interactor to notify ticket events.
 * Passes the ticket message on to the listener.
 */
suspend fun XmppNotificationTicketEventListener.notifyTicketEvent(
    message: TicketMessageEntity
) {
    // The message is forwarded unchanged; this function adds no filtering or handling of its own.
    this.onTicketEventNotify(message)
}
