/*
 * Declares the contract the main ticket screen uses to read and change a ticket and the data
 * around it. That data includes reference lookups (kinds, types, statuses, channels, support
 * lines, agents, counterparts, clients), ticket creation and editing, chat messages, read marks
 * and drafts. Most members are suspend functions, so callers must run them in a coroutine. The few
 * plain ones (current user, template, cached kinds, shadowing flag, client membership) can be
 * called from ordinary code. Many lookups return nullable types, so callers must handle an entity
 * that is not found.
 */
package com.fenteno.desktop.domain.domain.interactors.tickets

import com.fenteno.desktop.app.entities.ChatDraftEntity
import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.TicketModificationDataEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.entities.cloud.CloudClientUserEntity
import com.fenteno.desktop.app.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.app.entities.counterparts.CounterpartShortEntity
import com.fenteno.desktop.app.entities.messages.TicketMessageEntity
import com.fenteno.desktop.app.entities.supportlines.BaseSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.app.entities.tickets.TicketChannelEntity
import com.fenteno.desktop.app.entities.tickets.TicketFullEntity
import com.fenteno.desktop.app.entities.tickets.TicketKindEntity
import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.app.entities.tickets.TicketTemplateEntity
import com.fenteno.desktop.app.entities.tickets.TicketTypeEntity
import com.fenteno.desktop.app.enums.TicketPriority
import kotlin.Pair
import kotlin.Triple

/**
 * Интерфейс интерактора главного экрана обращений
 */
interface ITicketDataInteractor {


    /**
     * Получение данных для модификации обращения
     * @param ticketOwnerID участник обращения, для которого используется модификация
     */
    suspend fun loadTicketModificationData(ticketOwnerID: String): TicketModificationDataEntity?

