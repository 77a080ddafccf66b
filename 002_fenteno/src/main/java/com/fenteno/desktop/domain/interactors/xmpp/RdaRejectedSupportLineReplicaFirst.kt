/*
 * Hands a rejected-request message to a support-line listener as a received replica, paired with
 * the rejection's support line and recipient.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaRejected
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

internal class RdaRejectedSupportLineReplicaFirst(
    private val message: MessageEntity,
    private val rdaRejected: RdaRejected,
) {
    suspend operator fun invoke(listener: XmppSupportLineMessageEventListener) {
        // userID is filled from rdaRejected.to, so the replica is tied to the rejection's
        // recipient.
        listener.onReceivedSupportLineReplicaMessage(
            messageEntity = message,
            supportLineID = rdaRejected.supportLineID,
            userID = rdaRejected.to,
        )
    }
}
