package com.fenteno.desktop.chat.chat.base.fragment

/**
 * Прокрутить к предыдущему сообщения относительно заданного (messageForLoadChatIndex)
 * и прочитать
 */
suspend fun BaseChatFragment<*>.scrollToPreviousMessageAndRead(
    messageForLoadChatIndex: Int
) {
    // Passes false as the third flag when the chat opened from a notification.
    scrollChatToMessageAndRead(
        messageForLoadChatIndex - 1, false,
        !isOpenChatFromNotification(),
        { doAfterCheckAndLoadClick() }
    )
}
