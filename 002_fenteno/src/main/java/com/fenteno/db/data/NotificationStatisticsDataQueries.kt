/*
 * Wraps SQL on the notificationStatisticsData table: the two reads return Query objects that run
 * only when executed and map column 0 to a String, while insert, deleteAll and deleteById run at
 * once. Each write then calls notifyQueries with the table name, so listeners that live queries
 * registered on that table through the driver are told to re-run.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class NotificationStatisticsDataQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Reads only column 0 of each row, and the !! throws if that value is null.
   */
  public fun getAll(): Query<String> = Query(848774489, arrayOf("notificationStatisticsData"), driver,
      "NotificationStatisticsData.sq", "getAll", "SELECT * FROM notificationStatisticsData") { cursor ->
    cursor.getString(0)!!
  }

  public fun getById(notificationID: String): Query<String> = GetByIdQuery(notificationID) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * REPLACE INTO replaces any existing row that conflicts on a unique constraint instead of
   * failing.
   */
  public fun insert(notificationStatisticsData: NotificationStatisticsData) {
    driver.execute(914349479, """
        |REPLACE INTO notificationStatisticsData (
        |    notificationID
        |)
        |VALUES (?)
        """.trimMargin(), 1) {
          bindString(0, notificationStatisticsData.notificationID)
        }
    notifyQueries(914349479) { emit ->
      emit("notificationStatisticsData")
    }
  }

  public fun deleteAll() {
    driver.execute(728559176, """DELETE FROM notificationStatisticsData""", 0)
    notifyQueries(728559176) { emit ->
      emit("notificationStatisticsData")
    }
  }

  public fun deleteById(notificationID: String) {
    driver.execute(1110539275, """DELETE FROM notificationStatisticsData WHERE notificationID = ?""",
        1) {
          bindString(0, notificationID)
        }
    notifyQueries(1110539275) { emit ->
      emit("notificationStatisticsData")
    }
  }

  /**
   * Keeps the bound notificationID and binds it again on every execute; listeners attach to the
   * same table name that the writes notify.
   */
  private inner class GetByIdQuery<out T : Any>(
    public val notificationID: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("notificationStatisticsData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("notificationStatisticsData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(542246682, """SELECT * FROM notificationStatisticsData WHERE notificationID = ?""",
        mapper, 1) {
      bindString(0, notificationID)
    }

    override fun toString(): String = "NotificationStatisticsData.sq:getById"
  }
}
