/*
 * Forwards a message to the support line listener as a replica message, using the support line and
 * user ids from a CallStartWithNss.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallStartWithNss
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

suspend inline fun XmppSupportLineMessageEventListener.observerSupportLineCall(
    message: MessageEntity,
    callStartWithNss: CallStartWithNss
) {
    // The support line id comes before the user id, the same order as supportLineReplicaCall.
    onReceivedSupportLineReplicaMessage(
        message,
        callStartWithNss.supportLineID,
        callStartWithNss.userID
    )
}
