/*
 * Applies newer messages fetched from the server: decides whether the chat reaches its newest
 * message, then scrolls via the controller or returns history loading to NORMAL, records the last
 * item's id, re-enables read tracking and checks the last visible message.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.base.ui.utils.delayOnMain
import com.fenteno.desktop.chat.chat.base.controller.BaseChatController
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

import kotlinx.coroutines.withContext

suspend fun BaseChatFragment<*>.loadNewestFromServer(
    lastCachedMessage: List<MessageEntity>,
    updatedMessages: List<MessageEntity>,
) {
    lastLoadFrom = BaseChatFragment.LastLoadFrom.FROM_SERVER
    lastCachedMessage.firstOrNull()?.let {
        // The chat counts as fully down only when the first cached message matches the newest
        // loaded id; an empty list leaves chatIsFullDown unchanged.
        chatIsFullDown = it.messageID == newestLoadedMessageIdAndDate?.first
        if (chatIsFullDown) {
            (controller as BaseChatController<*, *>?)?.setNewMessageInChatId(it.messageID)
        }
    }
    if (!chatIsFullDown) {
        (controller as BaseChatController<*, *>?)?.scrollChatIsFull()
    } else {
        loadChatHistoryLoadMode = BaseChatFragment.LoadChatHistoryMode.NORMAL
    }
    // The last item is cast to BaseMessageModel; with no items, topPackNewestMessage keeps its
    // previous value.
    val lastItem = items.lastOrNull() as BaseMessageModel?
    if (lastItem != null) {
        topPackNewestMessage = lastItem
            .id
    }

    delayOnMain(100)
    disableReadMessages = false

    withContext(coroutineContext) {
        (controller as BaseChatController<*, *>?)?.getLastVisibleMessageIndex()?.let { lastVisibleItem ->
            (controller as BaseChatController<*, *>?)?.checkReadLastVisibleItem(lastVisibleItem)
        }
    }

    logService.debug(
        "BaseChatFragment",
        "Update from server next messages ${updatedMessages.size}"
    )
}
