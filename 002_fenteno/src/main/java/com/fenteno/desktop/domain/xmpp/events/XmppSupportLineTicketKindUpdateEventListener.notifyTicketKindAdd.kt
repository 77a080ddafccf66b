/*
 * Handles a ticket kind being added by calling onSupportLineTicketKindUpdateMessage with just the
 * support line id; the delete handler makes the same call.
 */
package com.fenteno.desktop.domain.xmpp.events

import com.fenteno.desktop.data.services.xmpp.messages.SupportLineTicketKindAdd
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineTicketKindUpdateEventListener

suspend fun XmppSupportLineTicketKindUpdateEventListener.notifyTicketKindAdd(
    request: SupportLineTicketKindAdd
) {
    onSupportLineTicketKindUpdateMessage(lineId = request.supportLineID)
}
