/*
 * Routes a close event to the support-line notification listener, which receives the message
 * entity and only the close's support line ID.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.NssClose
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationSupportLineListener

suspend fun XmppNotificationSupportLineListener.notifyClose(
    message: MessageEntity,
    nssClose: NssClose)
{
    onSupportLineMessageNotify(
        message,
        nssClose.supportLineID)
}
