/*
 * Callback contract announcing that new history for a conference was loaded.
 */
package com.fenteno.desktop.domain.domain.interactors.chat.events

interface ChatEventConferenceHistory : ChatEventListener {

    suspend fun conferenceNewHistoryWasLoaded(conferenceId: String)
}
