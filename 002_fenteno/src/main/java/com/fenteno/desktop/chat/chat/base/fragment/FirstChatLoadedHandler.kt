/*
 * Handles a chat's first load: tells the controller, passes the first model's id to it as the
 * newest message, then restores the view position.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import javafx.collections.ObservableList

/**
 * Обработчик первой загрузки чата.
 *
 * Настраивает позицию прокрутки и метку новейшего
 * сообщения в контроллере.
 */
internal class FirstChatLoadedHandler(
    private val fragment: BaseChatFragment<*>,
    private val models: ObservableList<BaseMessageModel>,
) {
    suspend fun run() {
        fragment.controller?.firstChatLoaded()
        val firstModel = models.firstOrNull()
        // An empty list or a null id skips only the id step, and the position restore still runs.
        if (firstModel != null) {
            val newestMessage = firstModel.id
            if (newestMessage != null) {
                fragment.controller?.setNewMessageInChatId(newestMessage)
            }
        }
        fragment.restoreChatViewPosition()
    }
}
