/*
 * Declares the ticket contract: loading tickets and their kinds, types, statuses, channels and
 * templates, writing and reading a local cache, creating and editing tickets, and handling ticket
 * messages, read marks and unread counters. Suspending methods must be called from a coroutine,
 * while the plain ones run on the caller's thread. Two queries, loadTickets and
 * getTicketsFromCache, both return List<TicketEntity>, so a consumer can take results from either.
 * Only signatures are fixed here; how null filters, unknown ids or failures are handled is left to
 * each implementation.
 */
package com.fenteno.desktop.core.data.repositories.tickets

import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.entities.counterparts.CounterpartShortEntity
import com.fenteno.desktop.app.entities.messages.TicketMessageEntity
import com.fenteno.desktop.app.entities.tickets.CreateTicketEntity
import com.fenteno.desktop.app.entities.tickets.EditTicketEntity
import com.fenteno.desktop.app.entities.tickets.TicketChannelEntity
import com.fenteno.desktop.app.entities.tickets.TicketDbAdditionalField
import com.fenteno.desktop.app.entities.tickets.TicketEntity
import com.fenteno.desktop.app.entities.tickets.TicketFilterEntity
import com.fenteno.desktop.app.entities.tickets.TicketFullEntity
import com.fenteno.desktop.app.entities.tickets.TicketHistoryItemEntity
import com.fenteno.desktop.app.entities.tickets.TicketKindEntity
import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.app.entities.tickets.TicketTemplateEntity
import com.fenteno.desktop.app.entities.tickets.TicketTypeEntity
import com.fenteno.desktop.app.entities.tickets.TicketsSort
import com.fenteno.desktop.app.entities.tickets.TicketsSystemDataEntity
import com.fenteno.desktop.app.enums.SupportLineType
import com.fenteno.desktop.app.enums.TicketPriority
import com.fenteno.desktop.app.enums.TicketPriorityFilter
import org.joda.time.DateTime

