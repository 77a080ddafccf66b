/*
 * Holds a message, its RdaOldService record and an author ID, and on invoke reports a P2P replica
 * to the listener.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaOldService
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener

class RdaOldServiceP2PReplica(
    private val message: MessageEntity,
    private val rdaOldService: RdaOldService,
    private val authorId: String
) {
    suspend operator fun invoke(listener: XmppP2PMessageEventListener) {
        // The peer comes from the record's from field, while authorId comes from the constructor
        // rather than the record.
        listener.onReceivedP2PReplicaMessage(message, rdaOldService.from, authorId)
    }
}
