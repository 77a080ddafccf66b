/*
 * Forwards a support-line message carried by a TicketAdd to the replica listener and attributes it
 * to the current user.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.TicketAdd
import com.fenteno.desktop.domain.entities.CurrentUserEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

private suspend fun XmppSupportLineMessageEventListener.notifyCurrentUserReplica(
    message: MessageEntity,
    ticketAdd: TicketAdd,
    currentUser: CurrentUserEntity
) {
    // The third argument is the current user's id rather than ticketAdd.initiatorID, which
    // notifySupportLineReplica passes instead.
    onReceivedSupportLineReplicaMessage(message, ticketAdd.supportLineID, currentUser.id)
}
