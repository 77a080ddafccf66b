package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.base.ui.utils.isValidFileName
import com.fenteno.desktop.chat.core.messages.interfaces.IDownloadable
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.core.data.enums.FileProcessStatus

import kotlinx.coroutines.withContext

/**
 * Обрабатывает ошибку файла с недопустимым именем.
 * Перезагружает сообщение в bgDispatcher, помечает модель статусом FAILED, обновляет элемент списка
 * и передаёт ошибку в fileErrorHandler с действием fileSaveAs.
 */
internal suspend fun BaseChatFragment<*>.retryErrorFile(messageId: String, model: BaseMessageModel, position: Int) {
    // Продолжаем только для загружаемой модели с источником и недопустимым именем файла
    if (model !is IDownloadable || model.downloadSource == null || isValidFileName(model.fileName)) return

    // The entity is loaded on bgDispatcher, and the list model is then rebuilt back on the
    // caller's context.
    val messageEntity = withContext(bgDispatcher) { loadMessageEntity(messageId) }
    // FAILED is set on the rebuilt model because that model replaces the list item. first() throws
    // if the list is empty.
    val messageModel = createMessagesModelList(listOf(messageEntity)).apply {
        // Устанавливаем статус FAILED для сообщения
        filterIsInstance<IDownloadable>().forEach { it.fileProcessStatus = FileProcessStatus.FAILED }
    }.first()

    // Обновляем элемент в списке
    assignListItem(messageModel, position)
    fileErrorHandler.handleFileError(messageId) {
        // Save-as gets the original model that was passed in, not the rebuilt one.
        messageClickHandler.fileSaveAs(model)
    }

}
