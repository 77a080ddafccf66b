/*
 * Holds a message with its RdaOldService record and, on invoke, reports it to a support-line
 * listener as a received replica.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaOldService
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

class RdaOldServiceSupportLineReplica(
    private val message: MessageEntity,
    private val rdaOldService: RdaOldService
) {
    suspend operator fun invoke(listener: XmppSupportLineMessageEventListener) {
        // This is the same call as RdaNoServiceSupportLineReplica, but supportLineID and to come
        // from an RdaOldService record.
        listener.onReceivedSupportLineReplicaMessage(message, rdaOldService.supportLineID, rdaOldService.to)
    }
}
