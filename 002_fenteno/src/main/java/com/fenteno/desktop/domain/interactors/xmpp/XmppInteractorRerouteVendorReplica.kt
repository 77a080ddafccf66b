/*
 * Passes a replica message from a vendor rerouting to the support-line listener.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReroutingVendor
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

suspend fun XmppSupportLineMessageEventListener.replicaForVendor(message: MessageEntity, reroutingVendor: ReroutingVendor): Unit = with(reroutingVendor) {
    // The support line comes before the client agent here, the reverse of the order used for
    // client notifications.
    onReceivedSupportLineReplicaMessage(message, supportLineID, clientAgentID)
}
