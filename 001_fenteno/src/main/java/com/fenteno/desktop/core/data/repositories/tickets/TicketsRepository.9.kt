package com.fenteno.desktop.core.data.repositories.tickets

import com.fenteno.db.data.CounterpartData
import com.fenteno.db.data.TicketChannelsData
import com.fenteno.db.data.TicketKindsData
import com.fenteno.db.data.TicketStatusesData
import com.fenteno.db.data.TicketTypesData
import com.fenteno.db.data.TicketsData
import com.fenteno.desktop.app.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.entities.agents.UnknownAgentEntity
import com.fenteno.desktop.app.entities.counterparts.CounterpartShortEntity
import com.fenteno.desktop.app.entities.tickets.EditTicketEntity
import com.fenteno.desktop.app.entities.tickets.TicketEntity
import com.fenteno.desktop.app.entities.tickets.TicketHistoryItemEntity
import com.fenteno.desktop.app.enums.TicketPriority
import com.fenteno.desktop.core.data.factory.CounterpartShortEntityFactory
import com.fenteno.desktop.core.data.factory.TicketChannelEntityFactory
import com.fenteno.desktop.core.data.factory.TicketEntityFactory
import com.fenteno.desktop.core.data.factory.TicketHistoryItemEntityFactory
import com.fenteno.desktop.core.data.factory.TicketKindEntityFactory
import com.fenteno.desktop.core.data.factory.TicketStatusEntityFactory
import com.fenteno.desktop.core.data.factory.TicketTypeEntityFactory
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.core.data.services.api.ConnectApiService
import com.fenteno.desktop.data.services.api.requests.v1.EditTicketRequest
import com.fenteno.desktop.data.services.api.requests.v1.TicketAdditionalFieldRequest
import com.fenteno.desktop.core.data.services.database.DatabaseService

/**
 * Ticket data comes from both the local database and the remote API; agents and counterparts are
 * resolved through their own repositories.
 */
