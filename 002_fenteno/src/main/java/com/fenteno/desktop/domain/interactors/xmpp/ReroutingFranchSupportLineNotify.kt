/*
 * Raises a support-line notification for a rerouting message, passing only the support line ID
 * from the payload and no client or specialist ID.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReroutingFranch
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationSupportLineListener

suspend fun XmppNotificationSupportLineListener.notifyRerouteFranchSupportLine(
    message: MessageEntity,
    reroutingFranch: ReroutingFranch
) {
    onSupportLineMessageNotify(
        message,
        reroutingFranch.supportLineID
    )
}
