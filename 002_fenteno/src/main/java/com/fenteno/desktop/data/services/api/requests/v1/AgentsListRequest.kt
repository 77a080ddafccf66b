/*
 * Gson body wrapping a collection of ids, serialized under the key ids.
 */
package com.fenteno.desktop.data.services.api.requests.v1

import com.google.gson.annotations.SerializedName

data class AgentsListRequest(
    @SerializedName("ids")
    val ids: Collection<String>
)
