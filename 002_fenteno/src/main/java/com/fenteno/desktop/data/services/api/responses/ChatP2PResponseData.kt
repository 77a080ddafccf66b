/*
 * Holds one Gson-decoded page of a peer-to-peer chat: messages together with call comments,
 * remote-access comments, file transfers and last-received and last-read markers, each read from
 * the JSON key named in its annotation.
 */
package com.fenteno.desktop.data.services.api.responses

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so missing keys decode as empty lists; isEnd has no annotation
 * and binds to the key "isEnd".
 */
data class ChatP2PResponseData(
    @SerializedName("MessagesList")
    val messages: List<P2PMessageResponseData> = listOf(),
    @SerializedName("CallsComment")
    val callsComments: List<CallsCommentResponseData> = listOf(),
    @SerializedName("RaComment")
    val RaComments: List<RemoteAccessResponseData> = listOf(),
    @SerializedName("FileTransfer")
    val fileTransfer: List<P2PFileTransferResponseData> = listOf(),
    @SerializedName("LastReceived")
    val lastReceivedMessage: List<P2PLastReceivedMessageResponseData> = listOf(),
    @SerializedName("LastRead")
    val lastReadMessage: List<P2PLastReadMessageResponseData> = listOf(),
    val isEnd: Boolean = false,
)
