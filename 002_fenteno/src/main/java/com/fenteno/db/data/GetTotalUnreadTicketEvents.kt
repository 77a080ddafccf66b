/*
 * Wraps one nullable total, so callers must handle null, not just zero.
 */
package com.fenteno.db.data

data class GetTotalUnreadTicketEvents(
    val SUM: Long?,
)
