/*
 * Hands a received message to the notification listener, together with the user and support line
 * ids taken from a CallStartWithNss.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallStartWithNss
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationClientListener

suspend inline fun XmppNotificationClientListener.observerNotificationCall(
    message: MessageEntity,
    callStartWithNss: CallStartWithNss
) {
    // The user id comes before the support line id here, the reverse of the order used by the
    // support line replica calls.
    onClientMessageNotify(
        message,
        callStartWithNss.userID,
        callStartWithNss.supportLineID
    )
}
