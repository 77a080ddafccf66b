/*
 * Removes a deleted agent from one conference by passing the agent's id to the listener as a
 * single-element member list.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.AgentDelete
import com.fenteno.desktop.domain.xmpp.events.conferenceevents.XmppConferenceManageMembersEventListener

internal suspend fun XmppConferenceManageMembersEventListener.removeAgentFromConference(
    conferenceID: String,
    agentDelete: AgentDelete
) = removeConferenceMember(conferenceID, arrayListOf(agentDelete.agentId))
