/*
 * When invoked with a notification listener, forwards the invite's message and conference ID so
 * the listener can raise a conference message notification.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ConferenceInvite
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationConferenceListener

class InviteNotifier(
    private val message: MessageEntity,
    private val conferenceInvite: ConferenceInvite
) :
    suspend (XmppNotificationConferenceListener) -> Unit {
    override suspend fun invoke(listener: XmppNotificationConferenceListener) {
        // This is the same listener call NewNameNotifier makes; the only difference is the payload
        // type.
        listener.onConferenceMessageNotify(message, conferenceInvite.conferenceID)
    }
}
