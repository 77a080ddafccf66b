/*
 * Replicates a CallNoNss message to a support-line listener with the payload's support line and
 * user, forwarding exactly as the non-Copy CallNoNss variant does.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallNoNss
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

private suspend fun XmppSupportLineMessageEventListener.onCallNoNssReplicaByUser(
    message: MessageEntity,
    callNoNss: CallNoNss
) {
    // The message entity is passed along as given, together with both payload identifiers.
    this.onReceivedSupportLineReplicaMessage(
        messageEntity = message,
        supportLineID = callNoNss.supportLineID,
        userID = callNoNss.userID
    )
}
