/*
 * Suspending variant that scrolls the chat to its bottom position.
 */
package com.fenteno.desktop.chat.chat.base.fragment

suspend fun BaseChatFragment<*>.scrollChatToBottomAction() {
    scrollToBottomPosition()
}
