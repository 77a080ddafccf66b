package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallStartWithoutNss
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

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
  // Only userID differs from the outgoing and observed variants; callStartWithoutNss.userID is
  // ignored, while supportLineID still comes from the call start.
  listener.onReceivedSupportLineReplicaMessage(
    message = message,
    supportLineID = callStartWithoutNss.supportLineID,
    userID = currentUserId
  )
}
