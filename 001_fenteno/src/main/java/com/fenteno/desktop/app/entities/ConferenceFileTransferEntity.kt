/*
 * Ties a file transfer to one conference. It adds only the conferenceId property and hands every
 * other value to the FileTransferEntity constructor.
 */
package com.fenteno.desktop.app.entities

import com.fenteno.desktop.app.enums.ChatFileStatus
import org.joda.time.DateTime

/**
 * Arguments are forwarded by position, and their order differs from this constructor's order.
 * isNull is passed ahead of autoDownloadFileSize and isAutoDownloadEnabled, so any change to
 * either parameter list must keep those positions matched.
 */
class ConferenceFileTransferEntity(val conferenceId: String,
                             id: String,
                             sourceAgentId: String,
                             uploadedAt: DateTime?,
                             fileName: String,
                             fileSizeInBytes: Long,
                             fileChecksumMD5: String,
                             fileId: String?,
                             fileUrl: String?,
                             fileStatus: ChatFileStatus,
                             previewFile: String?,
                             previewChecksumMD5: String?,
                             previewFileHigh: String?,
                             previewSizes: String?,
                             fileExists: Boolean,
                             autoDownloadFileSize: Int,
                             isAutoDownloadEnabled: Boolean,
                             isNull: Boolean)
    : FileTransferEntity(
    id,
    sourceAgentId,
    uploadedAt,
    fileName,
    fileSizeInBytes,
    fileChecksumMD5,
    fileId,
    fileUrl,
    fileStatus,
    previewFile,
    previewChecksumMD5,
    previewFileHigh,
    previewSizes,
    fileExists,
    isNull,
    autoDownloadFileSize,
    isAutoDownloadEnabled)
