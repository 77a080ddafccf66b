/*
 * Turns a canceled call into a client message notification on the listener that this function
 * extends.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallCanceled
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationClientListener

internal suspend fun XmppNotificationClientListener.onCallCanceledClientNotify(message: MessageEntity, callCanceled: CallCanceled){
    // Both the user ID and the support line ID are read from the cancel payload, not from message.
    onClientMessageNotify(message, callCanceled.userID, callCanceled.supportLineID)
}
