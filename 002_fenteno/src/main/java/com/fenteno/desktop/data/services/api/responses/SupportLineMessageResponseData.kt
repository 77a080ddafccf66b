package com.fenteno.desktop.data.services.api.responses

import com.google.gson.annotations.SerializedName

data class SupportLineMessageResponseData(
    @SerializedName("MessageID")
    val messageID: String,
    @SerializedName("ServiceID")
    val supportLineID: String,
    @SerializedName("MessageType")
    val messageType: Int,
    @SerializedName("AuthorID")
    val authorID: String,
    @SerializedName("OwnerUserID")
    val ownerUserID: String,
    @SerializedName("MessageTime")
    val messageTime: String,
    @SerializedName("Message")
    val message: String,
    @SerializedName("AppointedTo")
    val appointedTo: String,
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
) {
}
