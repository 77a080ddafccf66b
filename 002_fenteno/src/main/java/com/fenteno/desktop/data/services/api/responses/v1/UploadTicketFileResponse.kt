/*
 * Holds the result of uploading a ticket file; unlike UploadResponse, "id" here fills fileID and
 * "file" fills fileTransferID.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

data class UploadTicketFileResponse(
    @SerializedName("id")
    val fileID: String,
    @SerializedName("file")
    val fileTransferID: String,
    val url: String,
    val size: Int,
    @SerializedName("preview_hi_url")
    val previewHighUrl: String,
    @SerializedName("preview_hi_sizes")
    val previewSizes: String
)
