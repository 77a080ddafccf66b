/*
 * Bundles the channel, status, kind and type lists into one value object.
 */
package com.fenteno.desktop.domain.entities.tickets

data class TicketsSystemDataEntity(
    val channels: List<TicketChannelEntity>,
    val statuses: List<TicketStatusEntity>,
    val kinds: List<TicketKindEntity>,
    val types: List<TicketTypeEntity>
)
