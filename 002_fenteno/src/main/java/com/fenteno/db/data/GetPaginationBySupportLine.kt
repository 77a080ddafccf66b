/*
 * Holds one immutable record of subscription, treatment and counterpart fields, with equality and
 * copy generated by the data class.
 */
package com.fenteno.db.data

/**
 * Only purchaseDate, the treatment fields, appointedID, lastActiveTime and pinnedPosition may be
 * null.
 */
data class GetPaginationBySupportLine(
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
    val pinnedPosition: Int?,
    val id: String,
    val fullName: String,
    val counterpartID: String
)
