package com.fenteno.desktop.chat.chat.base.fragment

/**
 * Отвечает за обновление чата при отправке сообщения
 * @see [BaseChatFragment]
 */
internal class UpdateChatFromSendMessage(
    private val fragment: BaseChatFragment<*>,
    ) {
    suspend fun run() {
        // Only re-checks read state of the last visible item; nothing scrolls here.
        fragment.checkReadLastVisibleItem()
    }
}
