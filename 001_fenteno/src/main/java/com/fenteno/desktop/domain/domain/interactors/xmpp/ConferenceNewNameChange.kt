/*
 * Carries a conference rename to a conference-management listener. The new-name payload and its
 * message entity are held at construction and forwarded in one suspend call.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.core.data.services.xmpp.messages.ConferenceNewName
import com.fenteno.desktop.domain.domain.xmpp.events.conferenceevents.XmppConferenceManageEventListener

class ConferenceNewNameChange(
    private val conferenceNewName: ConferenceNewName,
    private val message: MessageEntity
) {
    /**
     * Both the conference ID and the new name come from the payload, and the message entity goes
     * with them.
     */
    suspend fun invoke(listener: XmppConferenceManageEventListener) {
        listener.onChangeConferenceName(
            conferenceNewName.conferenceID,
            conferenceNewName.newName,
            message
        )
    }
}
