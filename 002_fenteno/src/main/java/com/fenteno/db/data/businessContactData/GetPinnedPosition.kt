package com.fenteno.db.data.businessContactData

/**
 * pinnedPosition is nullable, so callers must handle a row without a position.
 */
data class GetPinnedPosition(
    val pinnedPosition: Int?
)
