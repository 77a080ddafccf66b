package com.fenteno.desktop.core.data.factory

import com.fenteno.db.data.TicketFilesData
import com.fenteno.desktop.app.entities.tickets.TicketFileEntity
import com.fenteno.desktop.data.services.api.responses.v1.TicketFileResponse
import com.fenteno.desktop.date.toDateTime
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import javax.inject.Inject

/**
 * Фабрика для создания [TicketFileEntity]
 *
 * Инкапсулирует логику создания сущности [TicketFileEntity]
 * из различных источников данных:
 * - [TicketFileResponse] — ответ сервера
 * - [TicketFilesData] — данные из локальной базы данных
 *
 * Обе перегрузки переводят дату загрузки файла в локальную зону
 * через [IDateTimeUtils] и приводят её к единому формату.
 *
 * @property dateTimeUtils утилиты для работы с датами
 *
 * @see TicketFileEntity
 * @see TicketFileResponse
 * @see TicketFilesData
 */
class TicketFileEntityFactory @Inject constructor(
    private val dateTimeUtils: IDateTimeUtils
) {

    /**
     * Создаёт [TicketFileEntity] из ответа сервера.
     *
     * Особенности создания:
     * - [TicketFileEntity.isExpired] — всегда false
     * - Дата загрузки ([TicketFileEntity.uploadedAt]) пересчитывается
     *   в локальную зону; при ошибке разбора остаётся исходной
     *
     * @param fileResponse ответ сервера с метаданными файла
     * @param autoDownloadFileSize максимальный размер файла для автоматической загрузки
     * @param isAutoDownloadEnabled флаг включения автоматической загрузки
     * @return сущность файла
     */
    fun createTicketFileEntity(
        fileResponse: TicketFileResponse,
        autoDownloadFileSize: Int,
        isAutoDownloadEnabled: Boolean
    ) = TicketFileEntity(
        fileId = fileResponse.id,
        fileTransferId = null,
        transactionId = null,
        isExpired = false,
        authorId = fileResponse.authorId,
        hash = fileResponse.hash,
        name = fileResponse.name,
        size = fileResponse.size.toLong(),
        uploadedAt = try {
            // The string is parsed with the same six-digit-fraction, offset-bearing pattern that
            // is used to print it, so only the zone moves to local and the layout stays unchanged.
            // The !! turns a null parse result into an exception, which the catch below handles.
            fileResponse.uploadedAt
                .toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!
                .let { dateTimeUtils.dateTimeToLocal(it) }
                .toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ") ?: fileResponse.uploadedAt
        } catch (err: Exception) {
            // On any parse or conversion failure the server string is kept as is. uploadedAt may
            // then still carry the server's offset instead of the local one.
            fileResponse.uploadedAt
        },
        previewSize = fileResponse.previewSize,
        previewUrl = fileResponse.previewUrl,
        url = fileResponse.url,
        autoDownloadFileSize = autoDownloadFileSize,
        isAutoDownloadEnabled = isAutoDownloadEnabled
    )

    /**
     * Создаёт [TicketFileEntity] из данных локальной базы данных.
     *
     * Особенности создания:
     * - Дата загрузки пересчитывается в локальную зону;
     *   при ошибке разбора остаётся исходной
     *
     * @param fileData данные файла из локальной базы данных
     * @param autoDownloadFileSize максимальный размер файла для автоматической загрузки
     * @param isAutoDownloadEnabled флаг включения автоматической загрузки
     * @return сущность файла
     */
    fun createTicketFileEntity(
        fileData: TicketFilesData,
        autoDownloadFileSize: Int,
        isAutoDownloadEnabled: Boolean
    ) = TicketFileEntity(
        fileId = fileData.fileId,
        fileTransferId = fileData.fileTransferId,
        transactionId = fileData.transactionId,
        isExpired = fileData.isExpired,
        authorId = fileData.authorId,
        hash = fileData.hash,
        name = fileData.name,
        size = fileData.size,
        uploadedAt = try {
            // This is the same conversion as for the server response. It runs again each time a
            // row is read, so the stored value itself is never changed here.
            fileData.uploadedAt
                .toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!
                .let { dateTimeUtils.dateTimeToLocal(it) }
                .toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ") ?: fileData.uploadedAt
        } catch (err: Exception) {
            // If the stored string does not match the pattern, it is returned unchanged rather
            // than failing the whole file entity.
            fileData.uploadedAt
        },
        previewSize = fileData.previewSize,
        previewUrl = fileData.previewUrl,
        url = fileData.url,
        autoDownloadFileSize = autoDownloadFileSize,
        isAutoDownloadEnabled = isAutoDownloadEnabled
    )
}
