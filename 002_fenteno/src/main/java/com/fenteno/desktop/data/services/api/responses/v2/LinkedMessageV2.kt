package com.fenteno.desktop.data.services.api.responses.v2

import com.google.gson.annotations.SerializedName

/**
 * Модель для связанного сообщения.
 */
class LinkedMessageV2(
    val action: String,

    @SerializedName("chat_type")
    val chatType: String,

    @SerializedName("chat_id")
    val chatId: String,

    val message: MessageResponseV2
)
