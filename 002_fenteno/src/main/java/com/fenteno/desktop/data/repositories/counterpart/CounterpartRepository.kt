/*
 * Reads and writes counterpart records in a local SQL database reached through
 * dbService.dataDatabase. The remote ConnectApiService is used only when a full counterpart is not
 * stored locally. Reads turn rows into CounterpartShortEntity or CounterpartEntity, and fall back
 * to UnknownCounterpartEntity when there is no database or no row. getCounterpart writes a server
 * response into four tables inside one transaction: main row, detail row, parameters and
 * responsible persons. Writes that touch several tables are grouped in transactions, and every
 * database access is skipped silently when dataDatabase is null, because each call goes through a
 * safe-call chain.
 */
package com.fenteno.desktop.data.repositories.counterpart

import com.fenteno.db.data.CounterpartData
import com.fenteno.db.data.CounterpartParameterData
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.PostType
import com.fenteno.desktop.data.services.api.ConnectApiService
import com.fenteno.desktop.data.services.database.DatabaseService
import com.fenteno.desktop.domain.entities.ResponsibleEntity
import com.fenteno.desktop.domain.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.domain.entities.counterparts.CounterpartShortEntity
import com.fenteno.desktop.domain.entities.counterparts.UnknownCounterpartEntity
import com.fenteno.db.data.CounterpartDetailData
import retrofit2.HttpException

/**
 * Keeps no state of its own beyond the two injected services, so each call reads the database
 * afresh.
 */
