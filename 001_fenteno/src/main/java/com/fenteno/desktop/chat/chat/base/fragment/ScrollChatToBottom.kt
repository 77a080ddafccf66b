/*
 * Extension that scrolls the chat to its bottom via scrollToBottomPosition.
 */
package com.fenteno.desktop.chat.chat.base.fragment

fun BaseChatFragment<*>.scrollChatToBottom() {
    scrollToBottomPosition()
}
