/*
 * Builds the one-item list that opens a chat search. Contact data fetched for chatID becomes a
 * ChatContactModel, and any saved page state restores its search state and count. The list is then
 * prepared on the JavaFx thread and passed to updateItems, whose callback refreshes it there.
 */
package com.fenteno.desktop.chat.list.base.chatsearch.fragments

import com.fenteno.desktop.chat.core.interfaces.ISearchChatModel
import com.fenteno.desktop.chat.core.models.ChatContactModel
import com.fenteno.desktop.chat.list.base.chatsearch.interfaces.ISearchChatMessages
import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.data.ContactData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext

private suspend fun ListChatSearchFragment.createListItems(
    searchChatMessages: ISearchChatMessages
) {
    val contactDataResponse: ContactData = searchChatMessages.getContactData(chatID) as ContactData
    val contactModel = ChatContactModel(
        contactDataResponse.chatID,
        contactDataResponse.avatar,
        contactDataResponse.contactName,
        contactDataResponse.additionalInfo
    )
    // restore search state
    currentPageState?.apply {
        // foundChatMessagesState is a pair read by position: first holds the search state, second
        // the total count.
        contactModel.searchState = this.foundChatMessagesState.first as ChatContactModel.SearchState
        contactModel.totalCount = this.foundChatMessagesState.second as Int
    }
    val initiateList = listOf<ISearchChatModel>(contactModel)

    withContext(Dispatchers.JavaFx) {
        this@createListItems.applyListItemsOnJavaFx()
    }
    updateItems(initiateList) {
        updateListOnJavaFx()
    }
}
