/*
 * Describes one P2P file transfer record with MD5 checksums for the file and its optional preview.
 */
package com.fenteno.desktop.data.services.api.responses

data class P2PFileTransferResponseData(
    val FileTransferID: String,
    val SourceAgentID: String,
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
