/*
 * Passes a received support-line replica to the support-line event listener, with the support line
 * ID and recipient taken from its RdaNewWithoutNss payload.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaNewWithoutNss
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

suspend fun XmppSupportLineMessageEventListener.forwardSupportLineReplicaWithoutNss(
    message: MessageEntity,
    rdaNewWithoutNss: RdaNewWithoutNss,
) {
    // The payload's recipient `to` fills the listener's third parameter, userID.
    onReceivedSupportLineReplicaMessage(
        message,
        rdaNewWithoutNss.supportLineID,
        rdaNewWithoutNss.to,
    )
}
