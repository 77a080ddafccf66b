/*
 * Finds where the anchor message sits in the fragment's current items and stores that index in the
 * shared Ref.IntRef, so the caller can read it after the call. Uses the first and last server
 * messages to widen the fragment's recorded oldest and newest loaded-message bounds. Then, on the
 * fragment's coroutine context, it scrolls to the anchor shifted by diff and runs the post-load
 * click handler.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.withContext

internal class RemoveOldMessagesAndShow(
    private val fragment: BaseChatFragment<*>,
    private val messageForLoadChatIndex: Ref.IntRef,
    private val messagesFromServer: List<MessageEntity>,
    private val messageForLoadChat: MessageEntity?,
    private val diff: Int
) {

    suspend operator fun invoke() {
        fragment.logService.info("BaseChatFragment", "Remove old messages and show messages from server")
        // Becomes -1 when no item matches.
        messageForLoadChatIndex.element = fragment.items
            .indexOfFirst { it.id == messageForLoadChat?.messageID }
        // Widen the tracked range of loaded messages if the server returned older or newer ones
        val oldestIncomeDate = messagesFromServer.firstOrNull()?.messageTime?.millis
        val oldestDate = fragment.oldestLoadedMessageDate?.millis
        // Nothing changes when either date is missing, so a null recorded bound stays null.
        if (oldestIncomeDate != null && oldestDate != null && oldestIncomeDate < oldestDate) {
            fragment.oldestLoadedMessageDate = messagesFromServer.firstOrNull()?.messageTime
        }
        val newestIncomeDate = messagesFromServer.lastOrNull()?.messageTime?.millis
        val newestDate = fragment.newestLoadedMessageIdAndDate?.second?.millis
        if (newestIncomeDate != null && newestDate != null && newestIncomeDate > newestDate) {
            messagesFromServer.lastOrNull()?.let { message ->
                fragment.newestLoadedMessageIdAndDate = message.messageID to message.messageTime
            }
        }
        withContext(fragment.coroutineContext) {
            // The target is the index minus diff. For example, index 10 with diff 3 scrolls to 7.
            fragment.scrollChatToMessageAndRead(
                messageForLoadChatIndex.element - diff,
                !fragment.isOpenChatFromNotification()
            ) {
                fragment.doAfterCheckAndLoadClick()
            }
        }
    }

}
