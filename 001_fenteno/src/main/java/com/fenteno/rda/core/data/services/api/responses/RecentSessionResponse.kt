/*
 * Gson model of one recent session record, mapping snake_case JSON keys to camelCase properties;
 * channel, duration and result use their own names as keys.
 */
package com.fenteno.rda.core.data.services.api.responses

import com.google.gson.annotations.SerializedName

data class RecentSessionResponse(
    val channel: String,
    @SerializedName("created_at")
    val createdAt: String,
    @SerializedName("custom_name")
    val customName: String,
    val duration: Int,
    @SerializedName("file_download_count")
    val fileDownloadCount: Int,
    @SerializedName("file_download_size")
    val fileDownloadSize: Int,
    @SerializedName("file_upload_count")
    val fileUploadCount: Int,
    @SerializedName("file_upload_size")
    val fileUploadSize: Int,
    @SerializedName("host_user_id")
    val hostUserId: String,
    @SerializedName("is_available")
    val isAvailable: Boolean,
    @SerializedName("machine_human_id")
    val machineHumanId: String,
    @SerializedName("modified_at")
    val modifiedAt: String,
    val result: String
)
