/*
 * Sends three required string IDs; ownerUserID is serialized under user_id, and supportLineID
 * under line_id.
 */
package com.fenteno.desktop.data.services.api.requests.v1

import com.google.gson.annotations.SerializedName

class MarkSupportLineChatAsReadRequest(
    @SerializedName("line_id")
    val supportLineID: String,
    @SerializedName("user_id")
    val ownerUserID: String,
    @SerializedName("message_id")
    val messageID: String
)
