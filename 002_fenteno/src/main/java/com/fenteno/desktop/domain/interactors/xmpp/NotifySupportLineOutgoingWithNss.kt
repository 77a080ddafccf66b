/*
 * Passes a message from a call started with NSS to the support line listener as a replica, keyed
 * by the call's support line and user.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallStartWithNss
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

private suspend fun notifySupportLineOutgoingWithNss(
  listener: XmppSupportLineMessageEventListener,
  message: MessageEntity,
  callStartWithNss: CallStartWithNss
)
{
  listener.onReceivedSupportLineReplicaMessage(
    message,
    supportLineID = callStartWithNss.supportLineID,
    userID = callStartWithNss.userID
  )
}
