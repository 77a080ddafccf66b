/*
 * Reads, replaces and clears rows of the iceServerData table through the driver. Each write runs
 * its SQL and then notifies listeners of iceServerData, so a Query from getAll that is being
 * observed re-runs and sees the change.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

public class IceServerDataQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Cursor columns 0 to 2 follow the url, username, password order; a null url would throw.
   */
  public fun <T : Any> getAll(mapper: (
    url: String,
    username: String?,
    password: String?,
  ) -> T): Query<T> = Query(-659500407, arrayOf("iceServerData"), driver, "IceServerData.sq",
      "getAll", "SELECT * FROM iceServerData") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2)
    )
  }

  public fun getAll(): Query<IceServerData> = getAll { url, username, password ->
    IceServerData(
      url,
      username,
      password
    )
  }

  public fun insert(
    url: String,
    username: String?,
    password: String?,
  ) {
    // REPLACE overwrites a row that clashes on a unique key instead of failing.
    driver.execute(-593925417, """
        |REPLACE INTO iceServerData (
        |    url,
        |    username,
        |    password
        |)
        |VALUES (?,?,?)
        """.trimMargin(), 3) {
          bindString(0, url)
          bindString(1, username)
          bindString(2, password)
        }
    notifyQueries(-593925417) { emit ->
      emit("iceServerData")
    }
  }

  public fun deleteAll() {
    driver.execute(-1354328911, """DELETE FROM iceServerData""", 0)
    // Observers then re-run and see an empty list.
    notifyQueries(-1354328911) { emit ->
      emit("iceServerData")
    }
  }
}
