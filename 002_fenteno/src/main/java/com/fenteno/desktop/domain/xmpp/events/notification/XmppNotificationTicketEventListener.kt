/*
 * Ticket notification callbacks: one takes a TicketMessageEntity, and the other signals a ticket
 * panel update with no arguments.
 */
package com.fenteno.desktop.domain.xmpp.events.notification

import com.fenteno.desktop.app.entities.messages.TicketMessageEntity

interface XmppNotificationTicketEventListener : XmppNotificationListener {
    suspend fun onTicketEventNotify(messageEntity: TicketMessageEntity)
    suspend fun updateTicketPanelEvent()
}
