/*
 * Reads and writes rows of the sessionInfoData table through a shared SqlDriver. Each read returns
 * a Query. The Query's mapper turns cursor columns into values, and each filtered Query keeps its
 * bound parameter so it can re-run the same SQL. Each write calls driver.execute and then
 * notifyQueries with the key "sessionInfoData". Listeners registered under that same key by the
 * private query classes are then told to re-run. The appType value passes through
 * sessionInfoDataAdapter, being decoded on every read and encoded on every write.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * The driver goes to TransacterImpl, which exposes it to every method and inner class. The adapter
 * is the only conversion between appType as Int and the stored Long.
 */
public class SessionInfoDataQueries(
  driver: SqlDriver,
  private val sessionInfoDataAdapter: SessionInfoData.Adapter,
) : TransacterImpl(driver) {
  /**
   * The mapper reads columns by position, 0 to 6, so SELECT * must return them in this order. The
   * first five are asserted non-null with !!, so a NULL there throws while mapping. The last two
   * stay nullable.
   */
  public fun <T : Any> getAll(mapper: (
    id: String,
    sessionId: String,
    status: String,
    appType: Int,
    inCall: Boolean,
    canAcceptCall: Boolean?,
    canAcceptRda: Boolean?,
  ) -> T): Query<T> = Query(283418815, arrayOf("sessionInfoData"), driver, "SessionInfoData.sq",
      "getAll", "SELECT * FROM sessionInfoData") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      sessionInfoDataAdapter.appTypeAdapter.decode(cursor.getLong(3)!!),
      cursor.getBoolean(4)!!,
      cursor.getBoolean(5),
      cursor.getBoolean(6)
    )
  }

  /**
   * Passes the seven values to SessionInfoData in the same positional order the mapper receives
   * them.
   */
  public fun getAll(): Query<SessionInfoData> = getAll { id, sessionId, status, appType, inCall,
      canAcceptCall, canAcceptRda ->
    SessionInfoData(
      id,
      sessionId,
      status,
      appType,
      inCall,
      canAcceptCall,
      canAcceptRda
    )
  }

  /**
   * Filters on the id column, which is bound from the id argument, not on sessionId.
   */
  public fun <T : Any> getByAgentId(id: String, mapper: (
    id: String,
    sessionId: String,
    status: String,
    appType: Int,
    inCall: Boolean,
    canAcceptCall: Boolean?,
    canAcceptRda: Boolean?,
  ) -> T): Query<T> = GetByAgentIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      sessionInfoDataAdapter.appTypeAdapter.decode(cursor.getLong(3)!!),
      cursor.getBoolean(4)!!,
      cursor.getBoolean(5),
      cursor.getBoolean(6)
    )
  }

  /**
   * id_ names the row value so it does not shadow the outer id argument.
   */
  public fun getByAgentId(id: String): Query<SessionInfoData> = getByAgentId(id) { id_, sessionId,
      status, appType, inCall, canAcceptCall, canAcceptRda ->
    SessionInfoData(
      id_,
      sessionId,
      status,
      appType,
      inCall,
      canAcceptCall,
      canAcceptRda
    )
  }

  /**
   * COUNT always yields exactly one row, so the !! is never hit. With no matching id the result is
   * 0, and with two matching rows it is 2.
   */
  public fun getSessionsCount(id: String): Query<Long> = GetSessionsCountQuery(id) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Rows matching id are sorted by status as text and only the first is kept. For statuses "b" and
   * "a" the result is "a". With no match the query yields no row at all.
   */
  public fun getFirstSessionInfoStatus(id: String): Query<String> =
      GetFirstSessionInfoStatusQuery(id) { cursor ->
    cursor.getString(0)!!
  }

  public fun <T : Any> getBySessionId(sessionId: String, mapper: (
    id: String,
    sessionId: String,
    status: String,
    appType: Int,
    inCall: Boolean,
    canAcceptCall: Boolean?,
    canAcceptRda: Boolean?,
  ) -> T): Query<T> = GetBySessionIdQuery(sessionId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      sessionInfoDataAdapter.appTypeAdapter.decode(cursor.getLong(3)!!),
      cursor.getBoolean(4)!!,
      cursor.getBoolean(5),
      cursor.getBoolean(6)
    )
  }

  /**
   * sessionId_ avoids shadowing the sessionId argument inside the lambda.
   */
  public fun getBySessionId(sessionId: String): Query<SessionInfoData> = getBySessionId(sessionId) {
      id, sessionId_, status, appType, inCall, canAcceptCall, canAcceptRda ->
    SessionInfoData(
      id,
      sessionId_,
      status,
      appType,
      inCall,
      canAcceptCall,
      canAcceptRda
    )
  }

  /**
   * REPLACE INTO deletes any existing row that conflicts on a unique or primary key and inserts
   * this one. Repeating an insert therefore overwrites instead of failing.
   */
  public fun insert(sessionInfoData: SessionInfoData) {
    driver.execute(348993805,
        """
        |REPLACE INTO sessionInfoData (
        |    id,
        |    sessionId,
        |    status,
        |    appType,
        |    inCall,
        |    canAcceptCall,
        |    canAcceptRda
        |)
        |VALUES (?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 7) {
          bindString(0, sessionInfoData.id)
          bindString(1, sessionInfoData.sessionId)
          bindString(2, sessionInfoData.status)
          // The Int is encoded through the same adapter whose decode runs on reads. Encode and
          // decode must be inverses, or a stored row reads back with a different appType.
          bindLong(3, sessionInfoDataAdapter.appTypeAdapter.encode(sessionInfoData.appType))
          bindBoolean(4, sessionInfoData.inCall)
          // A null canAcceptCall or canAcceptRda binds as SQL NULL, which the readers return as
          // null.
          bindBoolean(5, sessionInfoData.canAcceptCall)
          bindBoolean(6, sessionInfoData.canAcceptRda)
        }
    // Without this call, live queries on sessionInfoData keep their stale results after the write.
    // It runs only after execute returns, so a failed statement notifies nobody.
    notifyQueries(348993805) { emit ->
      emit("sessionInfoData")
    }
  }

  /**
   * Runs the same REPLACE as insert but takes the fields separately. It uses its own statement
   * identifier.
   */
  public fun insertWithParameters(
    id: String,
    sessionId: String,
    status: String,
    appType: Int,
    inCall: Boolean,
    canAcceptCall: Boolean?,
    canAcceptRda: Boolean?,
  ) {
    driver.execute(-1232586307,
        """
        |REPLACE INTO sessionInfoData (
        |    id,
        |    sessionId,
        |    status,
        |    appType,
        |    inCall,
        |    canAcceptCall,
        |    canAcceptRda
        |)
        |VALUES (?,?,?,?,?,?,?)
        """.trimMargin(), 7) {
          bindString(0, id)
          bindString(1, sessionId)
          bindString(2, status)
          bindLong(3, sessionInfoDataAdapter.appTypeAdapter.encode(appType))
          bindBoolean(4, inCall)
          bindBoolean(5, canAcceptCall)
          bindBoolean(6, canAcceptRda)
        }
    notifyQueries(-1232586307) { emit ->
      emit("sessionInfoData")
    }
  }

  /**
   * The parameters follow placeholder order, so sessionId comes last and is bound at index 5 for
   * the WHERE clause. When no row has this sessionId nothing changes, but listeners are still
   * notified.
   */
  public fun updateBySessionId(
    status: String,
    appType: Int,
    inCall: Boolean,
    canAcceptCall: Boolean?,
    canAcceptRda: Boolean?,
    sessionId: String,
  ) {
    driver.execute(1772656733,
        """UPDATE sessionInfoData SET status = ?, appType = ?, inCall = ?, canAcceptCall = ?, canAcceptRda = ? WHERE sessionId = ?""",
        6) {
          bindString(0, status)
          bindLong(1, sessionInfoDataAdapter.appTypeAdapter.encode(appType))
          bindBoolean(2, inCall)
          bindBoolean(3, canAcceptCall)
          bindBoolean(4, canAcceptRda)
          bindString(5, sessionId)
        }
    notifyQueries(1772656733) { emit ->
      emit("sessionInfoData")
    }
  }

  /**
   * canAcceptCall and canAcceptRda are not in the SET list, so matching rows keep their previous
   * values for them. The row's sessionId can be changed here.
   */
  public fun updateByAgentId(
    sessionId: String,
    status: String,
    appType: Int,
    inCall: Boolean,
    id: String,
  ) {
    driver.execute(-170390516,
        """UPDATE sessionInfoData SET sessionId = ?, status = ?, appType = ?, inCall = ? WHERE id = ?""",
        5) {
          bindString(0, sessionId)
          bindString(1, status)
          bindLong(2, sessionInfoDataAdapter.appTypeAdapter.encode(appType))
          bindBoolean(3, inCall)
          bindString(4, id)
        }
    notifyQueries(-170390516) { emit ->
      emit("sessionInfoData")
    }
  }

  /**
   * Takes no parameters, so no binder block is passed and the parameter count is 0.
   */
  public fun deleteAll() {
    driver.execute(-1215557342, """DELETE FROM sessionInfoData""", 0)
    notifyQueries(-1215557342) { emit ->
      emit("sessionInfoData")
    }
  }

  /**
   * Removes every row whose id column matches. Zero matches is not an error.
   */
  public fun deleteByAgentId(id: String) {
    driver.execute(-593683094, """DELETE FROM sessionInfoData WHERE id = ?""", 1) {
          bindString(0, id)
        }
    notifyQueries(-593683094) { emit ->
      emit("sessionInfoData")
    }
  }

  /**
   * Removes every row whose sessionId column matches.
   */
  public fun deleteBySessionId(sessionId: String) {
    driver.execute(-1284584901, """DELETE FROM sessionInfoData WHERE sessionId = ?""", 1) {
          bindString(0, sessionId)
        }
    notifyQueries(-1284584901) { emit ->
      emit("sessionInfoData")
    }
  }

  /**
   * This is an inner class so it can use the outer driver. The id is captured when the query is
   * built, so querying another id requires a new instance.
   */
  private inner class GetByAgentIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers under the same table key that every write emits, which is how writes trigger a
     * re-run.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("sessionInfoData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("sessionInfoData", listener = listener)
    }

    /**
     * Each execution re-runs the SELECT, binding the stored id at index 0.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-532626617, """SELECT * FROM sessionInfoData WHERE id = ?""", mapper, 1) {
      bindString(0, id)
    }

    /**
     * Names the query by file and label.
     */
    override fun toString(): String = "SessionInfoData.sq:getByAgentId"
  }

  private inner class GetSessionsCountQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("sessionInfoData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("sessionInfoData", listener = listener)
    }

    /**
     * Counts rows matching the stored id on every execution.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(110806032,
        """SELECT COUNT(id) FROM sessionInfoData WHERE id = ?""", mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "SessionInfoData.sq:getSessionsCount"
  }

  private inner class GetFirstSessionInfoStatusQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("sessionInfoData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("sessionInfoData", listener = listener)
    }

    /**
     * Sorting is on the status text, so "10" comes before "9".
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1769358136,
        """SELECT status FROM sessionInfoData WHERE id = ? ORDER BY status LIMIT 1""", mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "SessionInfoData.sq:getFirstSessionInfoStatus"
  }

  /**
   * Same listener wiring as the other query classes, but the WHERE clause filters on the sessionId
   * column instead of id.
   */
  private inner class GetBySessionIdQuery<out T : Any>(
    public val sessionId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("sessionInfoData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("sessionInfoData", listener = listener)
    }

    /**
     * Binds the captured sessionId at index 0 each time the query runs. A sessionId that no row
     * has simply yields an empty result.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1556114648, """SELECT * FROM sessionInfoData WHERE sessionId = ?""",
        mapper, 1) {
      bindString(0, sessionId)
    }

    override fun toString(): String = "SessionInfoData.sq:getBySessionId"
  }
}
