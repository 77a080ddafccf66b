/*
 * Contract for fetching the primary endpoint of a type or all endpoints of that type.
 */
package com.fenteno.desktop.data.repositories.endpoint

import com.fenteno.desktop.data.enums.EndpointType
import com.fenteno.desktop.domain.entities.EndpointEntity

interface IEndpointRepository {

    fun getEndpoint(type: EndpointType): EndpointEntity
    fun getEndpoints(type: EndpointType): List<EndpointEntity>

}
