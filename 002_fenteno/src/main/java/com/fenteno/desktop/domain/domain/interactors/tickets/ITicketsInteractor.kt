/*
 * Declares what a ticket list needs. It returns tickets filtered by status ids, line, kind, type,
 * executor, initiator, priority, search text, shadowing and subscription type, read either from
 * cache or from the server with a sort method, a starting DateTime and a load limit. It also
 * offers lookups for support lines, counterparts, agents, kinds, types, statuses and channels. It
 * stores and restores the table layout, sort order and filter state, and it reports unread counts
 * and subscription changes. Only the cache query takes a SupportLineType, and the server query
 * places isShadowing before searchQuery, so the two argument lists are not interchangeable.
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

interface ITicketsInteractor {
    /**
     * The return type is non-null, so an implementation has no null with which to signal an
     * unknown lineId.
     */
    fun getSupportLine(lineId: String): BaseSupportLineEntity

    fun checkReceivedSupportLineIsAvailable(lineId: String): Boolean

    fun getSupportLineCounterpartName(lineId: String): String

    fun counterpartName(counterpartId: String): String

    fun agentCounterpartName(agentId: String): String

    fun accessToServiceDesk(): Boolean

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
        subscriptionType: String?
    ): List<TicketEntity>?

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
        subscriptionType: String?
    ): List<TicketEntity>?

    suspend fun getTicketFromCache(ticketId: String): TicketEntity?

    suspend fun getShortAgent(agentId: String): AgentShortEntity?
    suspend fun getAgent(agentId: String): AgentEntity?
    fun getCurrentUserId(): String
    fun getCurrentAgentEntity(): AgentEntity
    suspend fun getCurrentAgentShortEntity(): AgentShortEntity?
    suspend fun getCurrentUserCounterpartId(): String?

    suspend fun saveTicketsTableState(state: String)
    /**
     * Table state is saved through a suspending call but read back synchronously as a String. Sort
     * state follows the same split, using an Int.
     */
    fun getTicketsTableState(): String
    suspend fun saveTicketsSortState(state: Int)
    fun getTicketsSortState(): Int
    fun clientHasOpenedTreatment(clientId: String, lineId: String): Boolean
    fun isClientInLine(clientId: String, lineId: String): Boolean
    fun getSupportLineTicketKindsFromCache(ownerId: String, lineId: String, isDeleted: Boolean): List<TicketKindEntity>

    /**
     * limit is nullable here, while the filtered list queries take a required loadLimit.
     */
    suspend fun getSupportLineTicketsFromServer(
        supportLineID: String,
        fromDateTime: DateTime,
        limit: Int?,
        searchQuery: String?
    ): List<TicketEntity>?

    fun getTicketStatuses(ownerId: String): List<TicketStatusEntity?>
    /**
     * List elements are nullable, as they are for statuses, kinds and types by owner, so callers
     * must skip null entries.
     */
    fun getTicketChannels(ownerId: String): List<TicketChannelEntity?>
    /**
     * getKindById, getTypeById and getStatusById return non-null entities, unlike the nullable
     * lookups on ITicketDataInteractor, so an unknown id cannot be reported as null.
     */
    fun getKindById(kindId: String): TicketKindEntity

    fun getTypeById(typeId: String): TicketTypeEntity
    fun getStatusById(statusId: String): TicketStatusEntity

    suspend fun getNotFinishedStatusesList(): List<String>
    fun getKindsByOwner(ownerId: String): List<TicketKindEntity?>
    fun getTypesByOwner(ownerId: String): List<TicketTypeEntity?>

    /**
     * Filter state is nullable in both directions: null may be read back, and null may be saved.
     */
    fun getTicketsFilterState(): TicketsFilterStateData?
    fun saveTicketsFilterState(state: TicketsFilterStateData?)

    /**
     * Unread counts are plain Ints returned without suspending, in contrast to the suspending
     * getUnreadCountInTicket on ITicketDataInteractor.
     */
    fun getTicketsUnreadCount(): Int
    fun getUnreadForTicket(ticketId: String): Int
    /**
     * This subscription update does not suspend and takes a nullable type, whereas
     * updateShadowingState on the data interactor suspends.
     */
    fun updateSubscriptionState(ticketId: String, state: Boolean, subscriptionType: String?)

    suspend fun getClientUser(agentID: String, supportLineID: String): ClientUserEntity?
    suspend fun loadTicket(ticketId: String)
}
