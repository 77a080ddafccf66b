/*
 * Passes a message entity to a conference notification listener along with the permission
 * payload's conference ID. Its body matches ConferencePermissionNotify.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.core.data.services.xmpp.messages.ConferencePermission
import com.fenteno.desktop.domain.domain.xmpp.events.notification.XmppNotificationConferenceListener

class ConferencePermissionNotifyCopy(
    private val message: MessageEntity,
    private val conferencePermission: ConferencePermission
) {
    /**
     * Only conferenceID is read from the payload, and the admin fields are not used.
     */
    suspend fun invoke(listener: XmppNotificationConferenceListener) {
        listener.onConferenceMessageNotify(
            message,
            conferencePermission.conferenceID
        )
    }
}
