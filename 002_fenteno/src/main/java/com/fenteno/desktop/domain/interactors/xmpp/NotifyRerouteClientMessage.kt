/*
 * Passes a rerouted message to the client notification listener, keyed by the reroute's client
 * agent and receiving support line.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReroutingOtherSupportLine
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationClientListener

suspend fun XmppNotificationClientListener.notifyRerouteClientMessage(
    message: MessageEntity,
    reroutingOtherSupportLine: ReroutingOtherSupportLine
) {
    // The reroute's current support line is not used here.
    onClientMessageNotify(
        messageEntity = message,
        userId = reroutingOtherSupportLine.clientAgentID,
        supportLineId = reroutingOtherSupportLine.messageReceiverSupportLineID
    )
}
