package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * The last file manager paths per contact. Rows keep their insertion order in rowid, so the oldest
 * row is the one with the lowest rowid.
 */
public class PrefsFMContactRDAQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  public fun <T : Any> getById(agentId: String, mapper: (
    agentId: String,
    pathViewer: String,
    pathHost: String,
  ) -> T): Query<T> = GetByIdQuery(agentId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!
    )
  }

  public fun getById(agentId: String): Query<PrefsFMContactRDA> = getById(agentId) { agentId_,
      pathViewer, pathHost ->
    PrefsFMContactRDA(
      agentId_,
      pathViewer,
      pathHost
    )
  }

  public fun count(): Query<Long> = Query(-1317012431, arrayOf("prefsFMContactRDA"), driver,
      "PrefsFMContactRDA.sq", "count", "SELECT COUNT(*) FROM prefsFMContactRDA") { cursor ->
    cursor.getLong(0)!!
  }

  public fun insert(
    agentId: String,
    pathViewer: String,
    pathHost: String,
  ) {
    driver.execute(-1884404578, """
        |REPLACE INTO prefsFMContactRDA (
        |    agentId,
        |    pathViewer,
        |    pathHost
        |)
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindString(0, agentId)
          bindString(1, pathViewer)
          bindString(2, pathHost)
        }
    notifyQueries(-1884404578) { emit ->
      emit("prefsFMContactRDA")
    }
  }

  public fun deleteById(agentId: String) {
    driver.execute(-1549337207, """DELETE FROM prefsFMContactRDA WHERE agentId = ?""", 1) {
          bindString(0, agentId)
        }
    notifyQueries(-1549337207) { emit ->
      emit("prefsFMContactRDA")
    }
  }

  public fun deleteOldPath() {
    driver.execute(1064838227, """
        |DELETE FROM prefsFMContactRDA
        |WHERE rowid = (SELECT MIN(rowid) FROM prefsFMContactRDA)
        """.trimMargin(), 0)
    notifyQueries(1064838227) { emit ->
      emit("prefsFMContactRDA")
    }
  }

  private inner class GetByIdQuery<out T : Any>(
    public val agentId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("prefsFMContactRDA", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("prefsFMContactRDA", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1417236508, """SELECT agentId, pathViewer, pathHost FROM prefsFMContactRDA WHERE agentId = ?""", mapper, 1) {
      bindString(0, agentId)
    }

    override fun toString(): String = "PrefsFMContactRDA.sq:getById"
  }
}
