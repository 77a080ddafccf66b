/*
 * Delivers a rerouting message as a received support-line replica, with the support line ID and
 * the client agent ID taken from the payload.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReroutingFranch
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

suspend fun XmppSupportLineMessageEventListener.notifyRerouteFranchReplica(
    message: MessageEntity,
    reroutingFranch: ReroutingFranch
) {
    // The support line ID comes before the client agent ID here, the reverse of the client
    // notification call.
    onReceivedSupportLineReplicaMessage(
        message,
        reroutingFranch.supportLineID,
        reroutingFranch.clientAgentID
    )
}
