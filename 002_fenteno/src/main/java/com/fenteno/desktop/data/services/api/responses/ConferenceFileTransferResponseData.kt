/*
 * Holds one conference file transfer record as immutable values: sizes, times and MD5 checksums
 * are kept as strings, while the upload finish time, file ID and all preview fields may be null.
 */
package com.fenteno.desktop.data.services.api.responses

data class ConferenceFileTransferResponseData(
    val FileTransferID: String,
    val SourceAgentID: String,
    val ConferenceID: String,
    val UploadeBeganAt: String,
    val UploadedAt: String?,
    val FileName: String,
    val FileExtension: String,
    val FileSize: String,
    val FileCheckSum_MD5: String,
    val FileID: String?,
    val FileStatus: String,
    val PreviewFile: String?,
    val PreviewCheckSum_MD5: String?,
    val PreviewFileHi: String?,
    val PreviewSizes: String?,
)
