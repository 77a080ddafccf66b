/*
 * Gson reads a ticket channel, mapping owner_id, is_default and is_deleted onto camelCase
 * properties.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

/**
 * Only type is nullable.
 */
data class TicketChannelResponse(
    val id: String,

    @SerializedName("owner_id")
    val ownerID: String,

    val name: String,

    val type: String?,

    @SerializedName("is_default")
    val isDefault: Boolean,

    @SerializedName("is_deleted")
    val isDeleted: Boolean,
)
