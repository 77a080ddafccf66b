package com.fenteno.desktop.ui.stages.main.childs.chat.childs.conference.fragment

internal suspend fun ConferenceChatFragment.onSetOptionsAction(conferenceID: String){
    // Unlike conference creation, the loaded mark is always cleared before reloading.
    xmppInteractor.excludeChatAsLoaded(conferenceID)
    loadFirstChatHistory()
}
