/*
 * Unpacks a ticket shadowing message into its ticket id, enabled flag and subscription type and
 * hands them to the tickets listener.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.core.data.services.xmpp.messages.TicketShadowing
import com.fenteno.desktop.domain.domain.xmpp.events.XmppTicketsEventListener

internal suspend fun XmppTicketsEventListener.notifyTicketShadowing(ticketShadowing: TicketShadowing) {
    onTicketShadowingChanged(
        ticketShadowing.ticketId,
        ticketShadowing.isEnabled,
        ticketShadowing.subscriptionType
    )
}
