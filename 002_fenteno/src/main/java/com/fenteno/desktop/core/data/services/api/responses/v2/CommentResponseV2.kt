package com.fenteno.desktop.core.data.services.api.responses.v2

import com.google.gson.annotations.SerializedName

/**
 * Comment counters of a message; lastReadMessageTime is the raw time string.
 */
data class CommentResponseV2(
    @SerializedName("total_count")
    val totalCount: Long,
    @SerializedName("unread_count")
    val unreadCount: Long,
    @SerializedName("last_read_message_time")
    val lastReadMessageTime: String?
)
