/*
 * Holds one chat file transfer's metadata, parses preview dimensions once at construction, and
 * decides which preview to show and whether the file may download automatically.
 */
package com.fenteno.desktop.app.entities

import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.app.utils.isValidFileName
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import org.joda.time.DateTime

open class FileTransferEntity(
    val id: String,
    val sourceAgentId: String,
    val uploadedAt: DateTime?,
    val fileName: String,
    val fileSizeInBytes: Long,
    val fileChecksumMD5: String,
    val fileId: String?,
    val fileUrl: String?,
    val fileStatus: ChatFileStatus,
    val previewFile: String?,
    val previewChecksumMD5: String?,
    val previewFileHigh: String?,
    val previewSizes: String?,
    val fileExist: Boolean,
    val isNull: Boolean,
    private val autoDownloadFileSize: Int,
    private val isAutoDownloadEnabled: Boolean,
) {
    val previewWidth: Int
    val previewHeight: Int

    init {
        // previewSizes has the form "<width>x<height>"
        if (!previewSizes.isNullOrEmpty()) {
            // For "640x480" this gives width 640 and height 480; without sizes both stay -1.
            previewWidth = previewSizes.substringBefore("x").toInt()
            previewHeight = previewSizes.substringAfter("x").toInt()
        }
        else {
            previewWidth = -1
            previewHeight = -1
        }
    }

    fun selectPreviewFile() : String {
        // Uses previewFileHigh when it passes isNotNullOrEmpty, otherwise previewFile, and returns
        // an empty string instead of null.
        return if(previewFileHigh.isNotNullOrEmpty()) previewFileHigh ?: "" else previewFile ?: ""
    }

    fun canBeAutoDownloaded(): Boolean {
        // The limit is in mebibytes and 0 means no limit: a limit of 5 allows up to 5242880 bytes.
        val isFileSizeSuccess = if (autoDownloadFileSize == 0) true
        else {
            val fileSize = autoDownloadFileSize.toLong() * 1048576
            fileSizeInBytes <= fileSize
        }
        // When auto-download is disabled the answer is false. Otherwise the file must be within
        // the limit, have fileExist false and status LOADED, and have a name that isValidFileName
        // accepts.
        return if (isAutoDownloadEnabled) {
            isFileSizeSuccess && !fileExist && fileStatus == ChatFileStatus.LOADED && isValidFileName(
                fileName
            )
        } else {
            false
        }
    }
}
