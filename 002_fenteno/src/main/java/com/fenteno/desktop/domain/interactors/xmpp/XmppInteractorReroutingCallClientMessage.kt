/*
 * Forwards a client message from a call rerouting to the notification listener, tagged with its
 * support line.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReroutingCall
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationClientListener

suspend fun XmppNotificationClientListener.notifyClientForCall(
    message: MessageEntity,
    reroutingCall: ReroutingCall
): Unit = with(reroutingCall) {
    // When userID is null, the to address stands in as the client.
    onClientMessageNotify(message, userID ?: to, supportLineID)
}
