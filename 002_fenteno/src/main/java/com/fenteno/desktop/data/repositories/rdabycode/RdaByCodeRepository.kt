/*
 * Stores remote sessions reached by code in the data database, one row per host id. Each write
 * reads the current values out of the SessionModel fields and passes them to a generated query.
 * Reads map every stored row back into a SessionModel. Every call goes through the nullable
 * dataDatabase, so when it is null the writes silently do nothing and getSessionsList returns an
 * empty list.
 */
package com.fenteno.desktop.data.repositories.rdabycode

import com.fenteno.desktop.data.services.database.DatabaseService
import com.fenteno.desktop.ui.stages.main.childs.remote.models.SessionModel
import com.fenteno.desktop.utils.ApplicationContext

class RdaByCodeRepository(private val context: ApplicationContext,
                          private val dbService: DatabaseService
) : IRdaByCodeRepository {

    /**
     * Uses the insert query rather than insertOrUpdate, and it is the only write path here that
     * stores the wallpaper along with the other columns.
     */
    override fun addOrUpdateSessions(sessions: List<SessionModel>){
        for (session in sessions){
            // is_online is always written as false. machine_id is built with a string template, so
            // it holds the text form of machineHumanId.
            dbService.dataDatabase?.remoteConnectionSessionByCodeDataQueries?.insert(
                channel = session.channel.get(),
                created_at = session.createdAt.get(),
                custom_name = session.customName.get(),
                duration = session.duration.get(),
                file_download_size = session.fileDownloadSize.get(),
                file_download_count = session.fileDownloadCount.get(),
                file_download_count_ = session.fileDownloadCount.get(),
                file_upload_size = session.fileUploadSize.get(),
                host_id = session.hostUserId.get(),
                is_online = false,
                machine_id = "${session.machineHumanId.get()}",
                modified_at = session.modifiedAt.get(),
                result = session.result.get(),
                wallpaper = session.wallpapers.get()
            )
        }
    }

    /**
     * Changes only the wallpaper column of the row with this host id. The session's other columns
     * are left as they are.
     */
    override fun updateWallpaper(hostId: String, wallpaper: ByteArray){
        dbService.dataDatabase?.remoteConnectionSessionByCodeDataQueries?.updateWallpaper(wallpaper, hostId)
    }

    /**
     * No wallpaper is passed here, so a session saved this way keeps its image only through a
     * separate updateWallpaper call.
     */
    override fun addOrUpdateSession(session: SessionModel){
        dbService.dataDatabase?.remoteConnectionSessionByCodeDataQueries?.insertOrUpdate(
            channel = session.channel.get(),
            created_at = session.createdAt.get(),
            custom_name = session.customName.get(),
            duration = session.duration.get(),
            file_download_size = session.fileDownloadSize.get(),
            file_download_count = session.fileDownloadCount.get(),
            file_download_count_ = session.fileDownloadCount.get(),
            file_upload_size = session.fileUploadSize.get(),
            host_id = session.hostUserId.get(),
            is_online = false,
            machine_id = "${session.machineHumanId.get()}",
            modified_at = session.modifiedAt.get(),
            result = session.result.get()
        )
    }

    override fun getSessionsList(): List<SessionModel> {
        // Each null step in the chain falls back to an empty list, so callers never receive null.
        return dbService.dataDatabase?.remoteConnectionSessionByCodeDataQueries?.getAll()?.executeAsList()?.map { SessionModel(it) } ?: emptyList()
    }

    override fun removeSessionById(hostId: String) {
        dbService.dataDatabase?.remoteConnectionSessionByCodeDataQueries?.deleteById(host_id = hostId)
    }

    override fun editCustomName(hostId: String, customName: String?) {
        // A null customName is passed through to the query unchanged.
        dbService.dataDatabase?.remoteConnectionSessionByCodeDataQueries?.editCustomName(custom_name = customName, host_id = hostId)
    }


}
