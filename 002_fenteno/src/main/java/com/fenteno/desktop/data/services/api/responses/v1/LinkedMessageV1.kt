/*
 * Wraps a nested MessageResponse together with an action string and the chat it belongs to, read
 * from chat_type and chat_id.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

@Deprecated("Use v2 instead")
class LinkedMessageV1(
    val action: String,
    @SerializedName("chat_type")  val chatType: String,
    @SerializedName("chat_id") val chatId: String,
    val message: MessageResponse
)
