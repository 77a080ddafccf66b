/*
 * Passes a call-excess message to a support-line event listener as a replica message.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallExcess
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

internal class CallExcessSupportLineReplica(
    private val message: MessageEntity,
    private val callExcess: CallExcess
) {
    /**
     * Support-line and user IDs come from the call-excess record, in the same shape the call-error
     * replicas use for this callback.
     */
    suspend operator fun invoke(listener: XmppSupportLineMessageEventListener) = with(listener) {
        onReceivedSupportLineReplicaMessage(
            messageEntity = message,
            supportLineID = callExcess.supportLineID,
            userID = callExcess.userID
        )
    }
}
