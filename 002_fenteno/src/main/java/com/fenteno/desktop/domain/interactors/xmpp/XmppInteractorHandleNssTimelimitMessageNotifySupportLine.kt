/*
 * Builds a suspend callback that notifies a support-line notification listener about a message
 * tied to an NssTimelimit event.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.NssTimelimit
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationSupportLineListener

/**
 * Only the event's support line ID is forwarded; its user ID plays no part in this notification.
 */
private fun nssTimelimitOnSupportLineMessageNotify(
    message: MessageEntity,
    nssTimelimit: NssTimelimit
): suspend (XmppNotificationSupportLineListener) -> Unit = {
    it.onSupportLineMessageNotify(message, nssTimelimit.supportLineID)
}
