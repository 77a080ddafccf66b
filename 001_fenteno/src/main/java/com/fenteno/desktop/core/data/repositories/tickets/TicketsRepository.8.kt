package com.fenteno.desktop.core.data.repositories.tickets

import com.fenteno.desktop.app.entities.agents.UnknownAgentEntity
import com.fenteno.desktop.app.entities.tickets.TicketFullEntity
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.factory.TicketChannelEntityFactory
import com.fenteno.desktop.core.data.factory.TicketFileEntityFactory
import com.fenteno.desktop.core.data.factory.TicketFullEntityFactory
import com.fenteno.desktop.core.data.factory.TicketKindEntityFactory
import com.fenteno.desktop.core.data.factory.TicketStatusEntityFactory
import com.fenteno.desktop.core.data.factory.TicketTypeEntityFactory
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.core.data.services.database.DatabaseService

class TicketsRepository(
    private val dbService: DatabaseService,
    private val agentRepository: IAgentRepository,
    private val counterpartRepository: ICounterpartRepository,
    private val ticketChannelEntityFactory: TicketChannelEntityFactory,
    private val ticketKindEntityFactory: TicketKindEntityFactory,
    private val ticketStatusEntityFactory: TicketStatusEntityFactory,
    private val ticketTypeEntityFactory: TicketTypeEntityFactory,
    private val ticketFileEntityFactory: TicketFileEntityFactory,
    private val ticketFullEntityFactory: TicketFullEntityFactory,
    private val unknownAgentEntityFactory: UnknownAgentEntity.Factory,
) : ITicketsRepository {
    // Loads a full ticket from the local database cache, together with its channel, status, kind,
    // type, author, initiator, executor, counterpart, files and additional field values.
    override suspend fun getFullTicketFromCache(ticketID: String): TicketFullEntity {
        // A missing ticket row and an unavailable data database both end up here, so callers get
        // the same EntityNotCreatedException for either case.
        val ticketData = dbService.dataDatabase?.ticketsDataQueries?.getTicketById(ticketID)?.executeAsOneOrNull()
            ?: throw EntityNotCreatedException("Ticket with id $ticketID is not found")

        // A ticket whose channel, status, kind or type row is not cached fails the whole load with
        // IllegalStateException rather than EntityNotCreatedException, so callers catching only
        // the latter will not handle it.
        val ticketChannel = ticketChannelEntityFactory.createTicketChannelEntity(
            dbService.dataDatabase?.ticketChannelsDataQueries?.getByChannelID(ticketData.channelID)
                ?.executeAsOneOrNull()
                ?: throw IllegalStateException("Ticket channel with id ${ticketData.channelID} is not found"),
        )

        val ticketStatus = ticketStatusEntityFactory.createTicketStatusEntity(
            dbService.dataDatabase?.ticketStatusesDataQueries?.getByStatusID(ticketData.statusID)
                ?.executeAsOneOrNull()
                ?: throw IllegalStateException("Ticket status with id ${ticketData.statusID} is not found"),
        )

        val ticketKind = ticketKindEntityFactory.createTicketKindEntity(
            dbService.dataDatabase?.ticketKindsDataQueries?.getByKindID(ticketData.kindID)
                ?.executeAsOneOrNull()
                ?: throw IllegalStateException("Ticket kind with id ${ticketData.kindID} is not found"),
        )

        val ticketType = ticketTypeEntityFactory.createTicketTypeEntity(
            dbService.dataDatabase?.ticketTypesDataQueries?.getByTicketTypeID(ticketData.typeID)
                ?.executeAsOneOrNull()
                ?: throw IllegalStateException("Ticket type with id ${ticketData.typeID} is not found"),
        )

        // A null authorID, or a null result from getAgent, falls back to the unknown-agent
        // placeholder, so the author is never null.
        val ticketAuthor = ticketData.authorID?.let {
            agentRepository.getAgent(it)
        } ?: unknownAgentEntityFactory.create()

        // No matching rows give an empty list, and so does an unavailable data database.
        val additionalFieldValues = dbService.dataDatabase?.ticketAdditionalFieldValueDataQueries?.getByTicketID(
            ticketID,
        )
            ?.executeAsList()
            ?.map {
                TicketFullEntity.AdditionalFieldValue(
                    fieldId = it.fieldID,
                    fieldValue = it.fieldValue,
                )
            } ?: emptyList()

        // The auto-download settings are read once, before the files are mapped, so every file
        // gets the same limits and no query runs per file. executeAsOne throws if the settings row
        // is missing.
        val autoDownloadFileSize =
            dbService.sharedDatabase.prefsGlobalDataQueries.getAutoDownloadFileSize().executeAsOne().toInt()
        val isAutoDownloadEnabled = dbService.sharedDatabase.prefsGlobalDataQueries.getAutoDownloadInTicketsEnabled()
            .executeAsOne()

        // Files follow the same rule: none found gives an empty list.
        val ticketFiles = dbService.dataDatabase?.ticketFilesDataQueries?.getByTicketId(ticketID)
            ?.executeAsList()
            ?.map {
                ticketFileEntityFactory.createTicketFileEntity(
                    ticketFile = it,
                    maxAutoDownloadFileSize = autoDownloadFileSize,
                    isAutoDownloadEnabled = isAutoDownloadEnabled,
                )
            }
            ?: emptyList()

        // A null result from the factory is reported with the same "not found" message as a
        // missing ticket row.
        return ticketFullEntityFactory.createTicketFullEntity(
            ticket = ticketData,
            ticketChannel = ticketChannel,
            ticketStatus = ticketStatus,
            ticketKind = ticketKind,
            ticketType = ticketType,
            ticketInitiator = agentRepository.getAgentShort(ticketData.initiatorID),
            ticketCounterpartInitiator = counterpartRepository.getCounterpartShort(ticketData.counterpartInitiatorID),
            ticketExecutor = agentRepository.getAgentShort(ticketData.executorID),
            ticketExecutorCounterpart = getExecutorCounterpart(ticketData.executorID),
            ticketAuthor = ticketAuthor,
            ticketAdditionalFieldValues = additionalFieldValues,
            ticketFiles = ticketFiles,
        ) ?: throw EntityNotCreatedException("Ticket with id $ticketID is not found")
    }
}
