package com.fenteno.desktop.data.services.api.responses

import com.google.gson.annotations.SerializedName

/**
 * One P2P message of the MessagesList; times are kept as strings, only linkId may be null.
 */
data class P2PMessageResponseData(
    @SerializedName("MessageID")
    val messageID: String,
    @SerializedName("RecipientID")
    val recipientID: String,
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
