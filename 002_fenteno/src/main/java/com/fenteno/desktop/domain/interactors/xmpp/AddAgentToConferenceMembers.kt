/*
 * Passes the colleague from an AgentAdd message to the listener's addConferenceMembers for the
 * given conference.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.AgentAdd
import com.fenteno.desktop.domain.xmpp.events.conferenceevents.XmppConferenceManageMembersEventListener

/**
 * Обработчик на добавление коллеги в список участников конференции
 */
suspend fun XmppConferenceManageMembersEventListener.addAgentToConferenceMembers(
    conferenceID: String,
    agentAdd: AgentAdd
) {
    // Only agentID is used, sent as a one-element ArrayList because the call takes a list.
    addConferenceMembers(
        conferenceID,
        arrayListOf(
            agentAdd.agentID
        )
    )
}
