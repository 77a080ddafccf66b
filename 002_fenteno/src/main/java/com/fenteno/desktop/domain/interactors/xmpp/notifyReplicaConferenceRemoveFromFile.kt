/*
 * Forwards removal of a conference file message to the same listener callback that
 * notifyReplicaConferenceRemove uses, so file removals and ordinary removals reach the conference
 * listener through one path.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReplicaConferenceRemove
import com.fenteno.desktop.app.entities.messages.file.ConferenceFileMessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppConferenceMessageEventListener

internal suspend fun XmppConferenceMessageEventListener.notifyReplicaConferenceRemoveFromFile(
    replicaConferenceRemoveMessage: ConferenceFileMessageEntity,
    replicaConferenceRemove: ReplicaConferenceRemove
) {
    val conferenceID = replicaConferenceRemove.conferenceID
    onReplicaConferenceRemoveMessage(replicaConferenceRemoveMessage, conferenceID)
}
