/*
 * Stores Int values in a Long column.
 */
package com.fenteno.desktop.data.services.database.adapters

import app.cash.sqldelight.ColumnAdapter

class IntLongColumnAdapter : ColumnAdapter<Int,Long> {
    override fun decode(databaseValue: Long): Int {
        // Values outside the Int range keep only their low 32 bits.
        return databaseValue.toInt()
    }

    override fun encode(value: Int): Long {
        return value.toLong()
    }
}
