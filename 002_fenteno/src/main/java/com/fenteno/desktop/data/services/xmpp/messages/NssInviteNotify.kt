/*
 * Turns an invite notification into a support-line notify event and passes the message to the
 * listener as it is.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.supportlines.ConnectedSupportLineEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationSupportLineListener

suspend fun XmppNotificationSupportLineListener.onNssInviteNotify(message : MessageEntity, supportLineEntity : ConnectedSupportLineEntity) {
    // Only the id of the connected support line reaches the listener.
    onSupportLineMessageNotify( message, supportLineEntity.id)
}
