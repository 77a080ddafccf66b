/*
 * Delivers a rerouting message as a received support-line replica, with the payload's support line
 * ID and client agent ID; its body is the same as notifyRerouteFranchReplica and differs only in
 * name.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReroutingFranch
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

suspend fun XmppSupportLineMessageEventListener.notifyRerouteFranchSupportLineReplica(
    message: MessageEntity,
    reroutingFranch: ReroutingFranch
) {
    onReceivedSupportLineReplicaMessage(
        message,
        reroutingFranch.supportLineID,
        reroutingFranch.clientAgentID
    )
}
