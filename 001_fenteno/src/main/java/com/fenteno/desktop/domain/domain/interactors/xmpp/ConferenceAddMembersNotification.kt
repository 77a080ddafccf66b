/*
 * Raises a conference notification for a message tied to an add-members event, keyed by the
 * conference ID from that event.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceAddMembers
import com.fenteno.desktop.domain.domain.xmpp.events.notification.XmppNotificationConferenceListener

class ConferenceAddMembersNotification(
    private val message: MessageEntity,
    private val conferenceAddMembers: ConferenceAddMembers,
) {
    suspend operator fun invoke(
        listener: XmppNotificationConferenceListener,
    ) {
        // Only conferenceID is read from the event.
        listener.onConferenceMessageNotify(message, conferenceAddMembers.conferenceID)
    }
}
