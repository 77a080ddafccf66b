/*
 * Passes Long values through unchanged in both directions, so the column stores the value as
 * given.
 */
package com.fenteno.desktop.core.data.services.database.adapters

import app.cash.sqldelight.ColumnAdapter

class LongLongColumnAdapter : ColumnAdapter<Long, Long> {
    override fun decode(databaseValue: Long): Long = databaseValue
    override fun encode(value: Long): Long = value
}
