/*
 * Holds connection settings in which every field except the secure flag may be null.
 */
package com.fenteno.desktop.data.services.api.responses.v1

data class Vcs(
    val host: String?,
    val port: Int?,
    val url: String?,
    val protocol: String?,
    val secure: Boolean
)
