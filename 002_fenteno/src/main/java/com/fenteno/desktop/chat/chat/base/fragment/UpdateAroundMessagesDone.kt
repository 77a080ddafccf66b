package com.fenteno.desktop.chat.chat.base.fragment

/**
 * Скрывает индикатор загрузки после обновления сообщений вокруг выбранного с сервера
 */
internal class UpdateAroundMessagesDone(
    private val fragment: BaseChatFragment<*>
) {
    suspend fun run() {
        // Does nothing when no controller is attached.
        fragment.controller?.showLoadingIndicator(false)
    }
}
