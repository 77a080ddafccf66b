package com.fenteno.desktop.core.data.repositories.tickets

import com.fenteno.db.data.CounterpartData
import com.fenteno.db.data.TicketMessageData
import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.app.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.entities.counterparts.CounterpartShortEntity
import com.fenteno.desktop.app.entities.counterparts.UnknownCounterpartEntity
import com.fenteno.desktop.app.entities.messages.TicketMessageEntity
import com.fenteno.desktop.app.entities.tickets.TicketEntity
import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.app.entities.tickets.TicketTypeEntity
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.TicketEventType
import com.fenteno.desktop.core.data.factory.AgentShortEntityFactory
import com.fenteno.desktop.core.data.factory.TicketMessageEntityFactory
import com.fenteno.desktop.core.data.factory.TicketStatusEntityFactory
import com.fenteno.desktop.core.data.factory.TicketTypeEntityFactory
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.core.data.services.api.responses.v1.TicketResponse
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.core.data.services.xmpp.FentenoXmppFabric
import com.fenteno.desktop.core.data.services.xmpp.IXmppService
import com.fenteno.desktop.core.data.services.xmpp.messages.TicketReplica
import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.parseTicketResponse
import com.fenteno.desktop.logger.ILogService

import org.jivesoftware.smack.packet.Message

