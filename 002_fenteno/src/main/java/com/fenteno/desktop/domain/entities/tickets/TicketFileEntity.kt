/*
 * Builds a ticket attachment model, either from a server response or from a stored database row,
 * and decides whether the attachment may be downloaded automatically. The response path has no
 * file transfer, an empty transaction id, no expiry and an empty local path, and it converts the
 * upload time to local time. The database path copies every stored field, including the local
 * path. Both paths take the auto-download size limit and switch from the caller, and only
 * canBeAutoDownloaded reads them.
 */
package com.fenteno.desktop.domain.entities.tickets

import com.fenteno.db.data.TicketFilesData
import com.fenteno.desktop.base.ui.utils.toDateTime
import com.fenteno.desktop.app.utils.isValidFileName
import com.fenteno.desktop.data.services.api.responses.v1.TicketFileResponse
import com.fenteno.desktop.utils.toLocal

data class TicketFileEntity(
    val fileId: String,
    val fileTransferId: String?,
    var transactionId: String?,
    val authorId: String,
    val hash: String,
    val name: String,
    val size: Long,
    val uploadedAt: String,
    val previewSize: String?,
    val previewUrl: String?,
    val url: String,
    var isExpired: Boolean,
    var filePath: String = "",
    private val autoDownloadFileSize: Int,
    private val isAutoDownloadEnabled: Boolean
) {
    constructor(
        fileResponse: TicketFileResponse,
        autoDownloadFileSize: Int,
        isAutoDownloadEnabled: Boolean
    ) : this(
        fileId = fileResponse.id,
        fileTransferId = null,
        transactionId = "",
        authorId = fileResponse.authorId,
        hash = fileResponse.hash,
        name = fileResponse.name,
        size = fileResponse.size,
        uploadedAt = uploadedAtOf(fileResponse.uploadedAt),
        previewSize = fileResponse.previewSize,
        previewUrl = fileResponse.previewUrl,
        url = fileResponse.url,
        isExpired = false,
        autoDownloadFileSize = autoDownloadFileSize,
        isAutoDownloadEnabled = isAutoDownloadEnabled
    )

    constructor(
        ticketFilesData: TicketFilesData,
        autoDownloadFileSize: Int,
        isAutoDownloadEnabled: Boolean
    ) : this(
        fileId = ticketFilesData.fileId,
        fileTransferId = ticketFilesData.fileTransferId,
        transactionId = ticketFilesData.transactionId,
        authorId = ticketFilesData.authorId,
        hash = ticketFilesData.hash,
        name = ticketFilesData.name,
        size = ticketFilesData.size,
        uploadedAt = ticketFilesData.uploadedAt,
        previewSize = ticketFilesData.previewSize,
        previewUrl = ticketFilesData.previewUrl,
        url = ticketFilesData.url,
        isExpired = ticketFilesData.isExpired,
        filePath = ticketFilesData.filePath,
        autoDownloadFileSize = autoDownloadFileSize,
        isAutoDownloadEnabled = isAutoDownloadEnabled
    )

    /**
     * The limit is in megabytes, and 0 means no size limit; for example, a limit of 5 gives 5 *
     * 1024 * 1024 = 5242880 bytes, so a 5242880-byte file qualifies and a 5242881-byte file does
     * not. The 1024L factors make the product a Long, so large limits don't overflow Int. The name
     * must also pass isValidFileName.
     */
    fun canBeAutoDownloaded(): Boolean {
        return isAutoDownloadEnabled && ((autoDownloadFileSize == 0) || (size <= autoDownloadFileSize * 1024L * 1024L)) && isValidFileName(name)
    }

    private companion object {

        // Converts the server upload time to local time, keeping the raw value if it can't be parsed
        private fun uploadedAtOf(raw: String): String {
            // Parsing and formatting use the same pattern, so the stored string keeps the server's
            // layout and only the offset changes.
            return raw
                .toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
                ?.toLocal()
                ?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
                ?: raw
        }
    }
}
