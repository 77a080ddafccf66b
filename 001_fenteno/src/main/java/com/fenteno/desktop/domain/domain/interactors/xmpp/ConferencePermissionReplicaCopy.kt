/*
 * Delivers a message entity as a conference replica message to a conference message listener,
 * using only the conference ID from the permission payload.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.core.data.services.xmpp.messages.ConferencePermission
import com.fenteno.desktop.domain.xmpp.events.XmppConferenceMessageEventListener

class ConferencePermissionReplicaCopy(
    private val message: MessageEntity,
    private val conferencePermission: ConferencePermission
) {
    /**
     * Forwards the same way as ConferencePermissionReplica, and no field other than conferenceID
     * is read.
     */
    suspend fun invoke(listener: XmppConferenceMessageEventListener) {
        listener.onReceivedConferenceReplicaMessage(
            message,
            conferencePermission.conferenceID
        )
    }
}
