/*
 * Scrolls the chat to its top position; it does nothing else.
 */
package com.fenteno.desktop.chat.chat.base.fragment

suspend fun BaseChatFragment<*>.loadFirstChatHistoryScrollTopAgain() {
    scrollToTopPosition()

}
