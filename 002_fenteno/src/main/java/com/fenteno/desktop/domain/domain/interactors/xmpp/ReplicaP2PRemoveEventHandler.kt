package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaP2PRemove
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener

/**
 * Обрабатывает входящие реплики об удалении P2P-сообщений.
 */
internal class ReplicaP2PRemoveEventHandler(
    private val entity: MessageEntity,
    private val replicaP2PRemove: ReplicaP2PRemove,
    private val interactor: XmppInteractor
) {
    suspend operator fun invoke(listener: XmppP2PMessageEventListener) {
        // Someone else's removed message makes the author the companion; otherwise the recipient
        // is the companion.
        val companionId = if (replicaP2PRemove.authorID != interactor.currentUserRepository.currentUserID) {
            replicaP2PRemove.authorID
        } else {
            replicaP2PRemove.recipientID
        }
        // The third argument is whichever participant is not the companion. For example, author A,
        // recipient B and current user A give companion B, so A is passed.
        listener.onReplicaP2PRemoveMessage(
            entity,
            companionId,
            if (companionId == replicaP2PRemove.authorID) replicaP2PRemove.recipientID else replicaP2PRemove.authorID
        )
    }
}
