/*
 * Holds one file attached to a ticket: its identifiers, hash, size, links and preview data. It
 * also decides whether the file may be downloaded automatically.
 */
package com.fenteno.desktop.app.entities.tickets

import com.fenteno.desktop.app.utils.isValidFileName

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
    // autoDownloadFileSize is a limit in megabytes; 0 means no limit
    fun canBeAutoDownloaded(): Boolean {
        // The limit is converted to Long before multiplying, so large megabyte values cannot
        // overflow Int. For example, a limit of 5 allows sizes up to 5,242,880 bytes.
        return isAutoDownloadEnabled &&
                (autoDownloadFileSize == 0 || size <= autoDownloadFileSize.toLong() * 1024 * 1024) &&
                isValidFileName(name)
    }
}
