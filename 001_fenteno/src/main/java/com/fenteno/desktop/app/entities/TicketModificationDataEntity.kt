/*
 * Bundles the four ticket reference lists (channels, statuses, kinds and types) into one value.
 */
package com.fenteno.desktop.app.entities

import com.fenteno.desktop.app.entities.tickets.TicketChannelEntity
import com.fenteno.desktop.app.entities.tickets.TicketKindEntity
import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.app.entities.tickets.TicketTypeEntity

/**
 * As a data class, equality and copy cover all four lists, and none may be null.
 */
data class TicketModificationDataEntity (
    val channels: List<TicketChannelEntity>,
    val statuses: List<TicketStatusEntity>,
    val kinds: List<TicketKindEntity>,
    val types: List<TicketTypeEntity>
)
