/*
 * Hands a message tied to a call started without NSS to the client notification listener, labelled
 * with that call's user and support line.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallStartWithoutNss
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationClientListener

private suspend fun notifyClientObservedWithoutNss(
  listener: XmppNotificationClientListener,
  message: MessageEntity,
  callStartWithoutNss: CallStartWithoutNss
)
{
  // Both IDs are passed through unchanged from the call-start record.
  listener.onClientMessageNotify(
    message,
    userId = callStartWithoutNss.userID,
    supportLineId = callStartWithoutNss.supportLineID
  )
}
