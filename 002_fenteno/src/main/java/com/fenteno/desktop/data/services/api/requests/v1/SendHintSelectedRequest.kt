/*
 * Builds the Gson body that pairs a request ID with its selected result ID.
 */
package com.fenteno.desktop.data.services.api.requests.v1

import com.google.gson.annotations.SerializedName

data class SendHintSelectedRequest(
    @SerializedName("request_id")
    val requestId: String,
    @SerializedName("result_id")
    val resultId: String
)
