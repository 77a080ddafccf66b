/*
 * Tells the history listener that new history has loaded for the support line with this ID.
 */
package com.fenteno.desktop.domain.domain.interactors.chat

import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatEventSupportLineHistory

internal suspend fun ChatEventSupportLineHistory.notifyNewHistoryLoaded(supportLineID: String) {
    supportLineNewHistoryWasLoaded(supportLineID)
}
