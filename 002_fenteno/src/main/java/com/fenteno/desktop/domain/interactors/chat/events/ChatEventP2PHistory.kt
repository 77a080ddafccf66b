/*
 * Declares a single suspending callback that receives an agent id and extends the shared marker
 * listener.
 */
package com.fenteno.desktop.domain.interactors.chat.events

interface ChatEventP2PHistory : ChatEventListener {
    suspend fun p2pNewHistoryWasLoaded(agentId: String)
}
