/*
 * Holds one ticket file entry from a v1 API response, filled by Gson from JSON.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

/**
 * Properties without SerializedName must match their JSON key exactly; annotated ones map
 * snake_case keys.
 */
data class TicketFileResponse(
    val id: String,
    @SerializedName("author_id")val authorId: String,
    val hash: String,
    val name: String,
    val size: Int,
    @SerializedName("uploaded_at")val uploadedAt: String,
    @SerializedName("preview_size")val previewSize: String,
    @SerializedName("preview_url")val previewUrl: String,
    val url: String
)
