/*
 * Holds a batch of received support lines with a total count and an is_end flag.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

@Deprecated("Use v2 instead")
data class ReceivedSupportLinesSearchResponse(
    val lines: List<ReceivedSupportLineResponse>,
    val total: Int,
    @SerializedName("is_end") val isEnd: Boolean,
)
