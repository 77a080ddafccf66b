package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class TreatmentQualitieDataQueries(
  driver: SqlDriver,
  private val treatmentQualitieDataAdapter: TreatmentQualitieData.Adapter,
) : TransacterImpl(driver) {
  public fun getQualityValue(messageID: String): Query<Int> = GetQualityValueQuery(messageID) { cursor ->
    treatmentQualitieDataAdapter.qualityValueAdapter.decode(cursor.getLong(0)!!)
  }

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

  private inner class GetQualityValueQuery<out T : Any>(
    public val messageID: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("treatmentQualitieData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("treatmentQualitieData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-706420815, """SELECT qualityValue FROM treatmentQualitieData WHERE messageID = ?""", mapper, 1) {
      bindString(0, messageID)
    }

    override fun toString(): String = "TreatmentQualitieData.sq:getQualityValue"
  }
}
