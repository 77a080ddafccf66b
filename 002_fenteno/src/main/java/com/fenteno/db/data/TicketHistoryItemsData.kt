/*
 * Holds one ticket history record as eleven read-only string fields, four of them nullable.
 */
package com.fenteno.db.data

/**
 * Data-class equality compares all eleven fields, including the nullable ones.
 */
data class TicketHistoryItemsData(
    val primaryKey: String,
    val ticketID: String,
    val authorID: String,
    val type: String,
    val changedTextField: String?,
    val changeTime: String,
    val oldValue: String?,
    val newValue: String?,
    val transactionID: String,
    val previousTransactionID: String,
    val id: String?
)
