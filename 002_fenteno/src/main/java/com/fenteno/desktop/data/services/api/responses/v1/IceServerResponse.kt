/*
 * Holds one ICE server's URL with an optional username and password.
 */
package com.fenteno.desktop.data.services.api.responses.v1

data class IceServerResponse(
    val url: String,
    val username: String?,
    val password: String?
)
