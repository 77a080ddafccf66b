package com.fenteno.desktop.data.repositories.tickets

import com.fenteno.desktop.data.enums.SupportLineType
import com.fenteno.desktop.data.enums.TicketPriorityFilter
import com.fenteno.desktop.data.services.api.responses.v1.CreateTicketResponse
import com.fenteno.desktop.data.services.api.responses.v1.EditTicketResponse
import com.fenteno.desktop.domain.entities.CurrentUserEntity
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.domain.entities.counterparts.CounterpartShortEntity
import com.fenteno.desktop.domain.entities.messages.TicketMessageEntity
import com.fenteno.desktop.domain.entities.tickets.TicketChannelEntity
import com.fenteno.desktop.domain.entities.tickets.TicketDbAdditionalField
import com.fenteno.desktop.domain.entities.tickets.TicketEntity
import com.fenteno.desktop.domain.entities.tickets.TicketFilterEntity
import com.fenteno.desktop.domain.entities.tickets.TicketFullEntity
import com.fenteno.desktop.domain.entities.tickets.TicketHistoryItemEntity
import com.fenteno.desktop.domain.entities.tickets.TicketKindEntity
import com.fenteno.desktop.domain.entities.tickets.TicketPriority
import com.fenteno.desktop.domain.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.domain.entities.tickets.TicketTypeEntity
import com.fenteno.desktop.domain.entities.tickets.TicketsSort
import com.fenteno.desktop.domain.entities.tickets.TicketsSystemDataEntity

import kotlin.Pair

import org.joda.time.DateTime

/**
 * Repository contract for tickets and their kinds, types, statuses, channels, filters and
 * messages. Suspend members must be called from a coroutine; the others take no coroutine context.
 */
interface ITicketsRepository {

    /**
     * Null is a legal result here, so callers must handle it rather than assume the load
     * succeeded.
     */
    suspend fun loadAndSaveData(ownerID: String): TicketsSystemDataEntity?

    suspend fun loadTicketDataFromCache(ownerID: String): TicketsSystemDataEntity?

    suspend fun loadTickets(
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
    ): List<TicketEntity>?

    suspend fun loadTicketsMy(iam: String?, sort: String, limit: Int?): List<TicketEntity>?

    suspend fun loadSupportLineTickets(
        supportLineID: String?,
        dateStart: String?,
        dateEnd: String?,
        limit: Int?,
        excludeTicketIDs: List<String>?,
        searchQuery: String?
    ): List<TicketEntity>

    /**
     * Both the key and the value of each pair are nullable, so implementations must accept pairs
     * with either side missing.
     */
    suspend fun writeTicketAdditionalFields(
        ticketID: String,
        additionalFields: List<Pair<String?, String?>>
    )

    /**
     * The IDs come as a Set, so any duplicate IDs are collapsed before the call.
     */
    suspend fun getNotFinishedTicketsByIDsFromDB(ticketsIDs: Set<String>): List<TicketEntity>

    suspend fun loadTicketEntity(ticketId: String): TicketEntity?

    suspend fun getTicketsFromCache(
        statusIDs: Collection<String>,
        supportLineID: String?,
        kindID: String?,
        typeID: String?,
        executorID: String?,
        counterpartInitiatorID: String?,
        initiatorID: String?,
        startDate: Long,
        endDate: Long,
        priority: TicketPriority?,
        searchQuery: String?,
        sort: TicketsSort,
        limit: Int,
        supportLineType: SupportLineType,
        isShadowing: Boolean?
    ): List<TicketEntity>

    suspend fun getTicketsForSupportLine(supportLineId: String): List<String>

    suspend fun getTicketFromCache(ticketID: String): TicketEntity?

    fun getSupportLineTicketKindsFromCache(
        supportLineID: String,
        ownerID: String,
        isDeleted: Boolean
    ): MutableList<TicketKindEntity>

    fun addSupportLineToTicketKind(ticketKindID: String, supportLineID: String)

    fun removeSupportLineFromTicketKind(ticketKindID: String, supportLineID: String)

    fun addTicketTypeToTicketKind(ticketKindID: String, ticketTypeID: String)

    fun removeTicketTypeFromTicketKind(ticketKindID: String, ticketTypeID: String)

    fun getTypes(): List<TicketTypeEntity>

    /**
     * The return type is non-null, so a missing ID cannot be reported as null; callers should pass
     * an ID they know exists.
     */
    fun getType(ticketTypeID: String): TicketTypeEntity

