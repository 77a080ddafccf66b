/*
 * Data class of three strings, which get equals, hashCode and copy from login, mode and version.
 */
package com.fenteno.desktop.data.services.api.requests.v1

data class ConnectRequest(
    val login: String,
    val mode: String,
    val version: String
)
