/*
 * Hands a message entity to a conference message listener as a replica message, keyed by the
 * conference ID taken from a permission payload.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.core.data.services.xmpp.messages.ConferencePermission
import com.fenteno.desktop.domain.xmpp.events.XmppConferenceMessageEventListener

class ConferencePermissionReplica(
    private val message: MessageEntity,
    private val conferencePermission: ConferencePermission
) {
    /**
     * The listener decides how to handle a replica message, and this method only forwards the two
     * values.
     */
    suspend fun invoke(listener: XmppConferenceMessageEventListener) {
        listener.onReceivedConferenceReplicaMessage(
            message,
            conferencePermission.conferenceID
        )
    }
}
