/*
 * Holds one saved ticket filter, keyed by primaryKey, where the Adapter's converter maps the
 * statuses set to a single String column.
 */
package com.fenteno.db.data

import app.cash.sqldelight.ColumnAdapter

data class TicketsFilterData(
    val primaryKey: String,
    val sortBy: String,
    val priorityFilter: String,
    val dateFrom: Long?,
    val dateTo: Long?,
    val supportLineID: String?,
    val kindID: String?,
    val typeID: String?,
    val executorID: String?,
    val initiatorID: String?,
    val statuses: HashSet<String>
) {
    /**
     * Only statuses needs a converter here.
     */
    class Adapter(
        val statusesAdapter: ColumnAdapter<HashSet<String>, String>
    )
}
