/*
 * Forwards a file-comment edit on a support line to onReplicaSupportLineEditMessage, passing the
 * already built message entity, then the support line id, then the user id from the edit.
 */
package com.fenteno.desktop.domain.xmpp.events

import com.fenteno.desktop.data.services.xmpp.messages.SupportLineFileCommentEdit
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

suspend fun XmppSupportLineMessageEventListener.notifySupportLineFileCommentEdit(
    entity: MessageEntity,
    supportLineFileCommentEdit: SupportLineFileCommentEdit
) {
    onReplicaSupportLineEditMessage(entity, supportLineFileCommentEdit.supportLineID, supportLineFileCommentEdit.userID)
}
