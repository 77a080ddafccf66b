/*
 * Reports a call-error message to a peer-to-peer listener as a replica message.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallError
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener

internal class CallErrorP2PReplica(
    private val message: MessageEntity,
    private val callError: CallError,
    private val authorId: String
) {
    /**
     * toAgentId comes from callError.from, while fromAgentId is the separately supplied authorId,
     * not a field of the call error.
     */
    suspend operator fun invoke(listener: XmppP2PMessageEventListener) = with(listener) {
        onReceivedP2PReplicaMessage(
            messageEntity = message,
            toAgentId = callError.from,
            fromAgentId = authorId
        )
    }
}
