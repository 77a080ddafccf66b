/*
 * Declares the operations a single-ticket view works through: loading the data needed to create or
 * modify a ticket; creating and editing it; resolving the kinds, types, statuses, agents,
 * counterparts, support lines and clients it refers to; and carrying its chat (messages, read
 * marks, unread counts, drafts) and shadowing subscription. Most calls are suspend functions and
 * must run inside a coroutine. The plain ones (current user, template, client-in-line check,
 * cached kinds, shadowing and subscription-type lookups) can be called from non-suspending code.
 * Cache-named and server-backed variants sit side by side, so the caller chooses which source to
 * read.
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

interface ITicketDataInteractor {
    /**
     * The result is nullable, so callers need a path for the case where no modification data comes
     * back for this owner before they build a create or edit form.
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
        additionalFields: List<Pair<String, String>>?,
        saveTemplate: Boolean
    )

    /**
     * This is a plain, non-suspending lookup keyed by support line, and its result is nullable.
     * createTicket takes every id as non-null, while editTicket takes nullable ids and priority
     * plus a transactionID, so a caller may pass null for any of those fields.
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
        additionalFields: List<Pair<String, String>>?
    )

    suspend fun getTicketKind(ticketKindID: String): TicketKindEntity?
    suspend fun getTicketType(ticketTypeID: String): TicketTypeEntity?
    suspend fun getTicketStatus(ticketStatusId: String): TicketStatusEntity?
    suspend fun getAgentShort(agentID: String): AgentShortEntity?
    suspend fun getAgent(agentID: String): AgentEntity?
    suspend fun getCounterpartShortForAgent(agentID: String): CounterpartShortEntity?
    fun getCurrentUserId(): String
    /**
     * This returns a non-null agent without suspending, unlike getCurrentAgentShort below, which
     * suspends and may yield null.
     */
    fun getCurrentUserAgent(): AgentEntity
    suspend fun getCurrentAgentShort(): AgentShortEntity?
    suspend fun getProvidedSupportLine(supportLineID: String): ProvidedSupportLineEntity?
    suspend fun getReceivedSupportLine(supportLineID: String): ReceivedSupportLineEntity?
    suspend fun getSupportLineById(supportLineID: String): BaseSupportLineEntity?

    suspend fun loadTicket(ticketID: String): TicketFullEntity?
    suspend fun getTicketFromCache(ticketID: String): TicketFullEntity?

    suspend fun getClientUser(agentID: String, supportLineID: String): ClientUserEntity?
    suspend fun getCloudClientUserFromCache(agentID: String, supportLineID: String): CloudClientUserEntity?

    suspend fun getProvidedSupportLineClients(
        supportLineID: String,
        page: Int,
        searchQuery: String
    ): List<ClientUserEntity>

    /**
     * Paging is by cursor rather than by page number: lastClientId is nullable and limit defaults
     * to 20 when omitted. getProvidedSupportLineClients, by contrast, takes a page index and a
     * search query.
     */
    suspend fun getClientsFromCloud(
        supportLineID: String,
        clientIdsToExcluding: Collection<String>,
        query: String,
        lastClientId: String?,
        limit: Int = 20
    ): List<CloudClientUserEntity>

    /**
     * Each executor comes back as a Triple of agent, counterpart and a String. Keep the element
     * order when destructuring, because the third element has no named field. supportLineID may be
     * null.
     */
    suspend fun getExecutors(supportLineID: String?): List<Triple<AgentShortEntity, CounterpartEntity, String>>

    /**
     * The result has the same Triple shape as getExecutors but also requires a ticketOwnerID;
     * supportLineID may still be null.
     */
    suspend fun getExecutorsByTicketOwner(
        supportLineID: String?,
        ticketOwnerID: String
    ): List<Triple<AgentShortEntity, CounterpartEntity, String>>

    suspend fun getTicketSupportLines(): List<ProvidedSupportLineEntity>
    suspend fun getTicketInitiatorCounterparts(query: String, supportLineID: String?): List<CounterpartShortEntity>
    suspend fun isCurrentUserHasAccessToServiceDesk(): Boolean
    suspend fun getCounterpartNameForLine(
        supportLineEntity: BaseSupportLineEntity,
        isMyTicket: Boolean
    ): String?

    suspend fun getTicketChannels(ownerID: String, isDeleted: Boolean): List<TicketChannelEntity>
    suspend fun getTicketChannelById(channelId: String): TicketChannelEntity?
    suspend fun getSupportLineTicketKinds(
        ownerId: String,
        lineId: String,
        isDeleted: Boolean
    ): List<TicketKindEntity>

    /**
     * This is a plain boolean check that needs no coroutine, so it can run inside synchronous
     * predicates.
     */
    fun isClientInLine(
        clientId: String, lineId: String
    ): Boolean

    suspend fun updateClientStateToLocal(subscriptionID: String)
    fun getSupportLineTicketKindsFromCache(ownerId: String, lineId: String, isDeleted: Boolean): List<TicketKindEntity>

    /**
     * The shadowing flag is read synchronously from cache but written through
     * updateShadowingState, which suspends and takes a nullable type. The subscription type is
     * read back separately via getSubscriptionTypeFromCache.
     */
    fun getShadowingFromCache(ticketId: String): Boolean
    suspend fun updateShadowingState(ticketId: String, isSubscribed: Boolean, type: String?)

    /**
     * messageId and the callback default to null, so a plain send needs only ticketId and text.
     * onMessageWriteInCache is a suspending callback that receives the TicketMessageEntity. The
     * Unit? result, shared with the edit, delete and read-mark sends, lets null be returned as an
     * outcome distinct from Unit.
     */
    suspend fun sendTicketMessage(
        ticketId: String,
        messageId: String? = null,
        text: String,
        onMessageWriteInCache: (suspend (message: TicketMessageEntity) -> Unit)? = null
    ): Unit?

    suspend fun sendEditTextMessage(ticketId: String, messageId: String, text: String): Unit?
    suspend fun sendDeleteTextMessage(ticketId: String, messageId: String): Unit?
    suspend fun sendReadMark(ticketId: String): Unit?
    suspend fun getUnreadCountInTicket(ticketId: String): Int

    /**
     * Cached messages are looked up by message id alone. checkAndSendCachedTextMessages takes no
     * ticket id.
     */
    suspend fun getTicketMessageFromCache(messageId: String): TicketMessageEntity?
    suspend fun checkAndSendCachedTextMessages()

    /**
     * The last read time is returned as a raw Long rather than a date type.
     */
    suspend fun getTicketLastReadTime(ticketId: String): Long
    /**
     * Every draft field except withFile is nullable, so a draft can carry text alone or only quote
     * and reply data. The draft is read back through getDraftMessage, which returns null when no
     * ChatDraftEntity is available.
     */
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

    suspend fun getDraftMessage(ticketId: String): ChatDraftEntity?
    suspend fun deleteDraftMessage(ticketId: String)
    fun getSubscriptionTypeFromCache(ticketId: String): String?
}
