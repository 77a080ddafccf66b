/*
 * Forwards a support-line message carried by a TicketAdd to the replica listener and attributes it
 * to the ticket's initiator.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.TicketAdd
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

private suspend fun XmppSupportLineMessageEventListener.notifySupportLineReplica(
    message: MessageEntity,
    ticketAdd: TicketAdd
) {
    // initiatorID fills the user slot here, while notifyCurrentUserReplica passes the current
    // user's id.
    onReceivedSupportLineReplicaMessage(message, ticketAdd.supportLineID, ticketAdd.initiatorID)
}
