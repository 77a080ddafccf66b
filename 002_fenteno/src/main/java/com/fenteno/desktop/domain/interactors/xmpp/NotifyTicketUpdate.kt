/*
 * Forwards an incoming ticket update to a tickets event listener through a suspend extension call.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.TicketUpdate
import com.fenteno.desktop.domain.xmpp.events.XmppTicketsEventListener

/**
 * Interactor to notify listeners about ticket updates.
 */
suspend fun XmppTicketsEventListener.notifyTicketUpdate(
    ticketUpdate: TicketUpdate
) {
    // Only ticketID is read from the update.
    this.onTicketUpdate(
        ticketId = ticketUpdate.ticketID
    )
}
