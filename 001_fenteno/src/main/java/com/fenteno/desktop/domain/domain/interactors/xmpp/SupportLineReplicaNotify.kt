/*
 * Passes a saved message to a listener as a received support line replica, along with the client
 * user's support line id and agent id.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

class SupportLineReplicaNotify(
    private val savedMessage: MessageEntity,
    private val clientUserEntity: ClientUserEntity
) {
    suspend operator fun invoke(listener: XmppSupportLineMessageEventListener){
        // savedMessage must be a SupportLineMessageEntity at runtime; any other MessageEntity
        // makes this cast throw ClassCastException before the listener is reached.
        listener.onReceivedSupportLineReplicaMessage(
            messageEntity = savedMessage as SupportLineMessageEntity,
            supportLineID = clientUserEntity.supportLineID,
            userID = clientUserEntity.agentEntity.id
        )
    }
}