class CounterpartRepository(
    private val connectApiService: ConnectApiService,
    private val dbService: DatabaseService,
) : ICounterpartRepository {

    /**
     * A null database and a missing row both end in UnknownCounterpartEntity, so callers always
     * get a non-null entity.
     */
    override fun getCounterpartShort(counterpartID: String): CounterpartShortEntity {
        return dbService.dataDatabase?.counterpartDataQueries
            ?.queryForId(counterpartID)?.executeAsOneOrNull()?.let {
                CounterpartShortEntity(it)
            } ?: UnknownCounterpartEntity()
    }

    /**
     * Reads every counterpart row and keeps those whose id is in counterpartIDs. Result order
     * follows getAll, not the input, and ids with no row are simply absent. Example: ids {c, a}
     * with rows a, b, c gives [a, c].
     */
    override fun getShortCounterparts(counterpartIDs: Collection<String>): List<CounterpartShortEntity> {
        return dbService.dataDatabase?.counterpartDataQueries?.getAll()?.executeAsList()?.mapNotNull {
            if (counterpartIDs.contains(it.id)) {
                CounterpartShortEntity(it)
            } else {
                null
            }
        } ?: emptyList()
    }

    /**
     * Same fallback as getCounterpartShort, but the row is chosen through getForAgent using the
     * agent id.
     */
    override fun getCounterpartShortForAgent(agentID: String): CounterpartShortEntity {
        return dbService.dataDatabase?.counterpartDataQueries
            ?.getForAgent(agentID)?.executeAsOneOrNull()?.let {
                CounterpartShortEntity(it)
            } ?: UnknownCounterpartEntity()
    }

    override fun getCounterpart(counterpartID: String): CounterpartEntity {
        // Ids shorter than 30 characters are rejected before any database or network access. The
        // current thread's stack trace is logged at info level so the calling site appears in the
        // log, and then IllegalArgumentException is thrown.
        if (counterpartID.length < 30) {
            LogUtils.error(
                "CounterpartRepository",
                "Invalid counterpartID=$counterpartID"
            )
            val stackTrace = Thread.currentThread().stackTrace
            val err = stackTrace.contentToString()
            LogUtils.info(
                "CounterpartRepository",
                err
            )
            throw IllegalArgumentException("Invalid counterpartID")
        }
        // All four lookups run first, and parameters and responsibilities default to empty lists.
        // So only a missing main row or detail row leads to the server fetch.
        val counterpart = dbService.dataDatabase?.counterpartDataQueries
            ?.queryForId(counterpartID)?.executeAsOneOrNull()
        val details = dbService.dataDatabase?.counterpartDetailDataQueries
            ?.getById(counterpartID)?.executeAsOneOrNull()
        val parameters = dbService.dataDatabase?.counterpartParameterDataQueries
            ?.getForCounterpart(counterpartID)?.executeAsList() ?: emptyList()
        val responsibilities = dbService.dataDatabase?.counterpartResponsiblePersonsDataQueries
            ?.getIdsForCounterpart(counterpartID)?.executeAsList()?.map { ResponsibleEntity(it) } ?: emptyList()

        if (counterpart == null || details == null) {
            // Not fully cached locally: load from the server and store it
            return try {
                // Any exception from this call through the transaction below reaches the catch
                // block.
                val response = connectApiService.getCounterpart(counterpartID)
                // The server's fullName is stored as brandName and nameOfRegion as regionName.
                val dbCounterpart = CounterpartData(
                    id = response.id,
                    shortName = response.shortName,
                    brandName = response.fullName,
                    regionName = response.nameOfRegion
                )
                // Only the first tin and the first itsInfo entry are kept, and empty lists give
                // null fields. Example: itsInfo [A, B] stores A's regNumber, from, to and A's
                // level converted with toInt.
                val dbDetails = CounterpartDetailData(
                    id = response.id,
                    vat = if (response.tin.isNotEmpty()) response.tin[0] else null,
                    productSerialNumber = if (response.itsInfo.isNotEmpty()) response.itsInfo[0].regNumber else null,
                    itsLevel = if (response.itsInfo.isNotEmpty()) response.itsInfo[0].level.toInt() else null,
                    itsFrom = if (response.itsInfo.isNotEmpty()) response.itsInfo[0].from else null,
                    itsTo = if (response.itsInfo.isNotEmpty()) response.itsInfo[0].to else null,
                )
                // Grouping the inserts in one transaction means an exception inside it rolls back
                // all writes from this fetch, leaving the four tables as they were.
                dbService.dataDatabase?.transaction {
                    dbService.dataDatabase?.counterpartDataQueries?.insertOrUpdate(
                        dbCounterpart.shortName,
                        dbCounterpart.brandName,
                        dbCounterpart.regionName,
                        dbCounterpart.id,
                    )
                    dbService.dataDatabase?.counterpartDetailDataQueries?.insertOrUpdate(
                        vat = dbDetails.vat,
                        productSerialNumber = dbDetails.productSerialNumber,
                        itsLevel = dbDetails.itsLevel,
                        itsFrom = dbDetails.itsFrom,
                        itsTo = dbDetails.itsTo,
                        id = dbDetails.id,
                    )
                    response.parameters.forEach {
                        // The key joins the counterpart id, the hash codes of name, value and
                        // color, and the parameter id. A parameter whose text changes therefore
                        // gets a different key.
                        val key = "${counterpartID}-${it.name.hashCode()}-${it.value.hashCode()}-${it.color.hashCode()}-${it.id}"
                        dbService.dataDatabase?.counterpartParameterDataQueries?.insertOrUpdate(
                            name = it.name,
                            parameterValue = it.value,
                            color = it.color,
                            counterpartID = counterpartID,
                            parameterID = it.id,
                            key = key,
                        )
                    }
                    // All responsible persons for this counterpart are removed before inserting.
                    // Persons missing from the response no longer remain stored.
                    dbService.dataDatabase?.counterpartResponsiblePersonsDataQueries
                        ?.removeForCounterpart(counterpartID)
                    response.responsible.forEach { person ->
                        val key = "${person.agent.id}-$counterpartID"
                        dbService.dataDatabase?.counterpartResponsiblePersonsDataQueries
                            ?.insertOrUpdate(
                                agent = person.agent.id,
                                counterpart = counterpartID,
                                postType = person.postType,
                                description = person.post,
                                key = key,
                            )
                    }
                }
                // Parameters and responsibilities are read back after the transaction, so the
                // returned entity holds the stored rows rather than the raw response.
                val parameters = dbService.dataDatabase?.counterpartParameterDataQueries
                    ?.queryForId(counterpartID)?.executeAsList() ?: emptyList()
                val responsibilities = dbService.dataDatabase?.counterpartResponsiblePersonsDataQueries
                    ?.getIdsForCounterpart(counterpartID)?.executeAsList()?.map { ResponsibleEntity(it) } ?: emptyList()
                CounterpartEntity(dbCounterpart, dbDetails, parameters, responsibilities)
            } catch (e: Exception) {
                // Only HTTP 404 is turned into UnknownCounterpartEntity. Other status codes and
                // any other exception, such as network or database failures, are rethrown
                // unchanged.
                if (e is HttpException) {
                    if (e.code() == 404) {
                        UnknownCounterpartEntity()
                    } else {
                        throw e
                    }
                } else {
                    throw e
                }
            }
        } else {
            // Everything was found locally, so no network call is made.
            return CounterpartEntity(counterpart, details, parameters, responsibilities)
        }
    }

    /**
     * Writes only the main counterpart row; details, parameters and responsible persons are left
     * untouched.
     */
    override fun saveOrUpdateCounterpart(counterpart: CounterpartData) {
        dbService.dataDatabase?.counterpartDataQueries
            ?.insertOrUpdate(
                shortName = counterpart.shortName,
                brandName = counterpart.brandName,
                regionName = counterpart.regionName,
                id = counterpart.id,
            )
    }

    /**
     * Changes only the short name, through the updateShortName query.
     */
    override fun updateShortName(id: String, shortName: String) {
        dbService.dataDatabase?.counterpartDataQueries
            ?.updateShortName(id, shortName)
    }

    override fun saveOrUpdateCounterpart(
        id: String,
        shortName: String,
        brandName: String?,
        nameOfRegion: String,
    ) {
        dbService.dataDatabase?.transaction {
            // An empty region name selects insertOrUpdateWithoutRegion, which takes no region
            // argument, so an empty string is never passed as the region. A non-empty name goes
            // through insertOrUpdate.
            if (nameOfRegion.isEmpty()) {
                dbService.dataDatabase?.counterpartDataQueries
                    ?.insertOrUpdateWithoutRegion(
                        shortName = shortName,
                        brandName = brandName,
                        id = id,
                    )
            } else {
                dbService.dataDatabase?.counterpartDataQueries
                    ?.insertOrUpdate(
                        shortName = shortName,
                        brandName = brandName,
                        regionName = nameOfRegion,
                        id = id,
                    )
            }
        }
    }

    /**
     * Writes the main row, the detail row and exactly two responsible-person rows in one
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
        // The nil UUID is not a real counterpart
        if (id == "00000000-0000-0000-0000-000000000000") {
            // Returns before the transaction opens, so nothing is written for this id.
            return
        }
        dbService.dataDatabase?.transaction {
            dbService.dataDatabase?.counterpartDataQueries?.insertOrUpdate(
                shortName = shortName,
                brandName = brandName,
                regionName = nameOfRegion,
                id = id,
            )
            dbService.dataDatabase?.counterpartDetailDataQueries
                ?.insertOrUpdate(
                    vat = vat,
                    productSerialNumber = productSerialMainNumber,
                    itsLevel = itsLevel,
                    itsFrom = itsFrom,
                    itsTo = itsTo,
                    id = id,
                )
            // Clears existing responsible persons first, so afterwards only the manager and the
            // service engineer given here are stored.
            dbService?.dataDatabase?.counterpartResponsiblePersonsDataQueries
                ?.removeForCounterpart(id)
            // Example: clientManagerId "m1" and id "c1" give key "m1-c1".
            val keyForManager = clientManagerId + "-" + id
            dbService.dataDatabase?.counterpartResponsiblePersonsDataQueries
                ?.insertOrUpdate(
                    agent = clientManagerId,
                    counterpart = id,
                    description = "",
                    postType = PostType.MANAGER.typeName,
                    key = keyForManager,
                )
            // The engineer row uses PostType.SPEC and the same key format. Both rows get an empty
            // description.
            val keyForEngeneer = serviceEngineerId + "-" + id
            dbService.dataDatabase?.counterpartResponsiblePersonsDataQueries
                ?.insertOrUpdate(
                    agent = serviceEngineerId,
                    counterpart = id,
                    description = "",
                    postType = PostType.SPEC.typeName,
                    key = keyForEngeneer,
                )
        }
    }

    override fun updateItsInfoForCounterpart(
        counterpartID: String,
        productSerialNumber: String?,
        productSerialMainNumber: String?,
        itsLevel: Int,
        itsFrom: String?,
        itsTo: String?
    ) {
        // Updates only the ITS-related columns of the detail row for counterpartID.
        // productSerialMainNumber is not passed to the query.
        dbService.dataDatabase?.counterpartDetailDataQueries?.updateItsInfoForCounterpart(
            productSerialNumber = productSerialNumber,
            itsLevel = itsLevel,
            itsFrom = itsFrom,
            itsTo = itsTo,
            id = counterpartID
        )
    }

    /**
     * Replaces the whole parameter set. Existing rows for counterpartID are deleted and the given
     * ones inserted in one transaction, so a failure rolls back to the previous set.
     */
    override fun rewriteParametersForCounterpart(
        counterpartID: String,
        parameters: List<CounterpartParameterData>,
    ) {
        dbService.dataDatabase?.transaction {
            dbService.dataDatabase?.counterpartParameterDataQueries?.deleteByCounterpartId(
                counterpartID = counterpartID,
            )
            // Each row is inserted with its own counterpartID and key as supplied. An empty list
            // leaves the counterpart with no parameters.
            parameters.forEach {
                dbService.dataDatabase?.counterpartParameterDataQueries?.insertOrUpdate(
                    key = it.key,
                    parameterValue = it.parameterValue,
                    name = it.name,
                    color = it.color,
                    parameterID = it.parameterID,
                    counterpartID = it.counterpartID,
                )
            }
        }
    }
}
