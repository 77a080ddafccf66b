package com.fenteno.db.data.businessContactData

/**
 * pinnedPosition is non-null here, so every row carries a position, unlike GetPinnedPosition.
 */
data class GetAllPinnedOrdered(
    val agentID: String,
    val myState: Int,
    val theirState: Int,
    val hideInfo: Boolean,
    val unreadCounter: Int,
    val searchableObjectState: String,
    val pinnedPosition: Int
)
