/*
 * Immutable record tying one comment's author, time and text to a message ID.
 */
package com.fenteno.db.data

data class CommentData(
    val commentID: String,
    val messageID: String,
    val authorID: String,
    val commentTime: String,
    val comment: String
)
