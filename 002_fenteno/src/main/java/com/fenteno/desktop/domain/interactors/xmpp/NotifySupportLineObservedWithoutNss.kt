/*
 * Reports a message observed on a call started without NSS to the support line listener as a
 * replica message.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallStartWithoutNss
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

private suspend fun notifySupportLineObservedWithoutNss(
  listener: XmppSupportLineMessageEventListener,
  message: MessageEntity,
  callStartWithoutNss: CallStartWithoutNss
)
{
  // The support line and user IDs are taken unchanged from the call-start record.
  listener.onReceivedSupportLineReplicaMessage(
    messageEntity = message,
    supportLineID = callStartWithoutNss.supportLineID,
    userID = callStartWithoutNss.userID
  )
}
