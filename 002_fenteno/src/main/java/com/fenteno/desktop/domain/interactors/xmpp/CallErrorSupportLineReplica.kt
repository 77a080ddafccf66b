/*
 * Delivers a call-error message to a support-line event listener as a replica message.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallError
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

internal class CallErrorSupportLineReplica(
    private val message: MessageEntity,
    private val callError: CallError
) {
    /**
     * Both IDs come from callError and are passed by name, so the listener's parameter order does
     * not matter here.
     */
    suspend operator fun invoke(listener: XmppSupportLineMessageEventListener) = with(listener) {
        onReceivedSupportLineReplicaMessage(
            messageEntity = message,
            supportLineID = callError.supportLineID,
            userID = callError.userID
        )
    }
}
