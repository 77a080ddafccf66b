/*
 * Bundles the endpoint list, the ICE server list and one password.
 */
package com.fenteno.desktop.data.services.api.responses.v1

data class Media(
    val endpoints: List<EndpointResponse>,
    val ice: List<IceServerResponse>,
    val password: String
)
