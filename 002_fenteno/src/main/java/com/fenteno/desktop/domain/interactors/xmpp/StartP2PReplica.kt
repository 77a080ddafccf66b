/*
 * Delivers a peer-to-peer start message to the listener as a received replica, naming the sending
 * agent from the start payload and the receiving agent from authorId.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaStartP2P
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener

internal class StartP2PReplica(
    private val message: MessageEntity,
    private val rdaStartP2P: RdaStartP2P,
    private val authorId: String,
) {
    suspend operator fun invoke(listener: XmppP2PMessageEventListener) {
        // toAgentId comes from the constructor argument, not from rdaStartP2P.
        listener.onReceivedP2PReplicaMessage(
            messageEntity = message,
            fromAgentId = rdaStartP2P.from,
            toAgentId = authorId,
        )
    }
}
