/*
 * Loads the ICE server rows kept in the data database as IceServerEntity values.
 */
package com.fenteno.desktop.core.data.repositories.iceserver

import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.media.core.entities.IceServerEntity
import javax.inject.Inject

class IceServerRepository @Inject constructor(
    private val dbService: DatabaseService
): IIceServerRepository {

    override fun getIceServers(): List<IceServerEntity> {
        // If the database or its query holder is null, an empty list is returned instead.
        return dbService
            .dataDatabase
            ?.iceServerDataQueries
            ?.getAll()
            ?.executeAsList()
            ?.map { IceServerEntity(it.url, it.username, it.password) }
            ?: listOf()
    }
}
