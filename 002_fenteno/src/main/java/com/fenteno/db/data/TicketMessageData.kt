/*
 * Holds one ticket message row, keeping its time both as text and as milliseconds.
 */
package com.fenteno.db.data

data class TicketMessageData(
    val messageId: String,
    val ticketId: String,
    val authorId: String,
    val messageTime: String,
    val messageTimeMillis: Long,
    val text: String,
    val status: String,
    val state: String,
    val isRead: Long,
)
