/*
 * Records a new search state for a contact row in the page state and in the list item at the given
 * index.
 */
package com.fenteno.desktop.chat.list.base.chatsearch.fragments

import com.fenteno.desktop.chat.core.interfaces.ISearchChatModel
import com.fenteno.desktop.chat.core.models.ChatContactModel

suspend fun ListChatSearchFragment.applySearchState(
    state: ChatContactModel.SearchState,
    chatContactItem: ISearchChatModel,
    index: Int
) {
    if (chatContactItem is ChatContactModel) {
        currentPageState?.let {
            it.foundChatMessagesState =
                state to it.foundChatMessagesState.second
        }

        // A changed copy is passed to assignListItem, not the given item. Items that are not
        // ChatContactModel are ignored.
        val chatContactItem =
            chatContactItem.copy()
        chatContactItem.searchState = state
        assignListItem(
            chatContactItem,
            index
        )
    }
}
