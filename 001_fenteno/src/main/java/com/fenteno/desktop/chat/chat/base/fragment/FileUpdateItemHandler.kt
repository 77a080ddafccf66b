package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.FileMessageModel
import com.fenteno.desktop.core.data.enums.FileProcessStatus

/**
 * Обновляет элемент списка по данным обновления файла.
 * Без нового статуса обработки: проверяет наличие файла для EXPIRE/DELETED, добавляет сообщение в авто-скачанные
 * и перезагружает модель. С новым статусом: перезагружает модель и выставляет ей статус обработки
 * (для LOADING также статус файла LOADING).
 * Вызывается в handleFileUpdates.
 */
internal suspend fun BaseChatFragment<*>.updateFileItem(
    fileId: String,
    newFileProcessStatus: FileProcessStatus?,
    message: BaseMessageModel,
    position: Int
) {
    if (newFileProcessStatus == null) {
        // Новый статус обработки не задан
        if (message is FileMessageModel && (message.fileStatus == ChatFileStatus.EXPIRE || message.fileStatus == ChatFileStatus.DELETED)){
            // Only expired or deleted files check for a local copy. fileIsExist is true when a
            // path exists for the message id.
            message.fileIsExist = fileInteractor.getFilePath(message.id) != null
        }
        // The id is recorded for every message type, before the reload below that only file
        // messages get.
        messageClickHandler.autoDownloadedFiles.add(message.id)
        if (message is FileMessageModel) {
            val messageModel = createMessagesModelList(listOf(interactor.getMessage(fileId))).first()
            assignListItem(messageModel, position)
        }
        return
    }

    // Новый статус обработки задан
    if (message !is FileMessageModel) return
    // The model is reloaded by fileId, and the status is set on the fresh model so the list item
    // shows it.
    val messageModel = createMessagesModelList(listOf(interactor.getMessage(fileId))).first().apply {
        if (this is FileMessageModel){
            this.fileProcessStatus = newFileProcessStatus
            // Only LOADING also changes fileStatus. Other statuses keep the loaded fileStatus.
            if (newFileProcessStatus == FileProcessStatus.LOADING) {
                this.fileStatus = ChatFileStatus.LOADING
            }
        }
    }
    assignListItem(messageModel, position)
}
