/*
 * Hands the colleague ID from an AgentAdd message to the listener's addAgent.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.AgentAdd
import com.fenteno.desktop.domain.xmpp.events.XmppAgentListener

/**
 * Обработчик на добавление коллеги текущему пользователю.
 */
suspend fun XmppAgentListener.handleAddAgent(agentAdd: AgentAdd) {
    // Only agentID is forwarded.
    addAgent(agentAdd.agentID)
}
