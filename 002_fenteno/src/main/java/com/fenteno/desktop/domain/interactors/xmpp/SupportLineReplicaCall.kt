/*
 * Works like observerSupportLineCall but for a CallStartWithoutNss. The message goes to
 * onReceivedSupportLineReplicaMessage with that call's support line id and user id.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallStartWithoutNss
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

suspend inline fun XmppSupportLineMessageEventListener.supportLineReplicaCall(
    message: MessageEntity,
    callStartWithoutNss: CallStartWithoutNss
) {
    // Both ids come from the call object, whereas supportLineReplicaWithUserCall passes
    // currentUserId instead.
    onReceivedSupportLineReplicaMessage(
        message,
        callStartWithoutNss.supportLineID,
        callStartWithoutNss.userID
    )
}
