/*
 * Six states, completed, in progress and error, each for upload and for download.
 */
package com.fenteno.rda.core.data.enums.filemanager

enum class FileTransferState {
    UPLOAD_COMPLETED, UPLOADING, UPLOAD_ERROR, DOWNLOAD_COMPLETED, DOWNLOADING, DOWNLOAD_ERROR
}
