/*
 * Calls onListLoaded, then applies the page state's selected item and list value to the
 * controller, then fires an opened-chat-search event for this chat.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.fragments

import com.fenteno.desktop.data.services.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.chat.core.interfaces.ISearchChatModel
import com.fenteno.desktop.chat.list.base.chatsearch.fragments.ListChatSearchFragment

suspend fun ListChatSearchFragment.createListOnLoaded(){
    onListLoaded()
    currentPageState?.let{
        controller?.selectItem(it.searchInChatSelectedItem as ISearchChatModel?)
        controller?.setListVvalue(it.contactListVvalue)
    }
    // The event fires even when page state or controller is null.
    appEventsInteractor.fireEvent(ChatSearchEvents.OnOpenedChatSearchEvent(chatID))
}
