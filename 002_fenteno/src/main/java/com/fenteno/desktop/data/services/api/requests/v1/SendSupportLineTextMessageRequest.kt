/*
 * Builds the Gson body for a text message on a support line, addressed by line_id and user_id.
 */
package com.fenteno.desktop.data.services.api.requests.v1

import com.google.gson.annotations.SerializedName

/**
 * Being a plain class, it lacks data-class equality. reply and forward are nullable.
 */
class SendSupportLineTextMessageRequest(
    @SerializedName("line_id")
    val supportLineID: String,
    @SerializedName("user_id")
    val ownerUserID: String,
    @SerializedName("message_id")
    val messageID: String,
    val text: String,
    val reply: MessageReply?,
    val forward: MessageForward?
)
