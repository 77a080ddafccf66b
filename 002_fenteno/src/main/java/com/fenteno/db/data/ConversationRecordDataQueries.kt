/*
 * Runs SQL against the conversationRecordData table through a SqlDriver: a lookup by callID, a
 * replacing insert and a delete-all. Both writes notify listeners registered under that table
 * name, so a live query built by queryForId re-runs after either one changes the table.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class ConversationRecordDataQueries(
  driver: SqlDriver
) : TransacterImpl(driver) {
  /**
   * Reads columns 0 to 2 by position, so SELECT * must return callID, recordID and recordLink in
   * that order; each !! throws if the column is null.
   */
  public fun <T : Any> queryForId(callID: String, mapper: (callID: String, recordID: String,
      recordLink: String) -> T): Query<T> = QueryForIdQuery(callID) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!
    )
  }

  public fun queryForId(callID: String): Query<ConversationRecordData> = queryForId(callID) {
      callID, recordID, recordLink ->
    ConversationRecordData(
      callID,
      recordID,
      recordLink
    )
  }

  public fun insert(
    callID: String,
    recordID: String,
    recordLink: String
  ) {
    // REPLACE deletes any row clashing on a unique or primary key before inserting, so saving the
    // same key again overwrites it.
    driver.execute(1459734893, """
        |REPLACE INTO conversationRecordData (
        |    callID,
        |    recordID,
        |    recordLink
        |)
        |VALUES (?,?,?)
        """.trimMargin(), 3) {
          bindString(0, callID)
          bindString(1, recordID)
          bindString(2, recordLink)
        }
    // Emitting the table name wakes listeners added through QueryForIdQuery.addListener.
    notifyQueries(1459734893) { emit ->
      emit("conversationRecordData")
    }
  }

  public fun deleteAll() {
    driver.execute(444146882, """DELETE FROM conversationRecordData""",
        0)
    notifyQueries(444146882) { emit ->
      emit("conversationRecordData")
    }
  }

  private inner class QueryForIdQuery<out T : Any>(
    public val callID: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("conversationRecordData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("conversationRecordData", listener = listener)
    }

    /**
     * Binds callID to the single placeholder at index 0 and hands the cursor to mapper.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1071757168, """SELECT * FROM conversationRecordData WHERE callID = ?""",
        mapper, 1) {
      bindString(0, callID)
    }

    override fun toString(): String = "ConversationRecordData.sq:queryForId"
  }
}
