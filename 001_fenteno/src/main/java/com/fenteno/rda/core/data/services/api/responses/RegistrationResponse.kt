/*
 * Gson model of a registration reply, carrying a token, ids and a list of endpoints.
 */
package com.fenteno.rda.core.data.services.api.responses

import com.google.gson.annotations.SerializedName

data class RegistrationResponse(
    @SerializedName("api_token")
    val apiToken: String,
    @SerializedName("machine_human_id")
    val machineHumanId: String,
    @SerializedName("rda")
    val rda: List<RdaEndpointResponse>,
    @SerializedName("user_id")
    val userId: String,
    @SerializedName("centrifugo")
    val centrifugeData: RdaEndpointResponse
)
