/*
 * Gson request body holding a question and answer pair, with the line id sent under the key
 * line_id.
 */
package com.fenteno.desktop.data.services.api.requests.v1

import com.google.gson.annotations.SerializedName

data class AddDraftForAiRequest(
    @SerializedName("line_id")
    val supportLineId: String,
    val question: String,
    val answer: String,
)
