/*
 * Relays an agent presence update to a presence listener, passing it both the stored XMPP status
 * and the status the incoming presence carries.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.data.services.xmpp.presences.AgentPresence
import com.fenteno.desktop.domain.xmpp.events.XmppPresenseListener

/**
 * The stored status is read for the current user's XMPP resource, not for the resource carried by
 * the presence.
 */
suspend fun XmppPresenseListener.notifyAgentPresence(
    presence: AgentPresence,
    agentEntity: AgentEntity,
    xmppInteractor: XmppInteractor,
    isOwn: Boolean
) = updatePresence(
    presence.agentID, presence.xmppResource,
    agentEntity.sessionInfoEntity.getXmppStatus(xmppInteractor.currentUserRepository.getCurrentUser().xmppResource),
    isOwn,
    presence.xmppStatus
)
