/*
 * Groups the ticket channel, status, kind and type lists into one value.
 */
package com.fenteno.desktop.app.entities.tickets

data class TicketsSystemDataEntity(
    val channels: List<TicketChannelEntity>,
    val statuses: List<TicketStatusEntity>,
    val kinds: List<TicketKindEntity>,
    val types: List<TicketTypeEntity>
)
