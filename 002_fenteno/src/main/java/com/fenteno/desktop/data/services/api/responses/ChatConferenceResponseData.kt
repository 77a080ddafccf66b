/*
 * One conference chat payload: messages, call comments, file transfers and last-received entries.
 * Every property has a default, so Kotlin also emits a no-argument constructor, and a missing key
 * becomes an empty list or false.
 */
package com.fenteno.desktop.data.services.api.responses

import com.google.gson.annotations.SerializedName

data class ChatConferenceResponseData(
    @SerializedName("MessagesList")
    val messages: List<ConferenceMessageResponseData> = emptyList(),
    @SerializedName("CallsComment")
    val callsComments: List<CallsCommentResponseData> = emptyList(),
    @SerializedName("FileTransfer")
    val fileTransfer: List<ConferenceFileTransferResponseData> = emptyList(),
    @SerializedName("LastReceived")
    val lastReceivedMessage: List<ConferenceLastReceivedMessageResponseData> = emptyList(),
    val isEnd: Boolean = false
)
