/*
 * Reports an added ticket kind as a generic update for its support line; only the support line ID
 * reaches the listener, through the callback the delete action also uses.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.SupportLineTicketKindAdd
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineTicketKindUpdateEventListener

internal class SupportLineTicketKindAddAction(private val ticketKindAdd: SupportLineTicketKindAdd) {
    suspend fun invoke(listener: XmppSupportLineTicketKindUpdateEventListener) {
        listener.onSupportLineTicketKindUpdateMessage(ticketKindAdd.supportLineID)
    }
}
