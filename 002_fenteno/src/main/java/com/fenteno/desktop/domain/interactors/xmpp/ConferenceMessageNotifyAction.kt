/*
 * Pairs a message with its conference addition data and, when invoked, notifies a conference
 * notification listener about that message.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ConferenceAddMembers
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationConferenceListener

internal class ConferenceMessageNotifyAction (
    private val message: MessageEntity,
    private val conferenceAddMembers: ConferenceAddMembers
) : suspend (XmppNotificationConferenceListener) -> Unit {
    override suspend fun invoke(listener: XmppNotificationConferenceListener) {
        // Only the conference ID is taken from conferenceAddMembers, so its member list plays no
        // part in this notification.
        listener.onConferenceMessageNotify(message, conferenceAddMembers.conferenceID)
    }
}
