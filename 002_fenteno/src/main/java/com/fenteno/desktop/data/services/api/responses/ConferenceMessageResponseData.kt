package com.fenteno.desktop.data.services.api.responses

import com.google.gson.annotations.SerializedName

/**
 * Times are kept as strings; only linkId may be null, and every other field is required.
 */
data class ConferenceMessageResponseData(
    @SerializedName("MessageID")
    val messageID: String,
    @SerializedName("MessageType")
    val messageType: Int,
    @SerializedName("AuthorID")
    val authorID: String,
    @SerializedName("MessageTime")
    val messageTime: String,
    @SerializedName("Message")
    val message: String,
    @SerializedName("State")
    val state: String,
    @SerializedName("ReadTime")
    val readTime: String,
    @SerializedName("LastUpdateTime")
    val lastUpdateTime: String,
    val commentsCount: Int,
    val commentsUnread: Int,
    val commentsLastReadTime: String,
    val linkId: String?
)
