package com.fenteno.desktop.core.data.repositories.tickets

import app.cash.sqldelight.TransactionWithoutReturn
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import com.fenteno.db.data.TicketChannelsData
import com.fenteno.db.data.TicketKindsData
import com.fenteno.db.data.TicketStatusesData
import com.fenteno.db.data.TicketTypesData
import com.fenteno.db.data.TicketsData
import com.fenteno.desktop.app.entities.tickets.TicketChannelEntity
import com.fenteno.desktop.app.entities.tickets.TicketDbAdditionalField
import com.fenteno.desktop.app.entities.tickets.TicketKindEntity
import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.app.entities.tickets.TicketTypeEntity
import com.fenteno.desktop.core.data.factory.TicketChannelEntityFactory
import com.fenteno.desktop.core.data.factory.TicketKindEntityFactory
import com.fenteno.desktop.core.data.factory.TicketStatusEntityFactory
import com.fenteno.desktop.core.data.factory.TicketTypeEntityFactory
import com.fenteno.desktop.data.services.api.responses.v1.TicketDataResponse
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.core.data.services.database.translators.TicketsDataTranslator
import com.fenteno.desktop.logger.ILogService

// Private helpers below run database transactions to load and save ticket channels, kinds,
// statuses and types, link ticket kinds with support lines and ticket types, and map a cursor
// to ticket results.
class TicketsRepository(
    private val dbService: DatabaseService,
    private val ticketChannelEntityFactory: TicketChannelEntityFactory,
    private val ticketKindEntityFactory: TicketKindEntityFactory,
    private val ticketStatusEntityFactory: TicketStatusEntityFactory,
    private val ticketTypeEntityFactory: TicketTypeEntityFactory,
    private val logService: ILogService
) : ITicketsRepository {

    /**
     * Fills the four caller-owned lists and writes the same rows to the database. A null section
     * in the response leaves its list untouched, and an empty one adds nothing. Sections run in
     * order: channels, kinds, statuses, then types.
     */
    private fun loadAndSaveDataTransaction(
        ticketsDataResponse: TicketDataResponse,
        channelEntities: MutableList<TicketChannelEntity>,
        kindEntities: MutableList<TicketKindEntity>,
        statusEntities: MutableList<TicketStatusEntity>,
        typeEntities: MutableList<TicketTypeEntity>,
        transaction: TransactionWithoutReturn
    ) {
        // Each stage handles the whole list before the next starts. If one insert throws, addAll
        // is never reached, so none of this section's entities are added.
        ticketsDataResponse.channels?.let { channels ->
            channelEntities.addAll(
                channels.map {
                    TicketChannelsData(
                        id = it.id,
                        ownerID = it.ownerID,
                        name = it.name,
                        type = it.type,
                        isBaseChannel = it.isDefault,
                        isDeleted = it.isDeleted
                    )
                }.onEach {
                    // When dataDatabase or its queries object is null, the insert is skipped, but
                    // the entity is still built and added to the list.
                    dbService.dataDatabase?.ticketChannelsDataQueries?.insert(it)
                }.map {
                    // The entity is built from the same data object that was passed to insert.
                    ticketChannelEntityFactory.createTicketChannelEntity(it)
                }
            )
        }

        ticketsDataResponse.kinds?.let { kinds ->
            kindEntities.addAll(
                kinds.map {
                    // toHashSet drops duplicate ids, so ["a", "a", "b"] becomes {"a", "b"}. A null
                    // list becomes an empty set, and the set stays mutable for the link helpers
                    // below.
                    TicketKindsData(
                        id = it.id,
                        ownerIDs = it.ownerID,
                        name = it.name,
                        description = it.description,
                        isDeleted = it.isDeleted,
                        typeIDs = it.typeIDs?.toHashSet() ?: hashSetOf(),
                        supportLineIDs = it.supportLineIDs?.toHashSet() ?: hashSetOf()
                    )
                }.onEach {
                    dbService.dataDatabase?.ticketKindsDataQueries?.insert(it)
                }.map {
                    ticketKindEntityFactory.createTicketKindEntity(it)
                }
            )
        }

        ticketsDataResponse.statuses?.let { statuses ->
            statusEntities.addAll(
                statuses.map {
                    TicketStatusesData(
                        id = it.id,
                        ownerIDs = it.ownerID,
                        name = it.name,
                        type = it.type,
                        nextStatusesIDs = it.nextStatusesIDs?.toHashSet() ?: hashSetOf(),
                        nextStatusesForReceiverIDs = it.nextStatusesForReceiverIDs?.toHashSet() ?: hashSetOf(),
                        isDeleted = it.isDeleted
                    )
                }.onEach {
                    dbService.dataDatabase?.ticketStatusesDataQueries?.insert(it)
                }.map {
                    ticketStatusEntityFactory.createTicketStatusEntity(it)
                }
            )
        }

        ticketsDataResponse.types?.let { types ->
            typeEntities.addAll(
                types.map {
                    TicketTypesData(
                        id = it.id,
                        ownerID = it.ownerID,
                        name = it.name,
                        additionalFields = it.additionalFields?.map { ticketAdditionalField ->
                            TicketDbAdditionalField(
                                typeID = ticketAdditionalField.id,
                                fieldName = ticketAdditionalField.name,
                                hint = ticketAdditionalField.hint,
                                isVisible = ticketAdditionalField.isVisible
                            )
                        } ?: listOf(),
                        isDeleted = it.isDeleted
                    )
                }.onEach {
                    dbService.dataDatabase?.ticketTypesDataQueries?.insert(it)
                }.map {
                    ticketTypeEntityFactory.createTicketTypeEntity(it)
                }
            )
        }
    }

    // Every ID in a custom query is bound through a "?" placeholder.
    private fun toQueryPlaceholder(id: String): CharSequence = "?"

    private fun toTicketsQueryResult(cursor: SqlCursor): QueryResult<List<TicketsData>> {
        val ticketsDB = mutableListOf<TicketsData>()
        try {
            // Reading stops at the first row the translator rejects. The rows read before it are
            // still returned, so the result can be partial, and the exception is only logged.
            while (cursor.next().value) {
                ticketsDB.add(TicketsDataTranslator.toData(cursor))
            }
        } catch (e: IllegalArgumentException) {
            logService.error("TicketsRepository", "Can't create TicketsData from custom query")
        }
        return QueryResult.Value(ticketsDB)
    }

    private fun addSupportLineToTicketKindTransaction(
        ticketKindID: String,
        supportLineID: String,
        transaction: TransactionWithoutReturn
    ) {
        (dbService.dataDatabase?.ticketKindsDataQueries?.getByKindID(
            ticketKindID
        )?.executeAsOneOrNull())?.let {
            // The row is changed in place and then written back through insert. Adding an id that
            // is already there leaves the set unchanged, but the row is still rewritten. An
            // unknown kind id, or a missing database, writes nothing.
            it.supportLineIDs
                .add(supportLineID)
            dbService.dataDatabase?.ticketKindsDataQueries?.insert(it)
        }
    }

    private fun removeSupportLineFromTicketKindTransaction(
        ticketKindID: String,
        supportLineID: String,
        transaction: TransactionWithoutReturn
    ) {
        (dbService.dataDatabase?.ticketKindsDataQueries?.getByKindID(
            ticketKindID
        )?.executeAsOneOrNull())?.let {
            // Removing an id that is not in the set leaves it unchanged, but the row is still
            // rewritten.
            it.supportLineIDs
                .remove(supportLineID)
            dbService.dataDatabase?.ticketKindsDataQueries?.insert(it)
        }
    }

    private fun addTicketTypeToTicketKindTransaction(
        ticketKindID: String,
        ticketTypeID: String,
        transaction: TransactionWithoutReturn
    ) {
        (dbService.dataDatabase?.ticketKindsDataQueries?.getByKindID(
            ticketKindID
        )?.executeAsOneOrNull())?.let {
            // Same read, change and write-back pattern as the support-line helpers, applied to
            // typeIDs.
            it.typeIDs.add(ticketTypeID)
            dbService.dataDatabase?.ticketKindsDataQueries?.insert(it)
        }
    }

    private fun removeTicketTypeFromTicketKindTransaction(
        ticketKindID: String,
        ticketTypeID: String,
        transaction: TransactionWithoutReturn
    ) {
        (dbService.dataDatabase?.ticketKindsDataQueries?.getByKindID(
            ticketKindID
        )?.executeAsOneOrNull())?.let {
            it.typeIDs.remove(ticketTypeID)
            dbService.dataDatabase?.ticketKindsDataQueries?.insert(it)
        }
    }

}
