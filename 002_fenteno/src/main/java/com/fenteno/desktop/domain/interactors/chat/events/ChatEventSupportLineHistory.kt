/*
 * Declares a single suspending callback that receives a support-line id and extends the shared
 * marker listener.
 */
package com.fenteno.desktop.domain.interactors.chat.events

interface ChatEventSupportLineHistory : ChatEventListener {
    suspend fun supportLineNewHistoryWasLoaded(supportLineID: String)
}
