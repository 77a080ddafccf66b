/*
 * Delivers a support line replica message using the support line id from a CallStartWithoutNss,
 * with the caller's currentUserId in place of the call's own user id.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallStartWithoutNss
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

suspend inline fun XmppSupportLineMessageEventListener.supportLineReplicaWithUserCall(
    message: MessageEntity,
    callStartWithoutNss: CallStartWithoutNss,
    currentUserId: String
) {
    // Any userID carried by the call is not used here, so the listener receives currentUserId as
    // the user id.
    onReceivedSupportLineReplicaMessage(
        message,
        callStartWithoutNss.supportLineID,
        currentUserId
    )
}
