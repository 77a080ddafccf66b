/*
 * Reports an outgoing message from a call started without NSS to the support line listener as a
 * replica, keyed by the call's support line and user.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallStartWithoutNss
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

private suspend fun notifySupportLineOutgoingWithoutNss(
  listener: XmppSupportLineMessageEventListener,
  message: MessageEntity,
  callStartWithoutNss: CallStartWithoutNss
)
{
  listener.onReceivedSupportLineReplicaMessage(
    messageEntity = message,
    supportLineID = callStartWithoutNss.supportLineID,
    userID = callStartWithoutNss.userID
  )
}
