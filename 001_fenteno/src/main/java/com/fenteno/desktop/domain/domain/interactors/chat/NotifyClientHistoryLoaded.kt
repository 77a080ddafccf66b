/*
 * Forwards a client-history-loaded event to the listener, naming the chat by one combined key.
 */
package com.fenteno.desktop.domain.domain.interactors.chat

import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatEventClientHistory

/**
 * The key joins user ID and support line ID with a hyphen: "u1" and "s2" give "u1-s2".
 */
internal suspend fun ChatEventClientHistory.notifyClientHistoryLoaded(
    userID: String,
    supportLineID: String
) = clientNewHistoryWasLoaded(
    "$userID-$supportLineID"
)