    /**
     * Takes a HashSet rather than a Set, so callers holding another Set type must convert it
     * first.
     */
    fun getTypes(typeIDs: HashSet<String>): List<TicketTypeEntity>

    /**
     * Non-null return, as with getType: the kind must exist for the given ID.
     */
    fun getKind(kindID: String): TicketKindEntity

    fun getKindsByOwnerFromCache(ownerID: String, isDeleted: Boolean): List<TicketKindEntity>

    /**
     * typeIDs and supportLineIDs are nullable here, unlike updateTicketKind, which changes only
     * name and description.
     */
    fun writeTicketKind(
        ticketKindID: String,
        ownerID: String,
        name: String,
        description: String,
        isDeleted: Boolean,
        typeIDs: HashSet<String>?,
        supportLineIDs: HashSet<String>?
    )

    /**
     * Deletion is a boolean flag, so passing false is also a valid call.
     */
    fun setTicketKindDeleted(ticketKindID: String, isDeleted: Boolean)

    fun writeTicketType(
        ticketTypeID: String,
        ownerID: String,
        name: String,
        additionalFields: List<TicketDbAdditionalField>,
        isDeleted: Boolean,
    )

    /**
     * Same flag pattern as setTicketKindDeleted.
     */
    fun setTicketTypeDeleted(ticketTypeID: String, isDeleted: Boolean)

    fun updateTicketKind(
        ticketKindID: String,
        name: String,
        description: String
    )

    fun updateTicketType(
        ticketTypeID: String,
        name: String,
        additionalFields: List<TicketDbAdditionalField>
    )

    fun writeTicketStatus(
        ticketStatusID: String,
        ownerID: String,
        name: String,
        type: String,
        isDeleted: Boolean,
    )

    /**
     * Both next-status lists are required. An empty list is the only way to pass none.
     */
    fun updateTicketStatus(
        ticketStatusID: String,
        name: String,
        type: String,
        nextStatusesIds: List<String>,
        nextStatusesForReceiverIds: List<String>
    )

    fun updateTicketShadowing(ticketId: String, state: Boolean)

    fun writeShadowingToCache(ticketId: String, state: Boolean)

    fun getTicketShadowing(ticketId: String): Boolean

    /**
     * Same flag pattern as setTicketKindDeleted.
     */
    fun setTicketStatusDeleted(ticketStatusID: String, isDeleted: Boolean)

    /**
     * duration and priority are required, while summary, description, result, deadline and
     * additionalFields may be null. The response itself may also be null.
     */
    suspend fun createTicket(
        ticketID: String,
        channelID: String,
        statusID: String,
        kindID: String,
        typeID: String,
        supportLineID: String,
        initiatorID: String,
        executorID: String,
        summary: String?,
        duration: Int,
        description: String?,
        result: String?,
        priority: TicketPriority,
        deadline: String?,
        additionalFields: List<Pair<String?, String?>>?
    ): CreateTicketResponse?

    fun getTicketChannels(ownerID: String, isDeleted: Boolean): MutableList<TicketChannelEntity>

    /**
     * Non-null return: the channel must exist for the given ID.
     */
    fun getChannel(channelID: String): TicketChannelEntity

    /**
     * Times are epoch-style Long values here, while priority is a nullable String rather than
     * TicketPriority.
     */
    fun writeTicketToCache(
        ticketID: String,
        ownerID: String,
        transactionID: String,
        supportLineID: String,
        number: String,
        creationTime: Long,
        updateTime: Long,
        channelID: String,
        statusID: String,
        kindID: String,
        typeID: String,
        initiatorID: String,
        counterpartInitiatorID: String,
        executorID: String,
        authorID: String,
        description: String?,
        summary: String?,
        priority: String?,
        duration: Int,
        deadline: String?,
        result: String?,
        isShadowing: Boolean,
        hasImportantEvents: Boolean,
        unreadCount: Int,
        lastReadTime: Long,
    )

    /**
     * Every field except duration is nullable. duration is a plain Int, so the signature offers no
     * way to mark it unchanged and a value is always passed.
     */
    fun updateTicketData(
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
        duration: Int,
        result: String?,
        deadline: String?,
        priority: String?,
        additionalFields: List<Pair<String?, String?>>?
    )

    /**
     * Returns a MutableList, so callers may change the list they receive.
     */
    fun getTicketStatuses(ownerID: String, isDeleted: Boolean): MutableList<TicketStatusEntity>

    /**
     * Non-null return: the status must exist for the given ID.
     */
    fun getStatus(statusID: String): TicketStatusEntity

