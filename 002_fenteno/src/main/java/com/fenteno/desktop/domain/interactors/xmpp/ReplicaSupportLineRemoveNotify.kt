/*
 * Passes a general message removed from a support line to the listener, with the support line ID
 * and client user ID read from the removal payload.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReplicaSupportLineRemove
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

suspend fun XmppSupportLineMessageEventListener.notifyReplicaSupportLineRemove(
    message: MessageEntity,
    replicaSupportLineRemove: ReplicaSupportLineRemove
) {
    onReplicaSupportLineRemoveMessage(
        message,
        replicaSupportLineRemove.supportLineID,
        replicaSupportLineRemove.clientUserID
    )
}
