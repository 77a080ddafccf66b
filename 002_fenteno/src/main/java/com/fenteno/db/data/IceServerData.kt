/*
 * Holds one ICE server URL with optional username and password.
 */
package com.fenteno.db.data

data class IceServerData(
    val url: String,
    val username: String?,
    val password: String?,
)
