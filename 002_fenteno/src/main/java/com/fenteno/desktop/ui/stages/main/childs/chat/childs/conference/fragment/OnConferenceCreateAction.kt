/*
 * Runs the creation steps in order: an optional excludeChatAsLoaded call, the first history load,
 * then onConferenceCreateInner.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.conference.fragment

import kotlinx.coroutines.withContext
import com.fenteno.desktop.chat.conference.fragment.ConferenceChatFragment

internal suspend fun ConferenceChatFragment.onConferenceCreateAction(conferenceID: String){
    // This step is skipped when the conference does not allow viewing full history.
    if (conferenceEntity.allowViewFullHistory) {
        xmppInteractor.excludeChatAsLoaded(conferenceID)
    }
    loadFirstChatHistory()
    withContext(coroutineContext) {
        onConferenceCreateInner()
    }

}
