/*
 * Resets the search state to DEFAULT and stops and clears the search in its block.
 */
package com.fenteno.desktop.chat.list.base.chatsearch.fragments

import com.fenteno.desktop.chat.core.models.ChatContactModel

suspend fun ListChatSearchFragment.resetSearchState() {

    setSearchState(ChatContactModel.SearchState.DEFAULT) {
        stopAndClearSearch()
    }
}
