package com.fenteno.desktop.core.data.repositories.tickets

import com.fenteno.db.data.TicketChannelsData
import com.fenteno.db.data.TicketKindsData
import com.fenteno.db.data.TicketStatusesData
import com.fenteno.db.data.TicketTypesData
import com.fenteno.db.data.TicketsData
import com.fenteno.desktop.app.entities.tickets.TicketDbAdditionalField
import com.fenteno.desktop.app.entities.tickets.TicketEntity
import com.fenteno.desktop.core.data.factory.TicketEntityFactory
import com.fenteno.desktop.core.data.services.api.ConnectApiService
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.date.toDateTime
import com.fenteno.desktop.logger.ILogService

class TicketsRepository(
    private val dbService: DatabaseService,
    private val connectApiService: ConnectApiService,
    private val ticketEntityFactory: TicketEntityFactory,
    private val logService: ILogService
) : ITicketsRepository {

    override suspend fun getNotFinishedTicketsByIDsFromDB(ticketsIDs: Set<String>): List<TicketEntity> {
        // Any step that yields null leaves an empty list of status IDs.
        val notFinishedStatusesIDs = dbService.getDataDatabase()?.ticketStatusesDataQueries?.getNotFinishedStatuses()
            ?.executeAsList()?.map { it.id } ?: listOf()
        // With no database this returns an empty list. If no status rows exist, the status filter
        // gets an empty set.
        val notFinishedTickets = dbService.getDataDatabase()?.ticketsDataQueries?.getNotFinishedTicketsByIDs(
            statusesIDs = notFinishedStatusesIDs.toSet(),
            ticketsIDs = ticketsIDs
        )?.executeAsList() ?: return listOf()

        return notFinishedTickets.map { ticketData ->
            return@map try {
                ticketEntityFactory.createTicketEntity(
                    ticketData,
                    getChannel(ticketData.channelID),
                    getStatus(ticketData.statusID),
                    getKind(ticketData.kindID),
                    getType(ticketData.typeID)
                )
            } catch (e: Exception) {
                // The local data could not be turned into an entity, so fetch the ticket from the server
                loadTicketEntity(ticketData.id)
            }
        }
    }

    /**
     * Fetches the ticket and stores its channel, status, kind and type before the entity is built,
     * so the lookups below can read those rows back. A failing server call is thrown to the
     * caller.
     */
    override suspend fun loadTicketEntity(ticketId: String): TicketEntity {
        logService.debug("TicketRepository", "load from server ticket.id=$ticketId")
        val ticket = connectApiService.getTicket(ticketId)
        // Times missing from the response, or not matching the pattern, are stored as 0 instead of
        // failing the load.
        val ticketData = TicketsData(
            id = ticket.id,
            ownerID = ticket.ownerID,
            transactionID = ticket.transactionID,
            supportLineID = ticket.supportLineID,
            number = ticket.number,
            creationTime = ticket.creationTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ", false)?.millis ?: 0L,
            updateTime = ticket.updateTime?.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ", false)?.millis ?: 0L,
            channelID = ticket.channel.id,
            statusID = ticket.status.id,
            kindID = ticket.kind.id,
            typeID = ticket.type.id,
            initiatorID = ticket.initiator.id,
            counterpartID = ticket.counterpartInitiator.id,
            executorID = ticket.executor.id,
            authorID = ticket.author?.id,
            description = ticket.description,
            summary = ticket.summary,
            priority = ticket.priority?.name,
            minutesToFirstReaction = ticket.duration,
            deadline = ticket.deadline,
            result = ticket.result,
            isSubscribed = ticket.isSubscribed,
            hasImportantEvents = ticket.hasImportantEvents,
            unreadCount = ticket.unreadCount,
            lastReadTime = ticket.lastReadTime?.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ", false)?.millis ?: 0L
        )

        dbService.getDataDatabase()?.ticketChannelsDataQueries?.insert(
            TicketChannelsData(
                id = ticket.channel.id,
                ownerID = ticket.channel.ownerID,
                name = ticket.channel.name,
                type = ticket.channel.type,
                isDefault = ticket.channel.isDeleted,
                isDeleted = ticket.channel.isDeleted,
            )
        )
        // Missing next-status lists become empty sets, so stored rows never hold null sets.
        dbService.getDataDatabase()?.ticketStatusesDataQueries?.insert(
            TicketStatusesData(
                id = ticket.status.id,
                ownerID = ticket.status.ownerID,
                name = ticket.status.name,
                type = ticket.status.type,
                nextStatusesIDs = ticket.status.nextStatusesIDs?.toHashSet() ?: hashSetOf(),
                nextStatusesForReceiverIDs = ticket.status.nextStatusesForReceiverIDs?.toHashSet() ?: hashSetOf(),
                isDeleted = ticket.status.isDeleted
            )
        )
        dbService.getDataDatabase()?.ticketKindsDataQueries?.insert(
            TicketKindsData(
                id = ticket.kind.id,
                ownerID = ticket.kind.ownerID,
                name = ticket.kind.name,
                description = ticket.kind.description,
                isDeleted = ticket.kind.isDeleted,
                typeIDs = ticket.kind.typeIDs?.toHashSet() ?: hashSetOf(),
                supportLineIDs = ticket.kind.supportLineIDs?.toHashSet() ?: hashSetOf()
            )
        )
        dbService.getDataDatabase()?.ticketTypesDataQueries?.insert(
            TicketTypesData(
                id = ticket.type.id,
                ownerID = ticket.type.ownerID,
                name = ticket.type.name,
                additionalFields = ticket.type.additionalFields?.map {
                    // Only id, name, hint and isVisible are kept for each additional field. A
                    // missing field list is stored as an empty list.
                    TicketDbAdditionalField(
                        it.id,
                        it.name,
                        it.hint,
                        it.isVisible
                    )
                }
                    ?: listOf(),
                isDeleted = ticket.type.isDeleted
            )
        )

        // Runs only after the inserts above, so getChannel, getStatus, getKind and getType find
        // the reference rows just taken from the server.
        return ticketEntityFactory.createTicketEntity(
            ticket = ticketData,
            channel = getChannel(ticketData.channelID),
            status = getStatus(ticketData.statusID),
            kind = getKind(ticketData.kindID),
            type = getType(ticketData.typeID)
        )
    }
}
