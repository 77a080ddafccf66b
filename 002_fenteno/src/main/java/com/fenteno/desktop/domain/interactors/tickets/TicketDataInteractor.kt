/*
 * Coordinates ticket use cases for the desktop client by combining repositories for ticket system
 * data, agents, support lines, client users, counterparts and chat drafts. Ticket creation and
 * editing go to the server first, then copy the result into the local cache, storing the server's
 * transaction id as the ticket state. Chat messages are cached as "IN_PROGRESS" before they are
 * sent over XMPP, and checkAndSendCachedTextMessages later sends again any that are still in that
 * state. Executor and client lookups fall back instead of failing: missing agent details become
 * nulls, and a client not found in the cache is requested from the server. Most other members pass
 * straight through to one repository.
 */
package com.fenteno.desktop.domain.interactors.tickets

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.data.repositories.chatdraft.IChatDraftRepository
import com.fenteno.desktop.data.repositories.client.IClientUserRepository
import com.fenteno.desktop.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository
import com.fenteno.desktop.data.repositories.tickets.ITicketsRepository
import com.fenteno.desktop.domain.entities.ChatDraftEntity
import com.fenteno.desktop.domain.entities.ClientUserEntity
import com.fenteno.desktop.domain.entities.CurrentUserEntity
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
import com.fenteno.desktop.domain.entities.tickets.TicketsSystemDataEntity
import com.fenteno.desktop.domain.exceptions.EntityNotCreatedException
import com.fenteno.desktop.utils.isNotNullOrEmpty
import com.fenteno.desktop.utils.removeInvalidUnicodeChars
import com.fenteno.desktop.utils.toServer

import java.util.UUID

import org.joda.time.DateTime

/**
 * Holds no state of its own beyond the injected repositories, so every call reads current data
 * from them; the current user is looked up again on each call.
 */
