/*
 * Runs a conference rename against a conference management listener, passing the conference ID,
 * the new name and the accompanying message together.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ConferenceNewName
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.conferenceevents.XmppConferenceManageEventListener

/**
 * Unlike NewNameNotifier, this constructor takes the payload before the message.
 */
class NewNameChangeNotifier(
    private val conferenceNewName: ConferenceNewName,
    private val message: MessageEntity,
) :
    suspend (XmppConferenceManageEventListener) -> Unit {

    override suspend fun invoke(listener: XmppConferenceManageEventListener) {
        listener.onChangeConferenceName(
            conferenceNewName.conferenceID,
            conferenceNewName.newName,
            message
        )
    }
}
