package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.presences.AgentPresence
import com.fenteno.desktop.domain.entities.CurrentUserEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.xmpp.events.XmppPresenseListener

class XmppInteractorHandleReceivedAgentPresenceUpdateByCurrentUserResource(
    private val presence : AgentPresence,
    private val agentEntity: AgentEntity,
    private val currentUserEntity: CurrentUserEntity,
    private val isOwn : Boolean
) {
    suspend operator fun invoke(
        xmppPresenseListener: XmppPresenseListener
    ){
        // agentXmppStatus is looked up by the current user's xmppResource, not the resource in the
        // incoming presence. isOwn is passed through unchanged.
        xmppPresenseListener.updatePresence(
            agentId = presence.agentID,
            xmppResource = presence.xmppResource,
            agentXmppStatus = agentEntity.sessionInfoEntity.getXmppStatus(currentUserEntity.xmppResource),
            isOwn = isOwn,
            sessionXmppStatus = presence.xmppStatus
        )
    }
}
