/*
 * Identifies a source message by its type, source ID and message ID, which are serialized as
 * from_type, from_id and message_id.
 */
package com.fenteno.desktop.data.services.api.requests.v1

import com.google.gson.annotations.SerializedName

class MessageForward(
    @SerializedName("from_type")
    val fromType: String,
    @SerializedName("from_id")
    val fromId: String,
    @SerializedName("message_id")
    val messageId: String,
)
