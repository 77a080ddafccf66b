/*
 * Bundles channel, kind, status and type lists plus the unread_tickets strings; all five are
 * nullable, so each needs a null check.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

data class TicketDataResponse(
    val channels: List<TicketChannelResponse>?,

    val kinds: List<TicketKindResponse>?,

    val statuses: List<TicketStatusResponse>?,

    val types: List<TicketTypeResponse>?,

    @SerializedName("unread_tickets")
    val unreadTickets: List<String>?
)
