/*
 * Scrolls the chat to a message picked for loading. A non-positive index falls back to the bottom,
 * while a positive index goes to checkIsMessageHighAndScroll; both paths log the choice.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity

internal class ScrollToMessageIndex(
    private val messageForLoadChatIndex: Int,
    private val fragment: BaseChatFragment<*>,
    private val messageForLoadChat: MessageEntity,
) {

    suspend fun run() {
        // For example, index 0 or -1 scrolls to the bottom, and index 5 scrolls toward that
        // message.
        if (messageForLoadChatIndex <= 0) {
            fragment.logService.info(
                "BaseChatFragment",
                "Message for show in chat, index <= 0, scroll to bottom!"
            )
            fragment.scrollToBottomPosition()
        } else {
            fragment.logService.info(
                "BaseChatFragment",
                "Message for show in chat, index = $messageForLoadChatIndex!"
            )
            fragment.checkIsMessageHighAndScroll(messageForLoadChatIndex, messageForLoadChat)
        }
    }

}
