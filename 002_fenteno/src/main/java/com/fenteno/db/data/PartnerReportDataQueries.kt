/*
 * Gives access to the partnerReportData table through a SQLDelight driver: a live lookup by id, a
 * whole-row REPLACE, a clear, and an upsert built from an UPDATE followed by an INSERT OR IGNORE.
 * Each write notifies listeners under the table name "partnerReportData", which is the same key
 * that GetByIDQuery registers with. As a result, any write re-runs every active lookup. The typed
 * lookup reads columns by position 0 to 5, so it relies on SELECT * returning them in that order.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class PartnerReportDataQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Each getter is followed by !!, so a NULL in any column throws a NullPointerException while
   * mapping instead of producing a row.
   */
  public fun <T : Any> getByID(id: String, mapper: (
    id: String,
    theme: String,
    pdfLink: String,
    pdfPreviewLink: String,
    pdfSize: Long,
    previewSizes: String,
  ) -> T): Query<T> = GetByIDQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5)!!
    )
  }

  /**
   * Passes the columns positionally into PartnerReportData, so the constructor's parameter order
   * must match the column order.
   */
  public fun getByID(id: String): Query<PartnerReportData> = getByID(id) { id_, theme, pdfLink,
      pdfPreviewLink, pdfSize, previewSizes ->
    PartnerReportData(
      id_,
      theme,
      pdfLink,
      pdfPreviewLink,
      pdfSize,
      previewSizes
    )
  }

  /**
   * When a row conflicts on a unique constraint, SQLite's REPLACE deletes that row before
   * inserting, so no old column values survive.
   */
  public fun insert(partnerReportData: PartnerReportData) {
    // Every column is bound here, in the order of the column list.
    driver.execute(-695983931,
        """
    |REPLACE INTO partnerReportData (
    |    id,
    |    theme,
    |    pdfLink,
    |    pdfPreviewLink,
    |    pdfSize,
    |    previewSizes
    |)
    |VALUES (?, ?, ?, ?, ?, ?)
    """.trimMargin(), 6) {
          bindString(0, partnerReportData.id)
          bindString(1, partnerReportData.theme)
          bindString(2, partnerReportData.pdfLink)
          bindString(3, partnerReportData.pdfPreviewLink)
          bindLong(4, partnerReportData.pdfSize)
          bindString(5, partnerReportData.previewSizes)
        }
    notifyQueries(-695983931) { emit ->
      emit("partnerReportData")
    }
  }

  public fun deleteAll() {
    driver.execute(2070638186, """DELETE FROM partnerReportData""", 0)
    notifyQueries(2070638186) { emit ->
      emit("partnerReportData")
    }
  }

  /**
   * If id matches a row, the UPDATE changes it. The INSERT OR IGNORE then adds the row only when
   * nothing conflicts, and skipping that conflict depends on id being unique. id comes last to
   * match the WHERE placeholder.
   */
  public fun insertOrUpdate(
    theme: String,
    pdfLink: String,
    pdfPreviewLink: String,
    pdfSize: Long,
    previewSizes: String,
    id: String,
  ) {
    // Both statements share one transaction, so they commit or roll back together.
    transaction {
      driver.execute(1739366370,
          """
      |UPDATE partnerReportData
      |SET
      |    theme = ?,
      |    pdfLink = ?,
      |    pdfPreviewLink = ?,
      |    pdfSize = ?,
      |    previewSizes = ?
      |WHERE id = ?
      """.trimMargin(), 6) {
            bindString(0, theme)
            bindString(1, pdfLink)
            bindString(2, pdfPreviewLink)
            bindLong(3, pdfSize)
            bindString(4, previewSizes)
            bindString(5, id)
          }
      driver.execute(1739366371,
          """
      |INSERT OR IGNORE INTO partnerReportData (
      |    id,
      |    theme,
      |    pdfLink,
      |    pdfPreviewLink,
      |    pdfSize,
      |    previewSizes
      |)
      |VALUES (
      |    ?,
      |    ?,
      |    ?,
      |    ?,
      |    ?,
      |    ?
      |)
      """.trimMargin(), 6) {
            bindString(0, id)
            bindString(1, theme)
            bindString(2, pdfLink)
            bindString(3, pdfPreviewLink)
            bindLong(4, pdfSize)
            bindString(5, previewSizes)
          }
    }
    // This runs after the transaction block, so one notification covers both statements.
    notifyQueries(-311038863) { emit ->
      emit("partnerReportData")
    }
  }

  /**
   * Listeners attach by table name, not by id, so a write to any row wakes this query.
   */
  private inner class GetByIDQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("partnerReportData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("partnerReportData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-2133448804, """SELECT * FROM partnerReportData WHERE id = ?""",
        mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "PartnerReportData.sq:getByID"
  }
}
