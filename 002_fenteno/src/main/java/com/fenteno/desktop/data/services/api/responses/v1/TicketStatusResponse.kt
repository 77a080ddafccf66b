/*
 * Holds one ticket status decoded by Gson from the v1 API.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

/**
 * Allowed next statuses come only as ID lists, one general and one for the receiver; either may be
 * null.
 */
data class TicketStatusResponse(
    val id: String,
    @SerializedName("owner_id")
    val ownerID: String,
    val name: String,
    val type: String?,
    @SerializedName("next_statuses")
    val nextStatusesIDs: List<String>?,
    @SerializedName("next_statuses_for_receiver")
    val nextStatusesForReceiverIDs: List<String>?,
    @SerializedName("is_deleted")
    val isDeleted: Boolean
)
