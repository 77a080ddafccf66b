/*
 * Does the same relay as the plain support-line replica, except that the caller supplies the user
 * ID instead of the message.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.data.services.xmpp.messages.CallStartWithoutNss
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

suspend fun XmppSupportLineMessageEventListener.ingoingCallWithoutSupportLineReplicaWithUser(message: MessageEntity, callStartWithoutNss: CallStartWithoutNss, currentUserId: String) {
    // callStartWithoutNss.userID is never read here, so the replica carries whatever currentUserId
    // the caller passes in.
    onReceivedSupportLineReplicaMessage(
        message,
        callStartWithoutNss.supportLineID,
        currentUserId
    )
}
