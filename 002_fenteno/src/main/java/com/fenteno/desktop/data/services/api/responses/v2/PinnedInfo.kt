package com.fenteno.desktop.data.services.api.responses.v2

import com.google.gson.annotations.SerializedName

/**
 * Информация о закреплении сообщения.
 */
class PinnedInfo(
    val at: String,
    val by: String,

    @SerializedName("for")
    val pinFor: String
)
