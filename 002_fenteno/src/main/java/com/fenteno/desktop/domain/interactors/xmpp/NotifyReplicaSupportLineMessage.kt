/*
 * Relays a replica support-line message to a support-line listener, naming the line it belongs to.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaBad
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

private suspend fun XmppSupportLineMessageEventListener.notifyReplicaSupportLineMessage(
    message: MessageEntity, rdaBad: RdaBad, userId: String
) {
    // The RdaBad supplies only its supportLineID here, while message and userId pass through as
    // given.
    onReceivedSupportLineReplicaMessage(message, rdaBad.supportLineID, userId)
}
