/*
 * Does the same as RdaOldServiceSupportLineReplica: on invoke, it passes the message with
 * supportLineID and to to a support-line listener.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaOldService
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

class RdaOldServiceSupportLineReplicaCopy(
    private val message: MessageEntity,
    private val rdaOldService: RdaOldService
) {
    suspend operator fun invoke(listener: XmppSupportLineMessageEventListener) {
        // If both classes are to stay alike, any change to these arguments must also be made in
        // RdaOldServiceSupportLineReplica.
        listener.onReceivedSupportLineReplicaMessage(message, rdaOldService.supportLineID, rdaOldService.to)
    }
}
