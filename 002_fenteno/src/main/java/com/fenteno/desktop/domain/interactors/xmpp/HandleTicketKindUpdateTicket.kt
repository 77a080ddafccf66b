/*
 * Tells the tickets listener about a ticket kind change and passes only the kind id from the
 * TicketKindUpdate, not a ticket id.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.TicketKindUpdate
import com.fenteno.desktop.domain.xmpp.events.XmppTicketsEventListener

private suspend fun XmppTicketsEventListener.notifyTicketKindUpdate(ticketKindUpdate: TicketKindUpdate) {
    onTicketKindUpdate(ticketKindUpdate.ticketKindID)
}
