/*
 * Forwards a conference edit event to the conference listener, passing the message unchanged with
 * the conference ID read from the parsed edit payload.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReplicaConferenceEdit
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppConferenceMessageEventListener

internal suspend fun XmppConferenceMessageEventListener.notifyReplicaConferenceEdit(
    message: MessageEntity,
    replicaConferenceEdit: ReplicaConferenceEdit
) {
    val conferenceID = replicaConferenceEdit.conferenceID
    onReplicaConferenceEditMessage(message, conferenceID)
}
