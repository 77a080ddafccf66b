/*
 * Forwards a client message from a vendor rerouting to the notification listener, tagged with that
 * rerouting's client agent and support line.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReroutingVendor
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationClientListener

suspend fun XmppNotificationClientListener.notifyClientForVendor(message: MessageEntity, reroutingVendor: ReroutingVendor): Unit = with(reroutingVendor) {
    onClientMessageNotify(message, clientAgentID, supportLineID)
}
