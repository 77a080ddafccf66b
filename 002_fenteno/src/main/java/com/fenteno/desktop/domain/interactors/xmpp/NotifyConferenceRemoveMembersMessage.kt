/*
 * Raises a notification for a conference message that comes from a member-removal event.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ConferenceRemoveMembers
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationConferenceListener

suspend fun XmppNotificationConferenceListener.notifyConferenceRemoveMembersMessage(
    message: MessageEntity, conferenceRemoveMembers: ConferenceRemoveMembers
){
    // The notification is keyed by the removal message's conference id, and the removed members
    // are not passed to the notification listener.
    onConferenceMessageNotify(message, conferenceRemoveMembers.conferenceID)
}
