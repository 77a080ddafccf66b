/*
 * Hands an RdaCanceled message to the support line listener as a replica, addressed by the
 * cancellation's support line ID and by its `to` field as the user ID.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaCanceled
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

internal suspend fun XmppSupportLineMessageEventListener.replicateSupportLineRdaCanceled(message: MessageEntity, rdaCanceled: RdaCanceled) {
    onReceivedSupportLineReplicaMessage(
        messageEntity = message,
        supportLineID = rdaCanceled.supportLineID,
        userID = rdaCanceled.to
    )
}
