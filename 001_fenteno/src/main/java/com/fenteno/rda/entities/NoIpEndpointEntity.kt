/*
 * Describes one network endpoint by host, port, protocol, a secure flag and a full URL.
 */
package com.fenteno.rda.entities

class NoIpEndpointEntity(
    val host: String,
    val port: Int,
    val protocol: String,
    val secure: Boolean,
    val url: String
)
