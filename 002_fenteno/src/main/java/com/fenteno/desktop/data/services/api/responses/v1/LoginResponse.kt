/*
 * Login result carrying the token and agent id, with timestamps kept as raw strings and deleted_at
 * allowed to be null.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    @SerializedName("agent_id") val agentID: String,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("deleted_at") val deletedAt: String?,
    val token: String
)
