/*
 * Finishes a load of history around a point: it re-enables the chat feed, shows the chat and its
 * scroll bar, and records the newest cached message id on a background dispatcher.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import kotlinx.coroutines.withContext

suspend fun BaseChatFragment<*>.afterLoadChatHistoryAround(
    isNeedEnableChatLoading: Boolean,
    readLastVisibleItem: Int
) {
    // Nothing runs when no controller is attached.
    val controller = this.controller ?: return
    controller.disableChatFeed(false)
    controller.firstChatLoaded()

    controller.setVisibleChat()
    controller.fadeInScrollBar()

    // Only the most recent cached message is needed here
    withContext(bgDispatcher) {
        getCachedMessages(limit = 1).firstOrNull()?.let {
            controller.setNewMessageInChatId(it.messageID)
        }
    }

    if (isNeedEnableChatLoading)
        disableChatLoading(chatIsFullUp, chatIsFullDown)

    // A value of -1 skips the read check.
    if (readLastVisibleItem != -1)
        controller.checkReadLastVisibleItem()
}
