/*
 * Reports a message tied to an RdaRejected record to a P2P listener as a received replica, along
 * with a given author ID.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaRejected
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener

class RdaRejectedP2PReplica(
    private val message: MessageEntity,
    private val rdaRejected: RdaRejected,
    private val authorId : String
) {
    suspend operator fun invoke(listener: XmppP2PMessageEventListener) {
        // This has the same call shape as RdaOldServiceP2PReplica: the peer is the rejected
        // record's from, and authorId comes from the constructor.
        listener.onReceivedP2PReplicaMessage(message, rdaRejected.from, authorId)
    }
}
