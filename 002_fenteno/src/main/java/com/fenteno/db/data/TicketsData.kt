/*
 * Holds one ticket as an immutable value: string identifiers, Long timestamps and counters,
 * optional text fields, and two Boolean flags.
 */
package com.fenteno.db.data

/**
 * As a data class, equality, hashCode and copy use all 25 fields; only authorID, description,
 * summary, priority, deadline and result may be null.
 */
data class TicketsData(
    val id: String,
    val ownerID: String,
    val transactionID: String,
    val supportLineID: String,
    val number: String,
    val creationTime: Long,
    val updateTime: Long,
    val channelID: String,
    val statusID: String,
    val kindID: String,
    val typeID: String,
    val initiatorID: String,
    val counterpartInitiatorID: String,
    val executorID: String,
    val authorID: String?,
    val description: String?,
    val summary: String?,
    val priority: String?,
    val duration: Long,
    val deadline: String?,
    val result: String?,
    val isShadowing: Boolean,
    val hasImportantEvents: Boolean,
    val unreadCount: Long,
    val lastReadTime: Long
)
