/*
 * Immutable record of a colleague's unread count, searchable state and optional pin position, plus
 * Long-to-Int column adapters for both numeric fields.
 */
package com.fenteno.db.data

import app.cash.sqldelight.ColumnAdapter

data class ColleagueData(
    val agentID: String,
    val unreadCounter: Int,
    val searchableState: String,
    val pinnedPosition: Int?,
) {
    class Adapter(
        val unreadCounterAdapter: ColumnAdapter<Int, Long>,
        val pinnedPositionAdapter: ColumnAdapter<Int, Long>,
    )
}
