/*
 * Switches the fragment's search state to IN_PROGRESS by delegating to setSearchState.
 */
package com.fenteno.desktop.chat.list.base.chatsearch.fragments

import com.fenteno.desktop.chat.core.models.ChatContactModel

fun ListChatSearchFragment.setInProgressState() {
    setSearchState(ChatContactModel.SearchState.IN_PROGRESS)
}
