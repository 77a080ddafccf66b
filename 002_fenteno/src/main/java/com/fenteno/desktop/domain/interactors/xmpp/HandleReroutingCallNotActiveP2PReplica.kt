/*
 * Reports the stored message to a listener as a P2P replica, with the sender taken from the
 * not-active payload's srcAgent and the receiver from recipientId.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReroutingCall2CollNotActive
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener

internal class HandleReroutingCallNotActiveP2PReplica(
    private val message: MessageEntity,
    private val reroutingCallNotActive: ReroutingCall2CollNotActive,
    private val recipientId: String
) {
    /**
     * The active-call variant reads authorReroute for the sender instead, so the two payload types
     * are not interchangeable here.
     */
    internal suspend fun invoke(
        listener: XmppP2PMessageEventListener
    ) = listener.onReceivedP2PReplicaMessage(
        fromAgentId = reroutingCallNotActive.srcAgent,
        messageEntity = message,
        toAgentId = recipientId
    )
}
