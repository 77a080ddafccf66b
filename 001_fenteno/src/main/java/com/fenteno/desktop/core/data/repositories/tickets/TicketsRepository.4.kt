package com.fenteno.desktop.core.data.repositories.tickets

import com.fenteno.db.data.TicketKindsData
import com.fenteno.db.data.TicketTypesData
import com.fenteno.desktop.app.entities.tickets.TicketDbAdditionalField
import com.fenteno.desktop.app.entities.tickets.TicketEntity
import com.fenteno.desktop.app.entities.tickets.TicketKindEntity
import com.fenteno.desktop.app.entities.tickets.TicketTypeEntity
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.factory.TicketEntityFactory
import com.fenteno.desktop.core.data.factory.TicketKindEntityFactory
import com.fenteno.desktop.core.data.factory.TicketTypeEntityFactory
import com.fenteno.desktop.core.data.services.database.DatabaseService

/**
 * Every read and write goes through dbService.dataDatabase. When it is null, list reads return
 * empty lists, single-entity reads throw, and writes do nothing.
 */
class TicketsRepository(
    private val dbService: DatabaseService,
    private val ticketKindEntityFactory: TicketKindEntityFactory,
    private val ticketTypeEntityFactory: TicketTypeEntityFactory,
    private val ticketEntityFactory: TicketEntityFactory
): ITicketsRepository {
    override suspend fun getTicketsForSupportLine(supportLineId: String): List<String> {
        return dbService.dataDatabase?.ticketsDataQueries
            ?.getTicketsBySupportLineId(supportLineId)
            ?.executeAsList()
            ?: listOf()
    }

    /**
     * Throws when there is no database or no cached row for ticketID. Otherwise it builds the
     * entity from the cached row.
     */
    override suspend fun getTicketFromCache(ticketID: String): TicketEntity {
        val ticket = dbService.dataDatabase
            ?.ticketsDataQueries
            ?.getTicketById(ticketID)
            ?.executeAsOneOrNull()

        if(ticket != null) {
            // Falls back to loading the ticket when the cached data cannot be turned into an entity
            return try {
                with(ticketEntityFactory) {
                    createTicketEntity(
                        ticket,
                        getChannel(ticket.channelID),
                        getStatus(ticket.statusID),
                        getKind(ticket.kindID),
                        getType(ticket.typeID)
                    )
                }
            } catch (e: Exception) {
                // getKind and getType throw EntityNotCreatedException when their row is absent, so
                // a ticket that points at a missing kind or type also ends up here, not only a
                // factory failure.
                loadTicketEntity(ticket.id)
            }
        }
        else {
            // A ticket missing from the cache is an error here, unlike the list getters, which
            // return an empty list.
            throw EntityNotCreatedException(
                "Ticket with id $ticketID is not found"
            )
        }
    }

    //region SUPPORT LINE ASSOCIATIONS
    override fun getSupportLineTicketKindsFromCache(
        supportLineID: String,
        ownerID: String,
        isDeleted: Boolean
    ): List<TicketKindEntity> {
        // Filters by owner, deleted flag and support line together. With no database, the result
        // is an empty list, not an error.
        return dbService.dataDatabase?.ticketKindsDataQueries
            ?.getByOwnerAndSupportLineID(
                ownerID,
                isDeleted,
                supportLineID
            )
            ?.executeAsList()
            ?.map {
                ticketKindEntityFactory.createTicketKindEntity(it)
            }
            ?: listOf()
    }

    override fun addSupportLineToTicketKind(ticketKindID: String, supportLineID: String) {
        // The helper runs inside one transaction, so its statements commit or roll back together.
        // Without a database, nothing happens and no error is raised.
        dbService.dataDatabase?.transaction {
            addSupportLineToTicketKindLambda(
                this@TicketsRepository,
                ticketKindID,
                supportLineID,
                this
            )
        }
    }

    override fun removeSupportLineFromTicketKind(ticketKindID: String, supportLineID: String) {
        dbService.dataDatabase?.transaction {
            removeSupportLineFromTicketKindLambda(
                this@TicketsRepository,
                ticketKindID,
                supportLineID,
                this
            )
        }
    }
    //endregion


    //region TICKET TYPE ASSOCIATIONS
    override fun addTicketTypeToTicketKind(ticketKindID: String, ticketTypeID: String) {
        dbService.dataDatabase?.transaction {
            addTicketTypeToTicketKindLambda(
                this@TicketsRepository,
                ticketKindID,
                ticketTypeID,
                this
            )
        }
    }

    override fun removeTicketTypeFromTicketKind(ticketKindID: String, ticketTypeID: String) {
        dbService.dataDatabase?.transaction {
            removeTicketTypeFromTicketKindLambda(
                this@TicketsRepository,
                ticketKindID,
                ticketTypeID,
                this
            )
        }
    }

    override fun getTypes(): List<TicketTypeEntity?> {
        return dbService.dataDatabase
            ?.ticketTypesDataQueries
            ?.getAll()
            ?.executeAsList()
            ?.map {
                ticketTypeEntityFactory.createTicketTypeEntity(it)
            }
            ?: listOf()
    }

    /**
     * Same contract as getKind: throws when the database or the row is missing, and never returns
     * null.
     */
    override fun getType(ticketTypeID: String): TicketTypeEntity {
        return dbService.dataDatabase
            ?.ticketTypesDataQueries
            ?.getByTicketTypeID(ticketTypeID)
            ?.executeAsOneOrNull()
            ?.let {
                ticketTypeEntityFactory.createTicketTypeEntity(it)
            }
        ?: throw EntityNotCreatedException(
            "Ticket type with id $ticketTypeID is not found"
        )
    }

    /**
     * Reads every type row and filters in memory. An empty typeIDs gives an empty list, and ids
     * with no row are silently skipped.
     */
    override fun getTypes(typeIDs: HashSet<String>): List<TicketTypeEntity?> {
        return dbService.dataDatabase
            ?.ticketTypesDataQueries
            ?.getAll()
            ?.executeAsList()
            ?.filter {
                it.id in typeIDs
            }
            ?.map {
                ticketTypeEntityFactory.createTicketTypeEntity(it)
            }
            ?: listOf()
    }

    /**
     * Throws both when the database is absent and when no kind has kindID. Callers cannot tell
     * these two cases apart.
     */
    override fun getKind(kindID: String): TicketKindEntity {
        return dbService.dataDatabase
            ?.ticketKindsDataQueries
            ?.getByKindID(kindID)
            ?.executeAsOneOrNull()
            ?.let {
                ticketKindEntityFactory.createTicketKindEntity(it)
            }
        ?: throw EntityNotCreatedException("Could not create TicketKindEntity with id $kindID")
    }

    override fun getKindsByOwnerFromCache(ownerID: String, isDeleted: Boolean): List<TicketKindEntity> {
        return dbService.dataDatabase
            ?.ticketKindsDataQueries
            ?.getByOwner(ownerID, isDeleted)
            ?.executeAsList()
            ?.map {
                ticketKindEntityFactory.createTicketKindEntity(it)
            }
            ?: listOf()
    }

    override fun writeTicketKind(
        ticketKindID: String,
        ownerID: String,
        name: String,
        description: String,
        isDeleted: Boolean,
        typeIDs: HashSet<String>?,
        supportLineIDs: HashSet<String>?
    ) {
        // Without a database the write is silently skipped, and callers get no signal that it
        // failed.
        dbService.dataDatabase?.ticketKindsDataQueries
            ?.insert(
                TicketKindsData(
                    id = ticketKindID,
                    ownerID = ownerID,
                    name = name,
                    description = description,
                    isDeleted = isDeleted,
                    typeIDs = typeIDs ?: hashSetOf(),
                    supportLineIDs = supportLineIDs ?: hashSetOf()
                )
            )
    }

    override fun setTicketKindDeleted(ticketKindID: String, isDeleted: Boolean) {
        // The flag comes before the id to match the query's parameter order.
        dbService.dataDatabase?.ticketKindsDataQueries
            ?.setDeleted(isDeleted, ticketKindID)
    }

    override fun writeTicketType(
        ticketTypeID: String,
        ownerID: String,
        name: String,
        additionalFields: List<TicketDbAdditionalField>,
        isDeleted: Boolean
    ) {
        dbService.dataDatabase?.ticketTypesDataQueries
            ?.insert(
                TicketTypesData(
                    id = ticketTypeID,
                    ownerID = ownerID,
                    name = name,
                    additionalFields = additionalFields,
                    isDeleted = isDeleted
                )
            )
    }

    override fun setTicketTypeDeleted(ticketTypeID: String, isDeleted: Boolean) {
        dbService.dataDatabase?.ticketTypesDataQueries
            ?.setDeleted(isDeleted, ticketTypeID)
    }
    //endregion

    //region UPDATE
    override fun updateTicketKind(ticketKindID: String, name: String, description: String) {
        // All three arguments are strings, so they must stay in the order of the query's
        // placeholders: name, description, then id. A swap would still compile and write the wrong
        // columns.
        dbService.dataDatabase?.ticketKindsDataQueries
            ?.setNameAndDescription(name, description, ticketKindID)
    }
    //endregion
}
