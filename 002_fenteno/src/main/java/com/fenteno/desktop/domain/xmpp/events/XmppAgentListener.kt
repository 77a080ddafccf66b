/*
 * Paired suspend callbacks that report an agent ID being added or deleted.
 */
package com.fenteno.desktop.domain.xmpp.events

interface XmppAgentListener : XmppEventListener {
    suspend fun addAgent(agentId: String)
    suspend fun deleteAgent(agentId: String)
}
