/*
 * Passes a replica support-line message, with its support-line ID and user ID, to a support-line
 * listener.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaBad
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

private suspend fun XmppSupportLineMessageEventListener.notifyReplicaSupportLineMessage(
    message: MessageEntity, rdaBad: RdaBad, userId: String
) {
    // Of the RdaBad, only supportLineID is read and forwarded; its sender field is not used.
    onReceivedSupportLineReplicaMessage(message, rdaBad.supportLineID, userId)
}
