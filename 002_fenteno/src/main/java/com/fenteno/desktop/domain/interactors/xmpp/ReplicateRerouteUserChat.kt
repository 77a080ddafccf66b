package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReroutingUserChat
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

/**
 * Replicates the message to the support line, keyed by the rerouted chat's support line and client
 * agent.
 */
suspend fun XmppSupportLineMessageEventListener.replicateRerouteUserChat(message: MessageEntity, reroutingUserChat: ReroutingUserChat) {
	onReceivedSupportLineReplicaMessage(
		entity = message,
		supportLineID = reroutingUserChat.supportLineID,
		clientAgentID = reroutingUserChat.clientAgentID,
	)
}
