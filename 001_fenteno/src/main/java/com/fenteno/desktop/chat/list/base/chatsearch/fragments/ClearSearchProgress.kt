/*
 * Clears progress and resets the search state inside the clearProgress block.
 */
package com.fenteno.desktop.chat.list.base.chatsearch.fragments

suspend fun ListChatSearchFragment.clearSearchProgress() {
    clearProgress {
        resetSearchState()
    }
}