class TicketDataInteractor(
    private val currentUserRepository: ICurrentUserRepository,
    private val ticketsRepository: ITicketsRepository,
    private val agentRepository: IAgentRepository,
    private val supportLineRepository: ISupportLineRepository,
    private val clientUserRepository: IClientUserRepository,
    private val counterpartRepository: ICounterpartRepository,
    private val chatDraftRepository: IChatDraftRepository
) : ITicketDataInteractor {

    override suspend fun loadTicketModificationData(
        ticketOwnerID: String,
    ): TicketModificationDataEntity {
        // Loads the owner's ticket system data and saves it before filtering, so the returned
        // lists match what the cache now holds.
        val ticketsSystemData = ticketsRepository.loadAndSaveData(ticketOwnerID)

        val channels = getTicketChannelsForModification(ticketsSystemData)
        val statuses = getTicketStatusesForModification(ticketsSystemData)
        val kinds = getTicketKindsForModification(ticketsSystemData)
        // Kinds must be filtered before types, because only types referenced by a non-deleted kind
        // are offered.
        val types = getTicketTypesForModification(ticketsSystemData, kinds)

        return TicketModificationDataEntity(channels, statuses, kinds, types)
    }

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
        additionalFields: List<Pair<String, String>>?
    ) {
        // Drops fields whose value is empty and turns an empty result into null. For example
        // [("f1",""),("f2","x")] becomes [("f2","x")], [("f1","")] becomes null, and a null input
        // stays null.
        val filteredAdditionalFields = additionalFields?.filter { it.second.isNotEmpty() }.let {
            v ->
            if(v?.isNotEmpty() == true) v else null
        }
        // The server call comes first; its id, number and transaction id are needed for the cache
        // row below.
        val createTicketResult = ticketsRepository.createTicket(
            ticketID,
            channelID,
            statusID,
            kindID,
            typeID,
            supportLineID,
            initiatorID,
            executorID,
            summary,
            duration,
            description,
            result,
            priority,
            deadline,
            filteredAdditionalFields
        )

        // These lookups run after the server has created the ticket, so if getAgent throws here
        // the ticket exists on the server but no cache row is written.
        val currentUser = currentUserRepository.getCurrentUser().agentEntity
        val currentUserCounterpart = currentUser.counterpartId
        val initiatorCounterpart = agentRepository.getAgent(initiatorID).counterpartId
        // The new ticket is marked as shadowing only when the chosen executor is the current user.
        val isShadowing = executorID == currentUser.id

        // Creation and change dates both come from separate toServer(DateTime.now()) calls, so
        // they may differ by a millisecond. The new row starts with zero unread messages and
        // version 0.
        ticketsRepository.writeTicketToCache(
            id = createTicketResult.id,
            counterpartId = currentUserCounterpart,
            state = createTicketResult.transactionID,
            supportLineId = supportLineID,
            ticketNumber = createTicketResult.number,
            creationDateInMillis = toServer(DateTime.now()).millis,
            changeDateInMillis = toServer(DateTime.now()).millis,
            channelId = channelID,
            statusId = statusID,
            kindId = kindID,
            typeId = typeID,
            initiatorId = initiatorID,
            initiatorCounterpartId = initiatorCounterpart,
            creatorId = currentUserRepository.getCurrentUserID(),
            executorId = executorID,
            description = description,
            summary = summary,
            priority = priority.name,
            duration = duration,
            deadline = deadline,
            result = result,
            isShadowing = isShadowing,
            isSaveAllTheOver = false,
            unreadCount = 0,
            version = 0L
        )

        // Runs only for a non-null list and passes additionalFields as received, so entries
        // removed by the filter above are still written here.
        if(additionalFields != null)
            ticketsRepository.writeTicketAdditionalFields(
                ticketID = ticketID,
                additionalFields = additionalFields
            )
    }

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
        // Sends the edit with the caller's transactionID; the repository's argument order puts
        // executorID before kindID and typeID.
        val editTicketResult = ticketsRepository.editTicket(
            ticketID,
            transactionID,
            channelID,
            statusID,
            executorID,
            kindID,
            typeID,
            summary,
            duration,
            description,
            result,
            priority,
            deadline,
            additionalFields
        )

        // Mirrors the edit into the cache under the transaction id the server returned and stamps
        // the change time with the current server time. A null priority is passed as a null name.
        ticketsRepository.updateTicketData(
            ticketID,
            editTicketResult.transactionID,
            toServer(DateTime.now()).millis,
            channelID,
            statusID,
            kindID,
            typeID,
            executorID,
            description,
            summary,
            duration,
            result,
            deadline,
            priority?.name,
            additionalFields
        )
    }

    override suspend fun getTicketKind(ticketKindID: String): TicketKindEntity {
        return ticketsRepository.getKind(ticketKindID)
    }

    /**
     * Declares EntityNotCreatedException for callers, though the method only returns what
     * ticketsRepository.getType gives.
     */
    @Throws(EntityNotCreatedException::class)
    override suspend fun getTicketType(ticketTypeID: String): TicketTypeEntity {
        return ticketsRepository.getType(ticketTypeID)
    }

    override suspend fun getTicketStatus(ticketStatusId: String): TicketStatusEntity {
        return ticketsRepository.getStatus(ticketStatusId)
    }

    override suspend fun getAgentShort(agentID: String): AgentShortEntity {
        return agentRepository.getAgentShort(agentID)
    }

    override suspend fun getAgent(agentID: String): AgentEntity {
        return agentRepository.getAgent(agentID)
    }

    override suspend fun getCounterpartShortForAgent(agentID: String): CounterpartShortEntity {
        return counterpartRepository.getCounterpartShortForAgent(agentID)
    }

    /**
     * Not suspending; reads the current user synchronously and returns only its agent part.
     */
    override fun getCurrentUserAgent(): AgentEntity {
        return currentUserRepository.getCurrentUser().agentEntity
    }

    override suspend fun getProvidedSupportLine(supportLineID: String): ProvidedSupportLineEntity {
        return supportLineRepository.getProvidedSupportLine(supportLineID)
    }

    override suspend fun getReceivedSupportLine(supportLineID: String): ReceivedSupportLineEntity {
        return supportLineRepository.getReceivedSupportLine(supportLineID)
    }

    override suspend fun getSupportLineById(supportLineID: String): BaseSupportLineEntity {
        return supportLineRepository.getSupportLine(supportLineID)
    }

    override suspend fun loadTicket(ticketID: String): TicketFullEntity {
        return ticketsRepository.loadTicket(ticketID)
    }

    override suspend fun getTicketFromCache(ticketID: String): TicketFullEntity {
        return ticketsRepository.getFullTicketFromCache(ticketID)
    }

    override suspend fun getClientUser(
        agentID: String,
        supportLineID: String,
    ): ClientUserEntity {
       // Tries the cached client first. On any exception it requests the client from the server
       // with a fixed source string and saves it, so cache misses and lookup errors take the same
       // path.
       return try {
            clientUserRepository.getClientUserBySubscriptionID(supportLineID, agentID)
        } catch (e: Exception) {
            clientUserRepository.requestAndSaveClientUser(
                supportLineID,
                agentID,
                "CLOUD"
            )
        }

    }
    override suspend fun getCloudClientUserFromCache(
        agentID: String,
        supportLineID: String,
    ): CloudClientUserEntity? {
        return clientUserRepository.getCloudClientFromCache(
            agentID,
            supportLineID
        )
    }

    override suspend fun getProvidedSupportLineClients(
        supportLineID: String,
        page: Int,
        searchQuery: String,
    ): List<ClientUserEntity> {
        // Uses a fixed page size of 20; the repository takes the search query before the page
        // number.
        return clientUserRepository.getClientsForTicket(
            supportLineID,
            searchQuery,
            page,
            20
        )
    }

    override suspend fun getClientsFromCloud(
        supportLineID: String,
        clientIdsToExcluding: Collection<String>,
        query: String,
        lastClientId: String?,
        limit: Int,
    ): List<CloudClientUserEntity> {
        // The repository receives lastClientId before query, in a different order from this
        // method's parameters.
        return clientUserRepository.getCloudClients(
            supportLineID,
            clientIdsToExcluding,
            lastClientId,
            query,
            limit
        )
    }

    override suspend fun getExecutors(
        supportLineID: String?,
    ): List<Triple<AgentShortEntity, CounterpartEntity?, String?>> {
        // The result keeps the server's order and has one entry per executor: agent details fill
        // the second and third slots, or both are null when the agent lookup fails. For example,
        // three executors with one failing lookup give three entries, one of them (executor, null,
        // null).
        val result = mutableListOf<Triple<AgentShortEntity,CounterpartEntity?,String?>>()
        val executors = ticketsRepository.getExecutorsFromServer(supportLineID)
        executors.forEach { executor ->
            val executorAgent = try {
                agentRepository.getAgent(executor.id)
            } catch (e: Exception) {
                null
            }

            if (executorAgent != null) {
                result.add(
                    Triple(
                        executor,
                        executorAgent.counterpartEntity,
                        executorAgent.departmentName
                    )
                )
            } else {
                result.add(
                    Triple(
                        executor,
                        null,
                        null
                    )
                )
            }
        }
        return result
    }

    override suspend fun getExecutorsByTicketOwner(
        supportLineID: String?,
        ticketOwnerID: String,
    ): List<Triple<AgentShortEntity, CounterpartEntity?, String?>> {
        val result = mutableListOf<Triple<AgentShortEntity,CounterpartEntity?,String?>>()
        val executors = ticketsRepository.getExecutorsFromServer(supportLineID)
        // Same as getExecutors, but only executors whose counterpartId equals ticketOwnerID are
        // kept, before any agent lookups are made.
        executors
            .filter { it.counterpartId == ticketOwnerID }
            .forEach { executor ->
                val executorAgent = try {
                    agentRepository.getAgent(executor.id)
                } catch (e: Exception) {
                    null
                }

                if (executorAgent != null) {
                    result.add(
                        Triple(
                            executor,
                            executorAgent.counterpartEntity,
                            executorAgent.departmentName
                        )
                    )
                } else {
                    result.add(
                        Triple(
                            executor,
                            null,
                            null
                        )
                    )
                }
            }
        return result
    }

    override suspend fun getTicketSupportLines(): List<ProvidedSupportLineEntity> {
        // Without service desk access this throws IllegalStateException through error() instead of
        // returning an empty list.
        val isHasAccessToServiceDesk = currentUserRepository.checkForServiceDeskAccess()

        if (!isHasAccessToServiceDesk) {
            error("No access to service desk")
        }

        val ticketKindLines = getTicketKindSupportLines()
        // Keeps only provided support lines whose id appears in some cached ticket kind of the
        // current user's counterpart.
        return supportLineRepository.getProvidedSupportLines().filter { ticketKindLines.contains(it.id) }
    }


    override suspend fun getTicketInitiatorCounterparts(
        query: String,
        supportLineID: String?,
    ): List<CounterpartShortEntity> {
        return ticketsRepository.getInitiatorCounterparts(
            query, supportLineID
        )
    }

    override suspend fun isCurrentUserHasAccessToServiceDesk(): Boolean {
        return currentUserRepository.checkForServiceDeskAccess()
    }

    /**
     * The modification filters below hide deleted entries so they cannot be chosen for a new or
     * edited ticket.
     */
    private fun getTicketChannelsForModification(
        ticketsSystemData: TicketsSystemDataEntity,
    ): List<TicketChannelEntity> {
        return ticketsSystemData.channels.filter { !it.isDeleted }
    }

    private fun getTicketStatusesForModification(
        ticketsSystemData: TicketsSystemDataEntity,
    ): List<TicketStatusEntity> {
        return ticketsSystemData.statuses.filter { !it.isDeleted }
    }

    private fun getTicketKindsForModification(
        ticketsSystemData: TicketsSystemDataEntity,
    ): List<TicketKindEntity> {
        return ticketsSystemData.kinds.filter { !it.isDeleted }
    }

    private fun getTicketTypesForModification(
        ticketsSystemData: TicketsSystemDataEntity,
        kinds: List<TicketKindEntity>,
    ): List<TicketTypeEntity> {
        // Builds the union of type ids from the given kinds. For example, kinds with {t1,t2} and
        // {t2,t3} give {t1,t2,t3}; if t3 is deleted, the result is the t1 and t2 types, and types
        // referenced by no listed kind are left out.
        val typesId = kinds.flatMapTo(hashSetOf()) { it.typeIDs }
        return ticketsSystemData.types.filter { it.id in typesId && !it.isDeleted }
    }

    private suspend fun getTicketKindSupportLines(): Set<String> {
        // Reads kinds from the cache for the current user's counterpart, passing false as the
        // second argument, and gathers every support line id they reference.
        val ticketSystem = ticketsRepository.getKindsByOwnerFromCache(currentUserRepository.getCurrentUser().agentEntity.counterpartId, false)
        return ticketSystem.flatMapTo(hashSetOf()) { it.supportLineIDs }
    }

    override suspend fun getCounterpartNameForLine(supportLineEntity: BaseSupportLineEntity, isMyTicket: Boolean): String? {
        // Only a ProvidedSupportLineEntity has a vendorID; for other line types, or a null
        // vendorID, the current agent's counterpart is used instead.
        val vendorId = (supportLineEntity as? ProvidedSupportLineEntity)?.vendorID
        // The current agent is fetched on every call, even when the vendor counterpart is the one
        // used.
        val currentAgent = agentRepository.getAgent(currentUserRepository.getCurrentUserID())
        var counterpart = vendorId?.let { v -> counterpartRepository.getCounterpartShort(v) }
            ?: counterpartRepository.getCounterpartShort(currentAgent.counterpartId)

        // The brand name is chosen only for the user's own tickets and only when it is non-null
        // and non-empty. Otherwise the short name is used: with isMyTicket true and brandName "",
        // the short name is returned.
        var counterpartName = if (isMyTicket && isNotNullOrEmpty(counterpart.brandName)) {
            counterpart.brandName!!
        } else {
            counterpart.shortName
        }
        return counterpartName
    }

    override suspend fun getTicketChannels(ownerID: String, isDeleted: Boolean): List<TicketChannelEntity> {
        return ticketsRepository.getTicketChannels(ownerID, isDeleted)
    }

    override suspend fun getTicketChannelById(channelId: String): TicketChannelEntity {
        return ticketsRepository.getChannel(channelId)
    }

    override suspend fun getSupportLineTicketKinds(ownerId: String, lineId: String, isDeleted: Boolean): List<TicketKindEntity> {
        // The isDeleted flag is passed on as the repository's isHidden parameter.
        return ticketsRepository.getSupportLineTicketKindsFromCache(
            supportLineId = lineId,
            ownerId = ownerId,
            isHidden = isDeleted
        )
    }

    override fun isClientInLine(clientId: String, lineId: String): Boolean {
        return try {
            // Client subscription ids are built as "clientId-lineId", so client "a1" on line "L7"
            // is looked up as "a1-L7". A missing client or any other exception counts as not
            // connected.
            clientUserRepository.getClientUserBySubscriptionID("$clientId-$lineId").isConnected
        } catch (e: Exception) {
            false
        }
    }

    override suspend fun updateClientStateToLocal(subscriptionID: String) {
        clientUserRepository.setClientUserConnected(subscriptionID)
    }

    /**
     * Not suspending, unlike getSupportLineTicketKinds, which makes the same repository call.
     */
    override fun getSupportLineTicketKindsFromCache(
        ownerId: String,
        lineId: String,
        isDeleted: Boolean
    ): List<TicketKindEntity> {
        return ticketsRepository.getSupportLineTicketKindsFromCache(
            lineId,
            ownerId,
            isDeleted
        )
    }

    override fun getShadowingFromCache(ticketId: String): Boolean {
        return ticketsRepository.getTicketShadowing(ticketId)
    }

    override suspend fun updateShadowingState(ticketId: String, state: Boolean) {
        ticketsRepository.updateTicketShadowing(ticketId, state)
    }

    override suspend fun sendTicketMessage(
        ticketId: String,
        messageId: String?,
        text: String,
        onMessageWriteInCache: (suspend (TicketMessageEntity) -> Unit)?,
    ) {
        // Callers may pass a null callback; checkAndSendCachedTextMessages does so when sending
        // cached messages again.
        val currentUser: CurrentUserEntity = currentUserRepository.getCurrentUser()

        // Resend a message already cached under this id, otherwise cache a new one first
        val ticketMessage: TicketMessageEntity = messageId?.let {
            // The id is cleaned of invalid Unicode before the lookup, so the cached entry must be
            // stored under the cleaned form to be found.
            val mId = removeInvalidUnicodeChars(it)
            val inCache = ticketsRepository.getTicketMessageFromCache(mId)
            // A cache hit is reused as it is, with no new write and no callback. On a miss a new
            // message is stored under a fresh random UUID, not under the given messageId.
            inCache?.let { inCache } ?: run {
                val messageTime = toServer(DateTime.now())
                // The new message is stored as "IN_PROGRESS" with trimmed, cleaned text. The time
                // is saved both as a formatted server-time string and as millis; the millis value
                // decides the order of sending again.
                val message = ticketsRepository.writeTicketMessageToCache(
                    UUID.randomUUID().toString(),
                    ticketId,
                    currentUser.id,
                    messageTime.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
                    messageTime.millis,
                    removeInvalidUnicodeChars(text.trim()),
                    "IN_PROGRESS",
                    MessageState.ORIGINAL.value
                )
                // The callback runs after the cache write and before any network call, so a caller
                // can show the message even if the send below fails.
                onMessageWriteInCache?.invoke(message)
                message
            }
        } ?: run {
            val messageTime = toServer(DateTime.now())
            val message = ticketsRepository.writeTicketMessageToCache(
                UUID.randomUUID().toString(),
                ticketId,
                currentUser.id,
                messageTime.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
                messageTime.millis,
                removeInvalidUnicodeChars(text.trim()),
                "IN_PROGRESS",
                MessageState.ORIGINAL.value
            )
            onMessageWriteInCache?.invoke(message)
            message
        }

        // The sender address is built as "userId@xmppDomain" from the current user's agent record.
        val respondentXmppURI = agentRepository.getAgent(currentUser.id).xmppDomain

        ticketsRepository.sendTextXmppMessage(
            "${currentUser.id}@${respondentXmppURI}",
            currentUser, ticketMessage, ticketId
        )
        // Marks the ticket as read up to this message's own time, so the user's own message does
        // not count as unread.
        ticketsRepository.sendReadMark(ticketId, ticketMessage.messageTime)

    }

    override suspend fun sendEditTextMessage(ticketId: String, messageId: String, text: String) {
        val currentUser: CurrentUserEntity = currentUserRepository.getCurrentUser()

        // The cache is updated before the XMPP edit is sent, so a failed send leaves the local
        // text already changed.
        ticketsRepository.updateTextMessage(messageId, text)

        val respondentXmppURI = agentRepository.getAgent(currentUser.id).xmppDomain

        ticketsRepository.sendEditXmppMessage("${currentUser.id}@${respondentXmppURI}", currentUser, messageId, text, ticketId)
        // Unlike sendTicketMessage, the read mark uses the current server time because an edited
        // message keeps its original time.
        ticketsRepository.sendReadMark(ticketId, toServer(DateTime.now()))

    }

    override suspend fun sendDeleteTextMessage(ticketId: String, messageId: String) {
        val currentUser: CurrentUserEntity = currentUserRepository.getCurrentUser()

        // Removes the message locally before the removal is sent, so the local copy is gone even
        // if the send fails.
        ticketsRepository.removeTicketMessage(messageId)

        val respondentXmppURI = agentRepository.getAgent(currentUser.id).xmppDomain

        ticketsRepository.sendRemoveXmppMessage(
            "${currentUser.id}@${respondentXmppURI}",
            currentUser, messageId, ticketId
        )
        ticketsRepository.sendReadMark(ticketId, toServer(DateTime.now()))
    }

    override suspend fun sendReadMark(ticketId: String) {
        ticketsRepository.sendReadMark(ticketId)
    }

    override suspend fun getUnreadCountInTicket(ticketId: String): Int {
        return ticketsRepository.getUnreadCountForTicket(ticketId)
    }

    override suspend fun getTicketMessageFromCache(messageId: String): TicketMessageEntity? {
        return ticketsRepository.getTicketMessageFromCache(messageId)
    }

    override suspend fun checkAndSendCachedTextMessages() {
        try {
            // Sends the cached in-progress messages again, oldest first by messageTimeMillis.
            // Passing each messageId makes sendTicketMessage reuse the cached entry instead of
            // creating a new one.
            ticketsRepository.getInProgressMessages().sortedBy { it.messageTimeMillis }.forEach {
                sendTicketMessage(it.ticketId, it.messageId, it.text)
            }
        } catch (e : Exception) {
            LogUtils.error(this::class.java.simpleName, "checkAndSendCachedTextMessages ${e.message}")
        }
    }

    override suspend fun getTicketLastReadTime(ticketId: String): Long {
        return ticketsRepository.getTicketLastReadTime(ticketId)
    }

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
        // Every draft field is nullable and passed as received, with one draft per ticket id.
        chatDraftRepository.saveDraft(
            ticketId, text, quote, autor, date,
            authorId, messageId, replyCoords,
            preview, withFile
        )
    }

    override suspend fun getDraftMessage(ticketId: String): ChatDraftEntity? {
        return chatDraftRepository.getDraft(ticketId)
    }

    override suspend fun deleteDraftMessage(ticketId: String) {
        chatDraftRepository.deleteDraft(ticketId)
    }
}
