package com.fenteno.desktop.core.data.repositories.tickets

import com.fenteno.db.data.CounterpartData
import com.fenteno.db.data.TicketAdditionalFieldValueData
import com.fenteno.db.data.TicketChannelsData
import com.fenteno.db.data.TicketHistoryItemsData
import com.fenteno.db.data.TicketKindsData
import com.fenteno.db.data.TicketStatusesData
import com.fenteno.db.data.TicketTypesData
import com.fenteno.db.data.TicketsData
import com.fenteno.desktop.app.entities.agents.UnknownAgentEntity
import com.fenteno.desktop.app.entities.tickets.TicketDbAdditionalField
import com.fenteno.desktop.app.entities.tickets.TicketFullEntity
import com.fenteno.desktop.core.data.factory.AgentShortEntityFactory
import com.fenteno.desktop.core.data.factory.CounterpartShortEntityFactory
import com.fenteno.desktop.core.data.factory.TicketChannelEntityFactory
import com.fenteno.desktop.core.data.factory.TicketFileEntityFactory
import com.fenteno.desktop.core.data.factory.TicketFullEntityFactory
import com.fenteno.desktop.core.data.factory.TicketKindEntityFactory
import com.fenteno.desktop.core.data.factory.TicketStatusEntityFactory
import com.fenteno.desktop.core.data.factory.TicketTypeEntityFactory
import com.fenteno.desktop.core.data.services.api.ConnectApiService
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.core.utils.FileUtils
import com.fenteno.desktop.date.toDateTime
import org.joda.time.DateTime

