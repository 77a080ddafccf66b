/*
 * Holds one Gson-decoded page of a support-line chat: messages, call and remote-access comments,
 * quality ratings, file transfers, partner notifications and reports, plus an isEnd flag.
 */
package com.fenteno.desktop.data.services.api.responses

import com.google.gson.annotations.SerializedName

/**
 * Unannotated properties bind to JSON keys spelled exactly like them, such as LastReceived or
 * QualityNSS. QualityNSS and QualityCall share one element type, and every list falls back to
 * empty when its key is absent.
 */
data class ChatSupportLineResponseData(
    @SerializedName("MessagesList")
    val messages: List<SupportLineMessageResponseData> = listOf(),
    @SerializedName("CallsComment")
    val callsComments: List<CallsCommentResponseData> = listOf(),
    @SerializedName("RaComment")
    val RaComments: List<RemoteAccessResponseData> = listOf(),
    val LastReceived: List<SupportLineLastReceivedMessageResponseData> = listOf(),
    val QualityComment: List<SupportLineQualityCommentResponseData> = listOf(),
    val QualityNSS: List<SupportLineQualityResponseData> = listOf(),
    val QualityCall: List<SupportLineQualityResponseData> = listOf(),
    val FileTransfer: List<SupportLineFileTransferResponseData> = listOf(),
    val PartnerNotifications: List<SupportLinePartnerNotificationResponseData> = listOf(),
    val PartnerReports: List<SupportLinePartnerReportResponseData> = listOf(),
    val isEnd: Boolean = false,
)
