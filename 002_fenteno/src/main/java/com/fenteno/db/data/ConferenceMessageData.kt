/*
 * Holds one conference message row, plus a nested holder for the adapter that maps its message
 * type column.
 */
package com.fenteno.db.data

import app.cash.sqldelight.ColumnAdapter

data class ConferenceMessageData (
    val messageID: String,
    val conferenceID: String,
    val messageType: Int?,
    val authorID: String,
    val messageTime: String,
    val messageTimeMillis: Long?,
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
     * Carries the column adapter that converts messageType between the Int used here and the Long
     * stored in the database.
     */
    class Adapter(
        val messageTypeAdapter: ColumnAdapter<Int, Long>
    )
}
