/*
 * Reacts to new conference options by calling excludeChatAsLoaded unconditionally, unlike
 * onConferenceCreateAction, then loads the first history page.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.conference.fragment

import com.fenteno.desktop.chat.conference.fragment.ConferenceChatFragment

internal suspend fun ConferenceChatFragment.onSetOptionsAction(conferenceID: String){
    xmppInteractor.excludeChatAsLoaded(conferenceID)
    loadFirstChatHistory()
}
