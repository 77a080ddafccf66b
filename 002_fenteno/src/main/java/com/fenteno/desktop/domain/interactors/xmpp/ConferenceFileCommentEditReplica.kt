/*
 * Sends a replicated file comment edit to the listener's edit handler, keyed by the edit's
 * conference ID, together with the supplied message entity.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ConferenceFileCommentEdit
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppConferenceMessageEventListener

internal suspend fun XmppConferenceMessageEventListener.sendConferenceFileCommentEdit(
    entity: MessageEntity,
    conferenceFileCommentEdit: ConferenceFileCommentEdit,
) {
    onReplicaConferenceEditMessage(
        entity,
        conferenceFileCommentEdit.conferenceID,
    )
}
