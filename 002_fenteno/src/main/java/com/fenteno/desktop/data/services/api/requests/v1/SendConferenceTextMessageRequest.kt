/*
 * Builds the Gson body for a conference text message, with conferenceID sent under the JSON key
 * "id".
 */
package com.fenteno.desktop.data.services.api.requests.v1

import com.google.gson.annotations.SerializedName

class SendConferenceTextMessageRequest(
    @SerializedName("id")
    val conferenceID: String,
    @SerializedName("message_id")
    val messageID: String,
    val text: String
)
