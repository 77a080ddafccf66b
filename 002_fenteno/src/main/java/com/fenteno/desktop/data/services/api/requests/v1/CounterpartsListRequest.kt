/*
 * Request body that Gson serializes as a collection of IDs under the ids key.
 */
package com.fenteno.desktop.data.services.api.requests.v1

import com.google.gson.annotations.SerializedName

class CounterpartsListRequest(
    @SerializedName("ids") val ids: Collection<String>
)
