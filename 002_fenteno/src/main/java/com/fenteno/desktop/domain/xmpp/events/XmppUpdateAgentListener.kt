/*
 * Suspend callback for an agent update, with a flag for whether it is the own agent.
 */
package com.fenteno.desktop.domain.xmpp.events

interface XmppUpdateAgentListener : XmppEventListener {
    suspend fun updateAgent(agentId: String, isOwn: Boolean)
}
