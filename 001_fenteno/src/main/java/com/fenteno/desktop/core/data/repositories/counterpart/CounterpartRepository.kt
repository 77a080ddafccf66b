/*
 * Reads and writes counterpart records in the local data database and turns rows into entities
 * through the injected factories. Every database access goes through the nullable dataDatabase
 * chain, so when it is null the short lookups return UnknownCounterpartEntity or an empty list,
 * and the writes do nothing. getCounterpart is the only path that calls the network. When the
 * local main or detail row is missing, it fetches the counterpart from ConnectApiService, stores
 * every part in one transaction, and then builds the entity from the stored rows. The remaining
 * methods let other code push counterpart data into the same four tables, and writes that span
 * several tables run inside transactions.
 */
package com.fenteno.desktop.core.data.repositories.counterpart

import com.fenteno.db.data.CounterpartData
import com.fenteno.db.data.CounterpartDetailData
import com.fenteno.desktop.app.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.app.entities.counterparts.CounterpartParameterEntity
import com.fenteno.desktop.app.entities.counterparts.CounterpartShortEntity
import com.fenteno.desktop.app.entities.counterparts.UnknownCounterpartEntity
import com.fenteno.desktop.app.enums.PostType
import com.fenteno.desktop.core.data.factory.CounterpartEntityFactory
import com.fenteno.desktop.core.data.factory.CounterpartShortEntityFactory
import com.fenteno.desktop.core.data.factory.ResponsibleEntityFactory
import com.fenteno.desktop.core.data.services.api.ConnectApiService
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.logger.ILogService

import javax.inject.Inject

import retrofit2.HttpException

/**
 * The constructor receives its API, database, factories and logger by injection. The class keeps
 * no state of its own beyond these.
 */
