package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.core.data.services.xmpp.messages.TicketAdd
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

internal class TicketAddSupportLineReplicaAction(
    private val message: MessageEntity,
    private val ticketAdd: TicketAdd,
) {
    suspend fun invoke(listener: XmppSupportLineMessageEventListener) {
        // The ticket's initiatorID is passed as userID. The support line and initiator come
        // from the TicketAdd, not from the message entity.
        listener.onReceivedSupportLineReplicaMessage(
            messageEntity = message,
            supportLineID = ticketAdd.supportLineID,
            userID = ticketAdd.initiatorID,
        )
    }
}
