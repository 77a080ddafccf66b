package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEchoEventListener

/**
 * When the current user wrote the message, recipientId is passed twice: as the chat partner and as
 * the recipient.
 */
internal suspend fun XmppP2PMessageEchoEventListener.sendEchoEvent(
    entity: MessageEntity,
    authorId: String,
    xmppInteractor: XmppInteractor,
    recipientId: String
) {
    // The chat partner is the author, unless the current user wrote the message
    this.onReceivedP2PEchoMessage(
        entity,
        authorId.takeIf { it != xmppInteractor.currentUserRepository.currentUserID } ?: recipientId,
        recipientId
    )
}
