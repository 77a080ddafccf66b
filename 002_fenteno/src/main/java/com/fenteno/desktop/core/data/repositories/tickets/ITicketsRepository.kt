/*
 * Declares the contract for the ticket data layer: filtered ticket queries, ticket creation and
 * editing, history, and the reference data of kinds, types, statuses, channels and templates,
 * along with per-ticket shadowing, subscription type, unread and message state. Many suspend
 * members return nullable results, so null is the only failure signal their signatures offer. Most
 * non-suspend members read or write that reference and per-ticket state directly. loadTickets and
 * getTicketsFromCache take parallel filter sets. writeTicketMessageToCache returns the
 * TicketMessageEntity type that sendTextXmppMessage takes.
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

/**
 * Members without suspend can be called outside a coroutine, so their implementations cannot
 * suspend; every suspend member needs a coroutine at the call site.
 */
interface ITicketsRepository {
    /**
     * Returns the same nullable TicketsSystemDataEntity type as loadTicketDataFromCache for the
     * same owner ID, so callers can handle both results the same way.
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
        searchQuery: String?,
        subscriptionType: String?,
    ): List<TicketEntity>?

    suspend fun loadTicketsMy(
        iam: String?,
        sort: String,
        limit: Int?
    ): List<TicketEntity>?

    suspend fun loadSupportLineTickets(
        supportLineID: String?,
        dateStart: String?,
        dateEnd: String?,
        limit: Int?,
        excludeTicketIDs: List<String>?,
        searchQuery: String?
    ): List<TicketEntity>?

    suspend fun writeTicketAdditionalFields(ticketID: String, additionalFields: List<Pair<String, String>>)

    /**
     * Takes a Set, so duplicate IDs are already collapsed before the call; a null result is
     * distinct from an empty list.
     */
    suspend fun getNotFinishedTicketsByIDsFromDB(ticketsIDs: Set<String>): List<TicketEntity>?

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
        isShadowing: Boolean?,
        subscriptionType: String?,
    ): List<TicketEntity>?

    suspend fun getTicketsForSupportLine(
        supportLineId: String
    ): List<String>?

    suspend fun getTicketFromCache(ticketID: String): TicketEntity?

    fun getSupportLineTicketKindsFromCache(
        supportLineID: String,
        ownerID: String,
        isDeleted: Boolean
    ): List<TicketKindEntity>

    /**
     * This call and the next three change one link at a time between a ticket kind and a support
     * line or ticket type, by IDs only; they return Unit, so callers learn nothing about whether
     * the link already existed.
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

    /**
     * No-argument overload with no filter; the HashSet overload below narrows the result to the
     * given type IDs.
     */
    fun getTypes(): List<TicketTypeEntity>

    /**
     * The return type is non-null, so for an ID with no match an implementation must throw or
     * return some value rather than null; getKind, getChannel and getStatus have the same shape.
     */
    fun getType(
        ticketTypeID: String
    ): TicketTypeEntity

    /**
     * Requires a HashSet rather than Set or Collection, so a caller holding another set type must
     * copy it first; writeTicketKind has the same requirement.
     */
    fun getTypes(
        typeIDs: HashSet<String>
    ): List<TicketTypeEntity>

    fun getKind(
        kindID: String
    ): TicketKindEntity

    /**
     * isDeleted is a required argument here, as in getSupportLineTicketKindsFromCache,
     * getTicketChannels and getTicketStatuses, so no single call covers both values of the flag.
     */
    fun getKindsByOwnerFromCache(
        ownerID: String,
        isDeleted: Boolean
    ): List<TicketKindEntity>

    /**
     * Only typeIDs and supportLineIDs are nullable; the per-link add and remove calls above change
     * those same associations one entry at a time.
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
     * One Boolean both sets and clears the flag; setTicketTypeDeleted and setTicketStatusDeleted
     * work the same way.
     */
    fun setTicketKindDeleted(
        ticketKindID: String,
        isDeleted: Boolean
    )

    /**
     * Type-level additional fields are TicketDbAdditionalField values, while ticket-level calls
     * such as createTicket and editTicket take plain name/value string pairs.
     */
    fun writeTicketType(
        ticketTypeID: String,
        ownerID: String,
        name: String,
        additionalFields: List<TicketDbAdditionalField>,
        isDeleted: Boolean
    )

    fun setTicketTypeDeleted(
        ticketTypeID: String,
        isDeleted: Boolean
    )

    /**
     * Has no owner or deleted parameters; those come from writeTicketKind and
     * setTicketKindDeleted.
     */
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

    /**
     * Takes no next-status lists, and updateTicketStatus takes no owner or deleted flag, so
     * setting every field of a status takes both calls.
     */
    fun writeTicketStatus(
        ticketStatusID: String,
        ownerID: String,
        name: String,
        type: String,
        isDeleted: Boolean
    )

    /**
     * Two separate lists of follow-up status IDs are stored per status, one general and one for
     * the receiver.
     */
    fun updateTicketStatus(
        ticketStatusID: String,
        name: String,
        type: String,
        nextStatusesIds: List<String>,
        nextStatusesForReceiverIds: List<String>
    )

    /**
     * Carries the subscription type together with the flag, whereas writeShadowingToCache takes
     * only the flag and writeSubscriptionTypeToCache only the type.
     */
    fun updateTicketShadowing(ticketId: String, isSubscribed: Boolean, type: String?)

    fun writeShadowingToCache(ticketId: String, state: Boolean)

    /**
     * Returns a plain Boolean, so an unknown ticket cannot yield null.
     */
    fun getTicketShadowing(ticketId: String): Boolean

    fun setTicketStatusDeleted(
        ticketStatusID: String,
        isDeleted: Boolean
    )

    /**
     * The caller supplies ticketID. priority is non-null here but nullable in editTicket, while
     * duration is a non-null Int in both.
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
    ): CreateTicketEntity?

    fun getTicketChannels(
        ownerID: String,
        isDeleted: Boolean
    ): List<TicketChannelEntity>

    fun getChannel(
        channelID: String
    ): TicketChannelEntity

    /**
     * Every ID, the number and both times are non-null; only the text fields, priority, deadline,
     * result and subscriptionType may be null.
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
        subscriptionType: String?,
    )

    /**
     * getTicketTemplate looks templates up by support line ID alone and returns null when it has
     * nothing.
     */
    fun saveTicketTemplate(
        supportLineID: String,
        typeID: String,
        kindID: String
    )

    fun getTicketTemplate(lineId: String): TicketTemplateEntity?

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

    /**
     * Filters by owner and deleted flag, like getTicketChannels.
     */
    fun getTicketStatuses(
        ownerID: String,
        isDeleted: Boolean
    ): List<TicketStatusEntity>

    fun getStatus(
        statusID: String
    ): TicketStatusEntity

    /**
     * Accepts any Collection, so duplicate IDs may reach the implementation.
     */
    fun getStatuses(
        ids: Collection<String>
    ): List<TicketStatusEntity>

    /**
     * supportLineID is nullable, so the call can be made without a support line.
     */
    suspend fun getExecutorsFromServer(
        supportLineID: String?
    ): List<AgentShortEntity>?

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
        initiatorID: String?,
    )

    /**
     * Returns the same TicketFullEntity type as getFullTicketFromCache.
     */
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
        additionalFields: List<Pair<String, String>>?
    ): EditTicketEntity?

    suspend fun getTicketHistory(
        ticketID: String
    ): List<TicketHistoryItemEntity>?

    suspend fun removeSupportLineTickets(supportLineID: String)

    /**
     * Takes no owner or user argument.
     */
    suspend fun getNotFinishedStatusesList(): List<TicketStatusEntity>?

    suspend fun getNotFinishedMyTicketsCount(
        initiatorId: String
    ): Int?

    suspend fun getNotFinishedOpenTicketsCount(
        executorID: String
    ): Int?

    fun getTicketOwnerByTicketId(ticketId: String): String?

    fun getTicketTypesByOwnerId(ownerId: String): List<TicketTypeEntity>

    /**
     * The message time arrives twice, as text and as a Long; the returned entity is what
     * sendTextXmppMessage takes.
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
    ): TicketMessageEntity?

    suspend fun editTicketMessage(messageId: String, text: String)

    /**
     * readTime is a Long here, while sendReadMark takes a Joda DateTime.
     */
    suspend fun readMessagesInTicket(ticketId: String, readTime: Long)

    /**
     * Identified by message ID alone, with no ticket ID.
     */
    suspend fun removeTicketMessage(messageId: String)

    /**
     * Nullable, so callers must handle the case where no ticket ID comes back.
     */
    fun getOldestUnreadTicketId(): String?

    suspend fun sendTextXmppMessage(
        jid: String,
        currentUserEntity: CurrentUserEntity,
        messageEntity: TicketMessageEntity,
        ticketId: String
    )

    /**
     * Sends by message ID and new text rather than by entity; editTicketMessage and
     * updateTextMessage take the same pair for the cached copy.
     */
    suspend fun sendEditXmppMessage(
        jid: String,
        currentUserEntity: CurrentUserEntity,
        messageId: String,
        text: String,
        ticketId: String
    )

    /**
     * Same shape as the edit call without text; removeTicketMessage takes the same message ID.
     */
    suspend fun sendRemoveXmppMessage(
        jid: String,
        currentUserEntity: CurrentUserEntity,
        messageId: String,
        ticketId: String
    )

    /**
     * Default arguments declared in an interface apply to calls through it and cannot be
     * redeclared by overrides, so omitting time passes null.
     */
    suspend fun sendReadMark(ticketId: String, time: DateTime? = null)

    /**
     * Takes only the message ID.
     */
    fun setMessageIsSent(messageId: String)

    /**
     * Non-null return, unlike checkTextMessageExist, so callers can test existence with that call
     * first.
     */
    fun getTicketMessageFromCache(messageId: String): TicketMessageEntity

    /**
     * Needs both ticket and message IDs and may return null.
     */
    suspend fun getHistoryItemByMessageId(
        ticketId: String,
        messageId: String
    ): TicketHistoryItemEntity?

    fun getInProgressMessages(): List<TicketMessageEntity>

    /**
     * Returns a plain Boolean.
     */
    fun checkTextMessageExist(messageId: String): Boolean

    /**
     * A null result is distinct from a zero time.
     */
    suspend fun getTicketLastReadTime(ticketId: String): Long?

    suspend fun updateTextMessage(messageId: String, text: String)

    /**
     * Takes no ticket ID; the counts for a single ticket come from getUnreadCountForTicket.
     */
    fun getUnreadTicketCount(): Int

    /**
     * Returns a plain Int with no ticket argument.
     */
    fun getUnreadTicketsEvents(): Int

    /**
     * Paired with removeTicketFromUnreadList; both take only a ticket ID.
     */
    fun setTicketToUnreadList(ticketId: String)

    fun removeTicketFromUnreadList(ticketId: String)

    /**
     * Non-null Int, so a ticket with no stored count still yields a number.
     */
    fun getUnreadCountForTicket(ticketId: String): Int

    /**
     * Overwrites the count with the given value instead of adding to it.
     */
    fun setUnreadCountToTicket(ticketId: String, count: Int)

    /**
     * updateTime is a Long, like creationTime and updateTime in writeTicketToCache.
     */
    fun setTicketUpdateTime(ticketId: String, updateTime: Long)

    /**
     * Read side of setImportantEventToTicket.
     */
    fun ticketHasImportantMessage(ticketId: String): Boolean

    /**
     * One Boolean both sets and clears the important-event mark.
     */
    fun setImportantEventToTicket(ticketId: String, value: Boolean)

    /**
     * Nullable, matching the nullable subscriptionType accepted by writeSubscriptionTypeToCache.
     */
    fun getTicketSubscriptionType(ticketId: String): String?

    fun writeSubscriptionTypeToCache(ticketId: String, subscriptionType: String?)
}
