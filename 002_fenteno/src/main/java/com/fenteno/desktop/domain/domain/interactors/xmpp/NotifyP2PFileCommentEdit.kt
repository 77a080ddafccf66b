package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.core.data.services.xmpp.messages.P2PFileCommentEdit
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener

/**
 * Forwards a file-comment edit as a P2P edit. The recipient ID is always passed last, while the
 * middle argument depends on who wrote the comment.
 */
suspend fun XmppP2PMessageEventListener.notifyP2PFileCommentEdit(
    entity: MessageEntity,
    p2pFileCommentEdit: P2PFileCommentEdit,
    xmppInteractor: XmppInteractor
) = onReplicaP2PEditMessage(
    entity,
    // The other party of the chat: the author, unless the current user wrote the comment.
    if (p2pFileCommentEdit.authorId != xmppInteractor.currentUserRepository.currentUserID) p2pFileCommentEdit.authorId else p2pFileCommentEdit.recipientAgentID,
    p2pFileCommentEdit.recipientAgentID
)
