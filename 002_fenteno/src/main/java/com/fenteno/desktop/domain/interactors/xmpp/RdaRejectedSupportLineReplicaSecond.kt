/*
 * Passes a rejected-request message to a support-line listener as a received replica, with the
 * rejection's support line and recipient attached.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaRejected
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

internal class RdaRejectedSupportLineReplicaSecond(
    private val message: MessageEntity,
    private val rdaRejected: RdaRejected,
) {
    suspend operator fun invoke(listener: XmppSupportLineMessageEventListener) {
        // Makes the same call with the same arguments as RdaRejectedSupportLineReplicaFirst; the
        // two classes differ only in name.
        listener.onReceivedSupportLineReplicaMessage(
            messageEntity = message,
            supportLineID = rdaRejected.supportLineID,
            userID = rdaRejected.to,
        )
    }
}
