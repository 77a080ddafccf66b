/*
 * Forwards a shadowing change to the tickets listener, unpacking the ticket id, enabled flag and
 * subscription type in that argument order.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.core.data.services.xmpp.messages.TicketShadowing
import com.fenteno.desktop.domain.domain.xmpp.events.XmppTicketsEventListener

suspend fun notifyTicketShadowingChanged(
    listener: XmppTicketsEventListener,
    ticketShadowing: TicketShadowing
) {
    listener.onTicketShadowingChanged(
        ticketShadowing.ticketId,
        ticketShadowing.isEnabled,
        ticketShadowing.subscriptionType
    )
}
