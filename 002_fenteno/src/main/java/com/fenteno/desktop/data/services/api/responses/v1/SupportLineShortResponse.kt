/*
 * Gson maps a support line summary from snake_case JSON keys onto these properties.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

/**
 * Only the two avatar URLs are nullable.
 */
data class SupportLineShortResponse(
    @SerializedName("avatar_small_url")
    val avatarSmallUrl: String?,

    @SerializedName("avatar_url")
    val avatarUrl: String?,

    val description: String,

    val id: String,

    val name: String,

    @SerializedName("web_link")
    val webLink: String
)
