/*
 * Scrolls the chat to its top position and does nothing else.
 */
package com.fenteno.desktop.chat.chat.base.fragment

suspend fun BaseChatFragment<*>.loadFirstChatHistoryScrollTop() {

    scrollToTopPosition()

}
