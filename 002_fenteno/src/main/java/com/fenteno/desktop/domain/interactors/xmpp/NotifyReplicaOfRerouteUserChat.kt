/*
 * Passes a rerouted user chat message on as a support line replica message, with the support line
 * and user IDs read from the reroute record.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReroutingUserChat
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

suspend fun XmppSupportLineMessageEventListener.notifyReplicaOfRerouteUserChat(message: MessageEntity, reroutingUserChat: ReroutingUserChat) {
	// The client agent ID becomes the user ID, the same mapping as replicateRerouteUserChat.
	onReceivedSupportLineReplicaMessage(
		messageEntity = message,
		supportLineID = reroutingUserChat.supportLineID,
		userID = reroutingUserChat.clientAgentID,
	)
}
