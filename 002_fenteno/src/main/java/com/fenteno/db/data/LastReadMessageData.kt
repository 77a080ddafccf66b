/*
 * Holds one row of lastReadMessageData, with each column a non-null string.
 */
package com.fenteno.db.data

data class LastReadMessageData(
    val entityID: kotlin.String,
    val lastReadMessageID: kotlin.String,
    val chatType: kotlin.String,
    val state: kotlin.String,
)
