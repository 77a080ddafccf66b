package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.domain.domain.interactors.xmpp.XmppInteractor
import com.fenteno.desktop.data.services.xmpp.messages.P2PFileCommentEdit
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener

private suspend fun notifyP2PEdit(
    listener: XmppP2PMessageEventListener,
    entity: MessageEntity,
    p2pFileCommentEdit: P2PFileCommentEdit,
    interactor: XmppInteractor
) {
    // fromAgentId is always the other party. When the current user wrote the edit, the recipient is
    // reported instead. toAgentId is always the recipient.
    listener.onReplicaP2PEditMessage(
        messageEntity = entity,
        fromAgentId = if (p2pFileCommentEdit.authorAgentID != interactor.currentUserRepository.currentUserID) p2pFileCommentEdit.authorAgentID else p2pFileCommentEdit.recipientAgentID,
        toAgentId = p2pFileCommentEdit.recipientAgentID
    )
}
