/*
 * A record keyed by reg_number, with an integer level and optional from and to strings.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

data class ItsInfoResponse(
    val from: String?,
    val level: Int,
    @SerializedName("reg_number") val regNumber: String,
    val to: String?
)
