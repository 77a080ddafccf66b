/*
 * Forwards a notice that one conference's history has loaded to its listener, doing nothing else.
 */
package com.fenteno.desktop.domain.domain.interactors.chat

import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatEventConferenceHistory

suspend fun conferenceHistoryLoadedAction(
    listener: ChatEventConferenceHistory,
    conferenceID: String,
) {
    listener.conferenceNewHistoryWasLoaded(conferenceID)
}
