/*
 * Handles a ticket kind deletion exactly like an addition, so only the support line id reaches
 * onSupportLineTicketKindUpdateMessage and the listener cannot tell the two apart.
 */
package com.fenteno.desktop.domain.xmpp.events

import com.fenteno.desktop.data.services.xmpp.messages.SupportLineTicketKindDelete
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineTicketKindUpdateEventListener

suspend fun XmppSupportLineTicketKindUpdateEventListener.notifyTicketKindDelete(
    request: SupportLineTicketKindDelete
) {
    onSupportLineTicketKindUpdateMessage(lineId = request.supportLineID)
}
