/*
 * Reports the stored message to a listener as a P2P replica, with the sender taken from the
 * rerouting payload's authorReroute and the receiver from recipientId.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReroutingCall2CollActive
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener

internal class HandleReroutingCallActiveP2PReplica(
    private val message: MessageEntity,
    private val reroutingCallActive: ReroutingCall2CollActive,
    private val recipientId: String
) {
    /**
     * Nothing guards against a second call, so each invoke reports the replica again.
     */
    internal suspend fun invoke(
        listener: XmppP2PMessageEventListener
    ) = listener.onReceivedP2PReplicaMessage(
        fromAgentId = reroutingCallActive.authorReroute,
        messageEntity = message,
        toAgentId = recipientId
    )
}