class CounterpartRepository @Inject constructor(
    private val connectApiService: ConnectApiService,
    private val dbService: DatabaseService,
    private val counterpartShortEntityFactory: CounterpartShortEntityFactory,
    private val counterpartEntityFactory: CounterpartEntityFactory,
    private val responsibleEntityFactory: ResponsibleEntityFactory,
    private val logService: ILogService
) : ICounterpartRepository {

    /**
     * Looks up one row by id with executeAsOneOrNull. A missing row and a missing database both
     * yield UnknownCounterpartEntity, so callers never receive null.
     */
    override fun getCounterpartShort(counterpartID: String): CounterpartShortEntity {
        return dbService.dataDatabase?.counterpartDataQueries
            ?.queryForId(counterpartID)
            ?.executeAsOneOrNull()
            ?.let {
                counterpartShortEntityFactory.createCounterpartShortEntity(it)
            }
            ?: UnknownCounterpartEntity()
    }

    /**
     * Loads every counterpart row and filters the rows in memory by membership in counterpartIDs,
     * so the cost grows with the table size rather than the number of ids asked for. Results
     * follow the order that getAll returns, not the input order. Ids with no row are simply
     * absent, and repeated input ids do not repeat rows.
     */
    override fun getShortCounterparts(counterpartIDs: Collection<String>): List<CounterpartShortEntity> {
        return dbService.dataDatabase?.counterpartDataQueries
            ?.getAll()
            ?.executeAsList()
            ?.mapNotNull {
                if (counterpartIDs.contains(it.id)) {
                    counterpartShortEntityFactory.createCounterpartShortEntity(it)
                } else {
                    null
                }
            }
            ?: emptyList()
    }

    /**
     * Resolves the counterpart linked to an agent. If no row is found, it falls back to
     * UnknownCounterpartEntity in the same way as the id lookup.
     */
    override fun getCounterpartShortForAgent(agentID: String): CounterpartShortEntity {
        return dbService.dataDatabase?.counterpartDataQueries
            ?.getForAgent(agentID)
            ?.executeAsOneOrNull()
            ?.let {
                counterpartShortEntityFactory.createCounterpartShortEntity(it)
            }
            ?: UnknownCounterpartEntity()
    }

    /**
     * Serves the entity from the local cache when possible and otherwise fetches it from the
     * server and caches it. It returns UnknownCounterpartEntity on an HTTP 404, and any other
     * failure propagates to the caller.
     */
    override fun getCounterpart(counterpartID: String): CounterpartEntity {
        // Ids shorter than 30 characters are rejected before any query runs. The current stack
        // trace is logged at info level so the caller can be traced, and then
        // IllegalArgumentException is thrown.
        if (counterpartID.length < 30) {
            logService.error(TAG, "Invalid counterpartID=$counterpartID")
            logService.info(TAG, Thread.currentThread().stackTrace.contentToString())
            throw IllegalArgumentException("Invalid counterpartID")
        }
        // All four local reads run up front, and their results are discarded if the server path is
        // taken. Parameters and responsible persons default to empty lists.
        val counterpart =
            dbService.dataDatabase?.counterpartDataQueries?.queryForId(counterpartID)
                ?.executeAsOneOrNull()
        val detail =
            dbService.dataDatabase?.counterpartDetailDataQueries?.getById(counterpartID)
                ?.executeAsOneOrNull()
        val parameters =
            dbService.dataDatabase?.counterpartParameterDataQueries?.getForCounterpart(counterpartID)
                ?.executeAsList() ?: emptyList()
        val responsible =
            dbService.dataDatabase?.counterpartResponsiblePersonsDataQueries?.getIdsForCounterpart(
                counterpartID
            )
                ?.executeAsList()
                ?.map { responsibleEntityFactory.createResponsibleEntity(it) } ?: emptyList()
        // Only the main row and the detail row decide whether a fetch happens. If both exist, the
        // cached parameters and responsible persons are used even when those lists are empty.
        if (counterpart == null || detail == null) {
            // Not fully cached locally: fetch from the server and store it
            try {
                val response =
                    connectApiService.getCounterpart(counterpartID)
                // The response's fullName is stored as brandName, and nameOfRegion is stored as
                // regionName.
                val dbCounterpart =
                    CounterpartData(
                        id = response.id,
                        shortName = response.shortName,
                        brandName = response.fullName,
                        regionName = response.nameOfRegion
                    )
                // Only the first tin and the first itsInfo entry are kept. Each of these fields
                // becomes null when its list is empty.
                val dbDetails = CounterpartDetailData(
                    id = response.id,
                    vat = response.tin.firstOrNull(),
                    productSerialNumber = response.itsInfo.firstOrNull()?.regNumber,
                    itsLevel = response.itsInfo.firstOrNull()?.level,
                    itsFrom = response.itsInfo.firstOrNull()?.from,
                    itsTo = response.itsInfo.firstOrNull()?.to
                )
                // Groups all the writes so that an exception part way through rolls back the whole
                // set instead of leaving a half-stored counterpart.
                dbService.dataDatabase?.transaction {
                    dbService.dataDatabase?.counterpartDataQueries?.insertOrUpdate(
                        shortName = dbCounterpart.shortName,
                        brandName = dbCounterpart.brandName,
                        regionName = dbCounterpart.regionName,
                        id = dbCounterpart.id
                    )
                    dbService.dataDatabase?.counterpartDetailDataQueries?.insertOrUpdate(
                        vat = dbDetails.vat,
                        productSerialNumber = dbDetails.productSerialNumber,
                        itsLevel = dbDetails.itsLevel,
                        itsFrom = dbDetails.itsFrom,
                        itsTo = dbDetails.itsTo,
                        id = dbDetails.id
                    )
                    // Parameters are upserted without first deleting the existing rows for this
                    // counterpart. The key joins the counterpart id, the hash codes of name, value
                    // and color, and the parameter id, so changing any of these values produces a
                    // new key rather than replacing the old row.
                    response.parameters.forEach {
                        dbService.dataDatabase?.counterpartParameterDataQueries?.insertOrUpdate(
                            name = it.name,
                            parameterValue = it.value,
                            color = it.color,
                            counterpartID = counterpartID,
                            parameterID = it.id,
                            key = "$counterpartID-${it.name.hashCode()}-${it.value.hashCode()}-${it.color.hashCode()}-${it.id}"
                        )
                    }
                    // Clears the existing responsible persons first so that the stored set matches
                    // the response exactly. Each row is keyed as agent id, a hyphen, then
                    // counterpart id; for example, agent a1 and counterpart c1 give the key a1-c1.
                    dbService.dataDatabase?.counterpartResponsiblePersonsDataQueries?.removeForCounterpart(
                        counterpartID
                    )
                    response.responsible.forEach {
                        dbService.dataDatabase?.counterpartResponsiblePersonsDataQueries?.insertOrUpdate(
                            agentID = it.agent.id,
                            counterpartID = counterpartID,
                            responsibilityPost = it.post,
                            postType = it.postType,
                            responsiblePersonKey = "${it.agent.id}-$counterpartID"
                        )
                    }
                }
                // Parameters and responsible persons are read back after the transaction, so the
                // entity reflects every stored row, including parameter rows kept from earlier
                // fetches.
                val dbParameters =
                    dbService.dataDatabase?.counterpartParameterDataQueries?.getForCounterpart(counterpartID)
                        ?.executeAsList() ?: emptyList()
                val dbResponsible =
                    dbService.dataDatabase?.counterpartResponsiblePersonsDataQueries?.getIdsForCounterpart(
                        counterpartID
                    )
                        ?.executeAsList()
                        ?.map { responsibleEntityFactory.createResponsibleEntity(it) } ?: emptyList()
                // The main and detail parts come from the in-memory objects built above, not from
                // a re-read of the database.
                return counterpartEntityFactory.createCounterpartEntity(
                    dbCounterpart,
                    dbDetails,
                    dbParameters,
                    dbResponsible
                )
            } catch (e: Exception) {
                // The catch covers the whole fetch-and-store block. Only an HTTP 404 maps to
                // UnknownCounterpartEntity, and every other exception, including database errors,
                // is rethrown.
                if (e is HttpException && e.code() == 404) {
                    return UnknownCounterpartEntity()
                } else {
                    throw e
                }
            }
        }
        // On a cache hit, the entity is built directly from the rows read at the start of the
        // method.
        return counterpartEntityFactory.createCounterpartEntity(
            counterpart,
            detail,
            parameters,
            responsible
        )
    }

    /**
     * Runs as a single query outside any transaction.
     */
    override fun updateShortName(id: String, shortName: String) {
        dbService.dataDatabase?.counterpartDataQueries
            ?.updateShortName(
                id, shortName
            )
    }

    override fun saveOrUpdateCounterpart(
        id: String,
        shortName: String,
        brandName: String?,
        nameOfRegion: String
    ) {
        dbService.dataDatabase?.transaction {
            // An empty region name selects insertOrUpdateWithoutRegion, which takes no region
            // argument, so the empty string is never passed as the region.
            if (nameOfRegion.isEmpty()) {
                dbService.dataDatabase?.counterpartDataQueries
                    ?.insertOrUpdateWithoutRegion(shortName, brandName, id)
            } else {
                dbService.dataDatabase?.counterpartDataQueries
                    ?.insertOrUpdate(shortName, brandName, nameOfRegion, id)
            }
        }
    }

    /**
     * Writes the main row, the detail row and the two responsible persons together in one
     * transaction.
     */
    override fun saveOrUpdateCounterpart(
        id: String,
        shortName: String,
        brandName: String?,
        nameOfRegion: String,
        vat: String?,
        productSerialMainNumber: String?,
        itsLevel: Int?,
        itsFrom: String?,
        itsTo: String?,
        clientManagerId: String?,
        serviceEngineerId: String?
    ) {
        if (id == "00000000-0000-0000-0000-000000000000") return
        dbService.dataDatabase?.transaction {
            dbService.dataDatabase?.counterpartDataQueries
                ?.insertOrUpdate(shortName, brandName, nameOfRegion, id)
            dbService.dataDatabase?.counterpartDetailDataQueries
                ?.insertOrUpdate(vat, productSerialMainNumber, itsLevel, itsFrom, itsTo, id)
            // The responsible persons are replaced by exactly two rows: a MANAGER row for
            // clientManagerId and a SPEC row for serviceEngineerId. Both rows have an empty post,
            // and each key joins the agent id and the counterpart id with a hyphen.
            dbService.dataDatabase?.counterpartResponsiblePersonsDataQueries
                ?.removeForCounterpart(id)
            dbService.dataDatabase?.counterpartResponsiblePersonsDataQueries
                ?.insertOrUpdate(
                    agentID = clientManagerId,
                    counterpartID = id,
                    postType = PostType.MANAGER.typeName,
                    responsibilityPost = "",
                    responsiblePersonKey = "$clientManagerId-$id"
                )
            dbService.dataDatabase?.counterpartResponsiblePersonsDataQueries
                ?.insertOrUpdate(
                    agentID = serviceEngineerId,
                    counterpartID = id,
                    postType = PostType.SPEC.typeName,
                    responsibilityPost = "",
                    responsiblePersonKey = "$serviceEngineerId-$id"
                )
        }
    }

    /**
     * Updates only the ITS columns of the detail row in a single query outside a transaction. Here
     * itsLevel is non-null, unlike in the full save.
     */
    override fun updateItsInfoForCounterpart(
        counterpartID: String,
        productSerialNumber: String?,
        productSerialMainNumber: String?,
        itsLevel: Int,
        itsFrom: String?,
        itsTo: String?,
    ) {
        dbService.dataDatabase?.counterpartDetailDataQueries?.updateItsInfoForCounterpart(
            productSerialNumber = productSerialNumber,
            itsLevel = itsLevel,
            itsFrom = itsFrom,
            itsTo = itsTo,
            id = counterpartID
        )
    }

    /**
     * Deletes the counterpart's parameters and inserts the given list inside one transaction, so
     * readers never see a mix of old and new rows. An empty list leaves the counterpart with no
     * parameters. Each inserted row takes its counterpartID and key from the entity itself.
     */
    override fun rewriteParametersForCounterpart(counterpartID: String, parameters: List<CounterpartParameterEntity>) {
        dbService.dataDatabase?.transaction {
            dbService.dataDatabase?.counterpartParameterDataQueries
                ?.deleteByCounterpartId(counterpartID)
            parameters.forEach {
                dbService.dataDatabase?.counterpartParameterDataQueries
                    ?.insertOrUpdate(
                        name = it.name,
                        parameterValue = it.parameterValue,
                        color = it.color,
                        counterpartID = it.counterpartID,
                        parameterID = it.parameterID,
                        key = it.key
                    )
            }
        }
    }

    /**
     * TAG labels the log entries written by getCounterpart.
     */
    private companion object {
        const val TAG = "CounterpartRepository"
    }
}
