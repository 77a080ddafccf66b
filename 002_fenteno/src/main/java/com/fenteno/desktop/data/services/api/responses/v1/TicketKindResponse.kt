/*
 * Holds one ticket kind as Gson reads it from a v1 API response.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

/**
 * The JSON arrays types and lines fill typeIDs and supportLineIDs, and either list may be null.
 */
data class TicketKindResponse(
    val id: String,
    @SerializedName("owner_id")
    val ownerID: String,
    val name: String,
    val description: String,
    @SerializedName("is_deleted")
    val isDeleted: Boolean,
    @SerializedName("types")
    val typeIDs: List<String>?,
    @SerializedName("lines")
    val supportLineIDs: List<String>?
)
