package com.fenteno.desktop.core.data.repositories.tickets

import app.cash.sqldelight.TransactionWithoutReturn
import com.fenteno.db.data.CounterpartData
import com.fenteno.db.data.DataDatabase
import com.fenteno.db.data.TicketAdditionalFieldValueData
import com.fenteno.db.data.TicketChannelsData
import com.fenteno.db.data.TicketKindsData
import com.fenteno.db.data.TicketStatusesData
import com.fenteno.db.data.TicketTypesData
import com.fenteno.db.data.TicketsData
import com.fenteno.db.data.TicketsFilterData
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.entities.tickets.TicketsSort
import com.fenteno.desktop.app.enums.TicketPriorityFilter
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils

// Ticket repository: applies ticket updates, saves the ticket filter and writes
// fetched tickets and their related data to the local cache.
internal class TicketsRepository(
    private val dbService: DatabaseService,
    private val dateTimeLocaleUtils: IDateTimeLocaleUtils,
) : ITicketsRepository {
    // Null arguments keep the stored ticket's values; a missing ticket is an error.
    private fun applyTicketUpdate(
        ticketID: String,
        transactionID: String?,
        updateTime: Long?,
        channelID: String?,
        statusID: String?,
        kindID: String?,
        typeID: String?,
        executorID: String?,
        description: String?,
        summary: String?,
        result: String?,
        deadline: String?,
        priority: String?,
        duration: Int,
        roomAdditionalFields: List<TicketAdditionalFieldValueData>?,
    ) = (dbService.dataDatabase?.ticketsDataQueries?.getTicketById(ticketID)?.executeAsOneOrNull()
        ?: throw IllegalStateException()).run {
        // duration is always overwritten, so passing 0 replaces the stored value. Other fields
        // fall back to the stored ones, which means this update can never clear a field to null.
        val updatedData =
            copy(
                transactionID = transactionID ?: this.transactionID,
                updateTime = updateTime ?: this.updateTime,
                channelID = channelID ?: this.channelID,
                statusID = statusID ?: this.statusID,
                kindID = kindID ?: this.kindID,
                typeID = typeID ?: this.typeID,
                executorID = executorID ?: this.executorID,
                description = description ?: this.description,
                summary = summary ?: this.summary,
                priority = priority ?: this.priority,
                duration = duration,
                deadline = deadline ?: this.deadline,
                result = result ?: this.result,
            )

        // The ticket row and its additional field values are written in one transaction, so a
        // failure part way leaves neither change applied.
        dbService.dataDatabase?.transaction {
            dbService.dataDatabase?.ticketsDataQueries?.insert(updatedData)
            // A null or empty list adds no field values.
            roomAdditionalFields?.forEach { field ->
                dbService.dataDatabase?.ticketAdditionalFieldValueDataQueries?.insert(field)
            }
        }
    }

    /**
     * Enum names are stored, so renaming a TicketsSort or TicketPriorityFilter constant stops it
     * matching rows already saved. Statuses are reduced to a set, which drops duplicates.
     */
    private fun saveFilterInTransaction(
        sortBy: TicketsSort,
        priorityFilter: TicketPriorityFilter,
        statuses: Collection<String>,
        dateFrom: Long?,
        dateTo: Long?,
        supportLineID: String?,
        kindID: String?,
        typeID: String?,
        executorID: String?,
        initiatorID: String?,
        transaction: TransactionWithoutReturn,
    ) = dbService.dataDatabase
        ?.ticketsFilterDataQueries
        ?.insert(
            TicketsFilterData(
                id = TICKETS_FILTER_KEY,
                sortBy = sortBy.name,
                priorityFilter = priorityFilter.name,
                dateFrom = dateFrom,
                dateTo = dateTo,
                supportLineID = supportLineID,
                kindID = kindID,
                typeID = typeID,
                executorID = executorID,
                initiatorID = initiatorID,
                statuses = statuses.toHashSet(),
            ),
        )

    /**
     * The maps come keyed, so each related row appears once per call. This must be called inside
     * the transaction that is passed in.
     */
    private fun writeTicketsCacheInTransaction(
        tickets: List<TicketsData>,
        ticketChannels: HashMap<String, TicketChannelsData>,
        ticketStatuses: HashMap<String, TicketStatusesData>,
        ticketKinds: HashMap<String, TicketKindsData>,
        ticketTypes: HashMap<String, TicketTypesData>,
        agents: HashMap<String, AgentShortEntity>,
        shortCounterparts: HashMap<String, CounterpartData>,
        database: DataDatabase,
        transaction: TransactionWithoutReturn,
    ) {
        // A ticket is written even when its channel, status, kind or type is absent from the maps.
        tickets.forEach { ticket ->
            database.ticketsDataQueries.insert(ticket)
        }
        ticketChannels.values.forEach { ticketChannel ->
            database.ticketChannelsDataQueries.insert(ticketChannel)
        }
        // Statuses use insertOrIgnore while the other lookups use insert, so a status already in
        // the cache is left as it is.
        ticketStatuses.values.forEach { ticketStatus ->
            database.ticketStatusesDataQueries.insertOrIgnore(ticketStatus)
        }
        ticketKinds.values.forEach { ticketKind ->
            database.ticketKindsDataQueries.insert(ticketKind)
        }
        ticketTypes.values.forEach { ticketType ->
            database.ticketTypesDataQueries.insert(ticketType)
        }
        // Agents arrive only in short form, so they go through insertOrUpdateByShortAgent. The
        // birthday is stored as a "yyyy-MM-dd" string, for example 1990-05-03.
        agents.values.forEach { agent ->
            database.agentDataQueries.insertOrUpdateByShortAgent(
                login = agent.login,
                name = agent.name,
                surname = agent.surname,
                lastName = agent.lastName,
                birthDay =
                    dateTimeLocaleUtils.dateTimeToLocalizedString(
                        agent.birthday,
                        "yyyy-MM-dd",
                    ),
                phone = agent.phone,
                email = agent.email,
                avatarOriginal = agent.avatarOriginal,
                avatarSmall = agent.avatarSmall,
                post = agent.post,
                counterpartID = agent.counterpartId,
                partnerOwnerID = agent.partnerOwnerId,
                id = agent.id,
            )
        }
        shortCounterparts.values.forEach { counterpart ->
            database.counterpartDataQueries.insert(counterpart)
        }
    }

    companion object {
        /**
         * Every filter save uses this one id.
         */
        private const val TICKETS_FILTER_KEY: String = "tickets_filter_key"
    }
}
