/*
 * Turns a rerouting payload into a client notification by passing the message with the client
 * agent ID and the support line ID.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReroutingFranch
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationClientListener

suspend fun XmppNotificationClientListener.notifyRerouteFranchClient(
    message: MessageEntity,
    reroutingFranch: ReroutingFranch
) {
    // The client agent ID goes before the support line ID in this call.
    onClientMessageNotify(
        message,
        reroutingFranch.clientAgentID,
        reroutingFranch.supportLineID
    )
}
