/*
 * Notifies the support-line listener of a rerouted message for the reroute's receiving support
 * line. It is the counterpart of notifyRerouteCurrentSupportLine, which uses the current line.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReroutingOtherSupportLine
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationSupportLineListener

suspend fun XmppNotificationSupportLineListener.notifyRerouteMessageReceiverSupportLine(
    message: MessageEntity,
    reroutingOtherSupportLine: ReroutingOtherSupportLine
) {
    onSupportLineMessageNotify(
        messageEntity = message,
        supportLineId = reroutingOtherSupportLine.messageReceiverSupportLineID
    )
}
