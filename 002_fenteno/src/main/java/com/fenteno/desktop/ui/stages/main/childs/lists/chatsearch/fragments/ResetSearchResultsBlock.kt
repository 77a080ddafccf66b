/*
 * Suspend callback that turns off further load-more on the fragment and then clears its chat
 * search results.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.fragments

import com.fenteno.desktop.chat.list.base.chatsearch.fragments.ListChatSearchFragment

internal class ResetSearchResultsBlock(private val fragment: ListChatSearchFragment) :
    suspend () -> Unit {
    override suspend fun invoke() {
        fragment.stopLoadMore = true
        fragment.clearChatSearchResults()
    }
}
