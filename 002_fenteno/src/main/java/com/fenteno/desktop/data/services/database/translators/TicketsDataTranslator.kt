/*
 * Maps one SQLDelight cursor row to a TicketsData value by reading 25 columns at fixed positions 0
 * through 24, in the same order as the constructor arguments. Each required column throws
 * IllegalArgumentException when it is null, and six columns pass through as nullable.
 */
package com.fenteno.desktop.data.services.database.translators

import app.cash.sqldelight.db.SqlCursor
import com.fenteno.db.data.TicketsData

object TicketsDataTranslator {
    /**
     * Reads whichever row the cursor points at, so the caller must advance the cursor first. The
     * indices must match the query's select order, or every field after a change silently shifts.
     */
    fun toData(cursor: SqlCursor): TicketsData {
        return TicketsData(
                id = cursor.getString(0) ?: throw IllegalArgumentException(),
                supportChatId = cursor.getString(1) ?: throw IllegalArgumentException(),
                key = cursor.getString(2) ?: throw IllegalArgumentException(),
                guidv4 = cursor.getString(3) ?: throw IllegalArgumentException(),
                expires = cursor.getString(4) ?: throw IllegalArgumentException(),
                cost = cursor.getLong(5) ?: throw IllegalArgumentException(),
                costRef = cursor.getLong(6) ?: throw IllegalArgumentException(),
                name = cursor.getString(7) ?: throw IllegalArgumentException(),
                typeId = cursor.getString(8) ?: throw IllegalArgumentException(),
                userId = cursor.getString(9) ?: throw IllegalArgumentException(),
                campaignId = cursor.getString(10) ?: throw IllegalArgumentException(),
                reservationDate = cursor.getString(11) ?: throw IllegalArgumentException(),
                chatUuid = cursor.getString(12) ?: throw IllegalArgumentException(),
                datePurchase = cursor.getString(13) ?: throw IllegalArgumentException(),
                seatNumber = cursor.getString(14),
                ticketId = cursor.getString(15),
                parentTicketId = cursor.getString(16),
                variationId = cursor.getString(17),
                date = cursor.getLong(18) ?: throw IllegalArgumentException(),
                remark = cursor.getString(19),
                token = cursor.getString(20),
                isBooking = cursor.getBoolean(21) ?: throw IllegalArgumentException(),
                isPrintTicket = cursor.getBoolean(22) ?: throw IllegalArgumentException(),
                campaignContentId = cursor.getLong(23) ?: throw IllegalArgumentException(),
                maxScans = cursor.getLong(24) ?: throw IllegalArgumentException()
        )
    }
}
