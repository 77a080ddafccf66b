/*
 * Forwards a replicated conference file deletion to the listener's remove handler, with the file
 * message entity and the delete's conference ID.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ConferenceFileDelete
import com.fenteno.desktop.app.entities.messages.file.ConferenceFileMessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppConferenceMessageEventListener

internal suspend fun XmppConferenceMessageEventListener.sendConferenceFileDeleteReplicaMessage(
    message: ConferenceFileMessageEntity,
    conferenceFileDelete: ConferenceFileDelete,
) {
    // This goes to the remove handler, not the received-message handler.
    onReplicaConferenceRemoveMessage(
        message,
        conferenceFileDelete.conferenceID
    )
}
