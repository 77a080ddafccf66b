/*
 * Takes the same message and add-members event pair as the notification class but delivers it to a
 * conference message listener as a replica message, keyed by the event's conference ID.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceAddMembers
import com.fenteno.desktop.domain.xmpp.events.XmppConferenceMessageEventListener

class ConferenceAddMembersReplica(
    private val message: MessageEntity,
    private val conferenceAddMembers: ConferenceAddMembers,
) {
    suspend operator fun invoke(
        listener: XmppConferenceMessageEventListener,
    ) {
        listener.onReceivedConferenceReplicaMessage(
            message,
            conferenceAddMembers.conferenceID
        )
    }
}
