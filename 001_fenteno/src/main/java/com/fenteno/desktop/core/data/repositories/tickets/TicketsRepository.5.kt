package com.fenteno.desktop.core.data.repositories.tickets

import com.fenteno.db.data.TicketAdditionalFieldValueData
import com.fenteno.db.data.TicketStatusesData
import com.fenteno.db.data.TicketsData
import com.fenteno.desktop.app.entities.tickets.CreateTicketEntity
import com.fenteno.desktop.app.entities.tickets.TicketChannelEntity
import com.fenteno.desktop.app.entities.tickets.TicketDbAdditionalField
import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.app.enums.TicketPriority
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.factory.TicketChannelEntityFactory
import com.fenteno.desktop.core.data.factory.TicketStatusEntityFactory
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.services.api.ConnectApiService
import com.fenteno.desktop.data.services.api.requests.v1.CreateTicketRequest
import com.fenteno.desktop.data.services.api.requests.v1.TicketAdditionalFieldRequest
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.core.data.services.xmpp.IXmppService
import com.fenteno.desktop.core.data.services.xmpp.messages.TicketShadowing
import org.jivesoftware.smack.packet.Message

/**
 * Reads and writes tickets through the local data database, and goes to the API and XMPP only for
 * creation and shadowing. Every database call is skipped when dataDatabase is null.
 */
