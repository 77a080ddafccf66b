/*
 * Declares the JSON body for editing a ticket, and Gson's SerializedName maps the camel-case ID
 * properties to snake_case keys.
 */
package com.fenteno.desktop.data.services.api.requests.v1

import com.fenteno.desktop.app.enums.TicketPriority
import com.google.gson.annotations.SerializedName

/**
 * Only id and transactionID are required; every other property is nullable, and additionalFields
 * nests a list of TicketAdditionalFieldRequest objects.
 */
data class EditTicketRequest(
    val id: String,
    @SerializedName("transaction_id")
    val transactionID: String,
    @SerializedName("channel_id")
    val channelID: String?,
    @SerializedName("status_id")
    val statusID: String?,
    @SerializedName("executor_id")
    val executorID: String?,
    @SerializedName("kind_id")
    val kindID: String?,
    @SerializedName("type_id")
    val typeID: String?,
    val summary: String?,
    val description: String?,
    val duration: Int?,
    val result: String?,
    val priority: TicketPriority?,
    val deadline: String?,
    @SerializedName("additional_fields")
    val additionalFields: List<TicketAdditionalFieldRequest>?
)
