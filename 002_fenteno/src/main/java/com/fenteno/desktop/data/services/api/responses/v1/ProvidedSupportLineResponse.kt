/*
 * Pairs a support line with a potential-user count and a list of client users.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "users" fills the clients property.
 */
@Deprecated("Use v2 instead")
data class ProvidedSupportLineResponse(
    val line: SupportLineResponse,
    @SerializedName("potential_users") val potentialUsers: Int,
    @SerializedName("users") val clients: List<ClientUserResponse>,
)
