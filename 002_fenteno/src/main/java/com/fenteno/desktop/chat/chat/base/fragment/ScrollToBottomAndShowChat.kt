/*
 * Scrolls the chat to the bottom first, then shows it if a controller exists.
 */
package com.fenteno.desktop.chat.chat.base.fragment

fun BaseChatFragment<*>.scrollToBottomAndShowChat() {
    scrollToBottomPosition()
    controller?.setVisibleChat()
}
