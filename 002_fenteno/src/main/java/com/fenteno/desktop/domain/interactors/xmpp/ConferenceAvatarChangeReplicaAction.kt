/*
 * Returns a suspend lambda that hands the message to a conference-message listener as a replica
 * received for the avatar change's conference.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ConferenceAvatarChange
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppConferenceMessageEventListener

/**
 * The listener is the lambda's receiver, so the caller picks which one gets the message.
 */
fun conferenceAvatarChangeReplicaAction(
    message : MessageEntity,
    conferenceAvatarChange: ConferenceAvatarChange
) : suspend XmppConferenceMessageEventListener.() -> Unit = {
    this.onReceivedConferenceReplicaMessage(
        messageEntity = message,
        conferenceId = conferenceAvatarChange.conferenceID
    )
}