class TicketsRepository(
    private val dbService: DatabaseService,
    private val xmppService: IXmppService,
    private val agentRepository: IAgentRepository,
    private val counterpartRepository: ICounterpartRepository,
    private val ticketStatusEntityFactory: TicketStatusEntityFactory,
    private val ticketTypeEntityFactory: TicketTypeEntityFactory,
    private val agentShortEntityFactory: AgentShortEntityFactory,
    private val ticketMessageEntityFactory: TicketMessageEntityFactory,
    private val logService: ILogService,
) : ITicketsRepository {

    /**
     * Serialized on the repository instance so overlapping ticket refreshes cannot interleave
     * their cache transactions.
     */
    @Synchronized
    private fun writeTicketsToCache(
        ticketsResponse: List<TicketResponse>
    ): List<TicketEntity> {
        // map keeps input order, so parsedTicketData[index] below lines up with ticketsResponse at
        // the same index.
        val parsedTicketData = ticketsResponse.map { data -> data.parseTicketResponse() }

        val ticketDataList = parsedTicketData.map { data -> data.ticketData }

        // associateBy keeps the last value for a repeated key. If two tickets share channel id
        // "c1", the map holds one entry with the later ticket's channel data. The same applies to
        // the status, kind and type maps.
        val ticketChannelsMap = parsedTicketData.associateBy({ it.channelData.id },
            { it.channelData }).toMutableMap()

        val ticketStatusesMap = parsedTicketData.associateBy({ it.statusesData.id },
            { it.statusesData }).toMutableMap()

        val ticketKindsMap = parsedTicketData.associateBy({ it.kindData.id },
            { it.kindData }).toMutableMap()

        val ticketTypesMap = parsedTicketData.associateBy({ it.typeData.id },
            { it.typeData }).toMutableMap()

        // Keyed by agent id and shared by initiators and executors across all tickets, so each
        // agent is written once, with the last occurrence winning.
        val ticketEntitiesMap = mutableMapOf<String, AgentShortEntity>()
        // Holds initiator and executor counterparts from every ticket, keyed by counterpart id,
        // with the last occurrence winning.
        val shortCounterpartsMap = mutableMapOf<String, CounterpartData>()

        val ticketEntity = ticketsResponse.mapIndexed { index, ticketResponse ->

            val filledInitiator = agentShortEntityFactory.createAgentShortEntity(
                agentData = ticketResponse.initiator
            ).apply {
                ticketEntitiesMap[this.id] = this
            }

            val filledExecutor = agentShortEntityFactory.createAgentShortEntity(
                agentData = ticketResponse.executor
            ).apply {
                ticketEntitiesMap[this.id] = this
            }

            val initiatorCounterpart = CounterpartData(
                id = ticketResponse.counterpartInitiator.id,
                shortName = ticketResponse.counterpartInitiator.shortName,
                brandName = ticketResponse.counterpartInitiator.brandName,
                regionName = ticketResponse.counterpartInitiator.nameOfRegion,
            ).apply {
                shortCounterpartsMap[this.id] = this
            }

            // Resolved through the agent and counterpart repositories rather than the response; an
            // unresolved executor yields an unknown counterpart instead of failing the whole
            // batch.
            val executorCounterpartData = getExecutorCounterpart(
                executorId = ticketResponse.executor.id
            )

            // Copied into CounterpartData so it can go into the same cache map as the initiator
            // counterparts.
            val executorCounterpart = CounterpartData(
                id = executorCounterpartData.id,
                shortName = executorCounterpartData.shortName,
                brandName = executorCounterpartData.brandName,
                regionName = executorCounterpartData.regionName,
            ).apply {
                shortCounterpartsMap[this.id] = this
            }

            createTicketEntity(
                ticketData = parsedTicketData[index].ticketData,
                channelData = parsedTicketData[index].channelData,
                statusData = parsedTicketData[index].statusesData,
                kindData = parsedTicketData[index].kindData,
                ticketTypeData = parsedTicketData[index].typeData,
                initiator = filledInitiator,
                counterpartInitiator = initiatorCounterpart,
                executor = filledExecutor,
                counterpartExecutor = executorCounterpart
            )
        }

        // A failed cache write is only logged. The built entities are still returned, so callers
        // get the fresh tickets either way.
        try {
            val db = dbService.getDataDatabase()

            // With no database available, the transaction is skipped and nothing is logged.
            db?.transaction {
                writeTicketsToCacheTransaction(
                    tickets = ticketDataList,
                    channelsMap = ticketChannelsMap,
                    statusesMap = ticketStatusesMap,
                    kindsMap = ticketKindsMap,
                    typesMap = ticketTypesMap,
                    agentsMap = ticketEntitiesMap,
                    counterpartsMap = shortCounterpartsMap,
                    db = db
                )
            }
        } catch (e: Exception) {
            logService.info(
                "TicketsRepository",
                "Can't save tickets to cache!"
            )
        }

        return ticketEntity
    }

    // Falls back to an unknown counterpart when the executor or its counterpart can't be resolved
    private fun getExecutorCounterpart(executorId: String): CounterpartShortEntity {
        return try {
            val executor = agentRepository.getAgent(executorId)
            counterpartRepository.getCounterpartShort(executor.counterpartEntity.id)
        } catch (e: Exception) {
            UnknownCounterpartEntity()
        }
    }

    override suspend fun getNotFinishedStatusesList(): List<TicketStatusEntity> {
        return dbService.getDataDatabase()
            ?.ticketStatusesDataQueries
            ?.getNotFinishedStatuses()
            ?.executeAsList()
            ?.map { ticketStatusEntityFactory.createTicketStatusEntity(it) }
            ?: emptyList()
    }

    /**
     * Yields 0 both when the database is unavailable and when the query returns no row; the Long
     * count is narrowed to Int.
     */
    override suspend fun getNotFinishedMyTicketsCount(initiatorId: String) =
        dbService.getDataDatabase()
            ?.ticketsDataQueries
            ?.getNotFinishedMyTicketsCount(initiatorId)
            ?.executeAsOneOrNull()
            ?.toInt()
            ?: 0

    /**
     * Same fallback to 0 as the initiator count.
     */
    override suspend fun getNotFinishedOpenTicketsCount(executorID: String) =
        dbService.getDataDatabase()
            ?.ticketsDataQueries
            ?.getNotFinishedOpenTicketsCount(executorID)
            ?.executeAsOneOrNull()
            ?.toInt()
            ?: 0

    override fun getTicketTypesByOwnerId(ownerId: String): List<TicketTypeEntity> {
        return dbService.getDataDatabase()
            ?.ticketTypesDataQueries
            ?.getTypesByOwnerId(ownerId)
            ?.executeAsList()
            ?.map { ticketTypeEntityFactory.createTicketTypeEntity(it) }
            ?: emptyList()
    }

    override fun getTicketOwnerByTicketId(ticketId: String): String? {
        return dbService.getDataDatabase()
            ?.ticketsDataQueries
            ?.getTicketOwnerByTicketId(ticketId)
            ?.executeAsOneOrNull()
    }

    override suspend fun writeTicketMessageToCache(
        messageId: String,
        ticketId: String,
        authorId: String,
        messageTime: String,
        messageTimeMillis: Long,
        text: String,
        status: String,
        state: String
    ): TicketMessageEntity {
        // Messages cached here are stored without attachments.
        val messageData = TicketMessageData(
            id = messageId,
            messageAuthorId = authorId,
            ticketId = ticketId,
            text = text,
            date = messageTime,
            timeMillis = messageTimeMillis,
            status = status,
            state = state,
            hasAttachments = 0
        )

        // The entity is returned even when the database is unavailable and the insert is skipped.
        dbService.getDataDatabase()?.ticketMessageDataQueries?.insert(messageData)

        // Always built as a user message, whatever the status and state arguments hold.
        return ticketMessageEntityFactory.createTicketMessageEntity(
            message = messageData,
            eventType = TicketEventType.USER_MESSAGE
        )
    }

    override suspend fun editTicketMessage(
        messageId: String,
        text: String
    ) {
        dbService.getDataDatabase()?.ticketMessageDataQueries?.editMessage(
            text = text,
            state = MessageState.EDITED.value,
            id = messageId
        )
    }

    /**
     * Clears the unread counter and flag on the ticket and records readTime as the last-read mark.
     * It then removes the ticket from the unread tickets list.
     */
    override suspend fun readMessagesInTicket(ticketId: String, readTime: Long) {
        dbService.getDataDatabase()?.ticketsDataQueries?.updateLastReadTimeAndUnreadCount(
            lastReadMessageTimeMillis = readTime,
            unreadMessagesCount = 0,
            hasUnreadMessages = false,
            ticketId = ticketId
        )

        dbService.getDataDatabase()?.unreadTicketsDataQueries?.readTicket(ticketId)
    }

    override suspend fun removeTicketMessage(messageId: String) {
        dbService.getDataDatabase()?.ticketMessageDataQueries?.removeMessage(
            state = MessageState.DELETED.value,
            id = messageId
        )
    }

    override fun getOldestUnreadTicketId(): String? {
        // Takes the first row in the order getAll returns; null when there are no unread tickets
        // or no database.
        return dbService.getDataDatabase()?.unreadTicketsDataQueries?.getAll()?.executeAsList()?.firstOrNull()
    }

    override suspend fun sendTextXmppMessage(
        jid: String,
        currentUserEntity: CurrentUserEntity,
        messageEntity: TicketMessageEntity,
        ticketId: String,
    ) {
        // The text is trimmed for both the extension and the body, so plain clients and
        // extension-aware clients see the same text.
        val message = xmppService.sendMessageSync(
            jid = jid,
            type = Message.Type.chat,
            extends = arrayOf<FentenoXmppExt>(
                TicketReplica(
                    messageId = messageEntity.messageId,
                    ticketId = ticketId,
                    authorId = currentUserEntity.id,
                    text = messageEntity.text.trim()
                )
            ),
            body = messageEntity.text.trim()
        )

        // Throws ClassCastException if the returned stanza is not a Message, so the message is not
        // marked as sent.
        val messageInstance = FentenoXmppFabric.getMessageInstance(
            stanza = message as Message,
            logService = logService
        )

        // Throws ClassCastException if the parsed instance is not a TicketReplica, so the sent
        // mark is only set for a ticket reply.
        val messageFromXmpp = messageInstance as TicketReplica

        // Uses the message id read back from the sent stanza, so the mark is only set after
        // sendMessageSync has returned.
        setMessageIsSent(messageFromXmpp.messageId)
    }

}
