/*
 * Describes one file from JSON: its identifiers, author, size, hash and status, an optional URL
 * and preview data, and nested audio message details.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

data class FileInfoResponse(
        val id: String,
        @SerializedName("file_id")
        val fileId: String,
        @SerializedName("url")
        val fileUrl: String?,
        @SerializedName("agent_id")
        val authorId: String,
        @SerializedName("uploaded_at")
        val uploadedAt: String?,
        val name: String,
        val size: Long,
        val hash: String,
        val status: Int,
        @SerializedName("preview_link")
        val previewLink: String?,
        @SerializedName("preview_sizes")
        val previewSizes: String?,
        @SerializedName("audio_message")
        val audioMessage: AudioFileInfoResponse
)
