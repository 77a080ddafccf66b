/*
 * Holds one ticket file row as an immutable value, where nullable fields mark the optional
 * transfer, transaction and preview details.
 */
package com.fenteno.db.data

public data class TicketFilesData (
    val key: String,
    val fileId: String,
    val fileTransferId: String?,
    val transactionId: String?,
    val ticketId: String,
    val authorId: String,
    val hash: String,
    val name: String,
    val size: Long,
    val uploadedAt: String,
    val uploadedAtInMillis: Long,
    val previewSize: String?,
    val previewUrl: String?,
    val url: String,
    val isExpired: Boolean,
    val filePath: String,
)
