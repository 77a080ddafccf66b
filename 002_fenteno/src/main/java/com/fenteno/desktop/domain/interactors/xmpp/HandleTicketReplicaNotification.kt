/*
 * Passes the whole TicketMessageEntity unchanged to the ticket notification listener, whereas the
 * other handlers here pass on only ids taken from the message.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.TicketMessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationTicketEventListener

private suspend fun XmppNotificationTicketEventListener.notifyTicketEvent(message: TicketMessageEntity){
    onTicketEventNotify(message)
}
