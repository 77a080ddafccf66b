/*
 * Sends a call-error message to a support-line event listener through the replica-message
 * callback.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallError
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

internal class CallErrorSupportLineReplicaCopy(
    private val message: MessageEntity,
    private val callError: CallError
) {
    /**
     * supportLineID and userID are read from callError and passed alongside the stored message in
     * one suspending call.
     */
    suspend operator fun invoke(listener: XmppSupportLineMessageEventListener) = with(listener) {
        onReceivedSupportLineReplicaMessage(
            messageEntity = message,
            supportLineID = callError.supportLineID,
            userID = callError.userID
        )
    }
}
