/*
 * Raises a client-message notification from an RdaNewWithoutNss payload, passing the recipient and
 * then the support line ID, in the same order as notifyClientMessageNoFiles.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaNewWithoutNss
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationClientListener

suspend fun XmppNotificationClientListener.notifyClientMessageWithoutNss(
    message: MessageEntity,
    rdaNewWithoutNss: RdaNewWithoutNss,
) {
    onClientMessageNotify(message, rdaNewWithoutNss.to, rdaNewWithoutNss.supportLineID)
}
