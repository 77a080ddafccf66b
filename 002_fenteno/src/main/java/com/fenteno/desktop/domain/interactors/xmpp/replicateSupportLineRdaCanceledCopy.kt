/*
 * Routes the same way as replicateSupportLineRdaCanceled: the entity goes to
 * onReceivedSupportLineReplicaMessage with the cancellation's support line ID and its `to` user,
 * and the two bodies are identical.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaCanceled
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

internal suspend fun XmppSupportLineMessageEventListener.replicateSupportLineRdaCanceledCopy(message: MessageEntity, rdaCanceled: RdaCanceled) {
    onReceivedSupportLineReplicaMessage(
        messageEntity = message,
        supportLineID = rdaCanceled.supportLineID,
        userID = rdaCanceled.to
    )
}
