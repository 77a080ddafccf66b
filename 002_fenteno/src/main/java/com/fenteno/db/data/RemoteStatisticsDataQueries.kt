/*
 * Reads, clears and upserts rows of the remoteStatisticsData table through a SqlDriver, converting
 * numeric columns with the column adapters supplied in RemoteStatisticsData.Adapter. The mapper
 * form of getAll builds a Query whose cursor lambda reads all sixteen columns by position and
 * passes them to a caller-supplied mapper, and the no-argument getAll plugs in the
 * RemoteStatisticsData constructor. Both write methods call notifyQueries with the table name
 * after their statements run, so queries watching remoteStatisticsData re-run.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

public class RemoteStatisticsDataQueries(
  driver: SqlDriver,
  private val remoteStatisticsDataAdapter: RemoteStatisticsData.Adapter,
) : TransacterImpl(driver) {
  /**
   * Because the SQL is SELECT *, positions 0 to 15 depend on the table's declared column order;
   * numeric columns are read as Long and decoded by the matching adapter, so column 7 becomes code
   * through codeAdapter.decode. Every column is read with !!, so a NULL in any column throws.
   */
  public fun <T : Any> getAll(mapper: (
    sessionID: String,
    hostAgentID: String,
    viewerAgentID: String,
    hostSessionID: String,
    viewerSessionID: String,
    lineID: String,
    noipHost: String,
    code: Int,
    startSessionDate: String,
    duration: Int,
    fpsCount: Int,
    netSpeedCount: Long,
    resolution: String,
    colorDepth: Int,
    viewerVersion: String,
    hostVersion: String,
  ) -> T): Query<T> = Query(-1426105932, arrayOf("remoteStatisticsData"), driver,
      "RemoteStatisticsData.sq", "getAll", "SELECT * FROM remoteStatisticsData") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      remoteStatisticsDataAdapter.codeAdapter.decode(cursor.getLong(7)!!),
      cursor.getString(8)!!,
      remoteStatisticsDataAdapter.durationAdapter.decode(cursor.getLong(9)!!),
      remoteStatisticsDataAdapter.fpsCountAdapter.decode(cursor.getLong(10)!!),
      remoteStatisticsDataAdapter.netSpeedCountAdapter.decode(cursor.getLong(11)!!),
      cursor.getString(12)!!,
      remoteStatisticsDataAdapter.colorDepthAdapter.decode(cursor.getLong(13)!!),
      cursor.getString(14)!!,
      cursor.getString(15)!!
    )
  }

  /**
   * Passes the columns to the RemoteStatisticsData constructor in the same order the mapper
   * receives them.
   */
  public fun getAll(): Query<RemoteStatisticsData> = getAll { sessionID, hostAgentID, viewerAgentID,
      hostSessionID, viewerSessionID, lineID, noipHost, code, startSessionDate, duration, fpsCount,
      netSpeedCount, resolution, colorDepth, viewerVersion, hostVersion ->
    RemoteStatisticsData(
      sessionID,
      hostAgentID,
      viewerAgentID,
      hostSessionID,
      viewerSessionID,
      lineID,
      noipHost,
      code,
      startSessionDate,
      duration,
      fpsCount,
      netSpeedCount,
      resolution,
      colorDepth,
      viewerVersion,
      hostVersion
    )
  }

  public fun deletAll() {
    // The statement has no placeholders, so the bind count is 0; the notification below uses the
    // same identifier and tells queries on remoteStatisticsData to refresh.
    driver.execute(-1522282928, """DELETE FROM remoteStatisticsData""", 0)
    notifyQueries(-1522282928) { emit ->
      emit("remoteStatisticsData")
    }
  }

  /**
   * Upsert keyed on sessionID, which comes last because it fills the UPDATE's WHERE placeholder.
   * The UPDATE changes a row with that sessionID if one exists. The INSERT OR IGNORE then adds the
   * row, and SQLite skips it without error when it would break a constraint the table declares.
   */
  public fun insertOrUpdate(
    hostAgentID: String,
    viewerAgentID: String,
    hostSessionID: String,
    viewerSessionID: String,
    lineID: String,
    noipHost: String,
    code: Int,
    startSessionDate: String,
    duration: Int,
    fpsCount: Int,
    netSpeedCount: Long,
    resolution: String,
    colorDepth: Int,
    viewerVersion: String,
    hostVersion: String,
    sessionID: String,
  ): Unit {
    // Both statements share one transaction, so a failure in either rolls back the pair.
    transaction {
      driver.execute(-1866610465, """
          |UPDATE remoteStatisticsData
          |SET
          |    hostAgentID = ?,
          |    viewerAgentID = ?,
          |    hostSessionID = ?,
          |    viewerSessionID = ?,
          |    lineID = ?,
          |    noipHost = ?,
          |    code = ?,
          |    startSessionDate = ?,
          |    duration = ?,
          |    fpsCount = ?,
          |    netSpeedCount = ?,
          |    resolution = ?,
          |    colorDepth = ?,
          |    viewerVersion = ?,
          |    hostVersion = ?
          |WHERE sessionID = ?
          """.trimMargin(), 16) {
        // Bind indexes are zero-based and follow the order of the ? marks, so the fifteen SET
        // values take 0 to 14 and sessionID takes 15.
        bindString(0, hostAgentID)
        bindString(1, viewerAgentID)
        bindString(2, hostSessionID)
        bindString(3, viewerSessionID)
        bindString(4, lineID)
        bindString(5, noipHost)
        bindLong(6, remoteStatisticsDataAdapter.codeAdapter.encode(code))
        bindString(7, startSessionDate)
        bindLong(8, remoteStatisticsDataAdapter.durationAdapter.encode(duration))
        bindLong(9, remoteStatisticsDataAdapter.fpsCountAdapter.encode(fpsCount))
        bindLong(10, remoteStatisticsDataAdapter.netSpeedCountAdapter.encode(netSpeedCount))
        bindString(11, resolution)
        bindLong(12, remoteStatisticsDataAdapter.colorDepthAdapter.encode(colorDepth))
        bindString(13, viewerVersion)
        bindString(14, hostVersion)
        bindString(15, sessionID)
      }
      // The column list starts with sessionID, so here it binds at index 0 and every other value
      // shifts up by one from the UPDATE; keep both orders in step when columns change.
      driver.execute(-1866610464, """
          |INSERT OR IGNORE INTO remoteStatisticsData (
          |    sessionID,
          |    hostAgentID,
          |    viewerAgentID,
          |    hostSessionID,
          |    viewerSessionID,
          |    lineID,
          |    noipHost,
          |    code,
          |    startSessionDate,
          |    duration,
          |    fpsCount,
          |    netSpeedCount,
          |    resolution,
          |    colorDepth,
          |    viewerVersion,
          |    hostVersion
          |)
          |VALUES (
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?
          |)
          """.trimMargin(), 16) {
        bindString(0, sessionID)
        bindString(1, hostAgentID)
        bindString(2, viewerAgentID)
        bindString(3, hostSessionID)
        bindString(4, viewerSessionID)
        bindString(5, lineID)
        bindString(6, noipHost)
        bindLong(7, remoteStatisticsDataAdapter.codeAdapter.encode(code))
        bindString(8, startSessionDate)
        bindLong(9, remoteStatisticsDataAdapter.durationAdapter.encode(duration))
        bindLong(10, remoteStatisticsDataAdapter.fpsCountAdapter.encode(fpsCount))
        bindLong(11, remoteStatisticsDataAdapter.netSpeedCountAdapter.encode(netSpeedCount))
        bindString(12, resolution)
        bindLong(13, remoteStatisticsDataAdapter.colorDepthAdapter.encode(colorDepth))
        bindString(14, viewerVersion)
        bindString(15, hostVersion)
      }
    }
    // The notification runs once, after the transaction block returns, so listeners refresh after
    // the whole upsert and not between its two statements.
    notifyQueries(-439930706) { emit ->
      emit("remoteStatisticsData")
    }
  }
}
