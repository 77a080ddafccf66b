/*
 * Describes a network endpoint read from JSON; every field but secure is nullable, so callers must
 * check them.
 */
package com.fenteno.desktop.data.services.api.responses.v1

data class EndpointResponse(
    val domain: String?,
    val host: String?,
    val port: Int?,
    val url: String?,
    val protocol: String?,
    val secure: Boolean,
)
