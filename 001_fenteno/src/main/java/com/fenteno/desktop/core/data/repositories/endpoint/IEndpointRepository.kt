/*
 * Contract for looking up endpoints: one per type, all of a type, or every stored endpoint.
 */
package com.fenteno.desktop.core.data.repositories.endpoint

import com.fenteno.desktop.app.entities.EndpointEntity
import com.fenteno.desktop.app.enums.EndpointType

interface IEndpointRepository {

    fun getEndpoint(type: EndpointType): EndpointEntity

    fun getEndpoints(type: EndpointType): List<EndpointEntity>

    fun getAll(): List<EndpointEntity>

}
