/*
 * Reports to the nss listener the appointment of a user chat reroute's new specialist for that
 * client and support line.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReroutingUserChat
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener

suspend fun XmppNssEventListener.nssAppointedForRerouteUserChat(reroutingUserChat: ReroutingUserChat) {
	// Takes the agent from newSpecialistAgentID, whereas nssRemoveForRerouteUserChat takes
	// currentSpecialistAgentID.
	nssAppointed(
		userId = reroutingUserChat.clientAgentID,
		supportLineID = reroutingUserChat.supportLineID,
		agentId = reroutingUserChat.newSpecialistAgentID,
	)
}
