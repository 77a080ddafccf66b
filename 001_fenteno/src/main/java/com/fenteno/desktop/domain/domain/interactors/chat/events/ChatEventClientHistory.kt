/*
 * Callback contract for being told that a client chat's new history was loaded.
 */
package com.fenteno.desktop.domain.domain.interactors.chat.events

interface ChatEventClientHistory : ChatEventListener {

    suspend fun clientNewHistoryWasLoaded(chatId: String)

}
