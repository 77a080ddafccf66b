/*
 * Reads network endpoint records from the data database and turns them into EndpointEntity
 * objects. Single and per-type lookups go through EndpointEntityFactory, while getAll builds
 * entities directly from the row fields.
 */
package com.fenteno.desktop.core.data.repositories.endpoint

import com.fenteno.desktop.app.entities.EndpointEntity
import com.fenteno.desktop.app.enums.EndpointType
import com.fenteno.desktop.app.enums.Protocol
import com.fenteno.desktop.core.data.factory.EndpointEntityFactory
import com.fenteno.desktop.core.data.services.database.DatabaseService
import java.util.Locale
import javax.inject.Inject

class EndpointRepository @Inject constructor(
    private val dbService: DatabaseService,
    private val endpointEntityFactory: EndpointEntityFactory,
) : IEndpointRepository {

    override fun getEndpoint(type: EndpointType): EndpointEntity {
        // Only the row with priority 0 is requested. If that row is missing, or the database is
        // unavailable, getEndpoint throws IllegalArgumentException instead of returning null.
        val priority = 0

        return dbService.dataDatabase?.endpointDataQueries?.getOne(type.name, priority)
            ?.executeAsOneOrNull()?.let {
                endpointEntityFactory.createEndpointEntity(it)
            } ?: throw IllegalArgumentException("No $type endpoint found with $priority priority")
    }

    override fun getEndpoints(type: EndpointType): List<EndpointEntity> {
        // Rows are matched on the enum's name. Returns an empty list when the database is
        // unavailable or no rows match.
        return dbService.dataDatabase?.endpointDataQueries?.getAllByType(type.name)?.executeAsList()
            ?.map { endpointEntityFactory.createEndpointEntity(it) } ?: listOf()
    }

    override fun getAll(): List<EndpointEntity> {
        return dbService.dataDatabase?.endpointDataQueries?.getAll()?.executeAsList()
            ?.map {
                // Type and protocol strings are converted with valueOf, which throws
                // IllegalArgumentException for a name without a matching constant. The protocol is
                // uppercased with Locale.ROOT first, so lowercase stored values match constant
                // names regardless of the system locale.
                EndpointEntity(
                    EndpointType.valueOf(it.type),
                    it.domain,
                    it.host,
                    it.port,
                    it.urlPath,
                    Protocol.valueOf(it.protocol.uppercase(Locale.ROOT)),
                    it.secure
                )
            } ?: listOf()
    }

}
