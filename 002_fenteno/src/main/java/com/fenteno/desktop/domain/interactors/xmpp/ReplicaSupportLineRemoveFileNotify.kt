/*
 * Passes a file message removed from a support line to the listener, with the support line ID and
 * client user ID taken from the removal payload.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReplicaSupportLineRemove
import com.fenteno.desktop.app.entities.messages.file.SupportLineFileMessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

suspend fun XmppSupportLineMessageEventListener.notifyReplicaSupportLineRemoveFile(
    message: SupportLineFileMessageEntity,
    replicaSupportLineRemove: ReplicaSupportLineRemove
) {
    // The arguments go in this order: message, support line ID, client user ID.
    onReplicaSupportLineRemoveMessage(
        message,
        replicaSupportLineRemove.supportLineID,
        replicaSupportLineRemove.clientUserID
    )
}
