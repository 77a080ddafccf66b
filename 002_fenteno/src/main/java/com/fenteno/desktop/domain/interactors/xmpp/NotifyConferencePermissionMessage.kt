/*
 * Raises a notification for a conference message that belongs to a permission change.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ConferencePermission
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationConferenceListener

suspend fun XmppNotificationConferenceListener.notifyConferencePermissionMessage(message: MessageEntity, conferencePermission: ConferencePermission){
    // The notification is keyed by the conference id from the permission message, not by anything
    // in the message entity.
    onConferenceMessageNotify(message, conferencePermission.conferenceID)
}
