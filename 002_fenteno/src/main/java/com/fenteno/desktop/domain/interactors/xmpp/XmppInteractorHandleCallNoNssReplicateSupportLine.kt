/*
 * Replicates a CallNoNss message to a support-line listener, using the support line and user
 * identifiers carried in the CallNoNss payload.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallNoNss
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

private suspend fun XmppSupportLineMessageEventListener.onCallNoNssReplica(
    message: MessageEntity,
    callNoNss: CallNoNss
) {
    // Both identifiers are taken directly from callNoNss.
    this.onReceivedSupportLineReplicaMessage(
        messageEntity = message,
        supportLineID = callNoNss.supportLineID,
        userID = callNoNss.userID
    )
}
