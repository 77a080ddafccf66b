package com.fenteno.desktop.chat.chat.base.fragment

/**
 * Проверка прочтения последнего видимого элемента через контроллер.
 */
internal class LastVisibleItemCheck(
    private val fragment: BaseChatFragment<*>,
) {
    suspend fun run() {
        // Does nothing when no controller is attached.
        fragment.controller?.checkReadLastVisibleItem()
    }
}
