/*
 * Pairs a conference ID, which is serialized under the key id, with a message ID serialized as
 * message_id.
 */
package com.fenteno.desktop.data.services.api.requests.v1

import com.google.gson.annotations.SerializedName

class MarkConferenceChatAsReadRequest(
    @SerializedName("id")
    val conferenceID: String,
    @SerializedName("message_id")
    val messageID: String
)
