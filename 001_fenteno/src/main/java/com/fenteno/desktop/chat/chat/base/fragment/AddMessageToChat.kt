/*
 * Adds a new message to an open chat. When the displayed list already reaches the last cached
 * message, or history loads in NORMAL mode, it moves the new-messages line and then launches the
 * item update. Otherwise it only records where the new messages start, sends the id to the
 * controller and runs the callback.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.chat.chat.base.controller.BaseChatController
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun BaseChatFragment<*>.addMessageToChat(messageEntity: MessageEntity,
                                                       doAfterUpdateItems: (suspend () -> Unit)?) = coroutineScope {
    val lastCachedMessages = getCachedMessages(limit = 2)
    val lastCachedMessage = lastCachedMessages.lastOrNull()

    // True when the list holds the last of up to two cached messages, or when exactly one message
    // is cached.
    val isLastCachedMessageInList = synchronizedItemsList.any { it.id == lastCachedMessage?.messageID } || lastCachedMessages.size == 1

    if (isLastCachedMessageInList || this@addMessageToChat.loadChatHistoryLoadMode == BaseChatFragment.LoadChatHistoryMode.NORMAL) {
        withContext(this@addMessageToChat.coroutineContext) {
            updateNewMessagesLine(messageEntity)
        }

        // coroutineScope does not return until this job finishes, so the caller resumes only after
        // the item update.
        val job = launch {
            updateItemsForNewMessage(messageEntity, doAfterUpdateItems)
        }
        this@addMessageToChat.setUpdateJob(job)

    } else {
        // The new message is not next to the loaded history: only remember where the new messages start
        if (this@addMessageToChat.newMessageIdWhenLoadModeIsServer == null) {
            this@addMessageToChat.newMessageIdWhenLoadModeIsServer = lastCachedMessage
        }
        (this@addMessageToChat.controller as BaseChatController<*, *>?)?.setNewMessageInChatId(messageEntity.messageID)
        doAfterUpdateItems?.invoke()
    }
}
