/*
 * Acts as the bridge between ticket screens and the repositories for tickets, agents, support
 * lines, clients, counterparts and drafts, and keeps no mutable state of its own. Ticket creation
 * and edits go to the server first, and only then is the local cache written, using the id, number
 * and transaction id the server returned. If the server call throws, no cache write happens. Chat
 * messages are written to the cache with status "IN_PROGRESS" before they are sent over XMPP, so
 * checkAndSendCachedTextMessages can resend them later in time order. Every timestamp comes from
 * getDateTimeNowServer.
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
import com.fenteno.desktop.app.entities.tickets.TicketsSystemDataEntity
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.TicketPriority
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.chatdraft.IChatDraftRepository
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository
import com.fenteno.desktop.core.data.repositories.tickets.ITicketsRepository
import com.fenteno.desktop.core.utils.removeInvalidUnicodeChars
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.logger.ILogService
import java.util.UUID
import javax.inject.Inject
import org.joda.time.DateTime

/**
 * Every collaborator is injected through the constructor, and most overrides pass straight through
 * to one repository call. The logic sits in ticket creation and editing, message sending and the
 * filtering of reference data.
 */
class TicketDataInteractor @Inject constructor(
    private val currentUserRepository: ICurrentUserRepository,
    private val ticketsRepository: ITicketsRepository,
    private val agentRepository: IAgentRepository,
    private val supportLineRepository: ISupportLineRepository,
    private val clientUserRepository: IClientUserRepository,
    private val counterpartRepository: ICounterpartRepository,
    private val chatDraftRepository: IChatDraftRepository,
    private val logService: ILogService,
    private val dateTimeUtils: IDateTimeUtils
): ITicketDataInteractor {

    /**
     * Loads and stores the ticket system data for one owner, then removes deleted channels,
     * statuses and kinds. The kind list is computed once and reused, so the types returned are
     * limited to those referenced by a kind that survived the deleted filter.
     */
    override suspend fun loadTicketModificationData(ticketOwnerID: String): TicketModificationDataEntity {
        val ticketsSystemData = ticketsRepository.loadAndSaveData(ticketOwnerID)
        val kinds = getTicketKindsForModification(ticketsSystemData)
        return TicketModificationDataEntity(
            channels = getTicketChannelsForModification(ticketsSystemData),
            statuses = getTicketStatusesForModification(ticketsSystemData),
            kinds = kinds,
            types = getTicketTypesForModification(
                ticketsSystemData,
                kinds
            )
        )
    }

    /**
     * The server call comes first because its returned entity supplies the id, transaction id and
     * number for the cache row. Creation and update time are each read by a separate
     * getDateTimeNowServer call, so they can differ by a few milliseconds.
     */
    override suspend fun createTicket(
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
    ) {
        // Only fields with a value are sent; an empty list is sent as null
        val ticketEntity = ticketsRepository.createTicket(
            ticketID, channelID, statusID, kindID, typeID, supportLineID, initiatorID,
            executorID, summary, duration, description, result, priority, deadline,
            additionalFields?.filter { it.second.isNotEmpty() }?.takeIf { it.isNotEmpty() }
        )
        // The current agent's short record must be found. If getAgentShort returns null, the `!!`
        // throws before anything is cached, even though the server ticket already exists.
        val currentAgentEntity = agentRepository.getAgentShort(currentUserRepository.currentUserID)!!
        val counterpartId = currentAgentEntity.counterpartId
        // getAgent is called for the initiator so that the initiator's counterpart is stored with
        // the ticket as counterpartInitiatorID.
        val initiatorCounterpartId = agentRepository.getAgent(initiatorID).counterpartId
        // Shadowing is on only when the current user is the executor. For example, executor "a1"
        // with current agent id "a1" gives true, and executor "a2" gives false.
        val isShadowing = executorID == currentAgentEntity.id

        // A newly created ticket starts with no unread messages, no important events and a last
        // read time of 0.
        ticketsRepository.writeTicketToCache(
            ticketID = ticketEntity.id,
            counterpartId,
            transactionID = ticketEntity.transactionID,
            supportLineID = supportLineID,
            number = ticketEntity.number,
            creationTime = getDateTimeNowServer().millis,
            updateTime = getDateTimeNowServer().millis,
            channelID = channelID,
            statusID = statusID,
            kindID = kindID,
            typeID = typeID,
            initiatorID = initiatorID,
            counterpartInitiatorID = initiatorCounterpartId,
            executorID = executorID,
            authorID = currentUserRepository.currentUserID,
            description = description,
            summary = summary,
            priority = priority.name,
            duration = duration,
            deadline = deadline,
            result = result,
            isShadowing = isShadowing,
            hasImportantEvents = false,
            unreadCount = 0,
            lastReadTime = 0L
        )

        // The cache gets the full list, including pairs with empty values that were left out of
        // the server request. A null list skips this write.
        additionalFields?.let {
            ticketsRepository.writeTicketAdditionalFields(ticketID, it)
        }
    }

    /**
     * The caller's transactionID is sent with the edit. The cache is then updated with the
     * transaction id the server returns, so the cached ticket carries the newest one. Nullable
     * arguments are forwarded to both calls as they are.
     */
    override suspend fun editTicket(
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
    ) {
        // If this server call throws, updateTicketData is not reached, and the cached ticket keeps
        // its old values.
        val editTicketEntity = ticketsRepository.editTicket(
            ticketID, transactionID, channelID, statusID, executorID, kindID, typeID, summary, duration,
            description, result, priority, deadline, additionalFields
        )
        ticketsRepository.updateTicketData(
            ticketID = ticketID,
            transactionID = editTicketEntity.transactionID,
            updateTime = getDateTimeNowServer().millis,
            channelID = channelID,
            executorID = executorID,
            statusID = statusID,
            kindID = kindID,
            typeID = typeID,
            description = description,
            summary = summary,
            duration = duration,
            deadline = deadline,
            result = result,
            priority = priority?.name,
            additionalFields = additionalFields
        )
    }

    override fun getTicketTemplate(supportLineId: String): TicketTemplateEntity? =
        ticketsRepository.getTicketTemplate(supportLineId)

    override suspend fun getTicketKind(ticketKindID: String): TicketKindEntity =
        ticketsRepository.getKind(ticketKindID)

    @Throws(EntityNotCreatedException::class)
    override suspend fun getTicketType(ticketTypeID: String): TicketTypeEntity?  =
        ticketsRepository.getType(ticketTypeID)

    override suspend fun getTicketStatus(ticketStatusId: String): TicketStatusEntity =
        ticketsRepository.getStatus(ticketStatusId)

    override suspend fun getAgentShort(agentID: String): AgentShortEntity? =
        agentRepository.getAgentShort(agentID)

    override suspend fun getAgent(agentID: String): AgentEntity =
        agentRepository.getAgent(agentID)

    override suspend fun getCounterpartShortForAgent(agentID: String): CounterpartShortEntity =
        counterpartRepository.getCounterpartShortForAgent(agentID)

    fun getCurrentUserId(): String =
        currentUserRepository.currentUserID

    /**
     * Looks up the full agent record by the current user id. getCurrentUserShort, by contrast,
     * reads the short record held by currentUserRepository.
     */
    override fun getCurrentUserAgent(): AgentEntity = agentRepository.getAgent(getCurrentUserId())
    override fun getCurrentUserShort(): AgentShortEntity = currentUserRepository.currentUserShort

    /**
     * The `!!` throws a NullPointerException when the agent repository has no short record for the
     * current user.
     */
    suspend fun getCurrentAgentShort(): AgentShortEntity {
        return agentRepository.getAgentShort(getCurrentUserId())!!
    }

    override suspend fun getProvidedSupportLine(supportLineID: String): ProvidedSupportLineEntity =
        supportLineRepository.getProvidedSupportLine(supportLineID)


    override suspend fun getReceivedSupportLine(supportLineID: String): ReceivedSupportLineEntity =
        supportLineRepository.getReceivedSupportLine(supportLineID)

    /**
     * Returns null when the repository finds no line for the id, and does not distinguish provided
     * from received lines.
     */
    override suspend fun getSupportLineById(supportLineID: String): BaseSupportLineEntity? {
        return supportLineRepository.getSupportLine(supportLineID)
    }

    override suspend fun loadTicket(ticketID: String): TicketFullEntity =
        ticketsRepository.loadTicket(ticketID)

    override suspend fun getTicketFromCache(ticketID: String): TicketFullEntity? {
        return ticketsRepository.getFullTicketFromCache(ticketID)
    }

    /**
     * Tries the cached client for this support line first. Any exception, including a missing
     * entry, falls back to requesting the client with the literal "CLOUD" and saving it. An
     * exception from the fallback reaches the caller.
     */
    override suspend fun getClientUser(agentID: String, supportLineID: String): ClientUserEntity {
        return try {
            clientUserRepository.getClientUserBySubscriptionID(supportLineID, agentID)
        } catch (_: Exception) {
            clientUserRepository.requestAndSaveClientUser(supportLineID, agentID, "CLOUD")
        }
    }

    override suspend fun getCloudClientUserFromCache(agentID: String, supportLineID: String): CloudClientUserEntity {
        return clientUserRepository.getCloudClientFromCache(agentID, supportLineID)
    }

    /**
     * The page size is fixed at 20, and the repository takes searchQuery before page.
     */
    override suspend fun getProvidedSupportLineClients(
        supportLineID: String,
        page: Int,
        searchQuery: String
    ): MutableList<ClientUserEntity> =
        clientUserRepository.getClientsForTicket(supportLineID, searchQuery, page, 20).toMutableList()

    /**
     * Arguments are reordered for the repository: excluded ids, then lastClientId, then query and
     * limit.
     */
    override suspend fun getClientsFromCloud(
        supportLineID: String,
        clientIdsToExcluding: Collection<String>,
        query: String,
        lastClientId: String?,
        limit: Int
    ): List<CloudClientUserEntity> =
        clientUserRepository.getCloudClients(supportLineID, clientIdsToExcluding, lastClientId, query, limit)

    /**
     * Enriches each executor from the server with the counterpart and department name of the full
     * agent record. Lookups run one after another. If one agent's lookup throws, that entry gets
     * two nulls and the rest of the list is unaffected.
     */
    override suspend fun getExecutors(supportLineID: String?): List<Triple<AgentShortEntity, CounterpartEntity?, String?>> {
        return ticketsRepository.getExecutorsFromServer(supportLineID).map {
            try {
                val agentEntity = agentRepository.getAgent(it.id)
                Triple(it, agentEntity.counterpartEntity, agentEntity.departmentName)
            } catch (_: Exception) {
                Triple(it, null, null)
            }
        }
    }

    /**
     * Keeps only executors whose counterpartId equals ticketOwnerID, before the agent lookups, so
     * excluded executors cause no lookups. Lookup failures become null counterpart and department,
     * as in getExecutors.
     */
    override suspend fun getExecutorsByTicketOwner(supportLineID: String?, ticketOwnerID: String): List<Triple<AgentShortEntity, CounterpartEntity?, String?>>  {
        return ticketsRepository.getExecutorsFromServer(supportLineID).filter {
            it.counterpartId == ticketOwnerID
        }.map {
            try {
                val agentEntity = agentRepository.getAgent(it.id)
                Triple(it, agentEntity.counterpartEntity, agentEntity.departmentName)
            } catch (_: Exception) {
                Triple(it, null, null)
            }
        }
    }

    /**
     * Without service desk access, error() throws IllegalStateException. Otherwise it returns only
     * provided lines whose id appears in the support lines of the counterpart's non-deleted kinds.
     * For example, kinds referencing "L1" and "L3" with provided lines "L1" and "L2" return only
     * "L1".
     */
    override suspend fun getTicketSupportLines(): List<ProvidedSupportLineEntity> {
        if (!currentUserRepository.checkForServiceDeskAccess()) error("No access to service desk")
        val ticketKindLinesKeys = getTicketKindSupportLines()
        return supportLineRepository.getProvidedSupportLines().filter { it.id in ticketKindLinesKeys }
    }

    override suspend fun getTicketInitiatorCounterparts(query: String, supportLineID: String?): List<CounterpartShortEntity> =
        ticketsRepository.getInitiatorCounterparts(query, supportLineID)

    override suspend fun isCurrentUserHasAccessToServiceDesk(): Boolean {
        return  currentUserRepository.checkForServiceDeskAccess()
    }

    /**
     * Channels flagged isDeleted are dropped and the list order is kept, which also applies to the
     * status and kind filters below.
     */
    private fun getTicketChannelsForModification(ticketsSystemData: TicketsSystemDataEntity): List<TicketChannelEntity> {
        return ticketsSystemData.channels.filter { !it.isDeleted }
    }

    private fun getTicketStatusesForModification(ticketsSystemData: TicketsSystemDataEntity): List<TicketStatusEntity> {
        return ticketsSystemData.statuses.filter { !it.isDeleted }
    }

    private fun getTicketKindsForModification(ticketsSystemData: TicketsSystemDataEntity): List<TicketKindEntity> {
        return ticketsSystemData.kinds.filter { !it.isDeleted }
    }

    /**
     * A type must be referenced by a remaining kind and also not be deleted. For example, kind K1
     * has typeIDs [T1, T2], and the deleted kind K2 with [T3] was already removed. Then types T1,
     * T2 (deleted) and T3 yield only T1. A HashSet keeps the membership checks constant time.
     */
    private fun getTicketTypesForModification(ticketsSystemData: TicketsSystemDataEntity, kinds: List<TicketKindEntity>): List<TicketTypeEntity> {
        val typesIDsInKinds = kinds.flatMapTo(HashSet()) { it.typeIDs }
        return ticketsSystemData.types.filter { it.id in typesIDsInKinds && !it.isDeleted }
    }

    // Support lines referenced by the ticket kinds of the current agent's counterpart
    private suspend fun getTicketKindSupportLines(): Set<String> {
        // The `!!` throws when the current agent has no short record. getTicketSupportLines then
        // propagates that exception.
        val currentAgent = agentRepository.getAgentShort(currentUserRepository.currentUserID)!!
        return ticketsRepository.getKindsByOwnerFromCache(currentAgent.counterpartId, isDeleted = false)
            .flatMapTo(HashSet()) { it.supportLineIDs }
    }

    /**
     * Only a provided line has a vendor, whose counterpart is used. For other lines, or when the
     * vendor's counterpart lookup gives null, the current agent's own counterpart is used.
     */
    override suspend fun getCounterpartNameForLine(supportLineEntity: BaseSupportLineEntity, isMyTicket: Boolean): String {
        val ownerKey = if(supportLineEntity is ProvidedSupportLineEntity) supportLineEntity.vendorID else null
        val currentAgent = agentRepository.getAgent(currentUserRepository.currentUserID)
        val counterpartEntity = ownerKey?.let {
            counterpartRepository.getCounterpartShort(it) ?: counterpartRepository.getCounterpartShort(currentAgent.counterpartId)
        } ?: counterpartRepository.getCounterpartShort(currentAgent.counterpartId)
        // The brand name is chosen only for the user's own ticket, and only if it is non-empty.
        // For example, isMyTicket true with brandName "" falls back to shortName.
        return if (isMyTicket && counterpartEntity.brandName.isNotNullOrEmpty()) counterpartEntity.brandName!! else counterpartEntity.shortName
    }

    /**
     * Returns a mutable copy, so callers can change the list without touching the repository's
     * result.
     */
    override suspend fun getTicketChannels(ownerID: String, isDeleted: Boolean): MutableList<TicketChannelEntity> {
        return ticketsRepository.getTicketChannels(ownerID, isDeleted).toMutableList()
    }

    override suspend fun getTicketChannelById(channelId: String): TicketChannelEntity? {
        return ticketsRepository.getChannel(channelId)
    }

    /**
     * The repository takes lineId before ownerId, the reverse of this method's parameters. It
     * reads from the cache like the non-suspend variant below.
     */
    override suspend fun getSupportLineTicketKinds(ownerId: String, lineId: String, isDeleted: Boolean): MutableList<TicketKindEntity> {
        return ticketsRepository.getSupportLineTicketKindsFromCache(lineId, ownerId, isDeleted).toMutableList()
    }

    /**
     * The subscription id is clientId, a hyphen, then lineId, so "c1" and "l2" give "c1-l2". Any
     * exception, such as a missing subscription, is reported as not connected.
     */
    override fun isClientInLine(clientId: String, lineId: String): Boolean = try {
        val subscriptionId = clientId + "-" + lineId
        clientUserRepository.getClientUserBySubscriptionID(subscriptionId).isConnected()
    } catch (_: Exception) {
        false
    }

    /**
     * Marks the subscription as connected in the repository and makes no server call here.
     */
    override suspend fun updateClientStateToLocal(subscriptionID: String) {
        clientUserRepository.setClientUserConnected(subscriptionID)
    }

    /**
     * Same cache query as getSupportLineTicketKinds, but callable outside a coroutine.
     */
    override fun getSupportLineTicketKindsFromCache(ownerId: String, lineId: String, isDeleted: Boolean): MutableList<TicketKindEntity> {
        return ticketsRepository.getSupportLineTicketKindsFromCache(lineId, ownerId, isDeleted).toMutableList()
    }

    /**
     * Reads the shadowing flag that createTicket stores and that updateShadowingState changes.
     */
    override fun getShadowingFromCache(ticketId: String): Boolean {
        return ticketsRepository.getTicketShadowing(ticketId)
    }

    override suspend fun updateShadowingState(ticketId: String, isSubscribed: Boolean) {
        ticketsRepository.updateTicketShadowing(ticketId, isSubscribed)
    }

    /**
     * Either resends a cached message or caches a new one, then sends it over XMPP from the
     * current user's JID. It then sends a read mark at that message's time. A non-null messageId
     * whose cache lookup returns null is replaced by a new random id.
     */
    override suspend fun sendTicketMessage(
        ticketId: String,
        messageId: String?,
        text: String,
        onMessageWriteInCache: (suspend (TicketMessageEntity) -> Unit)?
    ) {
        val currentUserEntity = currentUserRepository.getCurrentUser()

        // Resend a cached message if it exists, otherwise cache a new one first
        val ticketMessageEntity = messageId?.let { ticketsRepository.getTicketMessageFromCache(it.removeInvalidUnicodeChars()) }
            ?: run {
                // The time is read once, so the formatted string and the millis stored with the
                // message describe the same instant.
                val messageTime = getDateTimeNowServer()
                val entity = ticketsRepository.writeTicketMessageToCache(
                    messageId = UUID.randomUUID().toString(),
                    ticketId = ticketId,
                    authorId = currentUserEntity.id,
                    messageTime = messageTime.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
                    messageTimeMillis = messageTime.millis,
                    text = text.trim().removeInvalidUnicodeChars(),
                    status = "IN_PROGRESS",
                    state = MessageState.ORIGINAL.value
                )
                // The callback runs before the XMPP send, so a caller can show the message right
                // away. It runs only for a newly cached message, and resends skip it.
                onMessageWriteInCache?.invoke(entity)
                entity
            }

        // The JID is the user id, "@", then the agent's XMPP domain. For example, id "u1" with
        // domain "d" gives "u1@d".
        val xmppDomain = agentRepository.getAgent(currentUserEntity.id).xmppDomain
        val currentUserJid = currentUserEntity.id + "@$xmppDomain"

        ticketsRepository.sendTextXmppMessage(
            jid = currentUserJid,
            currentUserEntity = currentUserEntity,
            messageEntity = ticketMessageEntity,
            ticketId = ticketId
        )
        // The read mark uses the message's own time rather than the current time, so it covers
        // exactly up to the message just sent.
        ticketsRepository.sendReadMark(ticketId, ticketMessageEntity.messageTime)
    }

    /**
     * Changes the cached text before sending the XMPP edit. A failed send leaves the cache already
     * edited. The read mark then uses the current server time.
     */
    override suspend fun sendEditTextMessage(ticketId: String, messageId: String, text: String) {
        val currentUserEntity = currentUserRepository.getCurrentUser()

        ticketsRepository.updateTextMessage(messageId = messageId, text = text)

        val xmppDomain = agentRepository.getAgent(currentUserEntity.id).xmppDomain
        val currentUserJid = currentUserEntity.id + "@$xmppDomain"

        ticketsRepository.sendEditXmppMessage(
            jid = currentUserJid,
            currentUserEntity = currentUserEntity,
            messageId = messageId,
            text = text,
            ticketId = ticketId
        )
        ticketsRepository.sendReadMark(ticketId, getDateTimeNowServer())

    }

    /**
     * Removes the message from the cache before sending the XMPP removal. If that send throws, the
     * message stays removed locally and no read mark is sent.
     */
    override suspend fun sendDeleteTextMessage(ticketId: String, messageId: String) {
        val currentUserEntity = currentUserRepository.getCurrentUser()

        ticketsRepository.removeTicketMessage(messageId = messageId)

        val xmppDomain = agentRepository.getAgent(currentUserEntity.id).xmppDomain
        val currentUserJid = currentUserEntity.id + "@$xmppDomain"

        ticketsRepository.sendRemoveXmppMessage(
            jid = currentUserJid,
            currentUserEntity = currentUserEntity,
            messageId = messageId,
            ticketId = ticketId
        )
        ticketsRepository.sendReadMark(ticketId, getDateTimeNowServer())

    }

    /**
     * This overload passes no time and leaves the read mark's time to the repository.
     */
    override suspend fun sendReadMark(ticketId: String) {
        ticketsRepository.sendReadMark(ticketId)
    }

    override suspend fun getUnreadCountInTicket(ticketId: String): Int {
        return ticketsRepository.getUnreadCountForTicket(ticketId)
    }

    override suspend fun getTicketMessageFromCache(messageId: String): TicketMessageEntity? {
        return ticketsRepository.getTicketMessageFromCache(messageId)
    }

    /**
     * Resends every in-progress message in ascending messageTime order, with no callback. Because
     * the loop sits inside the try, the first failure stops the remaining messages. It is logged
     * and not rethrown.
     */
    override suspend fun checkAndSendCachedTextMessages() {
        try {
            val inProgressMessages = ticketsRepository.getInProgressMessages()

            inProgressMessages.sortedBy { it.messageTime }.forEach { message ->
                sendTicketMessage(
                    ticketId = message.ticketId,
                    messageId = message.messageId,
                    text = message.text
                )
            }
        } catch (caught: Exception) {
            logService.error(this.javaClass.simpleName, "checkAndSendCachedTextMessages ${caught.message}")
        }
    }

    override suspend fun getTicketLastReadTime(ticketId: String): Long {
        return ticketsRepository.getTicketLastReadTime(ticketId)
    }

    /**
     * Drafts are keyed by ticketId: getDraftMessage reads and deleteDraftMessage removes by the
     * same key. All fields are forwarded unchanged.
     */
    override suspend fun saveDraftMessage(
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
    ) {
        chatDraftRepository.saveDraft(
            ticketId,
            text,
            quote,
            autor,
            date,
            authorId,
            messageId,
            replyCoords,
            preview,
            withFile
        )
    }

    override suspend fun getDraftMessage(ticketId: String): ChatDraftEntity? {
        return chatDraftRepository.getDraft(ticketId)
    }

    override suspend fun deleteDraftMessage(ticketId: String) {
        chatDraftRepository.deleteDraft(ticketId)
    }

    /**
     * Converts the local current time with dateTimeUtils, and every timestamp in this class comes
     * from it.
     */
    private fun getDateTimeNowServer(): DateTime = dateTimeUtils.dateTimeToServer(dateTime = DateTime.now())
}
