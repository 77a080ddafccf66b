/*
 * Delivers a replica support-line message to a listener, pairing it with the support line and user
 * ids taken from the replica record.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaClientUserChat
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

class ClientUserChatReplicaSupportLineMessageHandler(
    private val message: MessageEntity?,
    private val replicaClientUserChat: ReplicaClientUserChat,
) {
    suspend operator fun invoke(
        listener: XmppSupportLineMessageEventListener,
    ) {
        // Callers must supply a non-null SupportLineMessageEntity, because the cast below throws
        // on null or on any other message type.
        listener.onReceivedSupportLineReplicaMessage(
            message as SupportLineMessageEntity,
            replicaClientUserChat.supportLineId,
            replicaClientUserChat.userId
        )
    }
}
