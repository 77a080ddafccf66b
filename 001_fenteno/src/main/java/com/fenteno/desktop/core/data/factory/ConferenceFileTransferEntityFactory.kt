/*
 * Converts a stored conference file transfer row into its entity, copying the file, checksum, URL
 * and preview fields through. It adds three values the row does not carry: whether the file is
 * present locally, the auto-download size limit and whether auto-download is on. The caller must
 * work these out beforehand, since the factory has no dependencies to look them up.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.desktop.app.entities.ConferenceFileTransferEntity
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.core.data.services.database.models.data.ConferenceFileTransferDataModel
import com.fenteno.desktop.date.toDateTime

import javax.inject.Inject

class ConferenceFileTransferEntityFactory @Inject constructor() {

    fun createConferenceFileTransferEntity(
        conferenceFileTransfer: ConferenceFileTransferDataModel,
        isFileExists: Boolean,
        autoDownloadFileSize: Int,
        isAutoDownloadEnabled: Boolean
    ): ConferenceFileTransferEntity {
        // The upload time has no !!, so a value that does not convert stays null instead of
        // failing the build.
        return ConferenceFileTransferEntity(
            conferenceId = conferenceFileTransfer.conferenceID,
            id = conferenceFileTransfer.fileTransferID,
            sourceAgentId = conferenceFileTransfer.authorAgentID,
            uploadedAt = conferenceFileTransfer.uploadedAt.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
            fileName = conferenceFileTransfer.fileName,
            fileSizeInBytes = conferenceFileTransfer.fileSize.toLong(),
            fileChecksumMD5 = conferenceFileTransfer.fileChecksumMD5,
            fileId = conferenceFileTransfer.fileID,
            fileUrl = conferenceFileTransfer.fileUrl,
            fileStatus = ChatFileStatus.getInstanceByValue(conferenceFileTransfer.fileStatus),
            previewFile = conferenceFileTransfer.previewFile,
            previewChecksumMD5 = conferenceFileTransfer.previewChecksumMD5,
            previewFileHigh = conferenceFileTransfer.previewFileHigh,
            previewSizes = conferenceFileTransfer.previewSizes,
            fileExists = isFileExists,
            autoDownloadFileSize = autoDownloadFileSize,
            isAutoDownloadEnabled = isAutoDownloadEnabled,
            isNull = conferenceFileTransfer.isNull,
        )
    }
}
