/*
 * Passes Long values through unchanged in both directions, so the column maps one to one.
 */
package com.fenteno.desktop.data.services.database.adapters

import app.cash.sqldelight.ColumnAdapter

class LongLongColumnAdapter : ColumnAdapter<Long,Long> {
    override fun decode(databaseValue: Long): Long {
        return databaseValue
    }

    override fun encode(value: Long): Long {
        return value
    }
}
