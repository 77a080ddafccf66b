/*
 * Forwards an AgentAdd event to the listener as a conference member addition for conferenceID.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.AgentAdd
import com.fenteno.desktop.domain.xmpp.events.conferenceevents.XmppConferenceManageMembersEventListener

/**
 * Обработчик на добавление коллеги в список участников конференции
 */
suspend fun XmppConferenceManageMembersEventListener.addAgentToConferenceMemberList(
    conferenceID: String,
    agentAdd: AgentAdd
) {
    // Wraps the single agentID in a one-element list; the other AgentAdd fields are not passed on.
    addConferenceMembers(
        conferenceID,
        arrayListOf(
            agentAdd.agentID
        )
    )
}
