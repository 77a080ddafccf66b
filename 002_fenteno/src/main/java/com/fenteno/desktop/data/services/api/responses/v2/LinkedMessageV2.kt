package com.fenteno.desktop.data.services.api.responses.v2

import com.google.gson.annotations.SerializedName
import com.fenteno.desktop.core.data.services.api.responses.v2.MessageResponseV2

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