@Suppress("TooManyFunctions", "LongParameterList")
class TicketsRepository(
    private val dbService: DatabaseService,
    private val connectApiService: ConnectApiService,
    private val ticketChannelEntityFactory: TicketChannelEntityFactory,
    private val ticketKindEntityFactory: TicketKindEntityFactory,
    private val ticketStatusEntityFactory: TicketStatusEntityFactory,
    private val ticketTypeEntityFactory: TicketTypeEntityFactory,
    private val ticketFileEntityFactory: TicketFileEntityFactory,
    private val agentShortEntityFactory: AgentShortEntityFactory,
    private val ticketFullEntityFactory: TicketFullEntityFactory,
    private val counterpartShortEntityFactory: CounterpartShortEntityFactory,
    private val unknownAgentEntityFactory: UnknownAgentEntity.Factory,
) : ITicketsRepository {
    /**
     * Fetches one ticket from the API, caches it and its related rows in the data database, and
     * returns the entity built from the fetched values. The entity is returned even when no data
     * database is open and nothing gets written.
     */
    override suspend fun loadTicket(ticketID: String): TicketFullEntity {
        val ticket = connectApiService.getTicket(ticketID)

        val ticketData = TicketsData(
            id = ticket.id,
            ticketWorkspaceId = ticket.ownerID,
            transactionId = ticket.transactionID,
            supportLineId = ticket.supportLineID,
            number = ticket.number,
            creationTime = ticket.creationTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0L,
            updateTime = ticket.updateTime?.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0L,
            channelId = ticket.channel.id,
            statusId = ticket.status.id,
            kindId = ticket.kind.id,
            typeId = ticket.type.id,
            initiatorId = ticket.initiator.id,
            initiatorCounterpartId = ticket.counterpartInitiator.id,
            executorId = ticket.executor.id,
            authorId = ticket.author?.id,
            description = ticket.description,
            summary = ticket.summary,
            priority = ticket.priority?.name,
            duration = ticket.duration,
            deadline = ticket.deadline,
            result = ticket.result,
            isSubscribed = ticket.isSubscribed,
            hasImportantEvents = ticket.hasImportantEvents,
            unreadMessagesCount = ticket.unreadCount,
            lastReadTransactionTime = ticket.lastReadTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0L,
        )

        val channel = TicketChannelsData(
            id = ticket.channel.id,
            workspaceId = ticket.channel.ownerID,
            name = ticket.channel.name,
            type = ticket.channel.type,
            isDefault = ticket.channel.isDefault,
            isDeleted = ticket.channel.isDeleted,
        )

        val status = TicketStatusesData(
            id = ticket.status.id,
            ticketWorkspaceId = ticket.status.ownerID,
            name = ticket.status.name,
            type = ticket.status.type,
            defaultNextStatusesIds = ticket.status.nextStatusesIDs?.toHashSet() ?: hashSetOf(),
            defaultNextStatusesIdsForReceiverId = ticket.status.nextStatusesForReceiverIDs?.toHashSet() ?: hashSetOf(),
            isDeleted = ticket.status.isDeleted,
        )

        val kind = TicketKindsData(
            id = ticket.kind.id,
            ticketWorkspaceId = ticket.kind.ownerID,
            name = ticket.kind.name,
            description = ticket.kind.description,
            isDeleted = ticket.kind.isDeleted,
            allowedTypesIds = ticket.kind.typeIDs?.toHashSet() ?: hashSetOf(),
            allowedSupportLinesIds = ticket.kind.supportLineIDs?.toHashSet() ?: hashSetOf(),
        )

        val type = TicketTypesData(
            id = ticket.type.id,
            ticketWorkspaceId = ticket.type.ownerID,
            name = ticket.type.name,
            additionalFields = ticket.type.additionalFields?.map {
                TicketDbAdditionalField(
                    id = it.id,
                    name = it.name,
                    hint = it.hint,
                    isVisible = it.isVisible,
                )
            } ?: emptyList(),
            isDeleted = ticket.type.isDeleted,
        )

        val initiator = agentShortEntityFactory.createAgentShortEntity(ticket.initiator)
        val executor = agentShortEntityFactory.createAgentShortEntity(ticket.executor)

        val counterpartInitiator = CounterpartData(
            id = ticket.counterpartInitiator.id,
            shortName = ticket.counterpartInitiator.shortName,
            brandName = ticket.counterpartInitiator.brandName,
            regionName = ticket.counterpartInitiator.nameOfRegion,
        )
        val counterpartExecutor = getExecutorCounterpart(executor.id)
        val additionalFieldsForSave = ticket.additionalFields?.map {
            TicketAdditionalFieldValueData(
                id = "$ticketID-${it.id}",
                ticketId = ticketID,
                fieldId = it.id,
                value = it.value,
            )
        }

        val historyForSave = ticket.history?.map {
            TicketHistoryItemsData(
                ticketHistoryItemId = "$ticketID-${it.changeTime}-${it.type}-${it.changedField}",
                ticketId = ticketID,
                authorId = it.authorID,
                type = it.type?.name.orEmpty(),
                changedField = it.changedField?.name,
                changeTime = it.changeTime,
                oldValue = it.oldValue,
                newValue = it.newValue,
                transactionId = it.transactionID,
                previousTransactionId = it.previousTransactionID,
                textMessageId = it.textMessageId,
            )
        }

        // Both preferences are read once before mapping files, not once per file. executeAsOne
        // throws if the preference row is missing.
        val autoDownSizeMb = dbService.getSharedDatabase().prefsGlobalDataQueries.getAutoDownloadFileSize()
            .executeAsOne().toInt()
        val isAutoDownloadFilesEnabTicket = dbService.getSharedDatabase().prefsGlobalDataQueries
            .getAutoDownloadInTicketsEnabled().executeAsOne()
        // A null file list yields no entities. That makes every stored file for this ticket
        // eligible for deletion below.
        val files = ticket.files?.map { file ->
            ticketFileEntityFactory.createTicketFileEntity(
                file = file,
                autoDownloadFileSizeMb = autoDownSizeMb,
                isAutoDownAvailable = isAutoDownloadFilesEnabTicket,
            ).also { entity ->
                dbService.getDataDatabase()?.ticketFilesDataQueries?.getByKey("${ticketID}-${file.id}")
                    ?.executeAsOneOrNull()?.let {
                        // The stored row's expiry and transaction id replace whatever the factory
                        // produced for this file. A file with no stored row keeps the factory
                        // values.
                        entity.isExpired = it.isExpired
                        entity.transactionId = it.transactionId
                        // Reuse the stored local path only while that file is still valid
                        if (FileUtils.checkIsFileValid(it.filePath, it.hash, it.size)) {
                            entity.filePath = it.filePath
                        }
                    }
            }
        } ?: emptyList()

        val author = ticket.author?.let {
            agentShortEntityFactory.createAgentShortEntity(
                agent = it,
            )
        }

        // All writes below happen only when the data database is available. Otherwise the method
        // still returns a full entity, with nothing cached.
        dbService.getDataDatabase()?.apply {
            ticketsDataQueries.insert(ticketData)
            ticketChannelsDataQueries.insert(channel)
            ticketStatusesDataQueries.insert(status)
            ticketKindsDataQueries.insert(kind)
            ticketTypesDataQueries.insert(type)

            // A zero date birthday is stored as no birthday
            agentDataQueries.insertOrUpdateByShortAgent(
                login = initiator.login,
                name = initiator.name,
                surname = initiator.surname,
                lastName = initiator.lastName,
                birthday = if (ticket.initiator.birthday == "0001-01-01") null else ticket.initiator.birthday,
                phone = initiator.phone,
                email = initiator.email,
                avatarOriginal = initiator.avatarOriginal,
                avatarSmall = initiator.avatarSmall,
                post = initiator.post,
                counterpartId = initiator.counterpartId,
                partnerOwnerId = initiator.partnerOwnerId,
                id = initiator.id,
            )

            // The executor gets the same zero-date-to-null birthday rule as the initiator.
            agentDataQueries.insertOrUpdateByShortAgent(
                login = executor.login,
                name = executor.name,
                surname = executor.surname,
                lastName = executor.lastName,
                birthday = if (ticket.executor.birthday == "0001-01-01") null else ticket.executor.birthday,
                phone = executor.phone,
                email = executor.email,
                avatarOriginal = executor.avatarOriginal,
                avatarSmall = executor.avatarSmall,
                post = executor.post,
                counterpartId = executor.counterpartId,
                partnerOwnerId = executor.partnerOwnerId,
                id = executor.id,
            )

            // An author is saved only when the response has one. The returned entity substitutes
            // an unknown-agent entity instead.
            author?.let {
                agentDataQueries.insertOrUpdateByShortAgent(
                    login = author.login,
                    name = author.name,
                    surname = author.surname,
                    lastName = author.lastName,
                    birthday = if (ticket.author?.birthday == "0001-01-01") {
                        null
                    } else {
                        ticket.author?.birthday
                    },
                    phone = author.phone,
                    email = author.email,
                    avatarOriginal = author.avatarOriginal,
                    avatarSmall = author.avatarSmall,
                    post = author.post,
                    counterpartId = author.counterpartId,
                    partnerOwnerId = author.partnerOwnerId,
                    id = author.id,
                )
            }

            val oldFilesIds = ticketFilesDataQueries.getByTicketIdLoaded(ticketID).executeAsList()
                .map { it.fileId }
            // Stored file ids from getByTicketIdLoaded that are absent from the response are
            // deleted. Example: stored {a, b, c} and fetched {b, c, d} deletes only "T1-a" when
            // ticketID is "T1".
            val filesIdsToDelete = oldFilesIds.toSet() - files.map { it.fileId }.toSet()
            filesIdsToDelete.forEach { deletedFileId ->
                ticketFilesDataQueries.deleteByKey("$ticketID-$deletedFileId")
            }

            // Every fetched file is upserted under "ticketID-fileId" with isLoaded reset to false.
            // Its sort value is the upload time in epoch millis.
            files.forEach {
                ticketFilesDataQueries.insertOrUpdate(
                    id = it.fileId,
                    transferId = it.fileTransferId,
                    transactionId = it.transactionId,
                    ticketId = ticketID,
                    authorId = it.authorId,
                    hash = it.hash,
                    name = it.name,
                    size = it.size,
                    uploadedAt = it.uploadedAt,
                    sort = DateTime(it.uploadedAt).millis,
                    previewSize = it.previewSize,
                    previewUrl = it.previewUrl,
                    url = it.url,
                    isLoaded = false,
                    filePath = it.filePath,
                    primaryKey = "$ticketID-${it.fileId}",
                )
            }

            counterpartDataQueries.insert(counterpartInitiator)
            additionalFieldsForSave?.forEach { additionalField ->
                ticketAdditionalFieldValueDataQueries.insert(
                    data = additionalField,
                )
            }

            // History is the full server list. The ticket's rows are wiped before reinsert so
            // removed items disappear locally. A null history still wipes the rows and leaves
            // none.
            ticketHistoryItemsDataQueries.deleteAllById(ticketID)
            historyForSave?.forEach {
                ticketHistoryItemsDataQueries.insert(it)
            }
        }

        // Built from the in-memory values, not re-read from the database. Null additional fields
        // become an empty list.
        return ticketFullEntityFactory.createTicketFullEntity(
            data = ticketData,
            channel = ticketChannelEntityFactory.createTicketChannelEntity(channel),
            status = ticketStatusEntityFactory.createTicketStatusEntity(status),
            kind = ticketKindEntityFactory.createTicketKindEntity(kind),
            type = ticketTypeEntityFactory.createTicketTypeEntity(type),
            initiator = initiator,
            initiatorCounterpart = counterpartShortEntityFactory.createCounterpartShortEntity(counterpartInitiator),
            executor = executor,
            executorCounterpart = counterpartExecutor,
            author = author ?: unknownAgentEntityFactory.create(),
            additionalFieldsValues = ticket.additionalFields?.map {
                TicketFullEntity.AdditionalFieldValue(id = it.id, value = it.value)
            } ?: emptyList(),
            attachedFiles = files,
        )
    }
}
