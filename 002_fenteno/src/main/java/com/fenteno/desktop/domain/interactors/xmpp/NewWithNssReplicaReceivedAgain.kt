/*
 * Pairs a message entity with its RdaNewWithNss and, when invoked, reports them to a support-line
 * message listener as a received replica.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaNewWithNss
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

internal class NewWithNssReplicaReceivedAgain(
    private val message: MessageEntity,
    private val rdaNewWithNss: RdaNewWithNss,
) {
    suspend operator fun invoke(listener: XmppSupportLineMessageEventListener) {
        // The body matches NewWithNssReplicaReceived, so the listener gets the same arguments from
        // either class.
        listener.onReceivedSupportLineReplicaMessage(message, rdaNewWithNss.supportLineID, rdaNewWithNss.to)
    }
}
