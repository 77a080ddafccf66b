package com.fenteno.db.data.businessContactData

/**
 * SQL SUM over zero rows gives NULL, so this is null, not 0.
 */
data class GetTotalUnread(
    val SUM: Int?
)
