/*
 * Wraps one received message and its RdaNoService record, and when invoked hands both to a
 * support-line listener as a replica event.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaNoService
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

class RdaNoServiceSupportLineReplica(
    private val message: MessageEntity,
    private val rdaNoService: RdaNoService
) {
    suspend operator fun invoke(listener: XmppSupportLineMessageEventListener) {
        // Only supportLineID and to are read from the record, and the message is passed as given.
        listener.onReceivedSupportLineReplicaMessage(message, rdaNoService.supportLineID, rdaNoService.to)
    }
}