internal class TicketsRepository(
    private val dbService: DatabaseService,
    private val xmppService: IXmppService,
    private val connectApiService: ConnectApiService,
    private val currentUserRepository: ICurrentUserRepository,
    private val ticketChannelEntityFactory: TicketChannelEntityFactory,
    private val ticketStatusEntityFactory: TicketStatusEntityFactory,
) : ITicketsRepository {

    override fun updateTicketType(
        ticketTypeID: String,
        name: String,
        additionalFields: List<TicketDbAdditionalField>
    ) {
        // Writes nothing when the database is not open.
        dbService.dataDatabase?.ticketTypesDataQueries?.setNameAndAdditionalFields(
            name,
            additionalFields,
            ticketTypeID,
        )
    }

    override fun writeTicketStatus(
        ticketStatusID: String,
        ownerID: String,
        name: String,
        type: String,
        isDeleted: Boolean
    ) {
        // Next-status sets always start empty and isDeleted is always stored as false.
        // updateTicketStatus and setTicketStatusDeleted change them later.
        val data = TicketStatusesData(
            id = ticketStatusID,
            ownerID = ownerID,
            name = name,
            type = type,
            nextStatusesIds = hashSetOf(),
            nextStatusesForReceiverIds = hashSetOf(),
            isDeleted = false,
        )
        dbService.dataDatabase?.ticketStatusesDataQueries?.insert(data)
    }

    override fun updateTicketStatus(
        ticketStatusID: String,
        name: String,
        type: String,
        nextStatusesIds: List<String>,
        nextStatusesForReceiverIds: List<String>
    ) {
        // The lists become sets, so duplicate ids collapse and their order is not kept.
        dbService.dataDatabase?.ticketStatusesDataQueries?.update(
            name,
            type,
            HashSet(nextStatusesIds),
            HashSet(nextStatusesForReceiverIds),
            ticketStatusID,
        )
    }

    override fun updateTicketShadowing(
        ticketId: String,
        state: Boolean
    ) {
        val currentUserEntity = currentUserRepository.getCurrentUser()
        val ticketShadowingExt = TicketShadowing(
            id = ticketId,
            state = state,
            userId = currentUserEntity.id,
        )

        // The shadowing extension goes to the current user's own JID, not to a ticket recipient.
        // The local cache is not touched here; writeShadowingToCache does that separately.
        xmppService.sendMessageAsync(
            jid = currentUserEntity.agentEntity.xmppJid,
            type = Message.Type.chat,
            ticketShadowingExt,
        )
    }

    override fun writeShadowingToCache(
        ticketId: String,
        state: Boolean
    ) {
        dbService.dataDatabase?.ticketsDataQueries?.setShadowing(state, ticketId)
    }

    override fun getTicketShadowing(ticketId: String): Boolean {
        // Returns false when the ticket has no cached row or the database is not open, which is
        // the same as "not shadowing".
        return dbService.dataDatabase?.ticketsDataQueries?.getShadowing(ticketId)?.executeAsOneOrNull() ?: false
    }

    /**
     * Does nothing when the database is not open.
     */
    override fun setTicketStatusDeleted(ticketStatusID: String, isDeleted: Boolean) {
        val statusesDataQuery = dbService.dataDatabase?.ticketStatusesDataQueries
        if (statusesDataQuery != null) {
            statusesDataQuery.setDeleted(isDeleted, ticketStatusID)
        }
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
    ): CreateTicketEntity {
        // The executor is sent as counterpartId and the deadline as dueTime. A null
        // additionalFields stays null in the request rather than becoming an empty list.
        val request = CreateTicketRequest(
            id = ticketID,
            channelId = channelID,
            statusId = statusID,
            kindId = kindID,
            typeId = typeID,
            supportLineId = supportLineID,
            initiatorId = initiatorID,
            counterpartId = executorID,
            summary = summary,
            duration = duration,
            description = description,
            result = result,
            priority = priority,
            dueTime = deadline,
            additionalFields = additionalFields?.map {
                TicketAdditionalFieldRequest(
                    fieldId = it.first,
                    fieldValue = it.second,
                )
            },
        )
        // This local shadows the `result` parameter. The parameter was already copied into the
        // request above, so the request still carries the caller's value.
        val result = connectApiService.createTicket(request = request)
        return CreateTicketEntity(
            ticketId = result.id,
            ticketNumber = result.number,
            transactionId = result.transactionID,
        )
    }

    /**
     * Returns an empty list when the database is not open or nothing matches. The isDeleted flag
     * is passed on as a query filter.
     */
    override fun getTicketChannels(ownerID: String, isDeleted: Boolean): List<TicketChannelEntity> {
        val dataQueries = dbService.dataDatabase?.ticketChannelsDataQueries
        if (dataQueries != null) {
            return dataQueries
                .getByOwnerID(ownerID, isDeleted)
                ?.executeAsList()
                ?.map { ticketChannelEntityFactory.createTicketChannelEntity(it) }
                .orEmpty()
        } else {
            return emptyList()
        }
    }

    /**
     * Throws EntityNotCreatedException both when no channel has this id and when the database is
     * not open.
     */
    override fun getChannel(channelID: String): TicketChannelEntity {
        return dbService.dataDatabase
            ?.ticketChannelsDataQueries
            ?.getByChannelID(channelID)
            ?.executeAsOneOrNull()
            ?.let { ticketChannelEntityFactory.createTicketChannelEntity(it) }
            ?: throw EntityNotCreatedException("No ticket channel found with id $channelID")
    }

    /**
     * Stores a full ticket row from the given values. Every column is taken from the arguments,
     * with none defaulted here.
     */
    override fun writeTicketToCache(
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
    ) {
        dbService.dataDatabase?.ticketsDataQueries?.insert(
            TicketsData(
                id = ticketID,
                ownerID = ownerID,
                transactionID = transactionID,
                supportLineID = supportLineID,
                number = number,
                creationTime = creationTime,
                updateTime = updateTime,
                channelID = channelID,
                statusID = statusID,
                kindID = kindID,
                typeID = typeID,
                initiatorID = initiatorID,
                counterpartInitiatorID = counterpartInitiatorID,
                executorID = executorID,
                authorID = authorID,
                description = description,
                summary = summary,
                priority = priority,
                duration = duration,
                deadline = deadline,
                result = result,
                shadowing = isShadowing,
                hasImportantEvents = hasImportantEvents,
                unreadCount = unreadCount,
                lastReadTime = lastReadTime,
            )
        )
    }

    override fun updateTicketData(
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
    ) {
        // Each value row id joins the ticket id and field id, so ticket "t1" with field "f7" gives
        // "t1-f7". There is one id per ticket and field pair.
        val additionalFieldsData = additionalFields?.map {
            TicketAdditionalFieldValueData(
                id = "$ticketID-${it.first}",
                ticketID = ticketID,
                additionalFieldID = it.first,
                value = it.second,
            )
        }

        // All setters and the additional-field insert run in one database transaction, so a
        // failure part way leaves none of this update applied. If the database is not open,
        // nothing is written and no error is raised.
        dbService.dataDatabase?.transaction {
            transactionID
                ?.let { newTransactionID ->
                    ticketsDataQueries.setTransactionID(
                        newTransactionID,
                        ticketID,
                    )
                }
            // A null argument means "leave unchanged"; only non-null values are written. This
            // applies to every nullable argument below.
            updateTime?.let { updateTimeParsed ->
                ticketsDataQueries.setUpdateTime(
                    updateTimeParsed,
                    ticketID,
                )
            }
            channelID
                ?.let { newChannelID ->
                    ticketsDataQueries.setChannelID(
                        newChannelID,
                        ticketID,
                    )
                }
            statusID
                ?.let {
                    ticketsDataQueries.setStatusID(
                        statusID,
                        ticketID,
                    )
                }
            kindID
                ?.let {
                    ticketsDataQueries.setKindID(
                        kindID,
                        ticketID,
                    )
                }
            typeID
                ?.let {
                    ticketsDataQueries.setTypeID(
                        typeID,
                        ticketID,
                    )
                }
            executorID
                ?.let {
                    ticketsDataQueries.setExecutor(
                        executorID,
                        ticketID,
                    )
                }
            description
               ?.let {
                   ticketsDataQueries.setDescription(
                       description,
                       ticketID,
                   )
               }
            summary
                ?.let {
                    ticketsDataQueries.setSummary(
                        summary,
                        ticketID,
                    )
                }
            // Duration is a non-null Int, so it is written on every update. A caller passing 0
            // overwrites the cached duration.
            ticketsDataQueries.setDuration(
                duration,
                ticketID,
            )
            result
                ?.let {
                    ticketsDataQueries.setResult(
                        result,
                        ticketID,
                    )
                }
            deadline
                ?.let {
                    ticketsDataQueries.setDeadline(
                        deadline,
                        ticketID,
                    )
                }
            priority
                ?.let {
                    ticketsDataQueries.setPriority(
                        priority,
                        ticketID,
                    )
                }
            // Additional fields are written only when the list is non-null. A null list and an
            // empty list both leave existing value rows alone.
            additionalFieldsData
                ?.let {
                    ticketAdditionalFieldsValueDataQueries.insert(it)
                }
        }
    }

    /**
     * Returns an empty list when the database is not open or nothing matches. The isDeleted flag
     * is passed on as a query filter.
     */
    override fun getTicketStatuses(ownerID: String, isDeleted: Boolean): List<TicketStatusEntity> {
        val ticketStatusesDataQueries = dbService.dataDatabase?.ticketStatusesDataQueries
        if (ticketStatusesDataQueries != null) {
            return ticketStatusesDataQueries
                .getByOwnerID(ownerID, isDeleted)
                ?.executeAsList()
                ?.map { ticketStatusEntityFactory.createTicketStatusEntity(it) }
                .orEmpty()
        } else {
            return emptyList()
        }
    }
}
