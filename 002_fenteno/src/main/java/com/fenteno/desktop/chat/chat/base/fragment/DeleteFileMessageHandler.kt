/*
 * Deletes a file message, choosing the path by the message's status. A failed message is cancelled
 * and dropped locally. Any other message is deleted through the interactor and its list row
 * replaced. Both paths end by firing an app event tagged with the chat id.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.domain.service.eventmanager.events.DeleteFileEvent
import com.fenteno.desktop.domain.service.eventmanager.events.FileUpdateEvent
import com.fenteno.desktop.domain.service.eventmanager.events.UpdateSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext

internal class DeleteFileMessageHandler(
    private val fragment: BaseChatFragmentWithMessage<*>,
    private val messageId: String,
) {
    suspend operator fun invoke(messageModel: BaseMessageModel, objectIndex: Int) {
        if (messageModel.status == MessageStatus.ERROR) {
            // A failed upload was never stored on the server, so it is only dropped locally
            fragment.fileInteractor.cancelUpload(messageModel.id)
            fragment.interactor.removeMessageFromCache(messageModel.id)
            // UI list changes run on the JavaFX thread, so the removal switches there only after
            // the cache entry is gone.
            withContext(Dispatchers.JavaFx) {
                removeFailedMessageUi(fragment, messageModel)
            }
            fragment.appEventService.fireEvent(
                DeleteFileEvent(fragment.chatId)
            )
        } else {
            val message = fragment.interactor.deleteFileMessage(messageId)

            // The returned message is turned into a display model, and first() assumes the builder
            // yields one model for it.
            val messageModels = fragment.createMessagesModelList(listOf(message))

            val updatedMessageModel = messageModels.first()
            // The new model replaces the row at objectIndex instead of being added.
            fragment.assignListItem(updatedMessageModel, objectIndex)
            fragment.appEventService.fireEvent(
                FileUpdateEvent(
                    eventSender = fragment.chatId,
                    valueList = listOf(messageId to null),
                    source = UpdateSource.CHAT,
                )
            )
        }
    }
}
