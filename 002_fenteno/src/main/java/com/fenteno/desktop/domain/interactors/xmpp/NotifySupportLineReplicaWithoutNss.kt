/*
 * Reports a received support-line replica to the support-line event listener, taking the support
 * line ID and recipient from an RdaNewWithoutNss payload, and makes the same call as
 * forwardSupportLineReplicaWithoutNss.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaNewWithoutNss
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener
import com.fenteno.desktop.data.services.xmpp.messages.CallStartWithoutNss

suspend fun XmppSupportLineMessageEventListener.notifySupportLineReplicaWithoutNss(
    message: MessageEntity,
    rdaNewWithoutNss: RdaNewWithoutNss,
) {
    // The listener's third parameter is userID, so the payload's recipient `to` is what identifies
    // the user here.
    onReceivedSupportLineReplicaMessage(
        message,
        rdaNewWithoutNss.supportLineID,
        rdaNewWithoutNss.to,
    )
}

/**
 * Passes the support line replica on behalf of the current user instead of the call's user.
 */

private suspend fun notifySupportLineReplicaWithoutNss(
  listener: XmppSupportLineMessageEventListener,
  message: MessageEntity,
  callStartWithoutNss: CallStartWithoutNss,
  currentUserId: String
)
{
  listener.onReceivedSupportLineReplicaMessage(
    messageEntity = message,
    supportLineID = callStartWithoutNss.supportLineID,
    userID = currentUserId
  )
}
