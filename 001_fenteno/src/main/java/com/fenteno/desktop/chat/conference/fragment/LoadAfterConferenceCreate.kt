package com.fenteno.desktop.chat.conference.fragment

import kotlinx.coroutines.withContext

/**
 * Starts loading chat and show chat info.
 *
 * @receiver info about [ConferenceChatFragment].
 * @param conferenceID id of new created conference.
 */
internal suspend fun ConferenceChatFragment.loadAfterConferenceCreate(
    conferenceID: String
) {
    // Runs before the first history load, and only when the conference allows viewing the full
    // history.
    if (conferenceEntity.allowViewFullHistory)
        xmppInteractor.excludeChatAsLoaded(conferenceID)
    loadFirstChatHistory()
    withContext(coroutineContext) {
        showInfo()
        controller?.showMessagePanel()
        showActions()
        setDragNDropEnabled(true)
    }
}
