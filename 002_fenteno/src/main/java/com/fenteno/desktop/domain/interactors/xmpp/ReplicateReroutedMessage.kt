/*
 * Passes a rerouted message to the support-line message listener as a replica, keyed by the
 * reroute's receiving support line and client agent.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReroutingOtherSupportLine
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

suspend fun XmppSupportLineMessageEventListener.replicateReroutedMessage(
    message: MessageEntity,
    reroutingOtherSupportLine: ReroutingOtherSupportLine,
) {
    // Takes the same fields as replicateRerouteOtherSupportLineMessage.
    onReceivedSupportLineReplicaMessage(
        messageEntity = message,
        supportLineID = reroutingOtherSupportLine.messageReceiverSupportLineID,
        userID = reroutingOtherSupportLine.clientAgentID
    )
}
