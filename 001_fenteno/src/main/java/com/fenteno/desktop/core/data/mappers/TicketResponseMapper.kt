/*
 * Converts one API ticket response into five database rows: the ticket plus its channel, type,
 * kind and status. Each reference row is read from the same nested object whose id the ticket row
 * stores in channelID, typeID, kindID or statusID, so the rows link by id. Nullable lists in the
 * response become empty lists or hash sets instead of nulls. Turning the ID lists into hash sets
 * also collapses any duplicate IDs the server sends, for example two copies of one next-status ID
 * become one entry.
 */
package com.fenteno.desktop.core.data.mappers

import com.fenteno.db.data.TicketChannelsData
import com.fenteno.db.data.TicketKindsData
import com.fenteno.db.data.TicketStatusesData
import com.fenteno.db.data.TicketTypesData
import com.fenteno.db.data.TicketsData
import com.fenteno.desktop.app.entities.tickets.TicketDbAdditionalField
import com.fenteno.desktop.core.data.services.api.responses.v1.TicketResponse
import com.fenteno.desktop.date.toDateTime

/**
 * Holds no state, so one instance can parse any number of responses in any order. Beyond the doc
 * comment's rules, priority is stored by its name and stays null when absent, isSubscribed is
 * stored as isShadowing, and unreadCount is widened to Long.
 */
class TicketResponseMapper {
    /**
     * Each time string is parsed with the pattern below, and one that fails to parse becomes 0, so
     * the row is still built. counterpartInitiatorID comes from the initiator's counterpartId, not from the
     * executor. authorID and result are always null and "" here rather than read from the
     * response.
     */
    fun parseTicketResponse(ticketResponse: TicketResponse) = ParsedTicketData(
        TicketsData(
            id = ticketResponse.id,
            ownerID = ticketResponse.ownerID,
            transactionID = ticketResponse.transactionID,
            supportLineID = ticketResponse.supportLineID,
            number = ticketResponse.number,
            creationTime = (ticketResponse.creationTime.toDateTime(
                "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"
            ))?.millis ?: 0,
            updateTime = (ticketResponse.updateTime.toDateTime(
                "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"
            ))?.millis ?: 0,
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
            lastReadTime = (ticketResponse.lastReadTime.toDateTime(
                "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"
            ))?.millis ?: 0
        ),
        TicketChannelsData(
            id = ticketResponse.channel.id,
            ownerID = ticketResponse.channel.ownerID,
            name = ticketResponse.channel.name,
            type = ticketResponse.channel.type,
            isDefault = ticketResponse.channel.isDefault,
            isDeleted = ticketResponse.channel.isDeleted
        ),
        TicketTypesData(
            id = ticketResponse.type.id,
            ownerID = ticketResponse.type.ownerID,
            name = ticketResponse.type.name,
            additionalFields = ticketResponse.type.additionalFields?.map {
                // Each additional field of the type is copied with only id, name, hint and
                // isVisible. The map keeps the response order, so a type with two fields yields
                // two entries in the same order. A null list yields an empty list, so
                // additionalFields is never null.
                TicketDbAdditionalField(
                    id = it.id,
                    name = it.name,
                    hint = it.hint,
                    isVisible = it.isVisible,
                )
            } ?: listOf(),
            isDeleted = ticketResponse.type.isDeleted
        ),
        TicketKindsData(
            id = ticketResponse.kind.id,
            ownerID = ticketResponse.kind.ownerID,
            name = ticketResponse.kind.name,
            description = ticketResponse.kind.description,
            isDeleted = ticketResponse.kind.isDeleted,
            typeIDs = ticketResponse.kind.typeIDs?.toHashSet() ?: hashSetOf(),
            supportLineIDs = ticketResponse.kind.supportLineIDs?.toHashSet() ?: hashSetOf(),
        ),
        TicketStatusesData(
            id = ticketResponse.status.id,
            ownerID = ticketResponse.status.ownerID,
            name = ticketResponse.status.name,
            type = ticketResponse.status.type,
            nextStatusesIDs = ticketResponse.status.nextStatusesIDs?.toHashSet()
                ?: hashSetOf(),
            nextStatusesForReceiverIDs = ticketResponse.status.nextStatusesForReceiverIDs?.toHashSet()
                ?: hashSetOf(),
            isDeleted = ticketResponse.status.isDeleted
        )
    )

    /**
     * Bundles the five rows built from one response so a caller can store them together.
     * ticketData's channelID, typeID, kindID and statusID equal the ids of channelData, typeData,
     * kindData and statusesData, because each pair is read from the same nested object.
     */
    data class ParsedTicketData(
        val ticketData: TicketsData,
        val channelData: TicketChannelsData,
        val typeData: TicketTypesData,
        val kindData: TicketKindsData,
        val statusesData: TicketStatusesData
    )
}
