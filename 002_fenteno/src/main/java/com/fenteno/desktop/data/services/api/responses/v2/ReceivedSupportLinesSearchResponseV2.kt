/*
 * Holds one search result: matching received lines, a total count and an end-of-results flag.
 */
package com.fenteno.desktop.data.services.api.responses.v2

import com.google.gson.annotations.SerializedName

data class ReceivedSupportLinesSearchResponseV2(
    val lines: List<ReceivedSupportLineResponseV2>,
    val total: Int,
    @SerializedName("is_end") val isEnd: Boolean,
)
