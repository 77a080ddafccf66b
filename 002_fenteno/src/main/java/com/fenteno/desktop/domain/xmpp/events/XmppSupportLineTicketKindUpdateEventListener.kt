/*
 * Suspend callback that signals a ticket kind update for one line ID.
 */
package com.fenteno.desktop.domain.xmpp.events

interface XmppSupportLineTicketKindUpdateEventListener : XmppEventListener {
    suspend fun onSupportLineTicketKindUpdateMessage(lineId: String)
}
