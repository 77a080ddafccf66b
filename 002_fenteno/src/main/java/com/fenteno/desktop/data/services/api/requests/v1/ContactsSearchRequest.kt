/*
 * Contact search request body, whose properties Gson writes under short keys: query as q and
 * lastAgentID as after.
 */
package com.fenteno.desktop.data.services.api.requests.v1

import com.google.gson.annotations.SerializedName

data class ContactsSearchRequest(
    @SerializedName("q") val query: String,
    @SerializedName("exclude") val exclude: Collection<String>,
    @SerializedName("after") val lastAgentID: String?,
    @SerializedName("area") val area: String
)