interface ITicketsRepository {
    /**
     * Both this method and loadTicketDataFromCache take an ownerID and return
     * TicketsSystemDataEntity, so one consumer can accept the result of either.
     */
    suspend fun loadAndSaveData(ownerID: String): TicketsSystemDataEntity
    suspend fun loadTicketDataFromCache(ownerID: String): TicketsSystemDataEntity
    /**
     * Every filter except statusIDs is nullable. Dates arrive as String here, whereas
     * getTicketsFromCache takes Long bounds, so a caller holding one form must convert it before
     * switching to the other method.
     */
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
    ): List<TicketEntity>

    /**
     * sort is a raw String here, while loadTickets and getTicketsFromCache take TicketsSort, so
     * the compiler does not check this value.
     */
    suspend fun loadTicketsMy(
        iam: String?,
        sort: String,
        limit: Int?
    ): List<TicketEntity>

    /**
     * Shares limit, excludeTicketIDs and searchQuery with loadTickets but has no status, priority
     * or executor filter.
     */
    suspend fun loadSupportLineTickets(
        supportLineID: String?,
        dateStart: String?,
        dateEnd: String?,
        limit: Int?,
        excludeTicketIDs: List<String>?,
        searchQuery: String?
    ): List<TicketEntity>

    /**
     * Fields are passed as pairs of strings, unlike writeTicketType, which takes
     * TicketDbAdditionalField values.
     */
    suspend fun writeTicketAdditionalFields(
        ticketID: String,
        additionalFields: List<Pair<String, String>>
    )

    /**
     * The ids come in a Set, so duplicates collapse before the call.
     */
    suspend fun getNotFinishedTicketsByIDsFromDB(ticketsIDs: Set<String>): List<TicketEntity>

    suspend fun loadTicketEntity(ticketId: String): TicketEntity

    /**
     * Unlike loadTickets, sort and limit are required and the date bounds are non-null Long
     * values. initiatorID and supportLineType are filters that loadTickets does not take.
     */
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

    /**
     * The return type is non-null, so a missing id cannot be reported through a null result.
     */
    suspend fun getTicketFromCache(ticketID: String): TicketEntity

    /**
     * The methods from here to setTicketStatusDeleted are not suspending, so they block whichever
     * thread calls them.
     */
    fun getSupportLineTicketKindsFromCache(
        supportLineID: String,
        ownerID: String,
        isDeleted: Boolean
    ): List<TicketKindEntity>

    /**
     * Kind links come in add/remove pairs, one pair for support lines and one for ticket types.
     * Each method takes the kind id first.
     */
    fun addSupportLineToTicketKind(
        ticketKindID: String,
        supportLineID: String
    )

    fun removeSupportLineFromTicketKind(
        ticketKindID: String,
        supportLineID: String
    )

    fun addTicketTypeToTicketKind(
        ticketKindID: String,
        ticketTypeID: String
    )

    fun removeTicketTypeFromTicketKind(
        ticketKindID: String,
        ticketTypeID: String
    )

    fun getTypes(): List<TicketTypeEntity>

    fun getType(ticketTypeID: String): TicketTypeEntity

    /**
     * This overload asks for java.util.HashSet, so a Kotlin Set, such as the result of setOf, must
     * be copied into a HashSet before the call.
     */
    fun getTypes(typeIDs: java.util.HashSet<String>): List<TicketTypeEntity>

    fun getKind(kindID: String): TicketKindEntity

    fun getKindsByOwnerFromCache(ownerID: String, isDeleted: Boolean): List<TicketKindEntity>

    /**
     * typeIDs and supportLineIDs are nullable here, and updateTicketKind takes neither. Links can
     * therefore be given only at write time or through the add/remove methods above.
     */
    fun writeTicketKind(
        ticketKindID: String,
        ownerID: String,
        name: String,
        description: String,
        isDeleted: Boolean,
        typeIDs: java.util.HashSet<String>?,
        supportLineIDs: java.util.HashSet<String>?
    )

    fun setTicketKindDeleted(ticketKindID: String, isDeleted: Boolean)

    fun writeTicketType(
        ticketTypeID: String,
        ownerID: String,
        name: String,
        additionalFields: List<TicketDbAdditionalField>,
        isDeleted: Boolean
    )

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
        isDeleted: Boolean
    )

    /**
     * Only this method accepts nextStatusesIds and nextStatusesForReceiverIds; writeTicketStatus
     * has no such parameters.
     */
    fun updateTicketStatus(
        ticketStatusID: String,
        name: String,
        type: String,
        nextStatusesIds: List<String>,
        nextStatusesForReceiverIds: List<String>
    )

    /**
     * updateTicketShadowing and writeShadowingToCache take identical arguments. getTicketShadowing
     * returns a plain Boolean, so it cannot signal an unknown ticket with null.
     */
    fun updateTicketShadowing(ticketId: String, state: Boolean)

    fun writeShadowingToCache(ticketId: String, state: Boolean)

    fun getTicketShadowing(ticketId: String): Boolean

    fun setTicketStatusDeleted(ticketStatusID: String, isDeleted: Boolean)

    /**
     * Priority is the TicketPriority enum here, while writeTicketToCache and updateTicketData take
     * it as String?, so a conversion is needed between them. duration is a required Int even
     * though the text fields are nullable.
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
        additionalFields: List<Pair<String, String>>?
    ): CreateTicketEntity

    fun getTicketChannels(ownerID: String, isDeleted: Boolean): List<TicketChannelEntity>

    fun getChannel(channelID: String): TicketChannelEntity

    /**
     * Every id, including transactionID and counterpartInitiatorID, is non-null, so a caller must
     * hold all of them before caching a ticket.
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
        lastReadTime: Long
    )

    /**
     * Everything except ticketID and duration is nullable. A duration must therefore be passed
     * even when an update touches only other fields.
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
        additionalFields: List<Pair<String, String>>?
    )

    fun getTicketStatuses(ownerID: String, isDeleted: Boolean): List<TicketStatusEntity>

    fun getStatus(statusID: String): TicketStatusEntity

    fun getStatuses(ids: Collection<String>): List<TicketStatusEntity>

    suspend fun getExecutorsFromServer(supportLineID: String?): List<AgentShortEntity>

    suspend fun getFilters(): TicketFilterEntity

    /**
     * The date bounds are Long? here, while loadTickets takes String dates. saveFilter is
     * synchronous, but getFilters suspends.
     */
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

    suspend fun loadTicket(ticketID: String): TicketFullEntity
    suspend fun getFullTicketFromCache(ticketID: String): TicketFullEntity
    /**
     * Returns null when there is no template to give, so callers must handle its absence.
     */
    fun getTicketTemplate(lineId: String): TicketTemplateEntity?
    suspend fun getInitiatorCounterparts(
        query: String,
        supportLineID: String?
    ): List<CounterpartShortEntity>
    /**
     * transactionID is required here, but it is nullable in updateTicketData. The returned
     * EditTicketEntity differs from the CreateTicketEntity that createTicket returns.
     */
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
        additionalFields: List<Pair<String, String>>?
    ): EditTicketEntity
    suspend fun getTicketHistory(ticketID: String): List<TicketHistoryItemEntity>
    suspend fun removeSupportLineTickets(supportLineID: String)
    suspend fun getNotFinishedStatusesList(): List<TicketStatusEntity>
    suspend fun getNotFinishedMyTicketsCount(initiatorId: String): Int
    suspend fun getNotFinishedOpenTicketsCount(executorID: String): Int
    /**
     * The nullable result lets callers see that no owner is known for the id.
     */
    fun getTicketOwnerByTicketId(ticketId: String) : String?
    fun getTicketTypesByOwnerId(ownerId: String) : List<TicketTypeEntity>
    /**
     * Returns the TicketMessageEntity type that sendTextXmppMessage takes, so a caller can cache a
     * message and then send the returned entity. The time is given twice, as messageTime text and
     * as messageTimeMillis.
     */
    suspend fun writeTicketMessageToCache(
        messageId : String,
        ticketId : String,
        authorId : String,
        messageTime : String,
        messageTimeMillis : Long,
        text : String,
        status : String,
        state: String
    ) : TicketMessageEntity
    suspend fun editTicketMessage(messageId : String, text : String)
    suspend fun readMessagesInTicket(ticketId : String, readTime: Long)
    suspend fun removeTicketMessage(messageId : String)
    /**
     * Returns null when no id is given back, so callers must handle that case.
     */
    fun getOldestUnreadTicketId() : String?
    suspend fun sendTextXmppMessage(
        jid: String,
        currentUserEntity: CurrentUserEntity,
        messageEntity: TicketMessageEntity,
        ticketId: String
    )
    /**
     * Edits and removals identify the message by messageId, whereas a text send takes the whole
     * entity.
     */
    suspend fun sendEditXmppMessage(
        jid: String,
        currentUserEntity: CurrentUserEntity,
        messageId : String,
        text : String,
        ticketId: String
    )
    suspend fun sendRemoveXmppMessage(
        jid: String,
        currentUserEntity: CurrentUserEntity,
        messageId : String,
        ticketId: String
    )
    /**
     * In Kotlin an overriding function inherits this default and cannot declare its own, so every
     * implementation receives null when a caller omits time.
     */
    suspend fun sendReadMark(ticketId: String, time: DateTime? = null)
    fun setMessageIsSent(messageId : String)
    /**
     * The result is non-null, so lookups for unknown ids cannot signal absence through the return
     * value; checkTextMessageExist gives a Boolean test instead.
     */
    fun getTicketMessageFromCache(messageId : String) : TicketMessageEntity
    suspend fun getHistoryItemByMessageId(ticketId : String, messageId : String): TicketHistoryItemEntity
    fun getInProgressMessages() : List<TicketMessageEntity>
    fun checkTextMessageExist(messageId: String) : Boolean
    suspend fun getTicketLastReadTime(ticketId: String): Long
    suspend fun updateTextMessage(messageId : String, text : String)
    /**
     * getUnreadTicketCount and getUnreadTicketsEvents are separate Int counters, each read
     * synchronously.
     */
    fun getUnreadTicketCount() : Int
    fun getUnreadTicketsEvents(): Int
    /**
     * setTicketToUnreadList and removeTicketFromUnreadList form a pair that each take only a
     * ticket id.
     */
    fun setTicketToUnreadList(ticketId: String)
    fun removeTicketFromUnreadList(ticketId: String)
    fun getUnreadCountForTicket(ticketId: String): Int
    /**
     * The paired getter returns the same Int type, so a caller can read a count, adjust it and
     * write it back.
     */
    fun setUnreadCountToTicket(ticketId: String, count: Int)
    fun setTicketUpdateTime(ticketId: String, updateTime: Long)
    /**
     * ticketHasImportantMessage reads a Boolean flag per ticket, and setImportantEventToTicket
     * writes one; both are non-suspending.
     */
    fun ticketHasImportantMessage(ticketId: String): Boolean
    fun setImportantEventToTicket(ticketId: String, value: Boolean)
}
