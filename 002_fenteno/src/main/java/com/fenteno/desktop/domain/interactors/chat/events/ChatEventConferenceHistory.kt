/*
 * Declares a single suspending callback that receives a conference id and extends the shared
 * marker listener.
 */
package com.fenteno.desktop.domain.interactors.chat.events

interface ChatEventConferenceHistory : ChatEventListener {
    suspend fun conferenceNewHistoryWasLoaded(conferenceId: String)
}
