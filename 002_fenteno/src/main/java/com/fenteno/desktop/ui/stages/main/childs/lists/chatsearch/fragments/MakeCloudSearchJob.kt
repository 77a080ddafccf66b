/*
 * Runs one message search for the fragment's current query and fills the found list, resetting
 * earlier results first unless more items are being appended.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.fragments

import com.fenteno.desktop.base.ui.utils.delayOnMain
import com.fenteno.desktop.chat.core.models.ChatContactModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import com.fenteno.desktop.chat.list.base.chatsearch.fragments.ListChatSearchFragment

private class MakeCloudSearchJob(
    private val isMoreItems: Boolean, private val fragment: ListChatSearchFragment
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // For a new search, founds and progress are cleared and the state goes to DEFAULT, which
        // stops load-more and clears old results.
        if (!isMoreItems) {
            fragment.clearFounds {
                fragment.clearProgress {
                    fragment.setSearchState(ChatContactModel.SearchState.DEFAULT) {
                        fragment.stopLoadMore = true
                        fragment.clearChatSearchResults()
                    }
                }
            }
        }
        scope.delayOnMain(500)
        val foundMessages =
            fragment.findMessages(query = fragment.currentSearchQuery)
        // If the scope was cancelled during the wait or the search, the found messages are dropped
        // and endLoad is not called.
        if (!scope.isActive)
            return
        fragment.fillFoundList(foundMessages, isMoreItems)
        fragment.controller?.endLoad()
    }
}
