/*
 * Holds one hint record parsed from JSON, with the request_id key mapped onto requestId.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

data class SupportLineHintForUserResponse(
    val accuracy: Float,
    val id: String,
    val question: String,
    @SerializedName("request_id")
    val requestId: String
)
