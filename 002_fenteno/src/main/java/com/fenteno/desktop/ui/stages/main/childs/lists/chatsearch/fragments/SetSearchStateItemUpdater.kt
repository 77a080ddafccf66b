/*
 * Applies a search state to one contact entry in the list, records it in the page state and
 * replaces the entry with an updated copy.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.fragments

import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.interfaces.ISearchChatModel
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.models.ChatContactModel
import com.fenteno.desktop.chat.list.base.chatsearch.fragments.ListChatSearchFragment

private class SetSearchStateItemUpdater(
    private val fragment: ListChatSearchFragment, private val state: ChatContactModel.SearchState
) {
    suspend operator fun invoke(item: ISearchChatModel, index: Int) {
        when (item) {
            is ChatContactModel -> {
                fragment.currentPageState?.let {
                    // Only the first half of the pair changes and the second is kept, so (DEFAULT,
                    // x) becomes (state, x).
                    it.foundChatMessagesState = state to it.foundChatMessagesState.second
                }
                fragment.assignListItem(
                    item.copy().apply {
                        searchState = state
                    },
                    index
                )
            }
        }
    }
}
