/*
 * Handles the end of a download: it records server errors on call messages, then reloads the
 * message and puts it back into the list at the given index.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.CallMessageModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext

internal suspend fun BaseChatFragment<*>.onDownloadFinished(
    message: BaseMessageModel,
    index: Int,
    isSuccessful: Boolean,
    exceptionCode: Int?,
) {
    // Only failed call-message downloads with a known code are handled; any other code matches no
    // branch and does nothing.
    if (!isSuccessful && message is CallMessageModel && exceptionCode != null) {
        when (exceptionCode) {
            // 404 и 412: файла на сервере нет
            404, 412 -> {
                message.fileExistOnServer = false
            }
            403 -> {
                withContext(Dispatchers.JavaFx) {
                    showDownloadForbidden(message)
                }
            }
        }
    }
    // The reload runs on bgDispatcher whether or not the download succeeded.
    val messageEntity: MessageEntity = withContext(bgDispatcher) {
        loadMessageEntity(message)
    }
    // first() needs at least one model built from the single entity, or it throws.
    val messageModel = createMessagesModelList(listOf(element = messageEntity)).first()
    assignListItem(messageModel, index)
}
