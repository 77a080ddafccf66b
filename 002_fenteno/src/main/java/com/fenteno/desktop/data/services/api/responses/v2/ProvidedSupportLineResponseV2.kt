package com.fenteno.desktop.data.services.api.responses.v2

import com.fenteno.desktop.data.services.api.responses.v1.SupportLineResponse
import com.google.gson.annotations.SerializedName
import com.fenteno.desktop.core.data.services.api.responses.v2.ClientUserResponseV2

/**
 * Модель ProvidedSupportLine для v2 API.
 */
data class ProvidedSupportLineResponseV2(
    val line: SupportLineResponse, // Используем существующую модель

    @SerializedName("potential_users")
    val potentialUsers: Int,

    @SerializedName("users")
    val clients: List<ClientUserResponseV2>
)
