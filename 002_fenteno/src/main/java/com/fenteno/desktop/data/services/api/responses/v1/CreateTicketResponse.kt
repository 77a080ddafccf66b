/*
 * Gson-mapped reply carrying an id, a number and a transaction_id key read into transactionID.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

data class CreateTicketResponse(
    val id: String,
    val number: String,
    @SerializedName("transaction_id")
    val transactionID: String
)
