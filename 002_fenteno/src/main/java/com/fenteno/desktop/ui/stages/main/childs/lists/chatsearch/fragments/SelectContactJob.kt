/*
 * Applies a selection from the search list: a null item clears an existing selection, and a
 * FoundElementModel becomes the selection and is shown, with its chat opened first when needed.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.fragments

import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.interfaces.ISearchChatModel
import com.fenteno.desktop.chat.core.models.FoundElementModel
import com.fenteno.desktop.chat.list.base.chatsearch.fragments.ListChatSearchFragment

private class SelectContactJob(
    private val item: ISearchChatModel?,
    private val fragment: ListChatSearchFragment,
    private val eventAfterSelect: (() -> Unit)?
) {
    suspend operator fun invoke() {
        // Clearing resets the controller, the fragment, the page state and the open-chat callback,
        // then returns early, so eventAfterSelect does not run in this case.
        if (item == null && fragment.selectedItem != null) {
            fragment.controller?.selectItem(null)
            fragment.selectedItem = null
            fragment.currentPageState?.searchInChatSelectedItem = null
            fragment.openChatExecutor?.callbackOpenChatByEntity(null)
            return
        } else if (item is FoundElementModel) {
            fragment.selectedItem = item
            fragment.currentPageState?.searchInChatSelectedItem =
                fragment.selectedItem as? FoundElementModel
            val currentOpenedChat = fragment.navigator.currentChat
            // With no opened chat the result is null rather than false, so showResultInChat runs
            // instead of opening the chat by id.
            if (currentOpenedChat?.isCurrentChat(fragment.chatID) == false)
                fragment.openChatExecutor?.callbackOpenChatById(
                    fragment.chatID,
                    false
                )
            else
                fragment.showResultInChat()
        }
        eventAfterSelect?.invoke()
    }
}
