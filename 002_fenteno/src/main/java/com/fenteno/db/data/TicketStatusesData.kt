/*
 * Holds one ticket status row whose two sets of follow-on status IDs are each stored in a single
 * string column.
 */
package com.fenteno.db.data

import app.cash.sqldelight.ColumnAdapter

import java.util.HashSet

data class TicketStatusesData (
    val id: String,
    val ownerID: String,
    val name: String,
    val type: String?,
    val nextStatusesIDs: HashSet<String>,
    val nextStatusesForReceiverIDs: HashSet<String>,
    val isDeleted: Boolean,
) {
    /**
     * Groups the two ColumnAdapters that turn each HashSet field into its String column and back.
     */
    class Adapter(
        val nextStatusesIDsAdapter: ColumnAdapter<HashSet<String>, String>,
        val nextStatusesForReceiverIDsAdapter: ColumnAdapter<HashSet<String>, String>,
    )
}
