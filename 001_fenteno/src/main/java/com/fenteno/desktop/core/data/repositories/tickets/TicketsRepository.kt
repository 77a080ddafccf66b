package com.fenteno.desktop.core.data.repositories.tickets

import com.fenteno.db.data.TicketAdditionalFieldValueData
import com.fenteno.desktop.app.entities.agents.UnknownAgentEntity
import com.fenteno.desktop.app.entities.tickets.TicketChannelEntity
import com.fenteno.desktop.app.entities.tickets.TicketEntity
import com.fenteno.desktop.app.entities.tickets.TicketKindEntity
import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.app.entities.tickets.TicketTypeEntity
import com.fenteno.desktop.app.entities.tickets.TicketsSort
import com.fenteno.desktop.app.entities.tickets.TicketsSystemDataEntity
import com.fenteno.desktop.app.enums.TicketPriority
import com.fenteno.desktop.core.data.factory.AgentShortEntityFactory
import com.fenteno.desktop.core.data.factory.CounterpartShortEntityFactory
import com.fenteno.desktop.core.data.factory.TicketChannelEntityFactory
import com.fenteno.desktop.core.data.factory.TicketEntityFactory
import com.fenteno.desktop.core.data.factory.TicketFileEntityFactory
import com.fenteno.desktop.core.data.factory.TicketFilterEntityFactory
import com.fenteno.desktop.core.data.factory.TicketFullEntityFactory
import com.fenteno.desktop.core.data.factory.TicketHistoryItemEntityFactory
import com.fenteno.desktop.core.data.factory.TicketKindEntityFactory
import com.fenteno.desktop.core.data.factory.TicketMessageEntityFactory
import com.fenteno.desktop.core.data.factory.TicketStatusEntityFactory
import com.fenteno.desktop.core.data.factory.TicketTypeEntityFactory
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository
import com.fenteno.desktop.core.data.services.api.ConnectApiService
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.core.data.services.xmpp.IXmppService
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.logger.ILogService
import javax.inject.Inject

/**
 * Reads tickets and their reference data from the API, writes them to the local database, and
 * serves cached copies.
 */
