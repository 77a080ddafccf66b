package com.fenteno.db.data.businessContactData

/**
 * Null rather than 0 when SUM finds no rows, as SQL SUM does.
 */
data class GetTotalUnreadMessages(
    val SUM: Int?
)