    /**
     * Создание обращения.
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
        additionalFields: List<Pair<String, String>>?,
    )

    /**
     * Not a suspend function, unlike most members here, and keyed by support line rather than by
     * ticket. The nullable result means a line may have no template, and callers must handle that
     * case.
     */
    fun getTicketTemplate(supportLineId: String): TicketTemplateEntity?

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
        additionalFields: List<Pair<String, String>>?,
    )

    /**
     * Each ID lookup from here on returns a nullable entity, so screens must be ready for an ID
     * that resolves to nothing.
     */
    suspend fun getTicketKind(ticketKindID: String): TicketKindEntity?

    suspend fun getTicketType(ticketTypeID: String): TicketTypeEntity?

    suspend fun getTicketStatus(ticketStatusId: String): TicketStatusEntity?

    suspend fun getAgentShort(agentID: String): AgentShortEntity?

    suspend fun getAgent(agentID: String): AgentEntity?

    suspend fun getCounterpartShortForAgent(agentID: String): CounterpartShortEntity?

    fun getCurrentUserAgent(): AgentEntity
    /**
     * Both current-user accessors are plain and non-null. Unlike getAgent and getAgentShort, they
     * can be called outside a coroutine without a null check.
     */
    fun getCurrentUserShort(): AgentShortEntity

    /**
     * The provided and received variants resolve a support-line ID to different subtypes.
     * getSupportLineById returns their common base type when the caller does not know which kind
     * the line is.
     */
    suspend fun getProvidedSupportLine(supportLineID: String): ProvidedSupportLineEntity?
    suspend fun getReceivedSupportLine(supportLineID: String): ReceivedSupportLineEntity?

    suspend fun getSupportLineById(supportLineID: String): BaseSupportLineEntity?

    suspend fun loadTicket(ticketID: String): TicketFullEntity?

    suspend fun getTicketFromCache(ticketID: String): TicketFullEntity?

    suspend fun getClientUser(agentID: String, supportLineID: String): ClientUserEntity

    /**
     * Получение клиента из кэша,
     *
     * @param agentID ID агента клиента
     * @param supportLineID ID линии
     */
    suspend fun getCloudClientUserFromCache(
        agentID: String,
        supportLineID: String
    ): CloudClientUserEntity

    /**
     * Paged by an Int page number and filtered by searchQuery. The result is a mutable list, so
     * the caller may append further pages to it.
     */
    suspend fun getProvidedSupportLineClients(
        supportLineID: String,
        page: Int,
        searchQuery: String
    ): MutableList<ClientUserEntity>

    /**
     * Unlike the page-number method above, this takes a nullable lastClientId and a limit that
     * defaults to 20. clientIdsToExcluding lets the caller pass IDs it already holds. A null
     * result is distinct from an empty list, so callers must check for both.
     */
    suspend fun getClientsFromCloud(
        supportLineID: String,
        clientIdsToExcluding: Collection<String>,
        query: String,
        lastClientId: String?,
        limit: Int = 20,
    ): List<CloudClientUserEntity>?

    suspend fun getExecutors(supportLineID: String?): List<Triple<AgentShortEntity, CounterpartEntity?, String?>>

    /**
     * Each Triple pairs an executor's AgentShortEntity with an optional counterpart and an
     * optional string. This variant also narrows the list by ticketOwnerID. In both variants
     * supportLineID may be null.
     */
    suspend fun getExecutorsByTicketOwner(
        supportLineID: String?,
        ticketOwnerID: String
    ): List<Triple<AgentShortEntity, CounterpartEntity?, String?>>

    /**
     * Returns only the provided-line subtype, not the base type.
     */
    suspend fun getTicketSupportLines(): List<ProvidedSupportLineEntity>

    suspend fun getTicketInitiatorCounterparts(
        query: String,
        supportLineID: String?
    ): List<CounterpartShortEntity>

    suspend fun isCurrentUserHasAccessToServiceDesk(): Boolean

    suspend fun getCounterpartNameForLine(
        supportLineEntity: BaseSupportLineEntity,
        isMyTicket: Boolean
    ): String

    /**
     * isDeleted is passed through as a filter flag. The mutable result can be edited by the
     * caller.
     */
    suspend fun getTicketChannels(
        ownerID: String,
        isDeleted: Boolean
    ): MutableList<TicketChannelEntity>

    suspend fun getTicketChannelById(channelId: String): TicketChannelEntity?

    suspend fun getSupportLineTicketKinds(
        ownerId: String,
        lineId: String,
        isDeleted: Boolean
    ): MutableList<TicketKindEntity>

    fun isClientInLine(clientId: String, lineId: String): Boolean

    suspend fun updateClientStateToLocal(subscriptionID: String)

    /**
     * A non-suspend twin of getSupportLineTicketKinds with the same parameters, for callers
     * outside a coroutine.
     */
    fun getSupportLineTicketKindsFromCache(
        ownerId: String,
        lineId: String,
        isDeleted: Boolean
    ): MutableList<TicketKindEntity>

    /**
     * Reading the shadowing flag is synchronous and returns a plain Boolean, while
     * updateShadowingState must be awaited.
     */
    fun getShadowingFromCache(ticketId: String): Boolean

    suspend fun updateShadowingState(ticketId: String, state: Boolean)

    /**
     * messageId defaults to null and sits before the required text. A caller that omits messageId
     * must pass text by name, as in sendTicketMessage(ticketId, text = value). The optional
     * callback is itself a suspend lambda that receives a TicketMessageEntity.
     */
    suspend fun sendTicketMessage(
        ticketId: String,
        messageId: String? = null,
        text: String,
        onMessageWriteInCache: (suspend (ticketMessageEntity: TicketMessageEntity) -> Unit)? = null
    )

    suspend fun sendEditTextMessage(ticketId: String, messageId: String, text: String)

    suspend fun sendDeleteTextMessage(ticketId: String, messageId: String)

    suspend fun sendReadMark(ticketId: String)

    suspend fun getUnreadCountInTicket(ticketId: String): Int

    suspend fun getTicketMessageFromCache(messageId: String): TicketMessageEntity?

    suspend fun checkAndSendCachedTextMessages()

    /**
     * Returns Long? rather than a default, so "no read time" reaches the caller as null.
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
     * Nullable when no draft is stored. Drafts are written by saveDraftMessage, where every field
     * except withFile may be null.
     */
    suspend fun getDraftMessage(ticketId: String): ChatDraftEntity?

    suspend fun deleteDraftMessage(ticketId: String)

}
