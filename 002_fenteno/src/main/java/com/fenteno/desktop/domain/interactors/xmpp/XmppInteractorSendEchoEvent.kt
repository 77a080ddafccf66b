package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.domain.domain.interactors.xmpp.XmppInteractor
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEchoEventListener

// The peer is the author unless the current user wrote the message, in which case it is the recipient.
internal suspend fun XmppP2PMessageEchoEventListener.notifyP2PEchoMessage(entity: MessageEntity, authorID: String, interactor: XmppInteractor, recipientId: String) {
    // When the current user is the author, the second and third arguments both end up as
    // recipientId.
    onReceivedP2PEchoMessage(entity, if (authorID != interactor.currentUserRepository.currentUserID) authorID else recipientId, recipientId)
}
