/*
 * Wraps one page of client user search results with a total count and an is_end flag.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

@Deprecated("Use v2 instead")
data class ClientUsersSearchResponse(
    val users: List<ClientUserResponse>,
    val total: Int,
    @SerializedName("is_end")
    val isEnd: Boolean
)
