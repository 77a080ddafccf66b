/*
 * Gson body holding one id, serialized under the key publicId.
 */
package com.fenteno.desktop.data.services.api.requests.v1

import com.google.gson.annotations.SerializedName

class ConferenceJoinRequest(
    @SerializedName("publicId")
    val publicID: String
)
