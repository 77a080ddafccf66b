/*
 * Reports a removal as a client notification, passing the message with the removed user's id and
 * the support line id from the removal record.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.messages.NssRemoved
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationClientListener

suspend fun XmppNotificationClientListener.onNssRemovedClientNotify(message : MessageEntity, nssRemoved:
NssRemoved) {
    onClientMessageNotify( message, nssRemoved.userID, nssRemoved.supportLineID )
}
