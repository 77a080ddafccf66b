package com.fenteno.desktop.data.services.api.responses.v2

import com.fenteno.desktop.data.services.api.responses.v1.FileInfoResponse
import com.fenteno.desktop.data.services.api.responses.v1.NotificationInfoResponse
import com.fenteno.desktop.data.services.api.responses.v1.QualityInfoResponse
import com.fenteno.desktop.data.services.api.responses.v1.ReportInfoResponse
import com.fenteno.desktop.data.services.api.responses.v1.TicketResponse
import com.google.gson.annotations.SerializedName
import com.fenteno.desktop.core.data.services.api.responses.v2.CommentResponseV2

/**
 * Модель сообщения для v2 API.
 */
data class MessageResponseV2(
    @SerializedName("author_id")
    val authorID: String,

    val comments: CommentResponseV2?,
    val id: String,
    val message: String,

    @SerializedName("read_time")
    val readTime: String?,

    val state: String,
    val time: String,
    val type: Int,

    @SerializedName("update_time")
    val updateTime: String?,

    @SerializedName("file_info")
    val fileInfo: FileInfoResponse?,

    @SerializedName("report_info")
    val reportInfo: ReportInfoResponse?,

    @SerializedName("notification_info")
    val notificationInfo: NotificationInfoResponse?,

    // Модели v1
    val quality: QualityInfoResponse?,
    val ticket: TicketResponse?,

    @SerializedName("linked_message")
    val linkedMessage: LinkedMessageV2?,

    val pinned: PinnedInfo?
)
