/*
 * Finishes the first chat load after cached messages were read. When connected, it fetches the
 * latest 25 messages from the server, records dates and ids from them, and updates the displayed
 * items with a block that merges server and cached lists. Offline, or on an unexpected server
 * error, it marks the load as from cache and calls chatLoadFinish. Cancellation and an empty chat
 * are only logged, without calling chatLoadFinish.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.chat.chat.base.controller.BaseChatController
import java.util.NoSuchElementException
import java.util.concurrent.CancellationException
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragment

private suspend fun BaseChatFragment<*>.loadFirstChatHistoryFromCache(
    cachedMessages: List<MessageEntity>,
    chatLoadFinish: suspend () -> Unit
) {
    LogUtils.info("BaseChatFragment", "Loaded from cache messages ${cachedMessages.size}")
    if (connectionState) {
        try {
            val newMessages = loadLastMessages(25)
            // maxOrNull and minOrNull use MessageEntity's own ordering; on an empty list both
            // return null, so neither field changes.
            newMessages.maxOrNull()?.let { oldestLoadedMessageDate = it.messageTime }
            newMessages.minOrNull()?.let { min -> (controller as BaseChatController<*, *>?)?.setNewMessageInChatId(min.messageID) }
            updateItems(createMessagesModelList(newMessages)) {
                loadFirstChatHistoryItems(
                    serverMessages = newMessages,
                    cachedMessage = cachedMessages
                )
            }
        } catch (e: CancellationException) {
            // This catch must come before the generic Exception catch; otherwise a cancelled load
            // would be logged as a server error and would call chatLoadFinish.
            LogUtils.warning("BaseChatFragment", "Cancellation exception on load chat previous history - $e")
        } catch (e: NoSuchElementException) {
            LogUtils.info("BaseChatFragment", "No messages in chat yet")
        } catch (e: Exception) {
            lastLoadFrom = BaseChatFragment.LastLoadFrom.FROM_CACHE
            LogUtils.error("BaseChatFragment", "Can't load chat history from server - $e")
            chatLoadFinish()
        }
    } else chatLoadFinish()
}
