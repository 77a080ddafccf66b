/*
 * Tells a history listener that new history loaded for one client chat, keyed as userID, a dash
 * and supportLineID.
 */
package com.fenteno.desktop.domain.interactors.chat

import com.fenteno.desktop.domain.interactors.chat.events.ChatEventClientHistory

internal class NewHistoryLoadedEventHandler(
    private val userID: String,
    private val supportLineID: String
) : suspend (ChatEventClientHistory) -> Unit {

    override suspend fun invoke(listener: ChatEventClientHistory) {
        listener.clientNewHistoryWasLoaded("$userID-$supportLineID")
    }

}
