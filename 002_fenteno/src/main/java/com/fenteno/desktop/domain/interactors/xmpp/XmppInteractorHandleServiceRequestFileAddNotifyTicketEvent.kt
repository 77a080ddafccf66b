package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.TicketMessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationTicketEventListener

/**
 * Returns a deferred callback; the ticket message reaches the listener only when it is invoked.
 */
internal fun handleServiceRequestFileAddNotifyTicketEvent(message: TicketMessageEntity): suspend (XmppNotificationTicketEventListener) -> Unit  = {
    it.onTicketEventNotify(
        messageEntity = message
    )
}
