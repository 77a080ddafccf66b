/*
 * Builds the Gson body for a search query. It lists IDs to exclude and takes an optional "after"
 * cursor.
 */
package com.fenteno.desktop.data.services.api.requests.v1

import com.google.gson.annotations.SerializedName

data class ReceivedSupportLinesSearchRequest(
    @SerializedName("q")
    val query: String,
    @SerializedName("exclude")
    val exclude: Collection<String>,
    @SerializedName("after")
    val lastID: String?
)
