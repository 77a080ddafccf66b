/*
 * Gson model of a route reply: a channel plus the user id from user_id.
 */
package com.fenteno.rda.core.data.services.api.responses

import com.google.gson.annotations.SerializedName

data class RouteResponse(
    val channel: String,
    @SerializedName("user_id")
    val userId: String
)
