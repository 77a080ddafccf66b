/*
 * Hands a rerouted message to the support-line message listener as a replica for the receiving
 * support line and client agent.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReroutingOtherSupportLine
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

suspend fun XmppSupportLineMessageEventListener.replicateRerouteOtherSupportLineMessage(
    message: MessageEntity,
    reroutingOtherSupportLine: ReroutingOtherSupportLine
) {
    // The current support line and specialist agent are not passed.
    onReceivedSupportLineReplicaMessage(
        messageEntity = message,
        supportLineID = reroutingOtherSupportLine.messageReceiverSupportLineID,
        userID = reroutingOtherSupportLine.clientAgentID
    )
}
