/*
 * Ticket creation body: Gson writes the ID properties under snake_case keys, and unannotated ones
 * such as summary and priority under their own names.
 */
package com.fenteno.desktop.data.services.api.requests.v1

import com.fenteno.desktop.app.enums.TicketPriority
import com.google.gson.annotations.SerializedName

/**
 * Summary, description, result, deadline and additionalFields are nullable, while every ID and
 * duration must be given.
 */
data class CreateTicketRequest(
    val id: String,
    @SerializedName("channel_id") val channelID: String,
    @SerializedName("status_id") val statusID: String,
    @SerializedName("kind_id") val kindID: String,
    @SerializedName("type_id") val typeID: String,
    @SerializedName("line_id") val supportLineID: String,
    @SerializedName("initiator_id") val initiatorID: String,
    @SerializedName("executor_id") val executorID: String,
    val summary: String?,
    val duration: Int,
    val description: String?,
    val result: String?,
    val priority: TicketPriority,
    val deadline: String?,
    @SerializedName("additional_fields") val additionalFields: List<TicketAdditionalFieldRequest>?
)
