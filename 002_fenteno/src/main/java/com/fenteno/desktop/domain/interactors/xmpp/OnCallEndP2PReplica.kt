/*
 * Hands a call-end message to the P2P listener as a received replica.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallEnd
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener

internal suspend fun XmppP2PMessageEventListener.onCallEndP2PReplica(message: MessageEntity, callEnd: CallEnd) {
    // Both parties come from the call-end payload, from first and then to, unlike the cancel
    // variant, which takes its author ID from the caller.
    onReceivedP2PReplicaMessage(message, callEnd.from, callEnd.to)
}
