/*
 * Sealed base for the upload results; the JSON "id" key fills fileTransferID and the "file" key
 * fills fileID.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

sealed class UploadResponse(
    @SerializedName("id")
    val fileTransferID: String,
    val url: String,
    val size: Int,
    @SerializedName("file")
    val fileID: String
)
