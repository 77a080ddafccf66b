/*
 * Reads the cursor's current row into a TicketsData record and never moves the cursor. Ids, text
 * fields and the deadline are read as strings, times, duration and counts as longs, and the two
 * flags as booleans.
 */
package com.fenteno.desktop.core.data.services.database.translators

import app.cash.sqldelight.db.SqlCursor
import com.fenteno.db.data.TicketsData

/**
 * Maps one row to TicketsData by column position, so the query must select all 25 columns in
 * exactly this order. A SQL NULL in any required column throws IllegalArgumentException. Only
 * authorID, description, summary, priority, deadline and result may be null.
 */
object TicketsDataTranslator {
    /**
     * Named arguments are evaluated top to bottom, so columns are read in index order and the
     * first missing required value stops the read. For example, a NULL creationTime at index 5
     * throws before indices 6 to 24 are read. The exception has no message, so it does not say
     * which column failed.
     */
    fun toData(cursor: SqlCursor): TicketsData = TicketsData(
        id = cursor.getString(0) ?: throw IllegalArgumentException(),
        ownerID = cursor.getString(1) ?: throw IllegalArgumentException(),
        transactionID = cursor.getString(2) ?: throw IllegalArgumentException(),
        supportLineID = cursor.getString(3) ?: throw IllegalArgumentException(),
        number = cursor.getString(4) ?: throw IllegalArgumentException(),
        creationTime = cursor.getLong(5) ?: throw IllegalArgumentException(),
        updateTime = cursor.getLong(6) ?: throw IllegalArgumentException(),
        channelID = cursor.getString(7) ?: throw IllegalArgumentException(),
        statusID = cursor.getString(8) ?: throw IllegalArgumentException(),
        kindID = cursor.getString(9) ?: throw IllegalArgumentException(),
        typeID = cursor.getString(10) ?: throw IllegalArgumentException(),
        initiatorID = cursor.getString(11) ?: throw IllegalArgumentException(),
        counterpartInitiatorID = cursor.getString(12) ?: throw IllegalArgumentException(),
        executorID = cursor.getString(13) ?: throw IllegalArgumentException(),
        authorID = cursor.getString(14),
        description = cursor.getString(15),
        summary = cursor.getString(16),
        priority = cursor.getString(17),
        duration = cursor.getLong(18) ?: throw IllegalArgumentException(),
        deadline = cursor.getString(19),
        result = cursor.getString(20),
        isShadowing = cursor.getBoolean(21) ?: throw IllegalArgumentException(),
        hasImportantEvents = cursor.getBoolean(22) ?: throw IllegalArgumentException(),
        unreadCount = cursor.getLong(23) ?: throw IllegalArgumentException(),
        lastReadTime = cursor.getLong(24) ?: throw IllegalArgumentException(),
    )
}
