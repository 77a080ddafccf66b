/*
 * This is the updateItems callback for the newer messages queried in
 * loadFirstChatHistoryFromServer: it logs their count, then marks the chat read from
 * synchronizedItemsList.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragment

internal suspend fun BaseChatFragment<*>.logPreviousMessagesAndMarkRead(previousMessages: List<Any>) {
    LogUtils.info("BaseChatFragment", "Updated from server previous messages ${previousMessages.size}")
    markChatAsRead(synchronizedItemsList)
}
