/*
 * Sends the message that carries a conference rename to a notification listener, pairing it with
 * the payload's conference ID.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ConferenceNewName
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationConferenceListener

class NewNameNotifier(
    private val message: MessageEntity,
    private val conferenceNewName: ConferenceNewName
) :
    suspend (XmppNotificationConferenceListener) -> Unit {
    override suspend fun invoke(listener: XmppNotificationConferenceListener) {
        // The new name itself is not passed here; NewNameChangeNotifier delivers it to a
        // management listener.
        listener.onConferenceMessageNotify(message, conferenceNewName.conferenceID)
    }
}
