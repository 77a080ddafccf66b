package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.TicketMessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationTicketEventListener

/**
 * Same notification call as the file-add handler; the entity is passed straight through to the
 * listener.
 */
internal fun handleServiceRequestFileDeletedNotifyTicketEvent(
    message: TicketMessageEntity
): suspend (XmppNotificationTicketEventListener) -> Unit = {
    it.onTicketEventNotify(
        messageEntity = message
    )
}
