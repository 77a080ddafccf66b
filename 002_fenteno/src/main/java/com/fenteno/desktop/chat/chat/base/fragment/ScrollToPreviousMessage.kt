/*
 * Scrolls to the message before messageForLoadChatIndex, then runs doAfterCheckAndLoadClick.
 */
package com.fenteno.desktop.chat.chat.base.fragment

private suspend fun BaseChatFragment<*>.scrollToPreviousMessage(messageForLoadChatIndex: Int) {
    // An index of 5 targets position 4.
    val position = messageForLoadChatIndex - 1
    scrollChatToMessageAndRead(position, isFromBottom = !isOpenChatFromNotification()) {
        doAfterCheckAndLoadClick()
    }
}
