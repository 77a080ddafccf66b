/*
 * Passes a rerouted support-line message to the replica listener, along with the payload's support
 * line id and a user id.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReroutingCall
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

internal class HandleReroutingCallReplicaNotify(
    private val message: MessageEntity,
    private val reroutingCall: ReroutingCall
) {
    /**
     * The user id falls back to the payload's to field. If userID is null and to is set, the
     * listener receives the to value as userID.
     */
    internal suspend fun invoke(
        listener: XmppSupportLineMessageEventListener
    ) = listener.onReceivedSupportLineReplicaMessage(
        messageEntity = message,
        supportLineID = reroutingCall.supportLineID,
        userID = reroutingCall.userID ?: reroutingCall.to
    )
}
