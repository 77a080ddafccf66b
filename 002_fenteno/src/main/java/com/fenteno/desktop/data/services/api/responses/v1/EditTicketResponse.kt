/*
 * Carries a ticket edit's JSON reply: its id, plus the transaction_id key read into transactionID.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

data class EditTicketResponse(
    val id: String,
    @SerializedName("transaction_id")
    val transactionID: String,
)
