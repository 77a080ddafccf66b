/*
 * Reads and writes rows of the supportLineScheduleData table through a SqlDriver, turning each
 * row's six columns into SupportLineScheduleData or into any type a caller's mapper builds. Every
 * read returns a Query whose cursor lambda reads columns by position, from 0 to 5. The two
 * filtered reads are inner Query subclasses that bind their argument each time they run and listen
 * on the table name. Every write runs its SQL and then calls notifyQueries with that table name,
 * so listening queries can run again.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

public class SupportLineScheduleDataQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Columns 3 and 4 (start, finish) pass through as nullable. The others are asserted with !!, so
   * a null key, supportLineID, dayOfWeek or isImported throws when that row is mapped. The
   * positions assume SELECT * returns key, supportLineID, dayOfWeek, start, finish, isImported in
   * that order.
   */
  public fun <T : Any> getAll(mapper: (
    key: String,
    supportLineID: String,
    dayOfWeek: String,
    start: String?,
    finish: String?,
    isImported: Boolean,
  ) -> T): Query<T> = Query(-1_340_024_331, arrayOf("supportLineScheduleData"), driver,
      "SupportLineScheduleData.sq", "getAll", """
  |SELECT * FROM supportLineScheduleData
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4),
      cursor.getBoolean(5)!!
    )
  }

  /**
   * Passes the mapper's arguments to SupportLineScheduleData in the same order as the columns.
   */
  public fun getAll(): Query<SupportLineScheduleData> = getAll { key, supportLineID, dayOfWeek,
      start, finish, isImported ->
    SupportLineScheduleData(
      key,
      supportLineID,
      dayOfWeek,
      start,
      finish,
      isImported
    )
  }

  /**
   * Same positional mapping as getAll; the key filter is bound inside QueryForIdQuery.execute, so
   * the result may hold zero rows.
   */
  public fun <T : Any> queryForId(key: String, mapper: (
    key: String,
    supportLineID: String,
    dayOfWeek: String,
    start: String?,
    finish: String?,
    isImported: Boolean,
  ) -> T): Query<T> = QueryForIdQuery(key) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4),
      cursor.getBoolean(5)!!
    )
  }

  /**
   * The lambda's first argument is named key_ so it does not shadow the key parameter.
   */
  public fun queryForId(key: String): Query<SupportLineScheduleData> = queryForId(key) { key_,
      supportLineID, dayOfWeek, start, finish, isImported ->
    SupportLineScheduleData(
      key_,
      supportLineID,
      dayOfWeek,
      start,
      finish,
      isImported
    )
  }

  public fun <T : Any> getAllBySupportLineId(supportLineID: String, mapper: (
    key: String,
    supportLineID: String,
    dayOfWeek: String,
    start: String?,
    finish: String?,
    isImported: Boolean,
  ) -> T): Query<T> = GetAllBySupportLineIdQuery(supportLineID) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4),
      cursor.getBoolean(5)!!
    )
  }

  public fun getAllBySupportLineId(supportLineID: String): Query<SupportLineScheduleData> =
      getAllBySupportLineId(supportLineID) { key, supportLineID_, dayOfWeek, start, finish,
      isImported ->
    SupportLineScheduleData(
      key,
      supportLineID_,
      dayOfWeek,
      start,
      finish,
      isImported
    )
  }

  /**
   * REPLACE INTO removes any existing row that the new row conflicts with on a uniqueness
   * constraint, then inserts the new row.
   */
  public fun insert(supportLineScheduleData: SupportLineScheduleData) {
    driver.execute(-1_274_449_341,
        """
    |REPLACE INTO supportLineScheduleData (
    |    key,
    |    supportLineID,
    |    dayOfWeek,
    |    start,
    |    finish,
    |    isImported
    |)
    |VALUES (?, ?, ?, ?, ?, ?)
    """.trimMargin(), 6) {
      bindString(0, supportLineScheduleData.key)
      bindString(1, supportLineScheduleData.supportLineID)
      bindString(2, supportLineScheduleData.dayOfWeek)
      bindString(3, supportLineScheduleData.start)
      bindString(4, supportLineScheduleData.finish)
      bindBoolean(5, supportLineScheduleData.isImported)
    }
    // Emitting the table name reaches listeners registered on that name, such as those added by
    // the inner query classes.
    notifyQueries(-1_274_449_341) { emit ->
      emit("supportLineScheduleData")
    }
  }

  public fun deleteAll() {
    driver.execute(416_400_428, """DELETE FROM supportLineScheduleData""", 0)
    notifyQueries(416_400_428) { emit ->
      emit("supportLineScheduleData")
    }
  }

  /**
   * Removes every row of the given support line; when no row matches, nothing is deleted and the
   * notification still fires.
   */
  public fun deleteAllBySupportLineId(supportLineID: String) {
    driver.execute(1_395_744_763,
        """DELETE FROM supportLineScheduleData WHERE supportLineID = ?""", 1) {
          bindString(0, supportLineID)
        }
    notifyQueries(1_395_744_763) { emit ->
      emit("supportLineScheduleData")
    }
  }

  public fun deleteById(key: String) {
    driver.execute(23_552_679, """DELETE FROM supportLineScheduleData WHERE key = ?""", 1) {
          bindString(0, key)
        }
    notifyQueries(23_552_679) { emit ->
      emit("supportLineScheduleData")
    }
  }

  /**
   * Runs the same DELETE as deleteAllBySupportLineId under its own statement identifier.
   */
  public fun deleteBySupportLineId(supportLineID: String) {
    driver.execute(-764_109_870,
        """DELETE FROM supportLineScheduleData WHERE supportLineID = ?""", 1) {
          bindString(0, supportLineID)
        }
    notifyQueries(-764_109_870) { emit ->
      emit("supportLineScheduleData")
    }
  }

  /**
   * The key is the last parameter so that it matches the UPDATE's bind order. For example, if no
   * row has this key, the UPDATE changes nothing and the INSERT OR IGNORE adds the row. If a row
   * has the key, the UPDATE rewrites it, and the insert is skipped only when it conflicts with a
   * constraint.
   */
  public fun insertOrUpdate(
    supportLineID: String,
    dayOfWeek: String,
    start: String?,
    finish: String?,
    isImported: Boolean,
    key: String,
  ) {
    // Both statements run in one transaction, so if either one throws, neither change is kept.
    transaction {
      driver.execute(-2_012_173_344, """
          |UPDATE supportLineScheduleData
          |SET
          |    supportLineID = ?,
          |    dayOfWeek = ?,
          |    start = ?,
          |    finish = ?,
          |    isImported = ?
          |WHERE key = ?
          """.trimMargin(), 6) {
            bindString(0, supportLineID)
            bindString(1, dayOfWeek)
            bindString(2, start)
            bindString(3, finish)
            bindBoolean(4, isImported)
            bindString(5, key)
          }
      driver.execute(-2_012_173_343,
          """
          |INSERT OR IGNORE INTO supportLineScheduleData (
          |    key,
          |    supportLineID,
          |    dayOfWeek,
          |    start,
          |    finish,
          |    isImported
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
            bindString(0, key)
            bindString(1, supportLineID)
            bindString(2, dayOfWeek)
            bindString(3, start)
            bindString(4, finish)
            bindBoolean(5, isImported)
          }
    }
    // Listeners are notified once for the pair, after the transaction block.
    notifyQueries(382_263_279) { emit ->
      emit("supportLineScheduleData")
    }
  }

  /**
   * Keeps the key so that every run of execute, including a rerun after a notification, binds the
   * same value.
   */
  private inner class QueryForIdQuery<out T : Any>(
    public val key: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * The listener is registered on the table name that every write method here emits.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("supportLineScheduleData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("supportLineScheduleData", listener = listener)
    }

    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_931_897_242,
        """SELECT * FROM supportLineScheduleData WHERE key = ?""", mapper, 1) {
      bindString(0, key)
    }

    override fun toString(): String = "SupportLineScheduleData.sq:queryForId"
  }

  private inner class GetAllBySupportLineIdQuery<out T : Any>(
    public val supportLineID: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("supportLineScheduleData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("supportLineScheduleData", listener = listener)
    }

    /**
     * Binds supportLineID at index 0 each time the query runs.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_723_653_906,
        """SELECT * FROM supportLineScheduleData WHERE supportLineID = ?""", mapper, 1) {
      bindString(0, supportLineID)
    }

    override fun toString(): String = "SupportLineScheduleData.sq:getAllBySupportLineId"
  }
}
