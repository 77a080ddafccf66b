/*
 * Reports a removal as a support-line notification. Only the support line id from the removal
 * record goes to the listener, and its user id is not used.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.messages.NssRemoved
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationSupportLineListener

suspend fun XmppNotificationSupportLineListener.onNssRemovedNotify(message : MessageEntity, nssRemoved: NssRemoved) {
    onSupportLineMessageNotify( message, nssRemoved.supportLineID )
}
