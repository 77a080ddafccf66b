/*
 * Runs the SQL for the lastReadMessageData table through the SqlDriver that TransacterImpl keeps.
 * Read methods return Query objects: nothing runs until a caller executes one, and each row's four
 * columns are passed by position to a mapper. Write methods run their statement at once and then
 * call notifyQueries with the table name. That call lets every Query listening on the table know
 * it should re-read.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class LastReadMessageDataQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Columns 0 to 3 are read in the order SELECT * returns them, and the code takes that order to
   * be entityID, lastReadMessageID, chatType, state. The !! means a NULL in any column throws
   * instead of reaching the mapper.
   */
  public fun <T : Any> getAll(mapper: (
    entityID: kotlin.String,
    lastReadMessageID: kotlin.String,
    chatType: kotlin.String,
    state: kotlin.String,
  ) -> T): Query<T> = Query(-800056010, arrayOf("lastReadMessageData"), driver, "LastReadMessageData.sq",
      "getAll", "SELECT * FROM lastReadMessageData") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!
    )
  }

  public fun getAll(): Query<LastReadMessageData> = getAll { entityID, lastReadMessageID, chatType,
      state ->
    LastReadMessageData(
      entityID,
      lastReadMessageID,
      chatType,
      state
    )
  }

  /**
   * The parameter is bound inside QueryForIdQuery at each execution, so the same Query can be
   * executed again and reflect later writes.
   */
  public fun <T : Any> queryForId(entityID: kotlin.String, mapper: (
    entityID: kotlin.String,
    lastReadMessageID: kotlin.String,
    chatType: kotlin.String,
    state: kotlin.String,
  ) -> T): Query<T> = QueryForIdQuery(entityID) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!
    )
  }

  public fun queryForId(entityID: kotlin.String): Query<LastReadMessageData> = queryForId(entityID) {
      // The trailing underscore keeps the lambda parameter from shadowing the method's entityID
      // argument.
      entityID_, lastReadMessageID, chatType, state ->
    LastReadMessageData(
      entityID_,
      lastReadMessageID,
      chatType,
      state
    )
  }

  /**
   * Matches only the exact literal 'IN_PROGRESS', so a row appears here only if updateState or an
   * insert stored that precise string.
   */
  public fun <T : Any> getInProgress(mapper: (
    entityID: kotlin.String,
    lastReadMessageID: kotlin.String,
    chatType: kotlin.String,
    state: kotlin.String,
  ) -> T): Query<T> = Query(1632196925, arrayOf("lastReadMessageData"), driver,
      "LastReadMessageData.sq", "getInProgress",
      "SELECT * FROM lastReadMessageData WHERE state = 'IN_PROGRESS'") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!
    )
  }

  public fun getInProgress(): Query<LastReadMessageData> = getInProgress { entityID,
      lastReadMessageID, chatType, state ->
    LastReadMessageData(
      entityID,
      lastReadMessageID,
      chatType,
      state
    )
  }

  /**
   * REPLACE inserts the row. If it collides with an existing row on a table key or unique
   * constraint, the old row is deleted and this one is stored in its place.
   */
  public fun insert(lastReadMessageData: LastReadMessageData) {
    driver.execute(-734481020, """
        |REPLACE INTO lastReadMessageData (
        |    entityID,
        |    lastReadMessageID,
        |    chatType,
        |    state
        |)
        |VALUES (?, ?, ?, ?)
        """.trimMargin(), 4) {
          // Bind indexes start at 0 and follow the order of the ? placeholders.
          bindString(0, lastReadMessageData.entityID)
          bindString(1, lastReadMessageData.lastReadMessageID)
          bindString(2, lastReadMessageData.chatType)
          bindString(3, lastReadMessageData.state)
        }
    // Without this notification, Queries observing the table would keep showing data from before
    // the write.
    notifyQueries(-734481020) { emit ->
      emit("lastReadMessageData")
    }
  }

  /**
   * Does the same write as insert, but takes the four values directly instead of a
   * LastReadMessageData.
   */
  public fun insertWithParameters(
    entityID: kotlin.String,
    lastReadMessageID: kotlin.String,
    chatType: kotlin.String,
    state: kotlin.String,
  ) {
    driver.execute(-1423369740, """
        |REPLACE INTO lastReadMessageData (
        |    entityID,
        |    lastReadMessageID,
        |    chatType,
        |    state
        |)
        |VALUES (?,?,?,?)
        """.trimMargin(), 4) {
          bindString(0, entityID)
          bindString(1, lastReadMessageID)
          bindString(2, chatType)
          bindString(3, state)
        }
    notifyQueries(-1423369740) { emit ->
      emit("lastReadMessageData")
    }
  }

  /**
   * The argument order follows the placeholders: state first, then entityID. If no row has that
   * entityID, nothing changes and no error is raised.
   */
  public fun updateState(state: kotlin.String, entityID: kotlin.String) {
    driver.execute(-1242577571, """UPDATE lastReadMessageData SET state = ? WHERE entityID = ?""",
        2) {
      bindString(0, state)
      bindString(1, entityID)
    }
    notifyQueries(-1242577571) { emit ->
      emit("lastReadMessageData")
    }
  }

  public fun deleteAll() {
    driver.execute(1960127819, """DELETE FROM lastReadMessageData""", 0)
    notifyQueries(1960127819) { emit ->
      emit("lastReadMessageData")
    }
  }

  public fun deleteById(entityID: kotlin.String) {
    driver.execute(634461544, """DELETE FROM lastReadMessageData WHERE entityID = ?""", 1) {
          bindString(0, entityID)
        }
    notifyQueries(634461544) { emit ->
      emit("lastReadMessageData")
    }
  }

  /**
   * Listeners are attached to the whole table, so a write to any row, not only this entityID,
   * marks this query as changed.
   */
  private inner class QueryForIdQuery<out T : Any>(
    public val entityID: kotlin.String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("lastReadMessageData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("lastReadMessageData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1320988377, """SELECT * FROM lastReadMessageData WHERE entityID = ?""",
        mapper, 1) {
      bindString(0, entityID)
    }

    override fun toString(): String = "LastReadMessageData.sq:queryForId"
  }
}
