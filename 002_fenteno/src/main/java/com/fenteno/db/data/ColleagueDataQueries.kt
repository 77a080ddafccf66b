package com.fenteno.db.data

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

public class ColleagueDataQueries(
  driver: SqlDriver,
  private val colleagueDataAdapter: ColleagueData.Adapter,
) : TransacterImpl(driver) {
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
}
