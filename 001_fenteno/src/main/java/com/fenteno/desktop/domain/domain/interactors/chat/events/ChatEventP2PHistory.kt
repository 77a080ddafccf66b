/*
 * Callback contract announcing that new P2P history for an agent was loaded.
 */
package com.fenteno.desktop.domain.domain.interactors.chat.events

interface ChatEventP2PHistory: ChatEventListener {

    suspend fun p2pNewHistoryWasLoaded(agentId: String)
}
