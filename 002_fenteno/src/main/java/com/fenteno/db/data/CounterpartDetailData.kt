/*
 * Holds one counterpartDetailData row; its Adapter carries the converter that stores itsLevel as a
 * Long.
 */
package com.fenteno.db.data

import app.cash.sqldelight.ColumnAdapter

data class CounterpartDetailData(
    val id: String,
    val vat: String?,
    val productSerialNumber: String?,
    val itsLevel: Int?,
    val itsFrom: String?,
    val itsTo: String?
) {
    class Adapter(val itsLevelAdapter: ColumnAdapter<Int, Long>)
}
