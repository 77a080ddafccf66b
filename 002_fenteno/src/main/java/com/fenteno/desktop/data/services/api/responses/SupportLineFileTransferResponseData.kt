/*
 * Gson fills this with one support-line file transfer record, with sizes, checksums and timestamps
 * kept as strings.
 */
package com.fenteno.desktop.data.services.api.responses

import com.google.gson.annotations.SerializedName

data class SupportLineFileTransferResponseData(
    val FileTransferID: String,
    val OwnerUserID: String,
    @SerializedName("ServiceID")
    val supportLineID: String,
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
    val PreviewSizes: String?
)
