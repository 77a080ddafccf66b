/*
 * Holds a message's quality rating and author; Adapter maps qualityValue between Int and stored
 * Long.
 */
package com.fenteno.db.data

import app.cash.sqldelight.ColumnAdapter

data class TreatmentQualitieData(
  val messageID: String,
  val qualityValue: Int,
  val authorID: String
) {
    public class Adapter(
        public val qualityValueAdapter: ColumnAdapter<Int, Long>,
    )
}
