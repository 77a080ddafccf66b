/*
 * Sets stopLoadMore and then clears the chat search results.
 */
package com.fenteno.desktop.chat.list.base.chatsearch.fragments

suspend fun ListChatSearchFragment.stopAndClearSearch() {
    stopLoadMore = true
    clearChatSearchResults()
}
