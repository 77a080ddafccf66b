/*
 * Holds one ticket history entry as Gson reads it from a v1 API response, with each snake_case
 * JSON key mapped onto a Kotlin property.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.fenteno.desktop.data.enums.TicketHistoryItemType
import com.fenteno.desktop.data.enums.TicketHistoryTextField
import com.google.gson.annotations.SerializedName

/**
 * The type, changedField, oldValue and newValue properties are nullable, so an entry may lack
 * them; the JSON key id fills textMessageId.
 */
data class TicketHistoryItemResponse(
    @SerializedName("author_id")
    val authorID: String,
    val type: TicketHistoryItemType?,
    @SerializedName("changed_field")
    val changedField: TicketHistoryTextField?,
    @SerializedName("change_time")
    val changeTime: String,
    @SerializedName("old_value")
    val oldValue: String?,
    @SerializedName("new_value")
    val newValue: String?,
    @SerializedName("transaction_id")
    val transactionID: String,
    @SerializedName("previous_transaction_id")
    val previousTransactionID: String,
    @SerializedName("id")
    val textMessageId: String
)
