package com.fenteno.desktop.data.services.api.responses.v2

import com.google.gson.annotations.SerializedName
import com.fenteno.desktop.core.data.services.api.responses.v2.MessageResponseV2

/**
 * Модель для ответа на запрос поиска по истории.
 */
data class HistorySearchResultResponseV2(
    val results: List<MessageResponseV2>?,

    @SerializedName("total_rows")
    val totalRows: Int = 0,

    @SerializedName("word_forms")
    val wordForms: List<String>?
)
