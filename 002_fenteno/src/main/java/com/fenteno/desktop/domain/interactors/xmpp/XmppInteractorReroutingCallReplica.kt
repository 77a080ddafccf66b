/*
 * Passes a replica message from a call rerouting to the support-line listener.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReroutingCall
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

suspend fun XmppSupportLineMessageEventListener.replicaForCall(
    message: MessageEntity,
    reroutingCall: ReroutingCall
): Unit = with(reroutingCall) {
    // The client slot takes userID, or the to address when userID is null.
    onReceivedSupportLineReplicaMessage(message, supportLineID, userID ?: to)
}
