/*
 * Builds a SupportLineFileTransferEntity from a stored SupportLineFileTransferDataModel and three
 * values the caller supplies: whether the file exists locally, the auto-download size limit and
 * the auto-download switch. Most fields are copied across unchanged. The upload time is parsed
 * with a fixed pattern, the size is widened to Long and the status is looked up through
 * ChatFileStatus.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.desktop.app.entities.SupportLineFileTransferEntity
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.core.data.services.database.models.data.SupportLineFileTransferDataModel
import com.fenteno.desktop.date.toDateTime
import javax.inject.Inject

class SupportLineFileTransferEntityFactory @Inject constructor() {

    fun createSupportLineFileTransferEntity(
        supportLineFileTransfer: SupportLineFileTransferDataModel,
        isFileExists: Boolean,
        autoDownloadFileSize: Int,
        isAutoDownloadEnabled: Boolean
    ) = with(supportLineFileTransfer) {
            SupportLineFileTransferEntity(
            id = fileTransferID,
            sourceAgentId = authorAgentID,
            uploadedAt = uploadedAt.toDateTime(Formats.uploadedAt),
            fileName = fileName,
            fileSizeInBytes = fileSize.toLong(),
            fileChecksumMD5 = fileChecksumMD5,
            fileId = fileID,
            fileUrl = fileUrl,
            fileStatus = ChatFileStatus.getInstanceByValue(fileStatus),
            previewFile = previewFile,
            previewFileHigh = previewFileHigh,
            previewChecksumMD5 = previewChecksumMD5,
            previewSizes = previewSizes,
            fileExists = isFileExists,
            autoDownloadFileSize = autoDownloadFileSize,
            isAutoDownloadEnabled = isAutoDownloadEnabled,
            isNull = isNull,
            ownerUserId = ownerUserID,
            supportLineId = supportLineID
        )
    }

    private object Formats {
        /**
         * Joda pattern with a literal T between date and time, six fractional-second digits and a
         * ZZ offset written with a colon, such as +03:00.
         */
        const val uploadedAt = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"
    }
}
