package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallStartWithNss
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

/**
 * Passes the support line replica on behalf of the current user instead of the call's user.
 */

private suspend fun notifySupportLineReplicaWithNss(
  listener: XmppSupportLineMessageEventListener,
  message: MessageEntity,
  callStartWithNss: CallStartWithNss,
  currentUserId: String
)
{
  // supportLineID still comes from the call start; only userID is replaced, so
  // callStartWithNss.userID is never passed to the listener.
  listener.onReceivedSupportLineReplicaMessage(
    message,
    supportLineID = callStartWithNss.supportLineID,
    userID = currentUserId
  )
}
