/*
 * Holds v1 history search results: the matched messages, the total row count and the word forms,
 * where the message and word-form lists may be null.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

@Deprecated(message = "Use v2 instead")
data class HistorySearchResultResponse(
        val results: List<MessageResponse>?,
        @SerializedName("total_rows")
        val totalRows: Int = 0,
        @SerializedName("word_forms")
        val wordForms: List<String>?
)
