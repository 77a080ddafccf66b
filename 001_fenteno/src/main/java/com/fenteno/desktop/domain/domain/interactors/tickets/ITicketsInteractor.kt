/*
 * Declares the contract for the ticket list screen. It provides filtered and sorted ticket queries
 * against either the cache or the server, lookups of lines, counterparts, agents and reference
 * data, persistence of the table, sort and filter state, and unread counters. Cache reads and
 * server reads take nearly the same filters. The server variant returns a nullable list while the
 * cache variant does not. Most reference getters are plain non-null functions, so they can be
 * called outside a coroutine.
 */
package com.fenteno.desktop.domain.domain.interactors.tickets

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.entities.supportlines.BaseSupportLineEntity
import com.fenteno.desktop.app.entities.tickets.TicketChannelEntity
import com.fenteno.desktop.app.entities.tickets.TicketEntity
import com.fenteno.desktop.app.entities.tickets.TicketKindEntity
import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.app.entities.tickets.TicketTypeEntity
import com.fenteno.desktop.app.entities.tickets.TicketsSort
import com.fenteno.desktop.app.enums.SupportLineType
import com.fenteno.desktop.app.enums.TicketPriority
import com.fenteno.desktop.core.data.datamodels.tickets.TicketsFilterStateData
import org.joda.time.DateTime

/**
 * Интерфейс интерактора обращений (списка)
 */
interface ITicketsInteractor {
    fun getSupportLine(lineId: String): BaseSupportLineEntity

    fun checkReceivedSupportLineIsAvailable(lineId: String): Boolean

    fun getSupportLineCounterpartName(lineId: String): String

    fun counterpartName(counterpartId: String): String

    fun agentCounterpartName(agentId: String): String

    fun accessToServiceDesk(): Boolean

    /**
     * Takes a supportLineType that the server variant lacks. Its last two parameters are in the
     * opposite order to getTicketsFromServer (searchQuery then isShadowing). Passing these by name
     * avoids swapping the two nullable values.
     */
    suspend fun getTicketsFromCache(
        statusIdList: Collection<String>,
        lineId: String?,
        kindId: String?,
        typeId: String?,
        executorId: String?,
        counterpartInitiatorId: String?,
        initiatorId: String?,
        priority: TicketPriority?,
        sortMethod: TicketsSort,
        fromDateTime: DateTime,
        loadLimit: Int,
        searchQuery: String?,
        supportLineType: SupportLineType,
        isShadowing: Boolean?,
    ): List<TicketEntity>

    /**
     * A null result is distinct from an empty list, so callers must check both before falling back
     * to cache.
     */
    suspend fun getTicketsFromServer(
        statusIdList: Collection<String>,
        lineId: String?,
        kindId: String?,
        typeId: String?,
        executorId: String?,
        counterpartInitiatorId: String?,
        initiatorId: String?,
        priority: TicketPriority?,
        sortMethod: TicketsSort,
        fromDateTime: DateTime,
        loadLimit: Int,
        isShadowing: Boolean?,
        searchQuery: String?,
    ): List<TicketEntity>?

    suspend fun getTicketFromCache(ticketId: String): TicketEntity?

    suspend fun getShortAgent(agentId: String): AgentShortEntity?

    suspend fun getAgent(agentId: String): AgentEntity?

    fun getCurrentUserId(): String

    /**
     * Suspend, unlike the plain getCurrentUserId above.
     */
    suspend fun getCurrentUserCounterpartId(): String

    /**
     * Table state is stored as a String and sort state as an Int. Saving suspends, while reading
     * back via the getters below is plain.
     */
    suspend fun saveTicketsTableState(state: String)

    fun getTicketsTableState(): String

    suspend fun saveTicketsSortState(state: Int)

    fun getTicketsSortState(): Int

    fun clientHasOpenedTreatment(clientId: String, lineId: String): Boolean

    fun isClientInLine(clientId: String, lineId: String): Boolean

    fun getSupportLineTicketKindsFromCache(
        ownerId: String,
        lineId: String,
        isDeleted: Boolean
    ): MutableList<TicketKindEntity>

    /**
     * limit is nullable here, unlike the Int loadLimit of the filtered queries.
     */
    suspend fun getSupportLineTicketsFromServer(
        supportLineID: String,
        fromDateTime: DateTime,
        limit: Int?,
        searchQuery: String?
    ): List<TicketEntity>?

    fun getTicketStatuses(ownerId: String): MutableList<TicketStatusEntity>

    fun getTicketChannels(ownerId: String): MutableList<TicketChannelEntity>

    /**
     * These by-ID getters return non-null entities, unlike their suspend counterparts in the data
     * interactor.
     */
    fun getKindById(kindId: String): TicketKindEntity

    fun getTypeById(typeId: String): TicketTypeEntity

    fun getStatusById(statusId: String): TicketStatusEntity

    suspend fun getNotFinishedStatusesList(): List<String>

    fun getKindsByOwner(ownerId: String): MutableList<TicketKindEntity>

    fun getTypesByOwner(ownerId: String): MutableList<TicketTypeEntity>

    /**
     * Nullable when no filter state is stored. saveTicketsFilterState also accepts null.
     */
    fun getTicketsFilterState(): TicketsFilterStateData?

    fun saveTicketsFilterState(state: TicketsFilterStateData?)

    /**
     * Total unread across tickets, next to the per-ticket count getUnreadForTicket.
     */
    fun getTicketsUnreadCount(): Int

    fun getUnreadForTicket(ticketId: String): Int

    fun updateSubscriptionState(ticketId: String, state: Boolean)

    suspend fun getClientUser(agentID: String, supportLineID: String): ClientUserEntity

    /**
     * Returns Unit, unlike the loadTicket in the data interactor that returns TicketFullEntity?,
     * so the loaded ticket is not handed back to the caller.
     */
    suspend fun loadTicket(ticketId: String)
}
