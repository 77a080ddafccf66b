/*
 * Reads, writes and deletes rows of the ticketHistoryItemsData table through a SqlDriver. The two
 * read methods return Query objects whose inner classes run a SELECT on each execute and pass
 * cursor columns 0 to 10 to a caller's mapper or build a TicketHistoryItemsData. Both insert paths
 * and the delete run one statement and then call notifyQueries with the table name. That call
 * reaches the listeners the query classes registered with addListener under the same name, so live
 * queries re-run after each change.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class TicketHistoryItemsDataQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Columns are read by position, so the mapper's argument order must match the column order that
   * SELECT * returns. Columns 4, 6, 7 and 10 may be null; the other seven use !!, so a stored null
   * in any of them throws NullPointerException when the row is mapped.
   */
  public fun <T : Any> getForTicket(ticketID: String, mapper: (
    primaryKey: String,
    ticketID: String,
    authorID: String,
    type: String,
    changedTextField: String?,
    changeTime: String,
    oldValue: String?,
    newValue: String?,
    transactionID: String,
    previousTransactionID: String,
    id: String?,
  ) -> T): Query<T> = GetForTicketQuery(ticketID) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getString(5)!!,
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8)!!,
      cursor.getString(9)!!,
      cursor.getString(10)
    )
  }

  /**
   * Passes the TicketHistoryItemsData constructor as the mapper; ticketID_ keeps the lambda
   * parameter from shadowing the method parameter.
   */
  public fun getForTicket(ticketID: String): Query<TicketHistoryItemsData> = getForTicket(ticketID) { primaryKey, ticketID_, authorID, type, changedTextField, changeTime, oldValue, newValue, transactionID, previousTransactionID, id ->
    TicketHistoryItemsData(
      primaryKey,
      ticketID_,
      authorID,
      type,
      changedTextField,
      changeTime,
      oldValue,
      newValue,
      transactionID,
      previousTransactionID,
      id
    )
  }

  /**
   * Uses the same positional mapping as getForTicket, but filters by both the ticket and a message
   * id that may be null.
   */
  public fun <T : Any> getHistoryItemByMessageId(
    ticketID: String,
    id: String?,
    mapper: (
      primaryKey: String,
      ticketID: String,
      authorID: String,
      type: String,
      changedTextField: String?,
      changeTime: String,
      oldValue: String?,
      newValue: String?,
      transactionID: String,
      previousTransactionID: String,
      id: String?,
    ) -> T,
  ): Query<T> = GetHistoryItemByMessageIdQuery(ticketID, id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getString(5)!!,
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8)!!,
      cursor.getString(9)!!,
      cursor.getString(10)
    )
  }

  public fun getHistoryItemByMessageId(ticketID: String, id: String?): Query<TicketHistoryItemsData> =
      getHistoryItemByMessageId(ticketID, id) { primaryKey, ticketID_, authorID, type, changedTextField, changeTime, oldValue, newValue, transactionID, previousTransactionID, id_ ->
    TicketHistoryItemsData(
      primaryKey,
      ticketID_,
      authorID,
      type,
      changedTextField,
      changeTime,
      oldValue,
      newValue,
      transactionID,
      previousTransactionID,
      id_
    )
  }

  /**
   * With REPLACE INTO, SQLite deletes any row that conflicts on a unique or primary key before
   * inserting, so writing the same key twice leaves one row holding the latest values.
   */
  public fun insert(ticketHistoryItemsData: TicketHistoryItemsData) {
    driver.execute(1_344_456_817, """
        |REPLACE INTO ticketHistoryItemsData (
        |    primaryKey,
        |    ticketID,
        |    authorID,
        |    type,
        |    changedTextField,
        |    changeTime,
        |    oldValue,
        |    newValue,
        |    transactionID,
        |    previousTransactionID,
        |    id
        |)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 11) {
          // Bind indexes are zero-based and follow the column list above; each nullable field
          // binds SQL NULL when it is null.
          bindString(0, ticketHistoryItemsData.primaryKey)
          bindString(1, ticketHistoryItemsData.ticketID)
          bindString(2, ticketHistoryItemsData.authorID)
          bindString(3, ticketHistoryItemsData.type)
          bindString(4, ticketHistoryItemsData.changedTextField)
          bindString(5, ticketHistoryItemsData.changeTime)
          bindString(6, ticketHistoryItemsData.oldValue)
          bindString(7, ticketHistoryItemsData.newValue)
          bindString(8, ticketHistoryItemsData.transactionID)
          bindString(9, ticketHistoryItemsData.previousTransactionID)
          bindString(10, ticketHistoryItemsData.id)
        }
    // Without this call, Query objects listening on the table would not learn of the change and
    // would keep showing old rows.
    notifyQueries(1_344_456_817) { emit ->
      emit("ticketHistoryItemsData")
    }
  }

  /**
   * Runs the same statement as insert, but takes each column as its own argument instead of a
   * TicketHistoryItemsData.
   */
  public fun insertWithParameters(
    primaryKey: String,
    ticketID: String,
    authorID: String,
    type: String,
    changedTextField: String?,
    changeTime: String,
    oldValue: String?,
    newValue: String?,
    transactionID: String,
    previousTransactionID: String,
    id: String?,
  ) {
    driver.execute(-1_557_329_375, """
        |REPLACE INTO ticketHistoryItemsData (
        |    primaryKey,
        |    ticketID,
        |    authorID,
        |    type,
        |    changedTextField,
        |    changeTime,
        |    oldValue,
        |    newValue,
        |    transactionID,
        |    previousTransactionID,
        |    id
        |)
        |VALUES (?, ?,?,?,?,?, ?, ?, ?, ?, ?)
        """.trimMargin(), 11) {
          bindString(0, primaryKey)
          bindString(1, ticketID)
          bindString(2, authorID)
          bindString(3, type)
          bindString(4, changedTextField)
          bindString(5, changeTime)
          bindString(6, oldValue)
          bindString(7, newValue)
          bindString(8, transactionID)
          bindString(9, previousTransactionID)
          bindString(10, id)
        }
    notifyQueries(-1_557_329_375) { emit ->
      emit("ticketHistoryItemsData")
    }
  }

  /**
   * Deletes every history row of the given ticket, not one row by id. If no rows match, nothing is
   * removed, but listeners are still notified.
   */
  public fun deleteAllById(ticketID: String) {
    driver.execute(-1_439_983_568, """DELETE FROM ticketHistoryItemsData WHERE ticketID = ?""", 1) {
          bindString(0, ticketID)
        }
    notifyQueries(-1_439_983_568) { emit ->
      emit("ticketHistoryItemsData")
    }
  }

  /**
   * Keeps ticketID so that each execute re-runs the SELECT with the same binding. The listeners
   * added here are the ones notifyQueries reaches after writes.
   */
  private inner class GetForTicketQuery<out T : Any>(
    public val ticketID: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("ticketHistoryItemsData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("ticketHistoryItemsData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(251_442_743, """SELECT * FROM ticketHistoryItemsData WHERE ticketID = ?""", mapper, 1) {
      bindString(0, ticketID)
    }

    override fun toString(): String = "TicketHistoryItemsData.sq:getForTicket"
  }

  private inner class GetHistoryItemByMessageIdQuery<out T : Any>(
    public val ticketID: String,
    public val id: String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("ticketHistoryItemsData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("ticketHistoryItemsData", listener = listener)
    }

    /**
     * SQL treats NULL compared with = as unknown, so a null id switches the operator to IS, which
     * matches rows whose id is NULL. For example, id = null gives WHERE ticketID = ? AND id IS ?.
     * Because the SQL text depends on id, no fixed statement identifier is passed.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(null, """SELECT * FROM ticketHistoryItemsData WHERE ticketID = ? AND id ${ if (id == null) "IS" else "=" } ?""", mapper, 2) {
      bindString(0, ticketID)
      bindString(1, id)
    }

    override fun toString(): String = "TicketHistoryItemsData.sq:getHistoryItemByMessageId"
  }
}
