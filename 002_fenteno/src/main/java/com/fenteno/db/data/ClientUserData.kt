/*
 * Immutable record of one client's subscription, support line, agent, treatment and chat state,
 * with dates kept as strings and several fields nullable.
 */
package com.fenteno.db.data

import app.cash.sqldelight.ColumnAdapter

data class ClientUserData(
    val subscriptionID: String,
    val supportLineID: String,
    val agentID: String,
    val purchaseDate: String?,
    val expirationDate: String,
    val shadowing: Boolean,
    val thirdPartyClients: Boolean,
    val treatmentID: String?,
    val treatmentInitialized: String?,
    val appointedID: String?,
    val unreadCounter: Int,
    val lastActiveTime: String?,
    val state: String,
    val waitingNss: Boolean,
    val pinnedPosition: Int?
) {
    /**
     * Holds the ColumnAdapter pair that converts database Long values to the Int fields
     * unreadCounter and pinnedPosition, and back.
     */
    class Adapter(
        val unreadCounterAdapter: ColumnAdapter<Int, Long>,
        val pinnedPositionAdapter: ColumnAdapter<Int, Long>
    )
}
