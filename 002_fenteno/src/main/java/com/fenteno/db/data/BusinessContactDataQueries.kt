package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement
import com.fenteno.db.data.businessContactData.GetPinnedPosition
import com.fenteno.db.data.businessContactData.GetTotalUnreadMessages

public class BusinessContactDataQueries(
  driver: SqlDriver,
  private val businessContactDataAdapter: BusinessContactData.Adapter,
) : TransacterImpl(driver) {
  public fun <T : Any> queryForId(agentID: String, mapper: (
    agentID: String,
    myState: Int,
    theirState: Int,
    hideInfo: Boolean,
    unreadCounter: Int,
    searchableObjectState: String,
    pinnedPosition: Int?,
  ) -> T): Query<T> = QueryForIdQuery(agentID) { cursor ->
    mapper(
      cursor.getString(0)!!,
      businessContactDataAdapter.myStateAdapter.decode(cursor.getLong(1)!!),
      businessContactDataAdapter.theirStateAdapter.decode(cursor.getLong(2)!!),
      cursor.getBoolean(3)!!,
      businessContactDataAdapter.unreadCounterAdapter.decode(cursor.getLong(4)!!),
      cursor.getString(5)!!,
      cursor.getLong(6)?.let { businessContactDataAdapter.pinnedPositionAdapter.decode(it) }
    )
  }

  public fun queryForId(agentID: String): Query<BusinessContactData> = queryForId(agentID) {
      agentID_, myState, theirState, hideInfo, unreadCounter, searchableObjectState,
      pinnedPosition ->
    BusinessContactData(
      agentID_,
      myState,
      theirState,
      hideInfo,
      unreadCounter,
      searchableObjectState,
      pinnedPosition
    )
  }

  public fun <T : Any> getAll(mapper: (
    agentID: String,
    myState: Int,
    theirState: Int,
    hideInfo: Boolean,
    unreadCounter: Int,
    searchableObjectState: String,
    pinnedPosition: Int?,
  ) -> T): Query<T> = Query(-1437265917, arrayOf("businessContactData"), driver, "BusinessContactData.sq", "getAll", "SELECT * FROM businessContactData") { cursor ->
    mapper(
      cursor.getString(0)!!,
      businessContactDataAdapter.myStateAdapter.decode(cursor.getLong(1)!!),
      businessContactDataAdapter.theirStateAdapter.decode(cursor.getLong(2)!!),
      cursor.getBoolean(3)!!,
      businessContactDataAdapter.unreadCounterAdapter.decode(cursor.getLong(4)!!),
      cursor.getString(5)!!,
      cursor.getLong(6)?.let { businessContactDataAdapter.pinnedPositionAdapter.decode(it) }
    )
  }

  public fun getAll(): Query<BusinessContactData> = getAll { agentID, myState, theirState, hideInfo,
      unreadCounter, searchableObjectState, pinnedPosition ->
    BusinessContactData(
      agentID,
      myState,
      theirState,
      hideInfo,
      unreadCounter,
      searchableObjectState,
      pinnedPosition
    )
  }

  public fun <T : Any> getTotalUnreadMessages(mapper: (SUM: Int?) -> T): Query<T> = Query(-1101650254, arrayOf("businessContactData"), driver, "BusinessContactData.sq", "getTotalUnreadMessages", "SELECT SUM(unreadCounter) FROM businessContactData WHERE unreadCounter > 0") { cursor ->
    mapper(
      cursor.getLong(0)?.let { businessContactDataAdapter.unreadCounterAdapter.decode(it) }
    )
  }

  public fun getTotalUnreadMessages(): Query<GetTotalUnreadMessages> = getTotalUnreadMessages { SUM ->
    GetTotalUnreadMessages(
      SUM
    )
  }

  public fun <T : Any> getTotalUnread(mapper: (SUM: Int?) -> T): Query<T> = Query(1725334513, arrayOf("businessContactData"), driver, "BusinessContactData.sq", "getTotalUnread", "SELECT SUM(unreadCounter) FROM businessContactData") { cursor ->
    mapper(
      cursor.getLong(0)?.let { businessContactDataAdapter.unreadCounterAdapter.decode(it) }
    )
  }

  public fun getListUnreadBusinessContact(): Query<String> = Query(-683745302, arrayOf("businessContactData"), driver, "BusinessContactData.sq", "getListUnreadBusinessContact", "SELECT agentID FROM businessContactData WHERE unreadCounter > 0") { cursor ->
    cursor.getString(0)!!
  }

  public fun <T : Any> getPinnedPosition(agentID: String, mapper: (pinnedPosition: Int?) -> T): Query<T> = GetPinnedPositionQuery(agentID) { cursor ->
    mapper(
      cursor.getLong(0)?.let { businessContactDataAdapter.pinnedPositionAdapter.decode(it) }
    )
  }

  public fun getPinnedPosition(agentID: String): Query<GetPinnedPosition> = getPinnedPosition(agentID) { pinnedPosition ->
    GetPinnedPosition(
      pinnedPosition
    )
  }

  public fun insert(businessContactData: BusinessContactData) {
    insertWithParameters(businessContactData.agentID, businessContactData.myState,
        businessContactData.theirState, businessContactData.hideInfo,
        businessContactData.unreadCounter, businessContactData.searchableObjectState,
        businessContactData.pinnedPosition)
  }

  /**
   * REPLACE overwrites every column of an existing row with the same agentID.
   */
  public fun insertWithParameters(
    agentID: String,
    myState: Int,
    theirState: Int,
    hideInfo: Boolean,
    unreadCounter: Int,
    searchableObjectState: String,
    pinnedPosition: Int?,
  ) {
    driver.execute(-1493364006, """
        |REPLACE INTO businessContactData (
        |    agentID, myState, theirState, hideInfo, unreadCounter, searchableObjectState,
        |    pinnedPosition
        |)
        |VALUES (?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 7) {
          bindString(0, agentID)
          bindRow(1, myState, theirState, hideInfo, unreadCounter, searchableObjectState,
              pinnedPosition)
        }
    notifyQueries(-1493364006) { emit ->
      emit("businessContactData")
    }
  }

  /**
   * The UPDATE keeps an existing row in place; the INSERT OR IGNORE adds it when there was none.
   */
  public fun insertOrUpdate(
    myState: Int,
    theirState: Int,
    hideInfo: Boolean,
    unreadCounter: Int,
    searchableObjectState: String,
    pinnedPosition: Int?,
    agentID: String,
  ): Unit = transaction {
    driver.execute(-1082345092, """
        |UPDATE businessContactData
        |SET myState = ?, theirState = ?, hideInfo = ?, unreadCounter = ?,
        |    searchableObjectState = ?, pinnedPosition = ?
        |WHERE agentID = ?
        """.trimMargin(), 7) {
          bindRow(0, myState, theirState, hideInfo, unreadCounter, searchableObjectState,
              pinnedPosition)
          bindString(6, agentID)
        }
    driver.execute(-1082345091, """
        |INSERT OR IGNORE INTO businessContactData (
        |    agentID, myState, theirState, hideInfo, unreadCounter, searchableObjectState,
        |    pinnedPosition
        |)
        |VALUES (?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 7) {
          bindString(0, agentID)
          bindRow(1, myState, theirState, hideInfo, unreadCounter, searchableObjectState,
              pinnedPosition)
        }
    notifyQueries(-1082345092) { emit ->
      emit("businessContactData")
    }
  }

  public fun updateStates(myState: Int, theirState: Int, agentID: String) {
    driver.execute(1735563012, """UPDATE businessContactData SET myState = ?, theirState = ? WHERE agentID = ?""", 3) {
          bindLong(0, businessContactDataAdapter.myStateAdapter.encode(myState))
          bindLong(1, businessContactDataAdapter.theirStateAdapter.encode(theirState))
          bindString(2, agentID)
        }
    notifyQueries(1735563012) { emit ->
      emit("businessContactData")
    }
  }

  public fun updateStatesAndHideInfo(
    myState: Int,
    theirState: Int,
    hideInfo: Boolean,
    agentID: String,
  ) {
    driver.execute(-1404618797, """UPDATE businessContactData SET myState = ?, theirState = ?, hideInfo = ? WHERE agentID = ?""", 4) {
          bindLong(0, businessContactDataAdapter.myStateAdapter.encode(myState))
          bindLong(1, businessContactDataAdapter.theirStateAdapter.encode(theirState))
          bindBoolean(2, hideInfo)
          bindString(3, agentID)
        }
    notifyQueries(-1404618797) { emit ->
      emit("businessContactData")
    }
  }

  public fun updateUnreadCounter(unreadCounter: Int, agentID: String) {
    driver.execute(-548302871, """UPDATE businessContactData SET unreadCounter = ? WHERE agentID = ?""", 2) {
          bindLong(0, businessContactDataAdapter.unreadCounterAdapter.encode(unreadCounter))
          bindString(1, agentID)
        }
    notifyQueries(-548302871) { emit ->
      emit("businessContactData")
    }
  }

  public fun setPinnedPosition(pinnedPosition: Int?, agentID: String) {
    driver.execute(1126716331, """UPDATE businessContactData SET pinnedPosition = ? WHERE agentID = ?""", 2) {
          bindLong(0, pinnedPosition?.let { businessContactDataAdapter.pinnedPositionAdapter.encode(it) })
          bindString(1, agentID)
        }
    notifyQueries(1126716331) { emit ->
      emit("businessContactData")
    }
  }

  public fun removePinnedPosition(agentID: String) {
    driver.execute(-1796226450, """UPDATE businessContactData SET pinnedPosition = NULL WHERE agentID = ?""", 1) {
          bindString(0, agentID)
        }
    notifyQueries(-1796226450) { emit ->
      emit("businessContactData")
    }
  }

  public fun deleteById(id: String) {
    driver.execute(-1972633343, """DELETE FROM businessContactData WHERE agentID = ?""", 1) {
          bindString(0, id)
        }
    notifyQueries(-1972633343) { emit ->
      emit("businessContactData")
    }
  }

  /**
   * Drops the contacts that came from the cloud search and were never stored as local.
   */
  public fun deleteAllCloud() {
    driver.execute(-2146128311, """DELETE FROM businessContactData WHERE searchableObjectState = ?""", 1) {
          bindString(0, "CLOUD")
        }
    notifyQueries(-2146128311) { emit ->
      emit("businessContactData")
    }
  }

  public fun deleteAll() {
    driver.execute(-1302227030, """DELETE FROM businessContactData""", 0)
    notifyQueries(-1302227030) { emit ->
      emit("businessContactData")
    }
  }

  private fun SqlPreparedStatement.bindRow(
    start: Int,
    myState: Int,
    theirState: Int,
    hideInfo: Boolean,
    unreadCounter: Int,
    searchableObjectState: String,
    pinnedPosition: Int?,
  ) {
    bindLong(start, businessContactDataAdapter.myStateAdapter.encode(myState))
    bindLong(start + 1, businessContactDataAdapter.theirStateAdapter.encode(theirState))
    bindBoolean(start + 2, hideInfo)
    bindLong(start + 3, businessContactDataAdapter.unreadCounterAdapter.encode(unreadCounter))
    bindString(start + 4, searchableObjectState)
    bindLong(start + 5, pinnedPosition?.let { businessContactDataAdapter.pinnedPositionAdapter.encode(it) })
  }

  private inner class QueryForIdQuery<out T : Any>(
    public val agentID: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("businessContactData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("businessContactData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1286396318, """SELECT * FROM businessContactData WHERE agentID = ?""", mapper, 1) {
      bindString(0, agentID)
    }

    override fun toString(): String = "BusinessContactData.sq:queryForId"
  }

  private inner class GetPinnedPositionQuery<out T : Any>(
    public val agentID: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("businessContactData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("businessContactData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1502373390, """SELECT pinnedPosition FROM businessContactData WHERE agentID = ?""", mapper, 1) {
      bindString(0, agentID)
    }

    override fun toString(): String = "BusinessContactData.sq:getPinnedPosition"
  }
}
