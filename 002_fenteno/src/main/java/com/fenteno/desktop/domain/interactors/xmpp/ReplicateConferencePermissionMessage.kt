/*
 * Hands a message entity to the conference listener as a replica message for the conference named
 * in a permission change.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ConferencePermission
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppConferenceMessageEventListener

suspend fun XmppConferenceMessageEventListener.replicateConferencePermissionMessage(messageEntity: MessageEntity, conferencePermission: ConferencePermission){
    // Only the conference id is read from the permission, and its new admin id is not used here.
    onReceivedConferenceReplicaMessage(messageEntity, conferencePermission.conferenceID)
}
