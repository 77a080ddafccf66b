/*
 * Holds one support-line message record: its time as both text and milliseconds, its status
 * fields, its comment counters and an optional link.
 */
package com.fenteno.db.data

import app.cash.sqldelight.ColumnAdapter

data class SupportLineMessageData(
    val messageID: String,
    val supportLineID: String,
    val messageType: Int,
    val authorID: String,
    val ownerUserID: String,
    val messageTime: String,
    val messageTimeMillis: Long,
    val text: String,
    val status: String,
    val state: String,
    val readTime: String?,
    val lastUpdateTime: String?,
    val subscriptionID: String,
    val commentsCount: Long,
    val commentsUnread: Long,
    val commentsLastReadTime: Long,
    val linkId: String?,
) {
    /**
     * Converts messageType between the Int property and a Long database column through
     * SQLDelight's ColumnAdapter.
     */
    class Adapter(
        val messageTypeAdapter: ColumnAdapter<Int, Long>,
    )
}
