/*
 * Holds one flat search result row as read-only properties, with equality, hashing and copy
 * supplied by the data class.
 */
package com.fenteno.db.data

/**
 * Nullable fields may be absent in a row; id, id_ and id__ are separate values, so keep them apart
 * when mapping.
 */
data class GetSearchBySupportLine(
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
    val counterpartID: String,
    val fullName: String,
    val id_: String,
    val shortName: String?,
    val id__: String,
    val vat: String?,
)
