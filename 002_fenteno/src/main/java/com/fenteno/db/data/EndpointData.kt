/*
 * Holds one endpointData row as values, and its nested Adapter carries the two converters that map
 * priority and port between Kotlin Int and stored Long.
 */
package com.fenteno.db.data

import app.cash.sqldelight.ColumnAdapter

data class EndpointData (
    val key: String,
    val type: String,
    val priority: Int,
    val domain: String,
    val host: String,
    val port: Int,
    val urlPath: String,
    val protocol: String,
    val secure: Boolean,
) {
    class Adapter(
        val priorityAdapter: ColumnAdapter<Int, Long>,
        val portAdapter: ColumnAdapter<Int, Long>,
    )
}
