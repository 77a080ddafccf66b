/*
 * Holds client user search results along with a total count and an end flag.
 */
package com.fenteno.desktop.data.services.api.responses.v2

import com.google.gson.annotations.SerializedName
import com.fenteno.desktop.core.data.services.api.responses.v2.ClientUserResponseV2

/**
 * Gson reads isEnd from the JSON key is_end.
 */
data class ClientUsersSearchResponseV2(
    val users: List<ClientUserResponseV2>,
    val total: Int,
    @SerializedName("is_end") val isEnd: Boolean
)
