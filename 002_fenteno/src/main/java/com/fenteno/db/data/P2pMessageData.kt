/*
 * Holds one stored message row with recipient, author, times, status, read state and comment
 * counters.
 */
package com.fenteno.db.data

import app.cash.sqldelight.ColumnAdapter

data class P2pMessageData(
    val messageID: String,
    val recipientID: String,
    val messageType: Int,
    val authorID: String,
    val messageTime: String,
    val messageTimeMillis: Long,
    val text: String,
    val status: String,
    val state: String,
    val readTime: String?,
    val lastUpdateTime: String?,
    val commentsCount: Long,
    val commentsUnread: Long,
    val commentsLastReadTime: Long,
    val linkId: String?

) {
    /**
     * Supplies the SQLDelight ColumnAdapter that converts messageType between the Kotlin Int and
     * the Long database column.
     */
    class Adapter(
        val messageTypeAdapter: ColumnAdapter<Int, Long>,
    )
}
