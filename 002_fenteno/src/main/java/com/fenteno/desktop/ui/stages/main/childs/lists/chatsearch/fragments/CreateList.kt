/*
 * Builds a single-item list holding a contact model for this fragment's chat and passes it to the
 * list. Saved page state, when present, supplies the model's search state and count. Afterwards
 * the loaded handling runs via the update callback.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.fragments

import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.interfaces.ISearchChatMessages
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.interfaces.ISearchChatModel
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.models.ChatContactModel
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.data.ContactData
import com.fenteno.desktop.chat.list.base.chatsearch.fragments.ListChatSearchFragment

suspend fun ListChatSearchFragment.createList(
    messages: ISearchChatMessages){
    // The as cast throws if getContactData returns anything other than ContactData.
    val contactData = messages.getContactData(chatID) as ContactData
    val model = ChatContactModel(
        contactData.chatID,
        contactData.avatar,
        contactData.contactName,
        contactData.additionalInfo
    )
    // With no page state, the search state and total count stay as the constructor left them.
    currentPageState?.let{
        // Both casts throw if the pair holds other types, such as a non-Int second value.
        model.searchState = it.foundChatMessagesState.first as ChatContactModel.SearchState?
        model.totalCount = it.foundChatMessagesState.second as Int
    }
    val initiateList : List<ISearchChatModel> = listOf(model)
    // The controller's list is initialised before the items are updated into it.
    createListInitList()
    updateItems(
        newItems = initiateList,
        doAfterUpdate = {
            createListLoaded()
        }
    )
}
