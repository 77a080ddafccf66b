/*
 * Records an integer value with its own id and its author's id.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

data class QualityInfoResponse(
    @SerializedName("author_id") val authorID: String,
    val id: String,
    val value: Int,
)
