/*
 * Bundles the four reference lists used when modifying a ticket. As a data class, it gets
 * equality, hashing and copy based on all four lists.
 */
package com.fenteno.desktop.domain.entities

import com.fenteno.desktop.domain.entities.tickets.TicketChannelEntity
import com.fenteno.desktop.domain.entities.tickets.TicketKindEntity
import com.fenteno.desktop.domain.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.domain.entities.tickets.TicketTypeEntity

data class TicketModificationDataEntity(
    val channels: List<TicketChannelEntity>,
    val statuses: List<TicketStatusEntity>,
    val kinds: List<TicketKindEntity>,
    val types: List<TicketTypeEntity>
)
