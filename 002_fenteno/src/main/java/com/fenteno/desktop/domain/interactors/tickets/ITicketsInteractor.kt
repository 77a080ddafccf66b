/*
 * Declares what the ticket list needs. It resolves support lines, counterpart and agent names, and
 * looks up statuses, kinds, types and channels. It loads ticket pages from the cache or the
 * server, and persists table, sort and filter state. Unread counts and subscription state are
 * handled per ticket. Non-suspend members return values directly, while members that reach the
 * server or persist state are suspend.
 */
package com.fenteno.desktop.domain.interactors.tickets

import com.fenteno.desktop.data.enums.SupportLineType
import com.fenteno.desktop.domain.entities.ClientUserEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.domain.entities.supportlines.BaseSupportLineEntity
import com.fenteno.desktop.domain.entities.tickets.TicketChannelEntity
import com.fenteno.desktop.domain.entities.tickets.TicketEntity
import com.fenteno.desktop.domain.entities.tickets.TicketKindEntity
import com.fenteno.desktop.domain.entities.tickets.TicketPriority
import com.fenteno.desktop.domain.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.domain.entities.tickets.TicketTypeEntity
import com.fenteno.desktop.domain.entities.tickets.TicketsSort
import com.fenteno.desktop.ui.stages.main.childs.tickets.dialogs.filter.TicketsFilterStateData
import org.joda.time.DateTime

/**
 * Name lookups return non-null Strings and support line lookups return non-null entities, so
 * callers have no null to check.
 */
interface ITicketsInteractor {

    /** Для списка заявок; функционал с [stageDataContainer] */
    fun getSupportLine(lineId: String): BaseSupportLineEntity

    /** Для списка заявок; функционал с [stageDataContainer] */
    fun checkReceivedSupportLineIsAvailable(lineId: String): Boolean

    /** Для списка заявок; функционал с [stageDataContainer] */
    fun getSupportLineCounterpartName(lineId: String): String

    /** Для списка заявок; функционал с [stageDataContainer] */
    fun counterpartName(counterpartId: String): String

    /** Для списка заявок; функционал с [stageDataContainer] */
    fun agentCounterpartName(agentId: String): String

    /**
     * Returns a non-null Boolean, unlike the nullable isCurrentUserHasAccessToServiceDesk in
     * ITicketDataInteractor.
     */
    fun accessToServiceDesk(): Boolean

    /**
     * Both ticket-page loaders take the same filters, but their parameter orders differ. Here
     * searchQuery comes before supportLineType and isShadowing, while getTicketsFromServer puts
     * isShadowing before searchQuery and has no supportLineType. Positional argument lists
     * therefore cannot be copied between the two calls.
     */
    suspend fun getTicketsFromCache(
        statusIdList: MutableCollection<String>, lineId: String?, kindId: String?, typeId: String?,
        executorId: String?, counterpartInitiatorId: String?, initiatorId: String?, priority: TicketPriority?,
        sortMethod: TicketsSort, fromDateTime: DateTime, loadLimit: Int, searchQuery: String?,
        supportLineType: SupportLineType, isShadowing: Boolean?
    ): List<TicketEntity>?

    suspend fun getTicketsFromServer(
        statusIdList: MutableCollection<String>, lineId: String?, kindId: String?, typeId: String?,
        executorId: String?, counterpartInitiatorId: String?, initiatorId: String?, priority: TicketPriority?,
        sortMethod: TicketsSort, fromDateTime: DateTime, loadLimit: Int, isShadowing: Boolean?, searchQuery: String?
    ): List<TicketEntity>?

    suspend fun getTicketFromCache(ticketId: String): TicketEntity?

    suspend fun getShortAgent(agentId: String): AgentShortEntity?

    suspend fun getAgent(agentId: String): AgentEntity?

    /** Id текущего пользователя. */
    fun getCurrentUserId(): String

    /** Id контрагента текущего пользователя. */
    suspend fun getCurrentUserCounterpartId(): String?

    suspend fun saveTicketsTableState(state: String)

    /**
     * Table state round-trips as a String, saved through a suspend call and read back without
     * suspending.
     */
    fun getTicketsTableState(): String

    /**
     * Sort state is kept as an Int; its values are not defined in this interface.
     */
    suspend fun saveTicketsSortState(state: Int)

    fun getTicketsSortState(): Int

    /**
     * Takes the same client and line ID pair as isClientInLine.
     */
    fun clientHasOpenedTreatment(clientId: String, lineId: String): Boolean

    /**
     * Non-suspend and returns a plain Boolean.
     */
    fun isClientInLine(clientId: String, lineId: String): Boolean

    /** Если [lineId] пустой, то вернёт все линии по [ownerId]. */
    fun getSupportLineTicketKindsFromCache(ownerId: String, lineId: String, isDeleted: Boolean): List<TicketKindEntity>

    /** Синхронно с сервера. Загрузит заявки начиная с [fromDateTime] в кэш. */
    suspend fun getSupportLineTicketsFromServer(
        supportLineID: String, fromDateTime: DateTime, limit: Int?, searchQuery: String?
    ): List<TicketEntity>

    /**
     * Status and channel lists are fetched by owner ID and are non-null.
     */
    fun getTicketStatuses(ownerId: String): List<TicketStatusEntity>

    fun getTicketChannels(ownerId: String): List<TicketChannelEntity>

    /**
     * Lookups by ID return non-null entities.
     */
    fun getKindById(kindId: String): TicketKindEntity

    fun getTypeById(typeId: String): TicketTypeEntity

    fun getStatusById(statusId: String): TicketStatusEntity

    /**
     * Returns status IDs as Strings rather than status entities.
     */
    suspend fun getNotFinishedStatusesList(): List<String>

    /**
     * Kinds and types are listed by owner without a line ID, unlike
     * getSupportLineTicketKindsFromCache.
     */
    fun getKindsByOwner(ownerId: String): List<TicketKindEntity>

    fun getTypesByOwner(ownerId: String): List<TicketTypeEntity>

    /**
     * The saved filter is nullable, so callers must handle null.
     */
    fun getTicketsFilterState(): TicketsFilterStateData?

    /** Передать null для сброса фильтра. */
    fun saveTicketsFilterState(state: TicketsFilterStateData?)

    /**
     * The total unread count is a non-null Int, read without suspending.
     */
    fun getTicketsUnreadCount(): Int

    /**
     * The per-ticket count is a non-null Int here, unlike the nullable getUnreadCountInTicket in
     * ITicketDataInteractor.
     */
    fun getUnreadForTicket(ticketId: String): Int

    /**
     * Sets a Boolean flag per ticket without suspending.
     */
    fun updateSubscriptionState(ticketId: String, state: Boolean)

    suspend fun getClientUser(agentID: String, supportLineID: String): ClientUserEntity?

    suspend fun loadTicket(ticketId: String)
}
