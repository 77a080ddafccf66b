/*
 * Deletes a file message from the chat in one of two ways, chosen by its status. A failed upload
 * is torn down locally: the upload is cancelled, the message leaves the cache and the fragment's
 * list, and a DeleteFileEvent is fired. Any other message is deleted through the interactor, its
 * rebuilt model replaces the list entry at index, and a FileUpdateEvent is fired.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.entities.messages.file.FileMessageEntity
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.domain.service.eventmanager.events.DeleteFileEvent
import com.fenteno.desktop.domain.service.eventmanager.events.FileUpdateEvent
import com.fenteno.desktop.domain.service.eventmanager.events.UpdateSource

import kotlinx.coroutines.withContext

class DeleteFileMessageHandler(
    private val fragment: BaseChatFragmentWithMessage<*>,
    private val messageId: String,
) {
    /**
     * index is read only in the non-error branch; the error branch removes the model by identity
     * instead.
     */
    suspend operator fun invoke(message: BaseMessageModel, index: Int) {
        // A message whose upload failed only exists locally, so it is dropped from cache and list
        if (message.status == MessageStatus.ERROR) {
            // This branch keys on the model's own id, not the constructor's messageId.
            fragment.fileInteractor.cancelUpload(message.id)
            fragment.interactor.removeMessageFromCache(message.id)
            // Only the list removal moves to the fragment's coroutine context.
            withContext(fragment.coroutineContext) {
                DeleteFileMessageRemoveFromList(fragment, message)()
            }
            fragment.appEventService.fireEvent(
                DeleteFileEvent(
                    fragment.chatId
                )
            )
        } else {
            // Even a null entity is wrapped in a one-item list; if createMessagesModelList returns
            // nothing, first() throws.
            val fileMessageEntity: FileMessageEntity? = fragment.interactor.deleteFileMessage(messageId)
            val builder = fragment.createMessagesModelList(listOf(fileMessageEntity))
            fragment.assignListItem(builder.first(), index)
            fragment.appEventService.fireEvent(
                FileUpdateEvent(
                    fragment.chatId,
                    listOf(Pair(messageId, null)),
                    UpdateSource.CHAT
                )
            )
        }
    }
}
