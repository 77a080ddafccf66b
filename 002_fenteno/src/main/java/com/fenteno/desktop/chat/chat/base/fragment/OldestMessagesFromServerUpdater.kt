package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import javafx.collections.ObservableList

/**
 * Обновление списка более старых сообщений с сервера.
 *
 * Проверяет, достигнут ли конец истории (`chatIsFullUp`) и
 * обновляет ссылку на нижний пакет сообщений.
 */
internal class OldestMessagesFromServerUpdater(
    private val fragment: BaseChatFragment<*>,
    private val updatedMessages: List<MessageEntity>,
    private val models: ObservableList<BaseMessageModel>,
) {
    suspend fun run() {
        fragment.lastLoadFrom = BaseChatFragment.LastLoadFrom.FROM_SERVER
        // A reply with one message or none means no older history remains. For example, 1 gives
        // true and 2 gives false.
        fragment.chatIsFullUp = updatedMessages.size <= 1

        // The last model's id is kept as bottomPackOldestMessage. An empty list leaves it
        // unchanged.
        val bottomMessage = models.lastOrNull()
        if (bottomMessage != null) {
            fragment.bottomPackOldestMessage = bottomMessage.id
        }

        fragment.logService.debug(
            "BaseChatFragment",
            "Update from server previous messages ${updatedMessages.size}"
        )
    }
}
