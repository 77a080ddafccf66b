/*
 * Holds one ticket type decoded from JSON by Gson, with snake_case keys mapped onto camelCase
 * properties.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

data class TicketTypeResponse(
    val id: String,
    @SerializedName("owner_id")
    val ownerID: String,
    val name: String,
    @SerializedName("additional_fields")
    val additionalFields: List<TicketAdditionalFieldResponse>?,
    @SerializedName("is_deleted")
    val isDeleted: Boolean
)
