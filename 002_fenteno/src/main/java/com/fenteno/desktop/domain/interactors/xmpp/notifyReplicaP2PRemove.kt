package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.domain.domain.interactors.xmpp.XmppInteractor
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaP2PRemove
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener

internal suspend fun XmppP2PMessageEventListener.notifyReplicaP2PRemove(
    xmppInteractor: XmppInteractor,
    replicaP2PRemoveMessage: MessageEntity,
    replicaP2PRemove: ReplicaP2PRemove
) {
    // Owner is the chat partner: the author unless the current user wrote it, then the recipient.
    // Author A, recipient B, current user B gives A.
    val messageOwnerIDReplicaMessage =
        if (replicaP2PRemove.authorID != xmppInteractor.currentUserRepository.currentUserID) {
            replicaP2PRemove.authorID
        } else {
            replicaP2PRemove.recipientID
        }
    // Receiver is the recipient whichever side is current.
    val receiverID = replicaP2PRemove.recipientID
    onReplicaP2PRemoveMessage(
        messageEntity = replicaP2PRemoveMessage,
        fromAgentId = messageOwnerIDReplicaMessage,
        toAgentId = receiverID
    )
}
