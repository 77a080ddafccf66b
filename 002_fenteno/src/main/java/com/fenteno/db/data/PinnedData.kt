/*
 * Holds one pinned message, with who pinned it, for whom, and in which chat.
 */
package com.fenteno.db.data

data class PinnedData(
    val pinId: String,
    val messageId: String,
    val pinAuthorId: String,
    val pinFor: String,
    val pinTime: String,
    val pinTimeMillis: Long,
    val chatId: String,
    val chatType: String,
    val messageTimeMillis: Long
)
