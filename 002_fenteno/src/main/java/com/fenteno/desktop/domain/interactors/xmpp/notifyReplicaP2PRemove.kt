/*
 * Forwards a one-to-one message removal to the P2P listener, choosing sender and receiver from the
 * payload's author and recipient depending on whether the current user wrote the message.
 */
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
    // With author A and recipient B, current user B gives owner A and current user A gives owner
    // B, so the owner is the peer rather than the current user.
    val messageOwnerIDReplicaMessage =
        if (replicaP2PRemove.authorID != xmppInteractor.currentUserRepository.currentUserID) {
            replicaP2PRemove.authorID
        } else {
            replicaP2PRemove.recipientID
        }
    // Receiver is the side opposite the owner: the recipient, or the author when the current user wrote it.
    val receiverID = if (messageOwnerIDReplicaMessage == replicaP2PRemove.authorID) replicaP2PRemove.recipientID else replicaP2PRemove.authorID
    onReplicaP2PRemoveMessage(
        messageEntity = replicaP2PRemoveMessage,
        fromAgentId = messageOwnerIDReplicaMessage,
        toAgentId = receiverID
    )
}
