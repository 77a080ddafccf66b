/*
 * Declares a single suspending callback that receives a chat id and extends the shared marker
 * listener.
 */
package com.fenteno.desktop.domain.interactors.chat.events

interface ChatEventClientHistory : ChatEventListener {
    suspend fun clientNewHistoryWasLoaded(chatId: String)
}
