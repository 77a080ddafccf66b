package com.fenteno.desktop.ui.stages.main.childs.chat.childs.conference.fragment

import kotlinx.coroutines.withContext

internal suspend fun ConferenceChatFragment.onConferenceCreateAction(conferenceID: String){
    // Only conferences allowing full history have their loaded mark cleared before reloading.
    if (conferenceEntity.allowViewFullHistory) {
        xmppInteractor.excludeChatAsLoaded(conferenceID)
    }
    loadFirstChatHistory()
    withContext(coroutineContext) {
        onConferenceCreateInner()
    }

}
