/*
 * Ends a history load: it re-enables the chat feed, marks the first load done, shows the chat and
 * records one cached message's id.
 */
package com.fenteno.desktop.chat.chat.base.fragment

private suspend fun BaseChatFragment<*>.finishLoadChatHistoryAround(
    isNeedEnableChatLoading: Boolean,
    readLastVisibleItem: Int
) {
    // Without a controller, nothing here runs, including the loading and read checks below.
    val baseChatController = controller ?: return
    baseChatController.run {
        disableChatFeed(false)
        firstChatLoaded()
        setVisibleChat()
        fadeInScrollBar()
    }
    getCachedMessages(limit = 1).firstOrNull()?.let {
        baseChatController.setNewMessageInChatId(it.messageID)
    }
    if(isNeedEnableChatLoading) {
        disableChatLoading(chatIsFullUp, chatIsFullDown)
    }
    // -1 means no item to check; otherwise the position before it is checked, so 5 becomes 4.
    if(readLastVisibleItem != -1) {
        baseChatController.checkReadLastVisibleItem(readLastVisibleItem - 1)
    }
}
