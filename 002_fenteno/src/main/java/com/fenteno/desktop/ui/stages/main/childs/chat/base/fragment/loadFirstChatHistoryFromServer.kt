/*
 * This finishes a chat's first history load once server data arrives. It either queries messages
 * newer than the newest cached one or marks the chat read at once. It then records the load source
 * and takes pack bounds from the ends of items. Finally it hands control back to the controller.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.core.data.enums.QueryDirection
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.chat.chat.base.controller.BaseChatController
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragment

internal suspend fun BaseChatFragment<*>.loadFirstChatHistoryFromServer(
    newMessages: List<Any>,
    cachedMessages: List<MessageEntity>
) {
    LogUtils.info("BaseChatFragment", "Updated from server messages ${newMessages.size}")
    // With zero or one cached message no follow-up query runs; the chat is marked read straight
    // away.
    if (cachedMessages.size > 1) {
        // Load the messages that follow the newest cached one
        cachedMessages.maxOrNull()?.let { newestMessage ->
            val previousMessages = loadMessages(newestMessage.messageTime, QueryDirection.NEXT, 0)
            updateItems(this.createMessagesModelList(previousMessages)) {
                logPreviousMessagesAndMarkRead(previousMessages)
            }
        }
    } else {
        markChatAsRead(synchronizedItemsList)
    }
    markChatAsLoaded()
    lastLoadFrom = BaseChatFragment.LastLoadFrom.FROM_SERVER
    // If a non-message item sits at either end of items, the matching bound becomes null.
    bottomPackOldestMessage = (items.lastOrNull() as? BaseMessageModel)?.id
    topPackNewestMessage = (items.firstOrNull() as? BaseMessageModel)?.id
    topPackNewestMessage?.let {
        (controller as? BaseChatController)?.setNewMessageInChatId(it)
    }
    changeAddedItems()
    changeAddedItems = true
    LogUtils.info("BaseChatFragment", "Loading history for chat finish")
    disableChatLoading(false, true)
    (controller as? BaseChatController)?.firstChatLoaded()
}
