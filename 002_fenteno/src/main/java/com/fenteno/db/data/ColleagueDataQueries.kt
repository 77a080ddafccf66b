package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class ColleagueDataQueries(
  driver: SqlDriver,
  private val colleagueDataAdapter: ColleagueData.Adapter,
) : TransacterImpl(driver) {
  public fun <T : Any> queryAll(mapper: (
    agentID: String,
    unreadCounter: Int,
    searchableState: String,
    pinnedPosition: Int?,
  ) -> T): Query<T> = Query(-1917546201, arrayOf("colleagueData"), driver, "ColleagueData.sq",
      "queryAll", "SELECT * FROM colleagueData") { cursor ->
    mapper(
      cursor.getString(0)!!,
      colleagueDataAdapter.unreadCounterAdapter.decode(cursor.getLong(1)!!),
      cursor.getString(2)!!,
      cursor.getLong(3)?.let { colleagueDataAdapter.pinnedPositionAdapter.decode(it) }
    )
  }

  public fun queryAll(): Query<ColleagueData> = queryAll { agentID, unreadCounter, searchableState,
      pinnedPosition ->
    ColleagueData(
      agentID,
      unreadCounter,
      searchableState,
      pinnedPosition
    )
  }

  public fun <T : Any> queryForId(agentID: String, mapper: (
    agentID: String,
    unreadCounter: Int,
    searchableState: String,
    pinnedPosition: Int?,
  ) -> T): Query<T> = QueryForIdQuery(agentID) { cursor ->
    mapper(
      cursor.getString(0)!!,
      colleagueDataAdapter.unreadCounterAdapter.decode(cursor.getLong(1)!!),
      cursor.getString(2)!!,
      cursor.getLong(3)?.let { colleagueDataAdapter.pinnedPositionAdapter.decode(it) }
    )
  }

  public fun queryForId(agentID: String): Query<ColleagueData> = queryForId(agentID) { agentID_,
      unreadCounter, searchableState, pinnedPosition ->
    ColleagueData(
      agentID_,
      unreadCounter,
      searchableState,
      pinnedPosition
    )
  }

  public fun insert(colleagueData: ColleagueData) {
    driver.execute(-260128262, """
        |REPLACE INTO colleagueData (
        |    agentID,
        |    unreadCounter,
        |    searchableState,
        |    pinnedPosition
        |)
        |VALUES (?, ?, ?, ?)
        """.trimMargin(), 4) {
          bindString(0, colleagueData.agentID)
          bindLong(1, colleagueDataAdapter.unreadCounterAdapter.encode(colleagueData.unreadCounter))
          bindString(2, colleagueData.searchableState)
          bindLong(3, colleagueData.pinnedPosition?.let {
              colleagueDataAdapter.pinnedPositionAdapter.encode(it) })
        }
    notifyQueries(-260128262) { emit ->
      emit("colleagueData")
    }
  }

  public fun deleteAll() {
    driver.execute(1384004116, """DELETE FROM colleagueData""", 0)
    notifyQueries(1384004116) { emit ->
      emit("colleagueData")
    }
  }

  public fun updateUnreadCounter(unreadCounter: Int, agentID: String) {
    driver.execute(-1043395735, """UPDATE colleagueData SET unreadCounter = ? WHERE agentID = ?""", 2) {
          bindLong(0, colleagueDataAdapter.unreadCounterAdapter.encode(unreadCounter))
          bindString(1, agentID)
        }
    notifyQueries(-1043395735) { emit ->
      emit("colleagueData")
    }
  }

  public fun setPinnedPosition(pinnedPosition: Int, agentID: String) {
    driver.execute(632094683, """UPDATE colleagueData SET pinnedPosition = ? WHERE agentID = ?""", 2) {
          bindLong(0, colleagueDataAdapter.pinnedPositionAdapter.encode(pinnedPosition))
          bindString(1, agentID)
        }
    notifyQueries(632094683) { emit ->
      emit("colleagueData")
    }
  }

  public fun removePinnedPosition(agentID: String) {
    driver.execute(-2120437826, """UPDATE colleagueData SET pinnedPosition = NULL WHERE agentID = ?""", 1) {
          bindString(0, agentID)
        }
    notifyQueries(-2120437826) { emit ->
      emit("colleagueData")
    }
  }

  public fun deleteById(agentID: String) {
    driver.execute(1713917937, """DELETE FROM colleagueData WHERE agentID = ?""", 1) {
          bindString(0, agentID)
        }
    notifyQueries(1713917937) { emit ->
      emit("colleagueData")
    }
  }

  private inner class QueryForIdQuery<out T : Any>(
    public val agentID: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("colleagueData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("colleagueData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1478917002, """SELECT * FROM colleagueData WHERE agentID = ?""", mapper, 1) {
      bindString(0, agentID)
    }

    override fun toString(): String = "ColleagueData.sq:queryForId"
  }
}
