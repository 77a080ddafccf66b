package com.fenteno.db.data

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

public class TreatmentQualitieDataQueries(
  driver: SqlDriver,
  private val treatmentQualitieDataAdapter: TreatmentQualitieData.Adapter,
) : TransacterImpl(driver) {
  public fun insert(treatmentQualitieData: TreatmentQualitieData) {
    insertWithParameters(treatmentQualitieData.messageID, treatmentQualitieData.qualityValue,
        treatmentQualitieData.authorID)
  }

  /**
   * REPLACE keeps one quality value per message: a new value overwrites the old row.
   */
  public fun insertWithParameters(
    messageID: String,
    qualityValue: Int,
    authorID: String,
  ) {
    driver.execute(1061542043, """
        |REPLACE INTO treatmentQualitieData (
        |    messageID,
        |    qualityValue,
        |    authorID
        |)
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindString(0, messageID)
          bindLong(1, treatmentQualitieDataAdapter.qualityValueAdapter.encode(qualityValue))
          bindString(2, authorID)
        }
    notifyQueries(1061542043) { emit ->
      emit("treatmentQualitieData")
    }
  }
}
