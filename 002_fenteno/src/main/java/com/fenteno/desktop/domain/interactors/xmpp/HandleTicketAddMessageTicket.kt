/*
 * Reports a newly added ticket to the tickets listener by its ticket id alone; the other TicketAdd
 * fields are not read.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.TicketAdd
import com.fenteno.desktop.domain.xmpp.events.XmppTicketsEventListener

private suspend fun XmppTicketsEventListener.notifyTicketAdd(ticketAdd: TicketAdd) {
    onTicketAdd(ticketAdd.ticketID)
}
