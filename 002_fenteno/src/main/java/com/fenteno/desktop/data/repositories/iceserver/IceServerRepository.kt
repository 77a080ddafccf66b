/*
 * Reads ICE server rows from the local data database and turns each one into an IceServerEntity,
 * running the query again on every call.
 */
package com.fenteno.desktop.data.repositories.iceserver

import com.fenteno.desktop.data.services.database.DatabaseService
import com.fenteno.media.domain.entities.IceServerEntity

class IceServerRepository(
    private val dbService: DatabaseService
): IIceServerRepository {

    override fun getIceServers(): List<IceServerEntity> {
        // Any null link in this chain, such as no open data database, yields an empty list.
        return dbService.dataDatabase
            ?.iceServerDataQueries
            ?.getAll()
            ?.executeAsList()
            ?.map { iceServer ->
                IceServerEntity(
                    iceServer.url,
                    iceServer.username,
                    iceServer.password
                )
            } ?: emptyList()
    }
}
