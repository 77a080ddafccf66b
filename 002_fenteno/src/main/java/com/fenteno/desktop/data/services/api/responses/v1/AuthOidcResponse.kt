/*
 * Holds an auth response with the agent id, creation time and token, each kept as a string.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

data class AuthOidcResponse(
    @SerializedName("agent_id") val agentID: String,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("token") val token: String
)
