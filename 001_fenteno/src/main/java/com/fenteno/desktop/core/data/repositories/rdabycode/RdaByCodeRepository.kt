/*
 * Persists by-code sessions through the generated queries of the data database. Writes turn entity
 * fields into column values, and reads turn query rows back into entities through the entity
 * factory. Every method reaches the nullable dataDatabase with safe calls, so when it is absent
 * writes do nothing and reads return an empty list, with no error raised.
 */
package com.fenteno.desktop.core.data.repositories.rdabycode

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.factory.RdaByCodeSessionEntityFactory
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.rda.entities.RdaByCodeSessionEntity

import javax.inject.Inject

class RdaByCodeRepository @Inject constructor(
    private val context: IApplicationContext,
    private val dbService: DatabaseService,
    private val rdaByCodeSessionEntityFactory: RdaByCodeSessionEntityFactory
) : IRdaByCodeRepository {
    /**
     * Runs one insert per session, in list order, and includes the session's wallpapers. The
     * machine id is stored in its string form, and an empty list writes nothing.
     */
    override fun addOrUpdateSessions(sessions: List<RdaByCodeSessionEntity>) {
        sessions.forEach { session ->
            dbService.dataDatabase?.remoteConnectionSessionByCodeDataQueries?.insert(
                session.channel,
                session.createdAt,
                session.customName,
                session.duration,
                session.fileDownloadSize,
                session.fileDownloadCount,
                session.fileUploadCount,
                session.fileUploadSize,
                session.hostUserId,
                false,
                session.machineHumanId.toString(),
                session.modifiedAt,
                session.result,
                session.wallpapers
            )
        }
    }

    /**
     * Wallpaper data is set through this call or the bulk insert, because addOrUpdateSession does
     * not pass the wallpapers column.
     */
    override fun updateWallpaper(hostId: String, wallpaper: ByteArray) {
        dbService.dataDatabase?.remoteConnectionSessionByCodeDataQueries?.updateWallpaper(
            wallpaper,
            hostId
        )
    }

    /**
     * Unlike addOrUpdateSessions, this calls insertOrUpdate and passes no wallpapers.
     */
    override fun addOrUpdateSession(session: RdaByCodeSessionEntity) {
        dbService.dataDatabase?.remoteConnectionSessionByCodeDataQueries?.insertOrUpdate(
            session.channel,
            session.createdAt,
            session.customName,
            session.duration,
            session.fileDownloadSize,
            session.fileDownloadCount,
            session.fileUploadCount,
            session.fileUploadSize,
            session.hostUserId,
            false,
            session.machineHumanId.toString(),
            session.modifiedAt,
            session.result
        )
    }

    /**
     * Reads every row with getAll and maps each one through the factory. If any link of the
     * safe-call chain is null, it falls back to an empty list.
     */
    override fun getSessionsList(): List<RdaByCodeSessionEntity> {
        return dbService.dataDatabase
            ?.remoteConnectionSessionByCodeDataQueries
            ?.getAll()
            ?.executeAsList()
            ?.map { rdaByCodeSessionEntityFactory.createRdaByCodeSessionEntity(it) }
            ?: emptyList()
    }

    override fun removeSessionById(hostId: String) {
        dbService.dataDatabase?.remoteConnectionSessionByCodeDataQueries?.deleteById(hostId)
    }

    /**
     * A null customName is passed straight to the query, with hostId bound to the hostUserId
     * parameter.
     */
    override fun editCustomName(hostId: String, customName: String?) {
        dbService.dataDatabase?.remoteConnectionSessionByCodeDataQueries?.editCustomName(
            customName = customName,
            hostUserId = hostId
        )
    }
}
