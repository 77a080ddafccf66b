/*
 * Shows the cached messages before any server load by scrolling down, hiding loading and recording
 * the loaded message bounds.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

internal class UpdateChatToBottomInitBlock(
    private val fragment: BaseChatFragment<*>,
    private val cachedModelList: List<BaseMessageModel>
) {

    suspend fun run() {
        fragment.scrollToBottomPosition()
        fragment.controller?.showLoadingIndicator(false)
        fragment.controller?.fadeInScrollBar()
        fragment.disableChatLoading(false, true)

        // The last cached entry counts as the oldest and the first as the newest; an empty list
        // leaves both bounds unchanged.
        cachedModelList.lastOrNull()?.let {
            fragment.oldestLoadedMessageDate = it.date
        }

        cachedModelList.firstOrNull()?.let {
            fragment.controller?.setNewMessageInChatId(it.id)
            fragment.newestLoadedMessageIdAndDate = it.id to it.date
        }

        fragment.updateReadIndex(0)
    }
}
