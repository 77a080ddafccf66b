/*
 * Hands a client-user chat replica to the support-line listener, keyed by the replica's
 * supportLineId and userId.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReplicaClientUserChat
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

suspend fun XmppSupportLineMessageEventListener.notifyClientUserChatReplica(
    message: MessageEntity, replicaClientUserChat: ReplicaClientUserChat
) {
    val supportLineId = replicaClientUserChat.supportLineId
    val userId = replicaClientUserChat.userId
    // The cast throws ClassCastException for any other MessageEntity subtype, so callers must pass
    // a support-line message.
    onReceivedSupportLineReplicaMessage(
        message as SupportLineMessageEntity, supportLineId, userId)
}
