/*
 * Reads and writes rows of the ticketStatusesData table through a SQLDelight driver, turning each
 * row into a TicketStatusesData or into any value a caller's mapper builds. Every read builds a
 * Query whose mapper takes the seven columns by position and decodes the two status-ID sets from
 * stored strings with the adapter. Every write encodes those sets the same way before binding.
 * After each write, notifyQueries emits the table name, which reaches the listeners that live
 * queries registered on that same name, so watching queries re-run after every change.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

import java.util.HashSet

/**
 * The driver goes to TransacterImpl, which exposes it as driver for every statement here. The
 * adapter must decode exactly what it encodes, so a set written by the insert methods reads back
 * equal.
 */
public class TicketStatusesDataQueries(
  driver: SqlDriver,
  private val ticketStatusesDataAdapter: TicketStatusesData.Adapter,
) : TransacterImpl(driver) {
  /**
   * Rows are read by column index 0 to 6, so the mapping depends on the table's column order being
   * id, ownerID, name, type, nextStatusesIDs, nextStatusesForReceiverIDs, isDeleted. Only type may
   * be null; the other columns are forced with !!, which throws if they hold null. Passing
   * isDeleted true lists the owner's soft-deleted statuses, and false lists the live ones.
   */
  public fun <T : Any> getByOwnerID(
    ownerID: String,
    isDeleted: Boolean,
    mapper: (
      id: String,
      ownerID: String,
      name: String,
      type: String?,
      nextStatusesIDs: HashSet<String>,
      nextStatusesForReceiverIDs: HashSet<String>,
      isDeleted: Boolean,
    ) -> T,
  ): Query<T> = GetByOwnerIDQuery(ownerID, isDeleted) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      ticketStatusesDataAdapter.nextStatusesIDsAdapter.decode(cursor.getString(4)!!),
      ticketStatusesDataAdapter.nextStatusesForReceiverIDsAdapter.decode(cursor.getString(5)!!),
      cursor.getBoolean(6)!!
    )
  }

  /**
   * Default mapper that builds TicketStatusesData. The lambda names ownerID_ and isDeleted_ carry
   * an underscore so they do not shadow this function's own parameters of the same name.
   */
  public fun getByOwnerID(ownerID: String, isDeleted: Boolean): Query<TicketStatusesData> =
      getByOwnerID(ownerID, isDeleted) { id, ownerID_, name, type, nextStatusesIDs,
      nextStatusesForReceiverIDs, isDeleted_ ->
    TicketStatusesData(
      id,
      ownerID_,
      name,
      type,
      nextStatusesIDs,
      nextStatusesForReceiverIDs,
      isDeleted_
    )
  }

  /**
   * Looks up one status by id whatever its isDeleted flag, so soft-deleted rows are returned too.
   */
  public fun <T : Any> getByStatusID(id: String, mapper: (
    id: String,
    ownerID: String,
    name: String,
    type: String?,
    nextStatusesIDs: HashSet<String>,
    nextStatusesForReceiverIDs: HashSet<String>,
    isDeleted: Boolean,
  ) -> T): Query<T> = GetByStatusIDQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      ticketStatusesDataAdapter.nextStatusesIDsAdapter.decode(cursor.getString(4)!!),
      ticketStatusesDataAdapter.nextStatusesForReceiverIDsAdapter.decode(cursor.getString(5)!!),
      cursor.getBoolean(6)!!
    )
  }

  /**
   * Same lookup with the default mapper; id_ avoids shadowing the id parameter.
   */
  public fun getByStatusID(id: String): Query<TicketStatusesData> = getByStatusID(id) { id_,
      ownerID, name, type, nextStatusesIDs, nextStatusesForReceiverIDs, isDeleted ->
    TicketStatusesData(
      id_,
      ownerID,
      name,
      type,
      nextStatusesIDs,
      nextStatusesForReceiverIDs,
      isDeleted
    )
  }

  /**
   * The type tests follow SQL three-valued logic: for a row whose type is NULL both != comparisons
   * are unknown, so that row is left out along with FINISHED and CANCELLED rows. The query watches
   * ticketStatusesData, so it re-runs after any write below.
   */
  public fun <T : Any> getNotFinishedStatuses(mapper: (
    id: String,
    ownerID: String,
    name: String,
    type: String?,
    nextStatusesIDs: HashSet<String>,
    nextStatusesForReceiverIDs: HashSet<String>,
    isDeleted: Boolean,
  ) -> T): Query<T> = Query(561917371, arrayOf("ticketStatusesData"), driver,
      "TicketStatusesData.sq", "getNotFinishedStatuses",
      "SELECT * FROM ticketStatusesData WHERE type != 'FINISHED' AND type != 'CANCELLED'") { cursor
      ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      ticketStatusesDataAdapter.nextStatusesIDsAdapter.decode(cursor.getString(4)!!),
      ticketStatusesDataAdapter.nextStatusesForReceiverIDsAdapter.decode(cursor.getString(5)!!),
      cursor.getBoolean(6)!!
    )
  }

  public fun getNotFinishedStatuses(): Query<TicketStatusesData> = getNotFinishedStatuses { id,
      ownerID, name, type, nextStatusesIDs, nextStatusesForReceiverIDs, isDeleted ->
    TicketStatusesData(
      id,
      ownerID,
      name,
      type,
      nextStatusesIDs,
      nextStatusesForReceiverIDs,
      isDeleted
    )
  }

  /**
   * In SQLite, REPLACE deletes any existing row that conflicts on a unique constraint and then
   * inserts, so the second save of the same key overwrites the whole row, isDeleted included.
   * update, by contrast, leaves isDeleted alone.
   */
  public fun insert(ticketStatusesData: TicketStatusesData) {
    driver.execute(1178667013, """
    |REPLACE INTO ticketStatusesData (
    |    id,
    |    ownerID,
    |    name,
    |    type,
    |    nextStatusesIDs,
    |    nextStatusesForReceiverIDs,
    |    isDeleted
    |)
    |VALUES (?, ?, ?, ?, ?, ?, ?)
    """.trimMargin(), 7) {
      bindString(0, ticketStatusesData.id)
      bindString(1, ticketStatusesData.ownerID)
      bindString(2, ticketStatusesData.name)
      // type is nullable, and a null binds as SQL NULL.
      bindString(3, ticketStatusesData.type)
      bindString(4,
          ticketStatusesDataAdapter.nextStatusesIDsAdapter.encode(ticketStatusesData.nextStatusesIDs))
      bindString(5,
          ticketStatusesDataAdapter.nextStatusesForReceiverIDsAdapter.encode(ticketStatusesData.nextStatusesForReceiverIDs))
      bindBoolean(6, ticketStatusesData.isDeleted)
    }
    // Runs after every statement, whatever its outcome, so listeners on ticketStatusesData
    // refresh.
    notifyQueries(1178667013) { emit ->
      emit("ticketStatusesData")
    }
  }

  /**
   * On a conflict the existing row stays unchanged and the new values are dropped without an
   * error. Listeners are still notified even when nothing was written.
   */
  public fun insertOrIgnore(ticketStatusesData: TicketStatusesData) {
    driver.execute(-1652336454, """
    |INSERT OR IGNORE INTO ticketStatusesData (
    |    id,
    |    ownerID,
    |    name,
    |    type,
    |    nextStatusesIDs,
    |    nextStatusesForReceiverIDs,
    |    isDeleted
    |)
    |VALUES (?, ?, ?, ?, ?, ?, ?)
    """.trimMargin(), 7) {
      bindString(0, ticketStatusesData.id)
      bindString(1, ticketStatusesData.ownerID)
      bindString(2, ticketStatusesData.name)
      bindString(3, ticketStatusesData.type)
      bindString(4,
          ticketStatusesDataAdapter.nextStatusesIDsAdapter.encode(ticketStatusesData.nextStatusesIDs))
      bindString(5,
          ticketStatusesDataAdapter.nextStatusesForReceiverIDsAdapter.encode(ticketStatusesData.nextStatusesForReceiverIDs))
      bindBoolean(6, ticketStatusesData.isDeleted)
    }
    notifyQueries(-1652336454) { emit ->
      emit("ticketStatusesData")
    }
  }

  /**
   * Same REPLACE as insert, for callers holding loose values rather than a TicketStatusesData.
   */
  public fun insertWithParameters(
    id: String,
    ownerID: String,
    name: String,
    type: String?,
    nextStatusesIDs: HashSet<String>,
    nextStatusesForReceiverIDs: HashSet<String>,
    isDeleted: Boolean,
  ) {
    driver.execute(2127197877, """
    |REPLACE INTO ticketStatusesData (
    |    id,
    |    ownerID,
    |    name,
    |    type,
    |    nextStatusesIDs,
    |    nextStatusesForReceiverIDs,
    |    isDeleted
    |)
    |VALUES (?, ?, ?, ?, ?, ?, ?)
    """.trimMargin(), 7) {
      bindString(0, id)
      bindString(1, ownerID)
      bindString(2, name)
      bindString(3, type)
      bindString(4, ticketStatusesDataAdapter.nextStatusesIDsAdapter.encode(nextStatusesIDs))
      bindString(5,
          ticketStatusesDataAdapter.nextStatusesForReceiverIDsAdapter.encode(nextStatusesForReceiverIDs))
      bindBoolean(6, isDeleted)
    }
    notifyQueries(2127197877) { emit ->
      emit("ticketStatusesData")
    }
  }

  /**
   * Rewrites name, type and both sets for one row and leaves ownerID and isDeleted as they are. id
   * comes last because it binds the final placeholder, the one in the WHERE clause. An unknown id
   * changes no row, but listeners are still notified.
   */
  public fun update(
    name: String,
    type: String?,
    nextStatusesIDs: HashSet<String>,
    nextStatusesForReceiverIDs: HashSet<String>,
    id: String,
  ) {
    driver.execute(1523613205,
        """UPDATE ticketStatusesData SET name = ?, type = ?, nextStatusesIDs = ?, nextStatusesForReceiverIDs = ? WHERE id = ?""",
        5) {
      bindString(0, name)
      bindString(1, type)
      bindString(2, ticketStatusesDataAdapter.nextStatusesIDsAdapter.encode(nextStatusesIDs))
      bindString(3,
          ticketStatusesDataAdapter.nextStatusesForReceiverIDsAdapter.encode(nextStatusesForReceiverIDs))
      bindString(4, id)
    }
    notifyQueries(1523613205) { emit ->
      emit("ticketStatusesData")
    }
  }

  /**
   * Soft delete: the row stays in the table and only its flag flips. After that, getByOwnerID with
   * isDeleted false stops returning it, while getByStatusID still finds it.
   */
  public fun setDeleted(isDeleted: Boolean, id: String) {
    driver.execute(-2097317725, """UPDATE ticketStatusesData SET isDeleted = ? WHERE id = ?""", 2) {
      bindBoolean(0, isDeleted)
      bindString(1, id)
    }
    notifyQueries(-2097317725) { emit ->
      emit("ticketStatusesData")
    }
  }

  /**
   * Keeps its arguments as fields so that execute can rebind them each time the query re-runs
   * after a notification.
   */
  private inner class GetByOwnerIDQuery<out T : Any>(
    public val ownerID: String,
    public val isDeleted: Boolean,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registering on the table name is what ties this query to the notifyQueries calls in the
     * write methods.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("ticketStatusesData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ticketStatusesData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1921709133,
        """SELECT * FROM ticketStatusesData WHERE ownerID = ? AND isDeleted = ?""", mapper, 2) {
      bindString(0, ownerID)
      bindBoolean(1, isDeleted)
    }

    override fun toString(): String = "TicketStatusesData.sq:getByOwnerID"
  }

  private inner class GetByStatusIDQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("ticketStatusesData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ticketStatusesData", listener = listener)
    }

    /**
     * Because of LIMIT 1, the cursor yields zero or one row.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-900992210,
        """SELECT * FROM ticketStatusesData WHERE id = ? LIMIT 1""", mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "TicketStatusesData.sq:getByStatusID"
  }
}
