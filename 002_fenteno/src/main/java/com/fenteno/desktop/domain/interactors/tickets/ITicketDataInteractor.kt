/*
 * Declares what the domain layer offers for working with one ticket. It covers lookup data for
 * creating and editing tickets, and resolving agents, counterparts, support lines, channels, kinds
 * and client users. It also covers ticket messages, read marks, drafts and the shadowing flag.
 * Almost every member is suspend and must be called from a coroutine, and most lookups return
 * nullable results that callers have to check. The interface sets no call order between its
 * members.
 */
package com.fenteno.desktop.domain.interactors.tickets

import com.fenteno.desktop.domain.entities.ChatDraftEntity
import com.fenteno.desktop.domain.entities.ClientUserEntity
import com.fenteno.desktop.domain.entities.TicketModificationDataEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.domain.entities.cloud.CloudClientUserEntity
import com.fenteno.desktop.domain.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.domain.entities.counterparts.CounterpartShortEntity
import com.fenteno.desktop.domain.entities.messages.TicketMessageEntity
import com.fenteno.desktop.domain.entities.supportlines.BaseSupportLineEntity
import com.fenteno.desktop.domain.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.domain.entities.tickets.TicketChannelEntity
import com.fenteno.desktop.domain.entities.tickets.TicketFullEntity
import com.fenteno.desktop.domain.entities.tickets.TicketKindEntity
import com.fenteno.desktop.domain.entities.tickets.TicketPriority
import com.fenteno.desktop.domain.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.domain.entities.tickets.TicketTypeEntity

/**
 * Every identifier in this contract is a plain String, so nothing at compile time stops a caller
 * from passing an agent ID where a support line ID is expected.
 */
interface ITicketDataInteractor {

