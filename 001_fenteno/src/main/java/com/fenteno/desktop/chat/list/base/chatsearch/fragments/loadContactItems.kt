/*
 * Builds a one-item search list for the chat's contact, tagged with the saved search state and
 * total count. It then initialises the controller's list and passes the new list to updateItems,
 * whose callback applies the loaded state.
 */
package com.fenteno.desktop.chat.list.base.chatsearch.fragments

import com.fenteno.desktop.chat.core.interfaces.ISearchChatModel
import com.fenteno.desktop.chat.core.models.ChatContactModel
import com.fenteno.desktop.chat.list.base.chatsearch.interfaces.ISearchChatMessages
import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.data.ContactData

import kotlinx.coroutines.withContext

internal suspend fun ListChatSearchFragment.loadContactItems(messages: ISearchChatMessages) {
    // The cast throws ClassCastException if getContactData returns anything other than
    // ContactData.
    val contactData = messages.getContactData(chatID) as ContactData
    val initiateList = listOf<ISearchChatModel>(
        ChatContactModel(
            contactData.chatID,
            contactData.avatar,
            contactData.contactName,
            contactData.additionalInfo,
        ).also { chatContactModel ->
            currentPageState?.apply {
                // Without a saved page state, the model keeps its default searchState and
                // totalCount.
                chatContactModel.searchState = this.foundChatMessagesState.first
                chatContactModel.totalCount = this.foundChatMessagesState.second
            }
        }
    )

    withContext(coroutineContext) {
        initListIfAvailable()
    }

    updateItems(initiateList) {
        applyLoadedStateInContext()
    }
}
