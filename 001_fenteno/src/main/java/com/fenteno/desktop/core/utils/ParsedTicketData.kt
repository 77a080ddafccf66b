/*
 * Turns one ticket response from the API into five database rows: the ticket plus its channel,
 * type, kind and status. These are bundled in ParsedTicketData so they can be stored together.
 * parseTicketResponse reads channel, status, kind, type, initiator and executor without null
 * checks, so the response type must guarantee them, while the optional lists fall back to empty
 * collections. The three timestamps share one pattern with six fractional-second digits and an
 * offset, and they are stored as millis. priority is stored by its name and stays null when
 * absent, and unreadCount is widened to Long.
 */
package com.fenteno.desktop.core.utils

import com.fenteno.db.data.TicketChannelsData
import com.fenteno.db.data.TicketKindsData
import com.fenteno.db.data.TicketStatusesData
import com.fenteno.db.data.TicketTypesData
import com.fenteno.db.data.TicketsData
import com.fenteno.desktop.app.entities.tickets.TicketDbAdditionalField
import com.fenteno.desktop.core.data.services.api.responses.v1.TicketResponse
import com.fenteno.desktop.date.toDateTime

/**
 * Plain holder with no behaviour of its own. The data class supplies equality, hashing and copy
 * across all five rows.
 */
data class ParsedTicketData(
    val ticketData: TicketsData,
    val channelData: TicketChannelsData,
    val typeData: TicketTypesData,
    val kindData: TicketKindsData,
    val statusesData: TicketStatusesData,
)

/**
 * Builds the ticket row and the rows for its channel, type, kind and status from one response.
 * Each nested id is written both to its own row and to the ticket row, which links them. A
 * timestamp that is missing or does not parse is stored as 0L rather than failing the whole
 * mapping. authorID is always null and result is always empty, whatever the response
 * holds.
 */
fun parseTicketResponse(ticketResponse: TicketResponse) = ParsedTicketData(
    ticketData = TicketsData(
        id = ticketResponse.id,
        ownerID = ticketResponse.ownerID,
        transactionID = ticketResponse.transactionID,
        supportLineID = ticketResponse.supportLineID,
        number = ticketResponse.number,
        creationTime = ticketResponse.creationTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0L,
        updateTime = ticketResponse.updateTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0L,
        channelID = ticketResponse.channel.id,
        statusID = ticketResponse.status.id,
        kindID = ticketResponse.kind.id,
        typeID = ticketResponse.type.id,
        initiatorID = ticketResponse.initiator.id,
        counterpartInitiatorID = ticketResponse.initiator.counterpartId,
        executorID = ticketResponse.executor.id,
        authorID = null,
        description = ticketResponse.description,
        summary = ticketResponse.summary,
        priority = ticketResponse.priority?.name,
        duration = ticketResponse.duration,
        deadline = ticketResponse.deadline,
        result = "",
        isShadowing = ticketResponse.isSubscribed,
        hasImportantEvents = ticketResponse.hasImportantEvents,
        unreadCount = ticketResponse.unreadCount.toLong(),
        lastReadTime = ticketResponse.lastReadTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0L
    ),
    channelData = TicketChannelsData(
        id = ticketResponse.channel.id,
        ownerID = ticketResponse.channel.ownerID,
        name = ticketResponse.channel.name,
        type = ticketResponse.channel.type,
        isDefault = ticketResponse.channel.isDefault,
        isDeleted = ticketResponse.channel.isDeleted
    ),
    typeData = TicketTypesData(
        id = ticketResponse.type.id,
        ownerID = ticketResponse.type.ownerID,
        name = ticketResponse.type.name,
        isDeleted = ticketResponse.type.isDeleted,
        additionalFields = ticketResponse.type.additionalFields?.map {
            // Each additional field keeps only id, name, hint and isVisible. The kind and status
            // id lists are copied into HashSets, so duplicates collapse and their order is not
            // kept.
            TicketDbAdditionalField(
            id = it.id,
            name = it.name,
            hint = it.hint,
            isVisible = it.isVisible
        )
        } ?: listOf()
    ),
    kindData = TicketKindsData(
        id = ticketResponse.kind.id,
        ownerID = ticketResponse.kind.ownerID,
        name = ticketResponse.kind.name,
        description = ticketResponse.kind.description,
        isDeleted = ticketResponse.kind.isDeleted,
        typeIDs = ticketResponse.kind.typeIDs?.toHashSet() ?: hashSetOf(),
        supportLineIDs = ticketResponse.kind.supportLineIDs?.toHashSet() ?: hashSetOf()
    ),
    statusesData = TicketStatusesData(
        id = ticketResponse.status.id,
        ownerID = ticketResponse.status.ownerID,
        name = ticketResponse.status.name,
        type = ticketResponse.status.type,
        nextStatusesIDs = ticketResponse.status.nextStatusesIDs?.toHashSet() ?: hashSetOf(),
        nextStatusesForReceiverIDs = ticketResponse.status.nextStatusesForReceiverIDs?.toHashSet() ?: hashSetOf(),
        isDeleted = ticketResponse.status.isDeleted
    )
)
