/*
 * Forwards a rerouted user chat message to the client notification listener, with the user and
 * support line taken from the reroute record.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReroutingUserChat
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationClientListener

suspend fun XmppNotificationClientListener.notifyClientOfRerouteUserChat(message: MessageEntity, reroutingUserChat: ReroutingUserChat) {
	// The reroute's client agent ID is passed as the user ID.
	onClientMessageNotify(
		messageEntity = message,
		userId = reroutingUserChat.clientAgentID,
		supportLineId = reroutingUserChat.supportLineID,
	)
}
