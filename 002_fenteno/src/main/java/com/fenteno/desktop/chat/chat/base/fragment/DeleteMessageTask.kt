/*
 * Deletes one message through the interactor, then removes it from the UI on the JavaFX thread.
 * The UI step runs only if the delete call returns without throwing.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext

internal class DeleteMessageTask(
    private val fragment: BaseChatFragmentWithMessage<*>,
    private val model: BaseMessageModel,
) {
    suspend operator fun invoke() {
        fragment.interactor.deleteMessage(
            chatId = fragment.chatId,
            messageID = model.id,
        )
        withContext(Dispatchers.JavaFx) {
            removeMessageUi(fragment)
        }
    }
}
