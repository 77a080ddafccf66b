/*
 * Reads endpoint rows of a given type from the data database and wraps them in EndpointEntity.
 */
package com.fenteno.desktop.data.repositories.endpoint

import com.fenteno.desktop.data.enums.EndpointType
import com.fenteno.desktop.data.services.database.DatabaseService
import com.fenteno.desktop.domain.entities.EndpointEntity

class EndpointRepository(private val dbService: DatabaseService): IEndpointRepository {

    override fun getEndpoint(type: EndpointType): EndpointEntity {
        // Only the row with priority 0 counts as the single endpoint of a type.
        val priority = 0
        // Throws IllegalArgumentException when no row matches or the database is unavailable, so
        // callers never receive null.
        return dbService.dataDatabase?.endpointDataQueries?.getOne(type.name, priority)?.executeAsOneOrNull()
            ?.let {
                EndpointEntity(data = it)
            } ?: throw IllegalArgumentException("No $type endpoint found with $priority priority")
    }

    override fun getEndpoints(type: EndpointType): List<EndpointEntity> {
        // Returns every row of the type regardless of priority, or an empty list when the database
        // is null.
        return dbService.dataDatabase?.endpointDataQueries?.getAllByType(type.name)?.executeAsList()?.map {
            EndpointEntity(it)
        } ?: emptyList()
    }

}
