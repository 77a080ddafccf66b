/*
 * Forwards an edited conference replica to the conference listener.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaConferenceEdit
import com.fenteno.desktop.domain.xmpp.events.XmppConferenceMessageEventListener

/**
 * The conference to update is the ID carried by the edit itself, and the entity is passed as
 * given.
 */
suspend fun XmppConferenceMessageEventListener.notifyReplicaConferenceEdit(
    entity: MessageEntity,
    replicaConferenceEdit: ReplicaConferenceEdit
) = onReplicaConferenceEditMessage(entity, replicaConferenceEdit.conferenceID)
