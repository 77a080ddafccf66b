/*
 * Scrolls the chat to its bottom by delegating to updateChatToBottom.
 */
package com.fenteno.desktop.chat.chat.base.fragment

private suspend fun BaseChatFragment<*>.scrollChatToBottomAfterLoad() {
    updateChatToBottom()
}
