/*
 * Reads and writes rows of the ticketMessageData table through a SqlDriver, in the style of
 * SQLDelight-generated queries. The read methods return lazy Query objects, and each one maps the
 * nine columns of a row by position, either into a caller-supplied mapper or into
 * TicketMessageData. The write methods run REPLACE, UPDATE or DELETE statements, or an
 * update-then-insert pair inside a transaction. Every write then calls notifyQueries with the
 * table name, so queries registered on "ticketMessageData" are told to re-run. Because the reads
 * use SELECT *, the table's column order must match the indices 0 to 8 used by the mappers.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * The driver is shared by every query and statement here, and TransacterImpl supplies transaction
 * and notifyQueries.
 */
public class TicketMessageDataQueries(
    driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * No SQL runs until the returned Query is executed. Each column is read with !!, so a NULL in
   * any of the nine columns throws NullPointerException while mapping rather than reaching the
   * mapper.
   */
  public fun <T : Any> getForTicketId(ticketId: String, mapper: (
    messageId: String,
    ticketId: String,
    authorId: String,
    messageTime: String,
    messageTimeMillis: Long,
    text: String,
    status: String,
    state: String,
    isRead: Long,
  ) -> T): Query<T> = GetForTicketIdQuery(ticketId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getLong(8)!!
    )
  }

  /**
   * The lambda parameter is named ticketId_ so it does not shadow the method's ticketId argument.
   * Columns pass straight through in table order.
   */
  public fun getForTicketId(ticketId: String): Query<TicketMessageData> = getForTicketId(ticketId) {
      messageId, ticketId_, authorId, messageTime, messageTimeMillis, text, status, state, isRead ->
    TicketMessageData(
      messageId,
      ticketId_,
      authorId,
      messageTime,
      messageTimeMillis,
      text,
      status,
      state,
      isRead
    )
  }

  /**
   * Returns every row whose messageId equals the argument, and an empty result when none match.
   * Mapping and its NULL behaviour are the same as in getForTicketId.
   */
  public fun <T : Any> getTicketMessage(messageId: String, mapper: (
    messageId: String,
    ticketId: String,
    authorId: String,
    messageTime: String,
    messageTimeMillis: Long,
    text: String,
    status: String,
    state: String,
    isRead: Long,
  ) -> T): Query<T> = GetTicketMessageQuery(messageId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getLong(8)!!
    )
  }

  /**
   * messageId_ avoids shadowing the messageId argument, as ticketId_ does above.
   */
  public fun getTicketMessage(messageId: String): Query<TicketMessageData> = getTicketMessage(messageId) {
      messageId_, ticketId, authorId, messageTime, messageTimeMillis, text, status, state, isRead ->
    TicketMessageData(
      messageId_,
      ticketId,
      authorId,
      messageTime,
      messageTimeMillis,
      text,
      status,
      state,
      isRead
    )
  }

  /**
   * This query has no parameter, so the base Query factory is used with fixed SQL and the table
   * name to listen on, instead of a dedicated inner class. It returns only rows whose status is
   * exactly the string IN_PROGRESS; updateMessageStatus moves rows into or out of this result.
   */
  public fun <T : Any> getInProgressMessages(mapper: (
    messageId: String,
    ticketId: String,
    authorId: String,
    messageTime: String,
    messageTimeMillis: Long,
    text: String,
    status: String,
    state: String,
    isRead: Long,
  ) -> T): Query<T> = Query(1_623_710_057, arrayOf("ticketMessageData"), driver, "TicketMessageData.sq", "getInProgressMessages", "SELECT * FROM ticketMessageData WHERE status = 'IN_PROGRESS'") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getLong(8)!!
    )
  }

  /**
   * Default mapping to TicketMessageData, identical to the other two readers.
   */
  public fun getInProgressMessages(): Query<TicketMessageData> = getInProgressMessages { messageId,
      ticketId, authorId, messageTime, messageTimeMillis, text, status, state, isRead ->
    TicketMessageData(
      messageId,
      ticketId,
      authorId,
      messageTime,
      messageTimeMillis,
      text,
      status,
      state,
      isRead
    )
  }

  /**
   * REPLACE inserts the row, and if it conflicts with an existing row on a unique key, it deletes
   * that row first. Binding indices are zero-based and follow the column list order.
   */
  public fun insert(ticketMessageData: TicketMessageData): Unit {
    driver.execute(55_346_628, """
        |REPLACE INTO ticketMessageData (
        |    messageId,
        |    ticketId,
        |    authorId,
        |    messageTime,
        |    messageTimeMillis,
        |    text,
        |    status,
        |    state,
        |    isRead
        |)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 9) {
          bindString(0, ticketMessageData.messageId)
          bindString(1, ticketMessageData.ticketId)
          bindString(2, ticketMessageData.authorId)
          bindString(3, ticketMessageData.messageTime)
          bindLong(4, ticketMessageData.messageTimeMillis)
          bindString(5, ticketMessageData.text)
          bindString(6, ticketMessageData.status)
          bindString(7, ticketMessageData.state)
          bindLong(8, ticketMessageData.isRead)
        }
    // Notification comes after the write, so re-run listeners read the new data. Without this
    // call, live queries on the table would stay stale.
    notifyQueries(55_346_628) { emit ->
      emit("ticketMessageData")
    }
  }

  /**
   * Runs the same REPLACE as insert, but takes the nine fields as separate arguments, under its
   * own statement identifier.
   */
  public fun insertWithParameters(
    messageId: String,
    ticketId: String,
    authorId: String,
    messageTime: String,
    messageTimeMillis: Long,
    text: String,
    status: String,
    state: String,
    isRead: Long,
  ): Unit {
    driver.execute(975_927_860, """
        |REPLACE INTO ticketMessageData (
        |    messageId,
        |    ticketId,
        |    authorId,
        |    messageTime,
        |    messageTimeMillis,
        |    text,
        |    status,
        |    state,
        |    isRead
        |)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 9) {
          bindString(0, messageId)
          bindString(1, ticketId)
          bindString(2, authorId)
          bindString(3, messageTime)
          bindLong(4, messageTimeMillis)
          bindString(5, text)
          bindString(6, status)
          bindString(7, state)
          bindLong(8, isRead)
        }
    notifyQueries(975_927_860) { emit ->
      emit("ticketMessageData")
    }
  }

  /**
   * Parameter order text, state, messageId matches the placeholders, with messageId last for the
   * WHERE clause. If no row has that messageId, nothing changes and no error is raised.
   */
  public fun editMessage(
    text: String,
    state: String,
    messageId: String,
  ): Unit {
    driver.execute(603_166_322, """
        |UPDATE ticketMessageData
        |SET
        |    text = ?,
        |    state = ?
        |WHERE messageId = ?
        """.trimMargin(), 3) {
          bindString(0, text)
          bindString(1, state)
          bindString(2, messageId)
        }
    notifyQueries(603_166_322) { emit ->
      emit("ticketMessageData")
    }
  }

  /**
   * Changes only status. Setting it to or from IN_PROGRESS adds the row to, or drops it from,
   * getInProgressMessages.
   */
  public fun updateMessageStatus(status: String, messageId: String): Unit {
    driver.execute(388_458_341, """
        |UPDATE ticketMessageData
        |SET
        |    status = ?
        |WHERE messageId = ?
        """.trimMargin(), 2) {
          bindString(0, status)
          bindString(1, messageId)
        }
    notifyQueries(388_458_341) { emit ->
      emit("ticketMessageData")
    }
  }

  /**
   * Runs the same UPDATE of text and state as editMessage, under a different statement identifier.
   */
  public fun updateText(
    text: String,
    state: String,
    messageId: String,
  ): Unit {
    driver.execute(-1_892_046_047, """
        |UPDATE ticketMessageData
        |SET
        |    text = ?,
        |    state = ?
        |WHERE messageId = ?
        """.trimMargin(), 3) {
          bindString(0, text)
          bindString(1, state)
          bindString(2, messageId)
        }
    notifyQueries(-1_892_046_047) { emit ->
      emit("ticketMessageData")
    }
  }

  /**
   * Does not delete anything. It only sets state, so the row is still returned by all three
   * readers.
   */
  public fun removeMessage(state: String, messageId: String): Unit {
    driver.execute(1_976_339_832, """
        |UPDATE ticketMessageData
        |SET
        |    state = ?
        |WHERE messageId = ?
        """.trimMargin(), 2) {
          bindString(0, state)
          bindString(1, messageId)
        }
    notifyQueries(1_976_339_832) { emit ->
      emit("ticketMessageData")
    }
  }

  /**
   * Deletes every row of the ticket, whatever its state. A ticketId with no rows is a no-op that
   * still notifies listeners.
   */
  public fun deleteAllForTicketId(ticketId: String): Unit {
    driver.execute(-833_018_075, """DELETE FROM ticketMessageData WHERE ticketId = ?""", 1) {
          bindString(0, ticketId)
        }
    notifyQueries(-833_018_075) { emit ->
      emit("ticketMessageData")
    }
  }

  /**
   * Upsert that keeps the existing row rather than replacing it. Example: for an absent messageId
   * "m1", the UPDATE touches 0 rows and the INSERT adds it. For a present "m1", the UPDATE
   * rewrites its columns and the INSERT is ignored on conflict.
   */
  public fun insertOrUpdate(
    ticketId: String,
    authorId: String,
    messageTime: String,
    messageTimeMillis: Long,
    text: String,
    status: String,
    state: String,
    isRead: Long,
    messageId: String,
  ): Unit {
    // Both statements commit together. If either throws, neither change persists, and the
    // notification below is not reached.
    transaction {
      driver.execute(-535_424_479, """
          |UPDATE ticketMessageData
          |SET
          |    ticketId = ?,
          |    authorId = ?,
          |    messageTime = ?,
          |    messageTimeMillis = ?,
          |    text = ?,
          |    status = ?,
          |    state = ?,
          |    isRead = ?
          |WHERE messageId = ?
          """.trimMargin(), 9) {
            // messageId is bound last here, at index 8, to fill the WHERE placeholder.
            bindString(0, ticketId)
            bindString(1, authorId)
            bindString(2, messageTime)
            bindLong(3, messageTimeMillis)
            bindString(4, text)
            bindString(5, status)
            bindString(6, state)
            bindLong(7, isRead)
            bindString(8, messageId)
          }
      driver.execute(-535_424_478, """
          |INSERT OR IGNORE INTO ticketMessageData (
          |    messageId,
          |    ticketId,
          |    authorId,
          |    messageTime,
          |    messageTimeMillis,
          |    text,
          |    status,
          |    state,
          |    isRead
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
          |    ?
          |)
          """.trimMargin(), 9) {
            // Here messageId comes first, at index 0, following the INSERT column list, unlike the
            // UPDATE above.
            bindString(0, messageId)
            bindString(1, ticketId)
            bindString(2, authorId)
            bindString(3, messageTime)
            bindLong(4, messageTimeMillis)
            bindString(5, text)
            bindString(6, status)
            bindString(7, state)
            bindLong(8, isRead)
          }
    }
    // This runs once, after the transaction block completes, so listeners see both statements'
    // effects together.
    notifyQueries(1_036_313_200) { emit ->
      emit("ticketMessageData")
    }
  }

  /**
   * Holds the ticketId to bind on each run. Listeners are registered per table, so any write to
   * ticketMessageData notifies this query, even for other tickets.
   */
  private inner class GetForTicketIdQuery<out T : Any>(
    public val ticketId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("ticketMessageData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ticketMessageData", listener = listener)
    }

    /**
     * ticketId is bound again on every execute, so a re-run after notification reads the current
     * rows.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(1_425_328_133, """SELECT * FROM ticketMessageData WHERE ticketId = ?""", mapper, 1) {
      bindString(0, ticketId)
    }

    /**
     * Label of the form file:query name.
     */
    override fun toString(): String = "TicketMessageData.sq:getForTicketId"
  }

  /**
   * Same pattern as GetForTicketIdQuery, keyed on messageId instead.
   */
  private inner class GetTicketMessageQuery<out T : Any>(
    public val messageId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("ticketMessageData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ticketMessageData", listener = listener)
    }

    /**
     * Binds the stored messageId on each execution, so re-runs after a notification return that
     * message's current row.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(1_661_097_200, """SELECT * FROM ticketMessageData WHERE messageId = ?""", mapper, 1) {
      bindString(0, messageId)
    }

    /**
     * Label of the form file:query name.
     */
    override fun toString(): String = "TicketMessageData.sq:getTicketMessage"
  }
}
