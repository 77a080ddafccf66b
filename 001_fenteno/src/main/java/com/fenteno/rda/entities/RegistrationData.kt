/*
 * Bundles an API token, machine and user ids, a list of endpoints and one more endpoint.
 */
package com.fenteno.rda.entities

class RegistrationData(
    val apiToken: String,
    val machineHumanId: String,
    val rda: List<NoIpEndpointEntity>,
    val userId: String,
    val centrifugeData: NoIpEndpointEntity
)
