/*
 * Holds one agent record as Gson reads it from JSON; fields without an annotation use their own
 * property name as the key.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

/**
 * Only the two avatar URLs may be null, and counterpart_owner_id is stored in partnerOwnerId.
 */
data class AgentShortResponse(
    @SerializedName("avatar_small_url") val avatarSmallUrl: String?,
    @SerializedName("avatar_url") val avatarUrl: String?,
    val email: String,
    val id: String,
    val name: String,
    val patronymic: String,
    val phone: String,
    val post: String,
    val surname: String,
    val login: String,
    val birthday: String,
    @SerializedName("counterpart_id") val counterpartId: String,
    @SerializedName("counterpart_owner_id") val partnerOwnerId: String
)
