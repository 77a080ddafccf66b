package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.core.data.services.xmpp.messages.SupportLineFileCommentEdit
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

internal class SupportLineFileCommentEditAction(
    private val entity: MessageEntity,
    private val supportLineFileCommentEdit: SupportLineFileCommentEdit,
) {
    suspend fun invoke(listener: XmppSupportLineMessageEventListener) {
        // A file comment edit is reported through the ordinary replica edit callback. The
        // message's userID is passed as userID, and the entity is forwarded unchanged.
        listener.onReplicaSupportLineEditMessage(
            messageEntity = entity,
            supportLineID = supportLineFileCommentEdit.supportLineID,
            userID = supportLineFileCommentEdit.userID,
        )
    }
}
