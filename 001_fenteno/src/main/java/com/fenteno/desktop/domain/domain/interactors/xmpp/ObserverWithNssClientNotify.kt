/*
 * Notifies the client listener about a CallStartWithNss message, passing along its user and
 * support line IDs.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.data.services.xmpp.messages.CallStartWithNss
import com.fenteno.desktop.domain.domain.xmpp.events.notification.XmppNotificationClientListener

suspend fun XmppNotificationClientListener.observerWithNssClientNotify(message: MessageEntity, callStartWithNss: CallStartWithNss) {
    // The user ID comes first here, which is the reverse of the order used by the support-line
    // replica calls.
    onClientMessageNotify(
        message,
        callStartWithNss.userID,
        callStartWithNss.supportLineID
    )
}
