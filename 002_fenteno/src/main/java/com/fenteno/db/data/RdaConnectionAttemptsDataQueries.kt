/*
 * Reads, writes and clears the rdaConnectionAttemptsData table through the SqlDriver with
 * SQLDelight. getAll returns a lazy Query that maps each row by column position, either through a
 * caller's mapper or into the data class. insert and deleteAll run their statement and then notify
 * listeners on that table, so an observed getAll query runs again.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

public class RdaConnectionAttemptsDataQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  public fun <T : Any> getAll(mapper: (id: String, attemptsCount: Long, startAt: String) -> T):
      Query<T> =
      Query(-1629114578, arrayOf("rdaConnectionAttemptsData"), driver,
      "RdaConnectionAttemptsData.sq", "getAll", "SELECT * FROM rdaConnectionAttemptsData", {
      // Column indexes 0 to 2 follow the table's column order from SELECT *, so a schema change
      // that reorders columns breaks this mapping.
      cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!
    )
  }
)

  public fun getAll(): Query<RdaConnectionAttemptsData> = getAll { id, attemptsCount, startAt ->
    RdaConnectionAttemptsData(
      id,
      attemptsCount,
      startAt
    )
  }

  public fun insert(rdaConnectionAttemptsData: RdaConnectionAttemptsData) {
    // REPLACE INTO deletes any row that clashes on a unique key before it inserts, so writing a
    // clashing row again overwrites it.
    driver.execute(-1563539588,
        """
        |REPLACE INTO rdaConnectionAttemptsData (
        |    id,
        |    attemptsCount,
        |    startAt
        |)
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindString(0, rdaConnectionAttemptsData.id)
          bindLong(1, rdaConnectionAttemptsData.attemptsCount)
          bindString(2, rdaConnectionAttemptsData.startAt)
        }
    // The notify comes after the write so that listeners re-query data that is already stored.
    notifyQueries(-1563539588) { emit ->
      emit("rdaConnectionAttemptsData")
    }
  }

  public fun deleteAll() {
    // This has no WHERE clause, so it removes every row and binds no parameters.
    driver.execute(-461719469, """DELETE FROM rdaConnectionAttemptsData""", 0)
    notifyQueries(-461719469) { emit ->
      emit("rdaConnectionAttemptsData")
    }
  }
}
