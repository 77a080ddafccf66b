/*
 * Carries a list of endpoint responses together with one password string.
 */
package com.fenteno.desktop.data.services.api.responses.v1

data class Xmpp(
    val endpoints: List<EndpointResponse>,
    val password: String
)
