/*
 * Reports a deleted ticket kind as a generic update for its support line; the add action calls the
 * same callback, so listeners cannot tell the two apart.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.SupportLineTicketKindDelete
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineTicketKindUpdateEventListener

internal class SupportLineTicketKindDeleteAction(private val ticketKindDelete: SupportLineTicketKindDelete) {
    suspend fun invoke(listener: XmppSupportLineTicketKindUpdateEventListener) {
        listener.onSupportLineTicketKindUpdateMessage(ticketKindDelete.supportLineID)
    }
}
