/*
 * Stores Int in a Long column. Reading keeps only the low 32 bits, so 4294967297 decodes to 1.
 */
package com.fenteno.desktop.core.data.services.database.adapters

import app.cash.sqldelight.ColumnAdapter

class IntLongColumnAdapter : ColumnAdapter<Int, Long> {
    override fun decode(databaseValue: Long): Int = databaseValue.toInt()
    override fun encode(value: Int): Long = value.toLong()
}
