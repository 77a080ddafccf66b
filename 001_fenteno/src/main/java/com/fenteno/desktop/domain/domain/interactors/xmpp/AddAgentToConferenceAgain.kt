/*
 * Has the same body as addAgentToConference: it forwards the AgentAdd's agentID, wrapped in a
 * one-element list, to addConferenceMembers for the given conference.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.AgentAdd
import com.fenteno.desktop.domain.domain.xmpp.events.conferenceevents.XmppConferenceManageMembersEventListener

suspend fun XmppConferenceManageMembersEventListener.addAgentToConferenceAgain(
    conferenceID: String,
    agentAdd: AgentAdd
) =
    addConferenceMembers(
        conferenceID,
        arrayListOf(agentAdd.agentID)
    )
