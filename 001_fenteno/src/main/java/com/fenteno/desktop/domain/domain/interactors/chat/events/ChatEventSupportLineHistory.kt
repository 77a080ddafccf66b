/*
 * Callback contract announcing that new history for a support line was loaded.
 */
package com.fenteno.desktop.domain.domain.interactors.chat.events

interface ChatEventSupportLineHistory: ChatEventListener {

    suspend fun supportLineNewHistoryWasLoaded(supportLineID: String)
}
