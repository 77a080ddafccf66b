/*
 * Builds the Gson body for a direct text message, with recipientID sent as "id".
 */
package com.fenteno.desktop.data.services.api.requests.v1

import com.google.gson.annotations.SerializedName

/**
 * reply and forward are nullable.
 */
class SendP2PTextMessageRequest(
    @SerializedName("id")
    val recipientID: String,
    @SerializedName("message_id")
    val messageID: String,
    val text: String,
    val reply: MessageReply?,
    val forward: MessageForward?,
)
