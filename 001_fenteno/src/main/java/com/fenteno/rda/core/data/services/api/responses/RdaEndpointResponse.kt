/*
 * Describes one network endpoint; JSON keys must match these property names exactly.
 */
package com.fenteno.rda.core.data.services.api.responses

data class RdaEndpointResponse(
    val host: String,
    val port: Int,
    val protocol: String,
    val secure: Boolean,
    val url: String
)
