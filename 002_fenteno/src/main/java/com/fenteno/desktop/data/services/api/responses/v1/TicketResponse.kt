/*
 * Holds one ticket decoded by Gson from a v1 API response. SerializedName annotations map the
 * snake_case JSON keys onto camelCase properties. Nested objects such as channel, status, kind,
 * type, initiator, counterpart initiator and executor each decode into their own response class.
 * Priority decodes straight into the domain TicketPriority type.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.fenteno.desktop.domain.entities.tickets.TicketPriority
import com.google.gson.annotations.SerializedName

/**
 * Times and the deadline stay as raw strings. Each nullable property may be missing or null in the
 * JSON, while duration, flags and unread count are primitives.
 */
data class TicketResponse(
    val id: String,
    @SerializedName("owner_id")
    val ownerID: String,
    @SerializedName("transaction_id")
    val transactionID: String,
    @SerializedName("line_id")
    val supportLineID : String,
    val number: String,
    @SerializedName("creation_time")
    val creationTime: String,
    @SerializedName("update_time")
    val updateTime: String?,
    val channel: TicketChannelResponse,
    val status: TicketStatusResponse,
    val kind: TicketKindResponse,
    val type: TicketTypeResponse,
    val initiator: AgentShortResponse,
    @SerializedName("counterpart_initiator")
    val counterpartInitiator: CounterpartShortResponse,
    val executor: AgentShortResponse,
    val description: String?,
    val summary: String?,
    val priority: TicketPriority?,
    val duration: Long,
    val deadline: String?,
    @SerializedName("is_subscribed")
    val isSubscribed: Boolean,
    @SerializedName("has_important_events")
    val hasImportantEvents: Boolean,
    @SerializedName("unread_count")
    val unreadCount: Int,
    @SerializedName("last_read_time")
    val lastReadTime: String?
)
