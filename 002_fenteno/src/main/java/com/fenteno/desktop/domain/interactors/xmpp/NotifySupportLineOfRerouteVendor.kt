/*
 * Notifies the support line listener of a vendor reroute message, keyed only by the reroute's
 * support line ID.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReroutingVendor
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationSupportLineListener

suspend fun XmppNotificationSupportLineListener.notifySupportLineOfRerouteVendor(message: MessageEntity, reroutingVendor: ReroutingVendor) {
	// No user ID is passed here, so the vendor reroute's client agent ID goes unused.
	onSupportLineMessageNotify(
		messageEntity = message,
		supportLineId = reroutingVendor.supportLineID,
	)
}
