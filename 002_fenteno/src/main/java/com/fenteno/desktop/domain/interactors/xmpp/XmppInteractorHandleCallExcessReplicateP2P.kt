/*
 * Replicates a call-excess message to a peer-to-peer listener between two agents.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallExcess
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener

private suspend fun XmppP2PMessageEventListener.onCallExcessP2PReplica(
    message: MessageEntity,
    callExcess: CallExcess,
    authorId: String
) {
    // The direction is reversed: the payload's from field becomes the recipient, and the
    // caller-supplied authorId becomes the sender.
    this.onReceivedP2PReplicaMessage(
        messageEntity = message,
        toAgentId = callExcess.from,
        fromAgentId = authorId
    )
}