class TicketsRepository @Inject constructor(
    private val dbService: DatabaseService,
    private val xmppService: IXmppService,
    private val connectApiService: ConnectApiService,
    private val agentRepository: IAgentRepository,
    private val counterpartRepository: ICounterpartRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val supportLineRepository: ISupportLineRepository,
    private val preferenceRepository: ILocalPreferenceRepository,
    private val ticketChannelEntityFactory: TicketChannelEntityFactory,
    private val ticketKindEntityFactory: TicketKindEntityFactory,
    private val ticketStatusEntityFactory: TicketStatusEntityFactory,
    private val ticketTypeEntityFactory: TicketTypeEntityFactory,
    private val ticketEntityFactory: TicketEntityFactory,
    private val ticketFilterEntityFactory: TicketFilterEntityFactory,
    private val ticketFileEntityFactory: TicketFileEntityFactory,
    private val agentShortEntityFactory: AgentShortEntityFactory,
    private val ticketFullEntityFactory: TicketFullEntityFactory,
    private val counterpartShortEntityFactory: CounterpartShortEntityFactory,
    private val ticketHistoryItemEntityFactory: TicketHistoryItemEntityFactory,
    private val ticketMessageEntityFactory: TicketMessageEntityFactory,
    private val logService: ILogService,
    private val dateTimeLocaleUtils: IDateTimeLocaleUtils,
    private val unknownAgentEntityFactory: UnknownAgentEntity.Factory,
) : ITicketsRepository {
    companion object {
        private const val TAG = "TicketsRepository"
    }

    override suspend fun loadAndSaveData(ownerID: String): TicketsSystemDataEntity {
        val responseTicketsSystemData = connectApiService.getTicketsData(ownerID)
        val resultChannels = mutableListOf<TicketChannelEntity>()
        val resultStatuses = mutableListOf<TicketStatusEntity>()
        val resultKinds = mutableListOf<TicketKindEntity>()
        val resultTypes = mutableListOf<TicketTypeEntity>()

        // The lists above are filled only as a side effect of saveDataInTransaction. When
        // dataDatabase is null, nothing is fetched into them and nothing is saved, so the returned
        // entity holds four empty lists even though the API call succeeded.
        dbService.dataDatabase?.transaction {
            // This call takes kinds before statuses, while TicketsSystemDataEntity below takes
            // statuses before kinds. Keep each order as it is when editing either call.
            saveDataInTransaction(
                responseTicketsSystemData,
                resultChannels,
                resultKinds,
                resultStatuses,
                resultTypes,
                this
            )
        }
        return TicketsSystemDataEntity(
            resultChannels,
            resultStatuses,
            resultKinds,
            resultTypes
        )
    }

    // Reads only from the local database, with no network call, so results reflect the last
    // successful save.
    override suspend fun loadTicketDataFromCache(ownerID: String): TicketsSystemDataEntity {
        return TicketsSystemDataEntity(
            getTicketChannels(ownerID, false),
            getTicketStatuses(ownerID, false),
            getKindsByOwnerFromCache(ownerID, false),
            getTicketTypesByOwnerId(ownerID)
        )
    }

    override suspend fun loadTickets(
        statusIDs: Collection<String>,
        supportLineID: String?,
        userID: String?,
        kindID: String?,
        typeID: String?,
        executorID: String?,
        counterpartInitiatorID: String?,
        startDate: String?,
        endDate: String?,
        priority: TicketPriority?,
        limit: Int?,
        sort: TicketsSort?,
        excludeTicketIDs: List<String>?,
        isShadowing: Boolean?,
        searchQuery: String?
    ): List<TicketEntity> {
        // A null priority or sort is passed on as null. Sort names are sent lower-cased, so a
        // constant named ABC goes out as "abc", while priority keeps its constant name as is.
        val priorityStr = priority?.name
        val sortStr = sort?.name?.lowercase()

        val result = connectApiService.getTickets(
            statusIDs = statusIDs,
            supportLineID = supportLineID,
            userID = userID,
            kindID = kindID,
            typeID = typeID,
            executorID = executorID,
            counterpartInitiatorID = counterpartInitiatorID,
            startDate = startDate,
            endDate = endDate,
            priority = priorityStr,
            limit = limit,
            sort = sortStr,
            excludeTicketIDs = excludeTicketIDs,
            isShadowing = isShadowing,
            searchQuery = searchQuery
        )
        // Every API result passes through the cache first, and callers receive the entities that
        // writeTicketsToCache returns.
        return writeTicketsToCache(result)
    }

    // Here sort is a plain string and is passed through unchanged, unlike the lower-casing in
    // loadTickets.
    override suspend fun loadTicketsMy(iam: String?, sort: String, limit: Int?): List<TicketEntity> {
        val result = connectApiService.getTicketsMy(iam, sort, limit)
        return writeTicketsToCache(result)
    }

    override suspend fun loadSupportLineTickets(
        supportLineID: String?,
        dateStart: String?,
        dateEnd: String?,
        limit: Int?,
        excludeTicketIDs: List<String>?,
        searchQuery: String?
    ): List<TicketEntity> {
        val result = connectApiService.getSupportLineTickets(
            supportLineID,
            dateStart,
            dateEnd,
            limit,
            excludeTicketIDs,
            searchQuery
        )
        return writeTicketsToCache(result)
    }

    override suspend fun writeTicketAdditionalFields(
        ticketID: String,
        additionalFields: List<Pair<String, String>>
    ) {
        // Each row ID joins the ticket ID and the field ID, so ticket "T1" with field "F2" gives
        // "T1-F2".
        additionalFields.map {
            TicketAdditionalFieldValueData(
                ticketAdditionalFieldValueID = "$ticketID-${it.first}",
                ticketID = ticketID,
                fieldID = it.first,
                fieldValue = it.second
            )
        }.onEach {
            // When dataDatabase is null, the rows are silently not stored.
            dbService.dataDatabase?.ticketAdditionalFieldValueDataQueries?.insert(it)
        }
    }

}