class TicketsRepository(
    private val dbService: DatabaseService,
    private val connectApiService: ConnectApiService,

    private val agentRepository: IAgentRepository,
    private val counterpartRepository: ICounterpartRepository,

    private val ticketChannelEntityFactory: TicketChannelEntityFactory,
    private val ticketKindEntityFactory: TicketKindEntityFactory,
    private val ticketStatusEntityFactory: TicketStatusEntityFactory,
    private val ticketTypeEntityFactory: TicketTypeEntityFactory,
    private val ticketEntityFactory: TicketEntityFactory,
    private val counterpartShortEntityFactory: CounterpartShortEntityFactory,
    private val ticketHistoryItemEntityFactory: TicketHistoryItemEntityFactory,
    private val unknownAgentEntityFactory: UnknownAgentEntity.Factory
) : ITicketsRepository {

    override suspend fun getInitiatorCounterparts(
        query: String,
        supportLineID: String?
    ): List<CounterpartShortEntity> {
        val counterparts = connectApiService.getTicketInitiatorCounterparts(query, supportLineID)

        // Each counterpart from the API is written to the local store, one call per item, before
        // its entity is built.
        return counterparts.map { counterpart ->
            counterpartRepository.saveOrUpdateCounterpart(
                counterpartId = counterpart.id,
                shortName = counterpart.shortName,
                brandName = counterpart.brandName,
                nameOfRegion = counterpart.nameOfRegion
            )

            CounterpartShortEntity(
                id = counterpart.id,
                shortName = counterpart.shortName,
                brandName = counterpart.brandName,
                nameOfRegion = counterpart.nameOfRegion
            )
        }
    }

    override suspend fun editTicket(
        ticketID: String,
        transactionID: String,
        channelID: String?,
        statusID: String?,
        executorID: String?,
        kindID: String?,
        typeID: String?,
        summary: String?,
        duration: Int,
        description: String?,
        result: String?,
        priority: TicketPriority?,
        deadline: String?,
        additionalFields: List<Pair<String, String>>?
    ): EditTicketEntity {
        // A null list stays null instead of becoming empty; an empty list maps to an empty list.
        val ticketAdditionalFields =
            additionalFields?.map { TicketAdditionalFieldRequest(it.first, it.second) }

        // Arguments are positional, so their order must match the EditTicketRequest constructor;
        // description comes before duration there, unlike in this method's parameters.
        val body = EditTicketRequest(
            ticketID,
            transactionID,
            channelID,
            statusID,
            executorID,
            kindID,
            typeID,
            summary,
            description,
            duration,
            result,
            priority,
            deadline,
            ticketAdditionalFields
        )

        val editTicket = connectApiService.editTicket(body)
        // Only the id and transaction id of the response are kept.
        return EditTicketEntity(editTicket.id, editTicket.transactionID)
    }

    override suspend fun getTicketHistory(ticketID: String): List<TicketHistoryItemEntity> {
        val database = dbService.getDataDatabase()
        // A missing database or query result gives an empty history rather than an error.
        val temporalHistory = database?.getTicketHistoryItemsDataQueries()
            ?.getForTicket(ticketID)
            ?.executeAsList()
            ?: listOf()

        val historyItems = mutableListOf<TicketHistoryItemEntity>()
        val authorIDToAgentCache = hashMapOf<String, AgentShortEntity>()
        // A set, so an author of many items is requested only once in the single batched call
        // below.
        val messagesAuthorIDs = hashSetOf<String>()
        for (item in temporalHistory) {
            // The nil UUID marks items without a known author
            if (item.authorID == "00000000-0000-0000-0000-000000000000")
                continue

            messagesAuthorIDs.add(item.authorID)
        }

        // Skips the agent lookup entirely when every item has the nil author or the history is
        // empty.
        if (messagesAuthorIDs.isNotEmpty()) {
            val authors = agentRepository.getShortAgents(messagesAuthorIDs)
            for (author in authors) {
                authorIDToAgentCache[author.id] = author
            }
        }

        // Every stored item yields exactly one entry, in the order the query returned them,
        // including items with no known author.
        for (historyItem in temporalHistory) {
            // Authors skipped for the nil UUID or not returned by the agent repository miss this
            // lookup and get a fresh unknown-agent entity instead.
            val authorIDToAgentCache = authorIDToAgentCache[historyItem.authorID]

            historyItems.add(
                ticketHistoryItemEntityFactory.createTicketHistoryItemEntity(
                    authorEntity = authorIDToAgentCache ?: unknownAgentEntityFactory.create(),
                    ticketHistoryItemData = historyItem
                )
            )
        }
        return historyItems
    }

    override suspend fun removeSupportLineTickets(supportLineID: String) {
        val database = dbService.getDataDatabase()
        // Does nothing when the data database is unavailable.
        database?.getTicketsDataQueries()?.removeBySupportLine(supportLineID)
    }

    /**
     * Converts raw rows into a TicketEntity; initiator and executor counterparts both go through
     * the same short-entity factory.
     */
    private fun createTicketEntity(
        ticket: TicketsData,
        ticketChannel: TicketChannelsData,
        ticketStatus: TicketStatusesData,
        ticketKind: TicketKindsData,
        ticketType: TicketTypesData,
        initiator: AgentShortEntity,
        counterpartInitiator: CounterpartData,
        executor: AgentShortEntity,
        counterpartExecutor: CounterpartData
    ): TicketEntity {
        return ticketEntityFactory.createTicketEntity(
            ticketData = ticket,
            ticketChannelEntity = ticketChannelEntityFactory.createTicketChannelEntity(ticketChannel),
            ticketStatusEntity = ticketStatusEntityFactory.createTicketStatusEntity(ticketStatus),
            ticketKindEntity = ticketKindEntityFactory.createTicketKindEntity(ticketKind),
            ticketTypeEntity = ticketTypeEntityFactory.createTicketTypeEntity(ticketType),
            initiatorEntity = initiator,
            initiatorCounterpartEntity = counterpartShortEntityFactory.createCounterpartShortEntity(
                counterpartInitiator
            ),
            executorEntity = executor,
            executorCounterpartEntity = counterpartShortEntityFactory.createCounterpartShortEntity(
                counterpartExecutor
            )
        )
    }
}
