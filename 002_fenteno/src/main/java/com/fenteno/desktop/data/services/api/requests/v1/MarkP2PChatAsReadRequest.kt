/*
 * Has the same JSON shape as the conference variant, but here the key id carries recipientID and
 * message_id carries messageID.
 */
package com.fenteno.desktop.data.services.api.requests.v1

import com.google.gson.annotations.SerializedName

class MarkP2PChatAsReadRequest(
    @SerializedName("id")
    val recipientID: String,
    @SerializedName("message_id")
    val messageID: String
)
