/*
 * Ticket notification callbacks: one overload takes ticket ID, user ID and last-read time, the
 * other a TicketMessageEntity; updateTicketPanelEvent takes nothing.
 */
package com.fenteno.desktop.domain.domain.xmpp.events.notification

import com.fenteno.desktop.app.entities.messages.TicketMessageEntity

interface XmppNotificationTicketEventListener : XmppNotificationListener {
    suspend fun onTicketEventNotify(ticketID: String, currentUserId: String, lastReadTime: Long)

    suspend fun onTicketEventNotify(messageEntity: TicketMessageEntity)

    suspend fun updateTicketPanelEvent()
}
