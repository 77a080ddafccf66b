/*
 * Reports a call-excess message to a peer-to-peer listener as a replica message.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallExcess
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener

internal class CallExcessP2PReplica(
    private val message: MessageEntity,
    private val callExcess: CallExcess
) {
    /**
     * The record's from becomes the recipient and its to becomes the sender, so the replica runs
     * opposite to the record's own from/to.
     */
    suspend operator fun invoke(listener: XmppP2PMessageEventListener) = with(listener) {
        onReceivedP2PReplicaMessage(
            messageEntity = message,
            toAgentId = callExcess.from,
            fromAgentId = callExcess.to
        )
    }
}
