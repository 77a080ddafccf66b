/*
 * Raises a support-line message notification from an RdaNewWithoutNss payload; only the support
 * line ID goes to the listener, and the payload's recipient is not passed.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaNewWithoutNss
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationSupportLineListener

suspend fun XmppNotificationSupportLineListener.notifySupportLineMessageWithoutNss(
    message: MessageEntity,
    rdaNewWithoutNss: RdaNewWithoutNss,
) {
    onSupportLineMessageNotify(
        message,
        rdaNewWithoutNss.supportLineID,
    )
}
