/*
 * Gson model of a login session reply; SerializedName maps the snake_case JSON keys onto these
 * camelCase properties.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

data class AuthSessionResponse(
    val servers: Servers,
    @SerializedName("session_id")
    val sessionID: String,
    @SerializedName("time_gmt")
    val timeGMT: String,
    val user: CurrentUserResponse,
    @SerializedName("white_ip")
    val whiteIP: String
)
