/*
 * Adds the single agent carried in an AgentAdd message to a conference by wrapping its agentID in
 * a one-element list for addConferenceMembers.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.AgentAdd
import com.fenteno.desktop.domain.domain.xmpp.events.conferenceevents.XmppConferenceManageMembersEventListener

suspend fun XmppConferenceManageMembersEventListener.addAgentToConference(
    conferenceID: String,
    agentAdd: AgentAdd
) = addConferenceMembers(
    conferenceID,
    arrayListOf(agentAdd.agentID)
)
