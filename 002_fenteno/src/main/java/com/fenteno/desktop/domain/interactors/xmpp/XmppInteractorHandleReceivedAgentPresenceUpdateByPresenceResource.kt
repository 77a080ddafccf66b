package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.presences.AgentPresence
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.xmpp.events.XmppPresenseListener

class XmppInteractorHandleReceivedAgentPresenceUpdateByPresenceResource(
    private val presence : AgentPresence,
    private val agentEntity: AgentEntity,
    private val isOwn : Boolean
) {
    suspend operator fun invoke(
        xmppPresenseListener: XmppPresenseListener
    ){
        // Unlike XmppInteractorHandleReceivedAgentPresenceUpdateByCurrentUserResource, agentXmppStatus here is looked up by the
        // incoming presence's own xmppResource. isOwn is passed through unchanged.
        xmppPresenseListener.updatePresence(
            agentId = presence.agentID,
            xmppResource = presence.xmppResource,
            agentXmppStatus = agentEntity.sessionInfoEntity.getXmppStatus(presence.xmppResource),
            isOwn = isOwn,
            sessionXmppStatus = presence.xmppStatus
        )
    }
}
