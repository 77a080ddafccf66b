/*
 * Hands a call-excess message to a support-line notification listener, keyed only by the payload's
 * support line.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallExcess
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationSupportLineListener

private suspend fun XmppNotificationSupportLineListener.onCallExcessSupportLineNotify(
    message: MessageEntity,
    callExcess: CallExcess,
) {
    // No user identifier is passed here, unlike the client notification path.
    this.onSupportLineMessageNotify(
        messageEntity = message,
        supportLineId = callExcess.supportLineID
    )
}
