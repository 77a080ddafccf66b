/*
 * Shows the chat scrolled to the bottom, hides the loading indicator and fades in the scroll bar,
 * then records loaded-message bounds from the cached list.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

/**
 * Отвечает за отображение чата, прокрученного вниз.
 */
internal class UpdateChatToBottom(
    private val fragment: BaseChatFragment<*>,
    private val cachedModelList: List<BaseMessageModel>
) {
    suspend fun run() {
        fragment.scrollToBottomPosition()
        fragment.controller?.showLoadingIndicator(false)
        fragment.controller?.fadeInScrollBar()
        fragment.disableChatLoading(false, true)
        // The last cached model sets the oldest date and the first sets the newest; an empty list
        // leaves both unchanged.
        cachedModelList.lastOrNull()?.let {
            fragment.oldestLoadedMessageDate = it.date
        }
        cachedModelList.firstOrNull()?.let {
            fragment.controller?.setNewMessageInChatId(it.id)
            fragment.newestLoadedMessageIdAndDate = it.id to it.date
        }
    }
}
