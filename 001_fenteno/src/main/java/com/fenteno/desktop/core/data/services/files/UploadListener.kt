package com.fenteno.desktop.core.data.services.files

import kotlinx.coroutines.Job

/**
 * Интерфейс для обработки событий загрузки файлов.
 *
 * Предоставляет методы для обработки завершения загрузки файлов
 */
interface UploadListener {

    /**
     * Вызывается после завершения загрузки файла.
     *
     * @param messageID Уникальный идентификатор сообщения, связанного с загруженным файлом.
     * @param entityId Уникальный идентификатор сущности, к которой относится загруженный файл.
     * @param isSuccessful Успешно ли завершилась загрузка.
     * @return Job завершения работы.
     */
    fun onUploadFinished(messageID: String, entityId: String, isSuccessful: Boolean): Job
}
