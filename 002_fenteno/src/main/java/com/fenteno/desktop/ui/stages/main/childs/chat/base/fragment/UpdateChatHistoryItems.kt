/*
 * Hands updateItems the cached model list with a block that waits 50 ms, scrolls to the bottom and
 * rebuilds the fragment's paging state from cachedMessages. In that state the first cached message
 * counts as newest and the last as oldest. The block then resets the load mode to NORMAL, calls
 * changeAddedItems, fades the scrollbar in, hides the loading indicator and optionally marks the
 * chat read.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.base.ui.utils.delayOnMain
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.chat.chat.base.controller.BaseChatController

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragment

internal suspend fun BaseChatFragment<*>.updateChatHistoryItems(
    cachedModelList: List<Any>,
    scope: CoroutineScope,
    cachedMessages: List<MessageEntity>,
    isNeedMarkChatRead: Boolean
) {
    updateItems(cachedModelList) {
        scope.delayOnMain(50L)
        withContext(coroutineContext) {
            scrollToBottomPosition()
        }
        // An empty list skips this, leaving the new-message id and newestLoadedMessageIdAndDate
        // unchanged; with one message, first and last are the same element, so its time is stored
        // as both newest and oldest.
        cachedMessages.firstOrNull()?.let {
            // Prefer the last file message that is still being transferred
            val fileItem = synchronizedItemsList
                .filter { it.type == ChatMessageType.FILE && it.status == MessageStatus.IN_PROGRESS }
                .lastOrNull()
            // An in-progress file item's id takes priority over the first cached message's id.
            if (fileItem != null && controller != null) {
                (controller as BaseChatController?)?.setNewMessageInChatId(fileItem.id)
            } else {
                (controller as BaseChatController?)?.setNewMessageInChatId(it.messageID)
            }
            newestLoadedMessageIdAndDate = it.messageID to it.messageTime
        }
        cachedMessages.lastOrNull()?.let {
            oldestLoadedMessageDate = it.messageTime
        }

        disableChatLoading(false, true)

        // The view was just scrolled to the bottom, so it is marked as fully down and not fully
        // up.
        chatIsFullDown = true
        chatIsFullUp = false

        loadChatHistoryLoadMode = BaseChatFragment.LoadChatHistoryMode.NORMAL

        changeAddedItems()

        withContext(coroutineContext) {
            (controller as BaseChatController?)?.fadeInScrollBar()
            (controller as BaseChatController?)?.showLoadingIndicator(false)
        }
        if (isNeedMarkChatRead) {
            markChatAsRead()
        }
    }
}
