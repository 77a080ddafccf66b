/*
 * Hands a call-excess message to a notification listener as a client notification, keyed by the
 * user and support line carried in the payload.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallExcess
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationClientListener

private suspend fun XmppNotificationClientListener.onCallExcessClientNotify(
    message: MessageEntity,
    callExcess: CallExcess
) {
    // Both identifiers are read from callExcess, not from the message entity.
    this.onClientMessageNotify(
        messageEntity = message,
        userId = callExcess.userID,
        supportLineId = callExcess.supportLineID
    )
}