    /**
     * Keyed by the ticket owner's ID, not a ticket ID; the result is nullable and has to be
     * checked before use.
     */
    suspend fun loadTicketModificationData(ticketOwnerID: String): TicketModificationDataEntity?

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
    )

    /**
     * Unlike createTicket, this takes a transactionID and makes channel, status, kind, type,
     * executor and priority nullable. It has no supportLineID or initiatorID parameter, so those
     * values cannot be changed here. Duration stays a non-null Int, so callers must always supply
     * one. Additional fields go in as a nullable list of string pairs, as in createTicket.
     */
    suspend fun editTicket(
        ticketID: String,
        transactionID: String,
        channelID: String?,
        statusID: String?,
        kindID: String?,
        typeID: String?,
        executorID: String?,
        summary: String?,
        duration: Int,
        description: String?,
        result: String?,
        priority: TicketPriority?,
        deadline: String?,
        additionalFields: List<Pair<String, String>>?
    )

    /**
     * Each single-entity lookup from here on, except getCurrentUserAgent, is suspend and returns a
     * nullable entity.
     */
    suspend fun getTicketKind(ticketKindID: String): TicketKindEntity?

    suspend fun getTicketType(ticketTypeID: String): TicketTypeEntity?

    suspend fun getTicketStatus(ticketStatusId: String): TicketStatusEntity?

    suspend fun getAgentShort(agentID: String): AgentShortEntity?

    suspend fun getAgent(agentID: String): AgentEntity?

    suspend fun getCounterpartShortForAgent(agentID: String): CounterpartShortEntity?

    /** Локальный. */
    fun getCurrentUserAgent(): AgentEntity

    /**
     * The provided and received lookups return different entity types for the same kind of ID.
     * getSupportLineById returns BaseSupportLineEntity, the type that getCounterpartNameForLine
     * accepts.
     */
    suspend fun getProvidedSupportLine(supportLineID: String): ProvidedSupportLineEntity?

    suspend fun getReceivedSupportLine(supportLineID: String): ReceivedSupportLineEntity?

    suspend fun getSupportLineById(supportLineID: String): BaseSupportLineEntity?

    suspend fun loadTicket(ticketID: String): TicketFullEntity?

    suspend fun getTicketFromCache(ticketID: String): TicketFullEntity?

    suspend fun getClientUser(agentID: String, supportLineID: String): ClientUserEntity?

    suspend fun getCloudClientUserFromCache(
        agentID: String,
        supportLineID: String
    ): CloudClientUserEntity?

    suspend fun getProvidedSupportLineClients(
        supportLineID: String,
        page: Int,
        searchQuery: String
    ): List<ClientUserEntity>?

    suspend fun getClientsFromCloud(
        supportLineID: String,
        clientIdsToExcluding: Collection<String>,
        query: String,
        lastClientId: String?,
        limit: Int = 20
    ): List<CloudClientUserEntity>?

    suspend fun getExecutors(
        supportLineID: String?
    ): List<Triple<AgentShortEntity, CounterpartEntity, String>>?

    suspend fun getExecutorsByTicketOwner(
        supportLineID: String?,
        ticketOwnerID: String
    ): List<Triple<AgentShortEntity, CounterpartEntity, String>>?

    suspend fun getTicketSupportLines(): List<ProvidedSupportLineEntity>?

    suspend fun getTicketInitiatorCounterparts(
        query: String,
        supportLineID: String?
    ): List<CounterpartShortEntity>?

    suspend fun isCurrentUserHasAccessToServiceDesk(): Boolean?

    /**
     * @return Наименование линии поддержки с наименованием контрагента в зависимости от [isMyTicket].
     */
    suspend fun getCounterpartNameForLine(
        supportLineEntity: BaseSupportLineEntity,
        isMyTicket: Boolean
    ): String?

    suspend fun getTicketChannels(ownerID: String, isDeleted: Boolean): List<TicketChannelEntity>?

    suspend fun getTicketChannelById(channelId: String): TicketChannelEntity?

    /** Если [lineId] пустой, то вернёт все линии по [ownerId]. */
    suspend fun getSupportLineTicketKinds(
        ownerId: String,
        lineId: String,
        isDeleted: Boolean
    ): List<TicketKindEntity>?

    fun isClientInLine(clientId: String, lineId: String): Boolean

    /**
     * Takes a subscription ID rather than a client or line ID.
     */
    suspend fun updateClientStateToLocal(subscriptionID: String)

    /** Если [lineId] пустой, то вернёт все линии по [ownerId]. */
    fun getSupportLineTicketKindsFromCache(
        ownerId: String,
        lineId: String,
        isDeleted: Boolean
    ): List<TicketKindEntity>

    /**
     * Reads the per-ticket shadowing flag without suspending and returns a plain Boolean; it is
     * written through the suspend updateShadowingState.
     */
    fun getShadowingFromCache(ticketId: String): Boolean

    /**
     * Writes the shadowing flag for the same ticketId key that getShadowingFromCache reads.
     */
    suspend fun updateShadowingState(ticketId: String, state: Boolean)

    /**
     * Because text follows messageId, which has a default, a caller that omits messageId must pass
     * text by name. The optional callback is itself suspend and receives the TicketMessageEntity.
     */
    suspend fun sendTicketMessage(
        ticketId: String,
        messageId: String? = null,
        text: String,
        onMessageWriteInCache: (suspend (TicketMessageEntity) -> Unit)? = null
    )

    /**
     * Editing needs the ID of an existing message as well as its ticket; deleting below needs the
     * same pair.
     */
    suspend fun sendEditTextMessage(ticketId: String, messageId: String, text: String)

    /**
     * Takes no text; only the ticket and message IDs identify what is deleted.
     */
    suspend fun sendDeleteTextMessage(ticketId: String, messageId: String)

    /**
     * The mark is per ticket; no message ID is passed.
     */
    suspend fun sendReadMark(ticketId: String)

    /**
     * Returns a nullable Int, so an unknown count has to be told apart from zero.
     */
    suspend fun getUnreadCountInTicket(ticketId: String): Int?

    suspend fun getTicketMessageFromCache(messageId: String): TicketMessageEntity?

    suspend fun checkAndSendCachedTextMessages()

    /**
     * Returns a nullable Long; the signature does not fix the time unit.
     */
    suspend fun getTicketLastReadTime(ticketId: String): Long?

    suspend fun saveDraftMessage(
        ticketId: String,
        text: String?,
        quote: String?,
        autor: String?,
        date: String?,
        authorId: String?,
        messageId: String?,
        replyCoords: String?,
        preview: String?,
        withFile: Boolean
    )

    /**
     * Drafts are keyed by ticketId for save, get and delete.
     */
    suspend fun getDraftMessage(ticketId: String): ChatDraftEntity?

    suspend fun deleteDraftMessage(ticketId: String)
}
