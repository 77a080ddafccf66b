/*
 * Forwards a one-to-one message edit to the P2P listener, working out which peer owns the message
 * by comparing the payload's author with the current user.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.domain.domain.interactors.xmpp.XmppInteractor
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaP2PEdit
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener

internal suspend fun XmppP2PMessageEventListener.notifyReplicaP2PEdit(
    xmppInteractor: XmppInteractor,
    message: MessageEntity,
    replicaP2PEdit: ReplicaP2PEdit
) {
    // The owner is the other party: with author A and recipient B, current user B gives owner A,
    // while current user A gives owner B.
    val messageOwnerIDReplicaMessage =
        if (replicaP2PEdit.authorAgentId != xmppInteractor.currentUserRepository.currentUserID) {
            replicaP2PEdit.authorAgentId
        } else {
            replicaP2PEdit.recipientAgentId
        }
    val receiverID = replicaP2PEdit.recipientAgentId
    onReplicaP2PEditMessage(
        messageEntity = message,
        fromAgentId = messageOwnerIDReplicaMessage,
        toAgentId = receiverID
    )
}
