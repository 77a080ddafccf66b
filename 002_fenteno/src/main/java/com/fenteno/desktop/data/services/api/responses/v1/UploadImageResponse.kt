/*
 * Image upload result holding the shared UploadResponse fields plus preview data, each read from
 * its own snake_case JSON key.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

class UploadImageResponse(
    fileTransferID: String,
    url: String,
    size: Int,
    fileID: String,
    @SerializedName("preview_hash")
    val previewHash: String,
    @SerializedName("preview_url")
    val previewUrl: String,
    @SerializedName("preview_hi_url")
    val previewHighUrl: String,
    @SerializedName("preview_hi_sizes")
    val previewSizes: String
) : UploadResponse(fileTransferID, url, size, fileID)
