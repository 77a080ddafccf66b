/*
 * Passes only the agentID from an AgentAdd message to the agent listener's addAgent, and uses no
 * other value from it.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.AgentAdd
import com.fenteno.desktop.domain.xmpp.events.XmppAgentListener

suspend fun XmppAgentListener.notifyAddAgent(agentAdd: AgentAdd) =
    addAgent(agentAdd.agentID)
