/*
 * Notifies the support-line listener of a rerouted message for the reroute's current support line,
 * not its receiving line.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReroutingOtherSupportLine
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationSupportLineListener

suspend fun XmppNotificationSupportLineListener.notifyRerouteCurrentSupportLine(
    message: MessageEntity,
    reroutingOtherSupportLine: ReroutingOtherSupportLine
) {
    // No user ID is passed, so the notice names only the support line.
    onSupportLineMessageNotify(
        messageEntity = message,
        supportLineId = reroutingOtherSupportLine.currentSupportLineID
    )
}
