/*
 * Forwards a message entity to a conference notification listener, tagged with the conference ID
 * from a permission payload. No other field of the payload is used.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.core.data.services.xmpp.messages.ConferencePermission
import com.fenteno.desktop.domain.domain.xmpp.events.notification.XmppNotificationConferenceListener

class ConferencePermissionNotify(
    private val message: MessageEntity,
    private val conferencePermission: ConferencePermission
) {
    /**
     * Suspends for as long as the listener's notify handler does.
     */
    suspend fun invoke(listener: XmppNotificationConferenceListener) {
        listener.onConferenceMessageNotify(
            message,
            conferencePermission.conferenceID
        )
    }
}
