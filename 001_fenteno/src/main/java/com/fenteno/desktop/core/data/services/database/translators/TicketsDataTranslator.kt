package com.fenteno.desktop.core.data.services.database.translators

import app.cash.sqldelight.db.SqlCursor
import com.fenteno.db.data.TicketsData

/**
 * Maps one row to TicketsData by column position, so the query must select all 25 columns in
 * exactly this order. A SQL NULL in any required column throws IllegalArgumentException. Only
 * provider_id, sys_path, blocked_dt, last_payment_date, session_id and package_id may be null.
 */
object TicketsDataTranslator {
    fun toData(cursor: SqlCursor): TicketsData = TicketsData(
        id = cursor.getString(0) ?: throw IllegalArgumentException(),
        execution_type = cursor.getString(1) ?: throw IllegalArgumentException(),
        execution_system_name = cursor.getString(2) ?: throw IllegalArgumentException(),
        os_type = cursor.getString(3) ?: throw IllegalArgumentException(),
        expired_system_name = cursor.getString(4) ?: throw IllegalArgumentException(),
        act_from = cursor.getLong(5) ?: throw IllegalArgumentException(),
        act_to = cursor.getLong(6) ?: throw IllegalArgumentException(),
        restrictions_json = cursor.getString(7) ?: throw IllegalArgumentException(),
        uuid = cursor.getString(8) ?: throw IllegalArgumentException(),
        error_description = cursor.getString(9) ?: throw IllegalArgumentException(),
        session_uuid = cursor.getString(10) ?: throw IllegalArgumentException(),
        expired_ticket_id = cursor.getString(11) ?: throw IllegalArgumentException(),
        total_sessions_count = cursor.getString(12) ?: throw IllegalArgumentException(),
        max_allowed_session_count = cursor.getString(13) ?: throw IllegalArgumentException(),
        provider_id = cursor.getString(14),
        sys_path = cursor.getString(15),
        blocked_dt = cursor.getString(16),
        last_payment_date = cursor.getString(17),
        runtime_minutes = cursor.getLong(18) ?: throw IllegalArgumentException(),
        session_id = cursor.getString(19),
        package_id = cursor.getString(20),
        is_blocked = cursor.getBoolean(21) ?: throw IllegalArgumentException(),
        is_suspended = cursor.getBoolean(22) ?: throw IllegalArgumentException(),
        blocked_dt_milliseconds = cursor.getLong(23) ?: throw IllegalArgumentException(),
        last_payment_date_milliseconds = cursor.getLong(24) ?: throw IllegalArgumentException(),
    )
}
