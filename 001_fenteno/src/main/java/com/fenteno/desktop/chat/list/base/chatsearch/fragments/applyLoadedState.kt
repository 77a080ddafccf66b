/*
 * Finishes a chat search load: calls onListLoaded, restores the saved selected item and
 * contactListVvalue when both currentPageState and controller exist, then fires
 * OnOpenedChatSearchEvent for chatID.
 */
package com.fenteno.desktop.chat.list.base.chatsearch.fragments

import com.fenteno.desktop.chat.core.interfaces.ISearchChatModel
import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents

internal suspend fun ListChatSearchFragment.applyLoadedState() {
    onListLoaded()
    currentPageState?.apply {
        controller?.selectItem(this.searchInChatSelectedItem as ISearchChatModel?)
        controller?.setListVvalue(contactListVvalue)
    }
    appEventService.fireEvent(ChatSearchEvents.OnOpenedChatSearchEvent(chatID))
}
