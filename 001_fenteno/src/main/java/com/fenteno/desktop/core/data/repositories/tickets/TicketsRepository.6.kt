package com.fenteno.desktop.core.data.repositories.tickets

import com.fenteno.db.data.TicketsFilterData
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.entities.tickets.TicketFilterEntity
import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.app.entities.tickets.TicketsSort
import com.fenteno.desktop.app.enums.TicketPriorityFilter
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.factory.AgentShortEntityFactory
import com.fenteno.desktop.core.data.factory.TicketFilterEntityFactory
import com.fenteno.desktop.core.data.factory.TicketStatusEntityFactory
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.services.api.ConnectApiService
import com.fenteno.desktop.core.data.services.database.DatabaseService

class TicketsRepository(
    private val dbService                   : DatabaseService,
    private val connectApiService           : ConnectApiService,
    private val currentUserRepository       : ICurrentUserRepository,
    private val ticketStatusEntityFactory   : TicketStatusEntityFactory,
    private val ticketFilterEntityFactory   : TicketFilterEntityFactory,
    private val agentShortEntityFactory     : AgentShortEntityFactory,
) : ITicketsRepository {

    /**
     * Throws EntityNotCreatedException when the status is absent or the database is unavailable.
     */
    override fun getStatus(statusID: String): TicketStatusEntity {
        dbService.getDataDatabase()
            ?.getTicketStatusesDataQueries()
            ?.getByStatusID(statusID)
            ?.executeAsOneOrNull()?.let {
                return ticketStatusEntityFactory.createTicketStatusEntity(it)
            }

        throw EntityNotCreatedException("No ticket status found with id $statusID")
    }

    override fun getStatuses(ids: Collection<String>): List<TicketStatusEntity> {
        // Unknown IDs are silently dropped; the result keeps input order minus the misses.
        return ids.mapNotNull { statusID ->
            dbService.getDataDatabase()
                ?.getTicketStatusesDataQueries()
                ?.getByStatusID(statusID)
                ?.executeAsOneOrNull()?.let {
                    ticketStatusEntityFactory.createTicketStatusEntity(it)
                }
        }
    }

    override suspend fun getExecutorsFromServer(supportLineID: String?): List<AgentShortEntity> {
        val executors = connectApiService.getTicketExecutors(supportLineID)

        return executors.map {
            // Each executor is upserted locally before being mapped. A "0001-01-01" birthday is
            // stored as null, and null avatar URLs as empty strings. Without a database, entities
            // are still returned unsaved.
            dbService.getDataDatabase()?.getAgentDataQueries()
                ?.insertOrUpdateByShortAgent(
                    id                  = it.id,
                    login               = it.login,
                    name                = it.name,
                    surname             = it.surname,
                    patronymic          = it.patronymic,
                    birthday            = if (it.birthday == "0001-01-01") null else it.birthday,
                    phone               = it.phone,
                    email               = it.email,
                    avatarUrl           = it.avatarUrl.orEmpty(),
                    avatarSmallUrl      = it.avatarSmallUrl.orEmpty(),
                    post                = it.post,
                    counterpartID       = it.counterpartId,
                    partnerOwnerID      = it.partnerOwnerId,
                )

            agentShortEntityFactory.createAgentShortEntity(it)
        }
    }

    override suspend fun getFilters(): TicketFilterEntity {
        dbService.getDataDatabase()?.getTicketsFilterDataQueries()?.get()
            ?.executeAsOneOrNull()
            ?.let {
                // The return inside let exits getFilters, so the run branch only runs when the
                // database or the stored row is missing.
                return ticketFilterEntityFactory.createTicketFilterEntity(
                    it,
                    getStatuses(it.statuses),
                    it.kindID?.let { kindID -> getKind(kindID) },
                    it.typeID?.let { typeID -> getType(typeID) }
                )
            } ?: run {
                // No stored filter yet: build a default that shows tickets executed by the current
                // user, with no status restriction, sorted by update.
                val correctStatusIDS: MutableSet<String> = hashSetOf()
                val currentUser = currentUserRepository.getCurrentUser()

                val defaultFilter = TicketsFilterData(
                    id              = "tickets_filter_key",
                    sort_by         = "UPDATE",
                    priority_filter = "ANY",
                    date_from       = null,
                    date_to         = null,
                    support_line_id = null,
                    kindID          = null,
                    typeID          = null,
                    executor_id     = currentUser.id,
                    initiator_id    = null,
                    statuses        = correctStatusIDS,
                )

                // Persisted so later calls read it back. If the database is unavailable nothing is
                // stored and the default is rebuilt on every call.
                dbService.getDataDatabase()?.getTicketsFilterDataQueries()?.insert(defaultFilter)

                // Statuses start empty, so no status lookup is needed. Kind and type are unset.
                return ticketFilterEntityFactory.createTicketFilterEntity(
                    defaultFilter,
                    emptyList(),
                    null,
                    null
                )
            }
    }

    override fun saveFilter(
        sortBy          : TicketsSort,
        priorityFilter  : TicketPriorityFilter,
        statuses        : Collection<String>,
        dateFrom        : Long?,
        dateTo          : Long?,
        supportLineID   : String?,
        kindID          : String?,
        typeID          : String?,
        executorID      : String?,
        initiatorID     : String?,
    ) {

        // Delete and insert run in one transaction so the single filter row under
        // "tickets_filter_key" is never missing or duplicated midway. This is the same key the
        // default filter uses.
        dbService.getDataDatabase()?.transaction {
            dbService.getDataDatabase()?.getTicketsFilterDataQueries()?.delete()

            dbService.getDataDatabase()?.getTicketsFilterDataQueries()?.insert(
                TicketsFilterData(
                    id              = "tickets_filter_key",
                    sort_by         = sortBy.name,
                    priority_filter = priorityFilter.name,
                    date_from       = dateFrom,
                    date_to         = dateTo,
                    support_line_id = supportLineID,
                    kindID          = kindID,
                    typeID          = typeID,
                    executor_id     = executorID,
                    initiator_id    = initiatorID,
                    statuses        = statuses.toSet(),
                )
            )
        }
    }

}
