/*
 * Shows the cached window, then fetches 25 messages around the target's time. It replaces the
 * current items with them and scrolls to the target. Any failure other than cancellation is logged
 * and handed to doAfterCheckAndLoadClick.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.core.data.enums.QueryDirection
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

internal suspend fun BaseChatFragment<*>.loadHistoryAroundScrollMessage(
    cachedMessages: List<MessageEntity>,
    messageForLoadChat: MessageEntity?
) {
    logService.info("BaseChatFragment", "Remove old messages and show messages from cache")
    // The cached list is read newest first: its last entry gives the oldest date, and its first
    // entry gives the newest id and date.
    cachedMessages.lastOrNull()?.let { oldestLoadedMessageDate = it.messageTime }
    cachedMessages.firstOrNull()?.let { newestLoadedMessageIdAndDate = it.messageID to it.messageTime }

    // The offset becomes 0 only when the target's type is in readExceptionList and that check is
    // enabled; otherwise it is 1.
    val diff =  if (isNeedCheckExceptSystemType() && readExceptionList.contains(messageForLoadChat?.messageType)) 0 else 1
    val messageForLoadChatIndex = Ref.IntRef().apply {
        // This is -1 when no current item matches the target's id.
        element = items.indexOfFirst { it.id == messageForLoadChat?.messageID }
    }

    withContext(coroutineContext) {
        checkScrollTargetInContext(messageForLoadChatIndex, diff)
    }

    try {
        logService.info("BaseChatFragment", "Load messages from server around message to scroll")
        val messagesFromServer = loadMessages(
            messageForLoadChat?.messageTime,
            QueryDirection.AROUND,
            25
        )?.filterNotNull() ?: emptyList()
        withContext(coroutineContext) {
            prepareScrollTargetMessages()
        }
        val items = messagesFromServer.createMessagesModelList()
        removeItemsExceptList(items) {
            applyLoadedScrollHistory(
                messagesFromServer,
                messageForLoadChatIndex,
                messageForLoadChat,
                diff
            )
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the generic handler below does not swallow coroutine
        // cancellation.
        throw e
    } catch (e: Exception) {
        logService.error("BaseChatFragment", "Can't load chat history from server - $e")
        doAfterCheckAndLoadClick()
    }
}
