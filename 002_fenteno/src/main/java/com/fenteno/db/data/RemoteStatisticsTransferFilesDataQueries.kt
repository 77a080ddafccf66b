/*
 * Reads, inserts and clears rows of the remoteStatisticsTransferFilesData table through a
 * SQLDelight driver, converting the size, duration and direction columns with the supplied
 * adapter. getAllBySessionID returns a lazy Query whose SQL runs only when it is executed, and the
 * query registers its listeners under the table name. insert and deleteAll both notify that same
 * table key afterwards, so any live getAllBySessionID query is told to re-run.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

class RemoteStatisticsTransferFilesDataQueries(
    driver: SqlDriver,
    private val remoteStatisticsTransferFilesDataAdapter: RemoteStatisticsTransferFilesData.Adapter,
) : TransacterImpl(driver) {
  /**
   * Column indexes 0 to 7 follow the table's column order from SELECT *, and each value is
   * asserted non-null with !!, so a NULL in any column throws while mapping.
   */
  public fun <T : Any> getAllBySessionID(sessionID: String, mapper: (
    sessionID: String,
    name: String,
    srcPath: String,
    dstPath: String,
    size: Long,
    fileDateSent: String,
    duration: Long,
    direction: Int,
  ) -> T): Query<T> = GetAllBySessionIDQuery(sessionID) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      remoteStatisticsTransferFilesDataAdapter.sizeAdapter.decode(cursor.getLong(4)!!),
      cursor.getString(5)!!,
      remoteStatisticsTransferFilesDataAdapter.durationAdapter.decode(cursor.getLong(6)!!),
      remoteStatisticsTransferFilesDataAdapter.directionAdapter.decode(cursor.getLong(7)!!)
    )
  }

  /**
   * This overload maps each row straight into a RemoteStatisticsTransferFilesData, passing the
   * columns in their original order.
   */
  public fun getAllBySessionID(sessionID: String): Query<RemoteStatisticsTransferFilesData> =
      getAllBySessionID(sessionID) { sessionID_, name, srcPath, dstPath, size, fileDateSent,
          duration, direction ->
    RemoteStatisticsTransferFilesData(
      sessionID_,
      name,
      srcPath,
      dstPath,
      size,
      fileDateSent,
      duration,
      direction
    )
  }

  public fun insert(
    sessionID: String,
    name: String,
    srcPath: String,
    dstPath: String,
    size: Long,
    fileDateSent: String,
    duration: Long,
    direction: Int,
  ) {
    // The integer identifies this statement and is reused by notifyQueries below, and bind indexes
    // 0 to 7 match the eight placeholders in column order.
    driver.execute(-1982773716, """
        |INSERT INTO remoteStatisticsTransferFilesData (
        |    sessionID,
        |    name,
        |    srcPath,
        |    dstPath,
        |    size,
        |    fileDateSent,
        |    duration,
        |    direction
        |)
        |VALUES (
        |    ?,
        |    ?,
        |    ?,
        |    ?,
        |    ?,
        |    ?,
        |    ?,
        |    ?
        |)
        """.trimMargin(), 8) {
          bindString(0, sessionID)
          bindString(1, name)
          bindString(2, srcPath)
          bindString(3, dstPath)
          // Size, duration and direction go through the adapter's encode, which is the reverse of
          // the decode done when reading rows.
          bindLong(4,
              remoteStatisticsTransferFilesDataAdapter.sizeAdapter.encode(size))
          bindString(5, fileDateSent)
          bindLong(6,
              remoteStatisticsTransferFilesDataAdapter.durationAdapter.encode(duration))
          bindLong(7,
              remoteStatisticsTransferFilesDataAdapter.directionAdapter.encode(direction))
        }
    // Emitting the table name wakes the listeners added by GetAllBySessionIDQuery.addListener.
    notifyQueries(-1982773716) { emit ->
      emit("remoteStatisticsTransferFilesData")
    }
  }

  public fun deleteAll() {
    // Deletes every row regardless of session, and affects zero rows when the table is already
    // empty.
    driver.execute(-100729949, """DELETE FROM remoteStatisticsTransferFilesData""", 0)
    notifyQueries(-100729949) { emit ->
      emit("remoteStatisticsTransferFilesData")
    }
  }

  private inner class GetAllBySessionIDQuery<out T : Any>(
    public val sessionID: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("remoteStatisticsTransferFilesData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("remoteStatisticsTransferFilesData", listener = listener)
    }

    /**
     * Binds the stored sessionID to the single placeholder each time the query is executed.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1732216540,
        """SELECT * FROM remoteStatisticsTransferFilesData WHERE sessionID = ?""", mapper, 1) {
      bindString(0, sessionID)
    }

    override fun toString(): String = "RemoteStatisticsTransferFilesData.sq:getAllBySessionID"
  }
}
