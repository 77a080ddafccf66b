/*
 * Forwards an agent deletion message to the listener's deleteAgent, passing only the deleted
 * agent's id.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.AgentDelete
import com.fenteno.desktop.domain.xmpp.events.XmppAgentListener

internal suspend fun XmppAgentListener.notifyAgentDeleted(agentDelete: AgentDelete) =
    deleteAgent(agentDelete.agentId)
