/*
 * Builds a read-only file-transfer view from a stored record. The constructor parses the upload
 * time, maps the status to an enum and splits the preview size into width and height. Callers then
 * use it to pick a preview file and to decide on automatic download.
 */
package com.fenteno.desktop.domain.entities

import com.fenteno.desktop.base.ui.utils.toDateTime
import com.fenteno.desktop.app.utils.isValidFileName
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.data.services.database.interfaces.IFileTransferData
import org.joda.time.DateTime

open class FileTransferEntity(
    fileTransferData: IFileTransferData,
    val fileExist: Boolean,
    private val autoDownloadFileSize: Int,
    private val isAutoDownloadEnabled: Boolean,
) {
    val id: String
    val sourceAgentId: String
    val fileUrl: String?
    val uploadedAt: DateTime?
    val fileName: String
    val fileSizeInBytes: Long
    val fileChecksumMD5: String
    val fileId: String?
    val fileStatus: ChatFileStatus
    val previewFile: String?
    val previewFileHigh: String?
    val previewChecksumMD5: String?
    val previewSizes: String?
    val previewWidth: Int
    val previewHeight: Int
    val isNull: Boolean

    init {
        id = fileTransferData.fileTransferID
        sourceAgentId = fileTransferData.authorAgentID
        fileUrl = fileTransferData.fileUrl
        // The pattern expects six fractional-second digits and a colon-separated offset (ZZ in
        // Joda-Time).
        uploadedAt = fileTransferData.uploadedAt.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        fileName = fileTransferData.fileName
        fileSizeInBytes = fileTransferData.fileSize.toLong()
        fileChecksumMD5 = fileTransferData.fileChecksumMD5
        fileId = fileTransferData.fileID
        fileStatus = ChatFileStatus.getInstanceByValue(fileTransferData.fileStatus)
        previewFile = fileTransferData.previewFile
        previewFileHigh = fileTransferData.previewFileHigh
        previewChecksumMD5 = fileTransferData.previewChecksumMD5
        previewSizes = fileTransferData.previewSizes
        isNull = fileTransferData.isNull
        // Preview sizes come as "<width>x<height>"
        if(!previewSizes.isNullOrEmpty()) {
            // For example, "640x480" gives 640 and 480; a non-numeric part makes toInt throw.
            previewWidth = previewSizes.substringBefore("x").toInt()
            previewHeight = previewSizes.substringAfter("x").toInt()
        } else {
            // -1 marks that no preview size is known.
            previewWidth = -1
            previewHeight = -1
        }
    }

    /**
     * Returns the high-resolution preview when it is non-empty, otherwise the normal preview, or
     * "" if both are missing.
     */
    fun selectPreviewFile(): String {
        return if (previewFileHigh.isNullOrEmpty()) {
            this.previewFile ?: ""
        } else {
            this.previewFileHigh ?: ""
        }
    }

    /**
     * Every condition must hold. The limit is in megabytes, and 0 means no limit; 5 allows up to
     * 5,242,880 bytes. The Long factors keep the product from overflowing Int.
     */
    fun canBeAutoDownloaded() = isAutoDownloadEnabled
            && (autoDownloadFileSize == 0 || fileSizeInBytes <= autoDownloadFileSize * 1024L * 1024L)
            && !fileExist
            && fileStatus == ChatFileStatus.LOADED
            && isValidFileName(fileName)
}
