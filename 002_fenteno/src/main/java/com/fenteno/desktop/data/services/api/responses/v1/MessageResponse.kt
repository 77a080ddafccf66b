/*
 * A message model whose file, report, notification, quality and ticket details are nullable, as
 * are its comments and read and update times.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

/**
 * linkedMessage holds a LinkedMessageV1 that contains another MessageResponse, so messages can
 * nest to any depth.
 */
@Deprecated("Use v2 instead")
data class MessageResponse(
    @SerializedName("author_id") val authorID: String,
    val comments: List<CommentResponse>?,
    val id: String,
    val message: String,
    @SerializedName("read_time") val readTime: String?,
    val state: String,
    val time: String,
    val type: Int,
    @SerializedName("update_time") val updateTime: String?,
    @SerializedName("file_info") val fileInfo: FileInfoResponse?,
    @SerializedName("report_info") val reportInfo: ReportInfoResponse?,
    @SerializedName("notification_info") val notificationInfo: NotificationInfoResponse?,
    val quality: QualityInfoResponse?,
    val ticket: TicketResponse?,
    @SerializedName("linked_message") val linkedMessage: LinkedMessageV1?
)
