package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

/**
 * Connect endpoint response.
 */
data class ConnectResponse(
    @SerializedName("rda") val rda: String,
    @SerializedName("rest") val rest: String,
)
