/*
 * Extends the general file transfer record with the IDs of the owning user and the support line.
 * Every other constructor argument is passed straight to FileTransferEntity by name, and the class
 * adds no behaviour of its own.
 */
package com.fenteno.desktop.app.entities

import com.fenteno.desktop.app.enums.ChatFileStatus
import org.joda.time.DateTime

/**
 * The fileExists parameter reaches the base class as fileExist. Only ownerUserId and supportLineId
 * become properties declared here; the rest are plain constructor parameters.
 */
class SupportLineFileTransferEntity(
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
    isNull: Boolean,
    val ownerUserId: String,
    val supportLineId: String
) : FileTransferEntity(
    isNull = isNull,
    id = id,
    sourceAgentId = sourceAgentId,
    uploadedAt = uploadedAt,
    fileName = fileName,
    fileSizeInBytes = fileSizeInBytes,
    fileChecksumMD5 = fileChecksumMD5,
    fileId = fileId,
    fileStatus =  fileStatus,
    fileUrl =  fileUrl,
    previewFile = previewFile,
    previewChecksumMD5 = previewChecksumMD5,
    previewFileHigh = previewFileHigh,
    previewSizes = previewSizes,
    fileExist = fileExists,
    autoDownloadFileSize = autoDownloadFileSize,
    isAutoDownloadEnabled = isAutoDownloadEnabled
)
