/*
 * Runs SQL against the activeTokensData table through a SqlDriver and turns rows into
 * ActiveTokensData or into any value a caller's mapper builds. Reads return Query objects that
 * execute only when asked and attach listeners to the table name. Every write runs its statement
 * and then notifies queries on that table, so listening queries know to re-run. The appTypeAdapter
 * decodes appType on every read and encodes it on insert.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class ActiveTokensDataQueries(
  driver: SqlDriver,
  private val activeTokensDataAdapter: ActiveTokensData.Adapter,
) : TransacterImpl(driver) {
  /**
   * Columns are read by position 0 to 5 in the order SELECT * returns them, so the table's column
   * order must stay token, sessionId, endAt, deviceName, locationName, appType. The !! calls throw
   * if any column except endAt is NULL.
   */
  public fun <T : Any> getAll(mapper: (
    token: String,
    sessionId: String,
    endAt: String?,
    deviceName: String,
    locationName: String,
    appType: Int,
  ) -> T): Query<T> = Query(-1722589269, arrayOf("activeTokensData"), driver, "ActiveTokensData.sq",
      "getAll", "SELECT * FROM activeTokensData") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      activeTokensDataAdapter.appTypeAdapter.decode(cursor.getLong(5)!!)
    )
  }

  /**
   * Passes a mapper that puts each column into the ActiveTokensData field of the same name, in the
   * same order.
   */
  public fun getAll(): Query<ActiveTokensData> = getAll { token, sessionId, endAt, deviceName,
      locationName, appType ->
    ActiveTokensData(
      token,
      sessionId,
      endAt,
      deviceName,
      locationName,
      appType
    )
  }

  /**
   * Uses the same positional mapping as getAll, but the filter value sId is stored in
   * GetBySessionIdQuery and bound only when the query executes.
   */
  public fun <T : Any> getBySessionId(sId: String, mapper: (
    token: String,
    sessionId: String,
    endAt: String?,
    deviceName: String,
    locationName: String,
    appType: Int,
  ) -> T): Query<T> = GetBySessionIdQuery(sId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      activeTokensDataAdapter.appTypeAdapter.decode(cursor.getLong(5)!!)
    )
  }

  public fun getBySessionId(sId: String): Query<ActiveTokensData> = getBySessionId(sId) { token,
      sessionId, endAt, deviceName, locationName, appType ->
    ActiveTokensData(
      token,
      sessionId,
      endAt,
      deviceName,
      locationName,
      appType
    )
  }

  public fun insert(activeTokensData: ActiveTokensData) {
    // With REPLACE, a row that conflicts with an existing row on a unique constraint replaces that
    // row instead of failing. Bind indexes 0 to 5 follow the column list.
    driver.execute(-1657014279,
        """
        |REPLACE INTO activeTokensData (
        |    token,
        |    sessionId,
        |    endAt,
        |    deviceName,
        |    locationName,
        |    appType
        |)
        |VALUES (?, ?, ?, ?, ?, ?)
        """.trimMargin(), 6) {
          bindString(0, activeTokensData.token)
          bindString(1, activeTokensData.sessionId)
          // endAt may be null, which binds SQL NULL.
          bindString(2, activeTokensData.endAt)
          bindString(3, activeTokensData.deviceName)
          bindString(4, activeTokensData.locationName)
          bindLong(5, activeTokensDataAdapter.appTypeAdapter.encode(activeTokensData.appType))
        }
    // Without this notification, open queries on activeTokensData would not learn that the table
    // changed.
    notifyQueries(-1657014279) { emit ->
      emit("activeTokensData")
    }
  }

  /**
   * Sets endAt on every row with this sessionId; passing null clears the value, and an unknown
   * sessionId changes no rows.
   */
  public fun updateCurrentUserSessionTime(endAt: String?, sessionId: String) {
    driver.execute(-1208204184, """UPDATE activeTokensData SET endAt = ? WHERE sessionId = ?""", 2) {
          bindString(0, endAt)
          bindString(1, sessionId)
        }
    notifyQueries(-1208204184) { emit ->
      emit("activeTokensData")
    }
  }

  public fun deleteAll() {
    // Listeners are notified even when the table was already empty.
    driver.execute(-2027431242, """DELETE FROM activeTokensData""", 0)
    notifyQueries(-2027431242) { emit ->
      emit("activeTokensData")
    }
  }

  public fun deleteByToken(token: String) {
    // A token with no matching row deletes nothing and raises no error.
    driver.execute(-274290057, """DELETE FROM activeTokensData WHERE token = ?""", 1) {
          bindString(0, token)
        }
    notifyQueries(-274290057) { emit ->
      emit("activeTokensData")
    }
  }

  /**
   * Keeps sId so that every execution, including re-runs after a notification, filters on the same
   * session.
   */
  private inner class GetBySessionIdQuery<out T : Any>(
    public val sId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * The listener is registered for the whole table, so any write to activeTokensData signals
     * this query, not only changes to matching sessions.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("activeTokensData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("activeTokensData", listener = listener)
    }

    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(279412676, """SELECT * FROM activeTokensData WHERE sessionId = ?""", mapper, 1) {
      bindString(0, sId)
    }

    /**
     * Names the query by its source file and query label.
     */
    public override fun toString(): String = "ActiveTokensData.sq:getBySessionId"
  }
}
