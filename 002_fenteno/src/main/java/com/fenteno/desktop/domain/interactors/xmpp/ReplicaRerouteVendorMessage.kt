/*
 * Passes a vendor reroute message on as a support line replica message, with the support line and
 * user IDs read from the reroute record.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReroutingVendor
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

suspend fun XmppSupportLineMessageEventListener.replicaRerouteVendorMessage(message: MessageEntity, reroutingVendor: ReroutingVendor) {
	// The vendor reroute's client agent ID is used as the user ID.
	onReceivedSupportLineReplicaMessage(
		messageEntity = message,
		supportLineID = reroutingVendor.supportLineID,
		userID = reroutingVendor.clientAgentID,
	)
}
