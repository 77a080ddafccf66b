/*
 * Pairs a message entity with its RdaExcess and, when invoked, reports them to a support-line
 * message listener as a received replica.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaExcess
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

internal class ExcessReplicaReceived(
    private val message: MessageEntity,
    private val rdaExcess: RdaExcess,
) {
    suspend operator fun invoke(listener: XmppSupportLineMessageEventListener) {
        // Arguments go as message, then supportLineID, then the to field, the same order
        // NewWithNssReplicaReceived uses.
        listener.onReceivedSupportLineReplicaMessage(message, rdaExcess.supportLineID, rdaExcess.to)
    }
}
