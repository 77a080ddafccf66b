/*
 * Turns an incoming P2P edit replica into a listener call, first working out which participant is
 * the companion relative to the current user read through the interactor.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaP2PEdit
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener

/**
 * Обрабатывает входящие реплики о редактировании P2P-сообщений.
 */
internal class ReplicaP2PEditEventHandler(
    private val entity: MessageEntity,
    private val replicaP2PEdit: ReplicaP2PEdit,
    private val interactor: XmppInteractor
) {
    suspend operator fun invoke(listener: XmppP2PMessageEventListener) {
        // Another user's edit makes the author the companion, and the current user's own edit
        // makes the recipient agent the companion. For example, author A with current user B gives
        // companion A, while author B gives the recipient agent.
        val companionId = if (replicaP2PEdit.authorId != interactor.currentUserRepository.currentUserID) {
            replicaP2PEdit.authorId
        } else {
            replicaP2PEdit.recipientAgentId
        }
        listener.onReplicaP2PEditMessage(
            entity,
            companionId,
            replicaP2PEdit.recipientAgentId
        )
    }
}
