/*
 * Handles selecting a search result. A null item clears an existing selection everywhere. A found
 * message becomes the selection and either opens chat chatID or, if that chat is already open, is
 * shown in it.
 */
package com.fenteno.desktop.chat.list.base.chatsearch.fragments

import com.fenteno.desktop.chat.core.interfaces.ISearchChatModel
import com.fenteno.desktop.chat.core.models.FoundElementModel

suspend fun ListChatSearchFragment.selectContact(
    item: ISearchChatModel?,
    eventAfterSelect: (() -> Unit)?
) {
    if (item == null && selectedItem != null) {
        controller?.selectItem(null)
        selectedItem = null
        currentPageState?.searchInChatSelectedItem = null
        openChatExecutor?.callbackOpenChatByEntity(null)
        return
    }

    if (item is FoundElementModel) {
        selectedItem = item
        currentPageState?.searchInChatSelectedItem = selectedItem as? FoundElementModel
        val foundChatIsOpen =
            navigator.currentChat?.getChatId() == chatID
        if (!foundChatIsOpen) {
            openChatExecutor?.callbackOpenChatById(
                chatID,
                false
            )
        } else {
            showResultInChat()
        }
    }

    // Every path reaches this except the clearing branch, which returns early.
    eventAfterSelect?.invoke()
}
