/*
 * One ICE server URL plus optional, nullable username and password.
 */
package com.fenteno.media.core.entities

data class IceServerEntity(
    val url: String,
    val username: String?,
    val password: String?
)
