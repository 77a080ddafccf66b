/*
 * Tells the nss listener to remove the specialist now on a rerouted user chat for that client and
 * support line.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReroutingUserChat
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener

suspend fun XmppNssEventListener.nssRemoveForRerouteUserChat(reroutingUserChat: ReroutingUserChat) {
	// Passes currentSpecialistAgentID rather than newSpecialistAgentID.
	nssRemove(
		userId = reroutingUserChat.clientAgentID,
		supportLineID = reroutingUserChat.supportLineID,
		agentId = reroutingUserChat.currentSpecialistAgentID,
	)
}
