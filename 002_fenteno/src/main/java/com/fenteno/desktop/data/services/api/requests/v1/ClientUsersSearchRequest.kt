/*
 * Gson search body: the text goes under q, lastID under after and may be null, and the excluded
 * ids, line id and limit are sent too.
 */
package com.fenteno.desktop.data.services.api.requests.v1

import com.google.gson.annotations.SerializedName

data class ClientUsersSearchRequest(
    @SerializedName("q")
    val query: String,
    val exclude: Collection<String>,
    @SerializedName("after")
    val lastID: String?,
    @SerializedName("line_id")
    val supportLineID: String,
    val limit: Int
)