    fun getStatuses(ids: Collection<String>): List<TicketStatusEntity>

    suspend fun getExecutorsFromServer(supportLineID: String?): List<AgentShortEntity>

    suspend fun getFilters(): TicketFilterEntity?

    fun saveFilter(
        sortBy: TicketsSort,
        priorityFilter: TicketPriorityFilter,
        statuses: Collection<String>,
        dateFrom: Long?,
        dateTo: Long?,
        supportLineID: String?,
        kindID: String?,
        typeID: String?,
        executorID: String?,
        initiatorID: String?
    )

    suspend fun loadTicket(ticketID: String): TicketFullEntity?

    suspend fun getFullTicketFromCache(ticketID: String): TicketFullEntity?

    suspend fun getInitiatorCounterparts(
        query: String,
        supportLineID: String?
    ): List<CounterpartShortEntity>?

    suspend fun editTicket(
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
        additionalFields: List<Pair<String?, String?>>?
    ): EditTicketResponse?

    suspend fun getTicketHistory(ticketID: String): List<TicketHistoryItemEntity>

    suspend fun removeSupportLineTickets(supportLineID: String)

    /**
     * Null is allowed here, separate from an empty list.
     */
    suspend fun getNotFinishedStatusesList(): List<TicketStatusEntity>?

    suspend fun getNotFinishedMyTicketsCount(initiatorId: String): Int?

    suspend fun getNotFinishedOpenTicketsCount(executorID: String): Int?

    // Messages
    fun getTicketOwnerByTicketId(ticketId: String): String?

    fun getTicketTypesByOwnerId(ownerId: String): List<TicketTypeEntity>

    /**
     * Returns the entity for the written message. Time is given twice, as a string and as millis.
     */
    suspend fun writeTicketMessageToCache(
        messageId: String,
        ticketId: String,
        authorId: String,
        messageTime: String,
        messageTimeMillis: Long,
        text: String,
        status: String,
        state: String
    ): TicketMessageEntity

    suspend fun editTicketMessage(messageId: String, text: String)

    suspend fun readMessagesInTicket(ticketId: String, readTime: Long)

    suspend fun removeTicketMessage(messageId: String)

    fun getOldestUnreadTicketId(): String?

    suspend fun sendTextXmppMessage(
        jid: String,
        currentUserEntity: CurrentUserEntity,
        messageEntity: TicketMessageEntity,
        ticketId: String,
    )

    suspend fun sendEditXmppMessage(
        jid: String,
        currentUserEntity: CurrentUserEntity,
        messageId: String,
        text: String,
        ticketId: String
    )

    suspend fun sendRemoveXmppMessage(
        jid: String,
        currentUserEntity: CurrentUserEntity,
        messageId: String,
        ticketId: String
    )

    /**
     * The time defaults to null when omitted.
     */
    suspend fun sendReadMark(ticketId: String, time: DateTime? = null)

    fun setMessageIsSent(messageId: String)

    /**
     * Non-null return: the message must exist in the cache for this ID.
     */
    fun getTicketMessageFromCache(messageId: String): TicketMessageEntity

    /**
     * Null is a possible result when no matching history item is found.
     */
    suspend fun getHistoryItemByMessageId(ticketId: String, messageId: String): TicketHistoryItemEntity?

    fun getInProgressMessages(): List<TicketMessageEntity>

    fun checkTextMessageExist(messageId: String): Boolean

    /**
     * Null is a possible result, distinct from any numeric time.
     */
    suspend fun getTicketLastReadTime(ticketId: String): Long?

    suspend fun updateTextMessage(messageId: String, text: String)

    /**
     * This count is separate from getUnreadTicketsEvents; the two counters are read independently.
     */
    fun getUnreadTicketCount(): Int

    fun getUnreadTicketsEvents(): Int

    /**
     * Paired with removeTicketFromUnreadList, keyed by ticket ID.
     */
    fun setTicketToUnreadList(ticketId: String)

    fun removeTicketFromUnreadList(ticketId: String)

    fun getUnreadCountForTicket(ticketId: String): Int

    /**
     * Paired with getUnreadCountForTicket for the same ticket ID.
     */
    fun setUnreadCountToTicket(ticketId: String, count: Int)

    fun setTicketUpdateTime(ticketId: String, updateTime: Long)

    fun ticketHasImportantMessage(ticketId: String): Boolean

    /**
     * Paired with ticketHasImportantMessage, keyed by ticket ID.
     */
    fun setImportantEventToTicket(ticketId: String, value: Boolean)

}
