/*
 * Provides SQL access to the ticketChannelsData table on a SqlDriver through two reads returned as
 * Query objects and two REPLACE-based writes. Each read takes a mapper lambda that turns cursor
 * columns 0–5 into a caller-chosen type, and the overloads without a mapper build
 * TicketChannelsData. Both query classes listen on the "ticketChannelsData" table, and both writes
 * notify that same name, so observed queries re-run after any write.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

public class TicketChannelsDataQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Columns are read by position from SELECT *, so the table's column order must be id, ownerID,
   * name, type, isDefault, isDeleted. Only type may be null; a NULL in any other column fails the
   * !! unwrap.
   */
  public fun <T : Any> getByOwnerID(
    ownerID: String,
    isDeleted: Boolean,
    mapper: (
      id: String,
      ownerID: String,
      name: String,
      type: String?,
      isDefault: Boolean,
      isDeleted: Boolean,
    ) -> T,
  ): Query<T> = GetByOwnerIDQuery(ownerID, isDeleted) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getBoolean(4)!!,
      cursor.getBoolean(5)!!
    )
  }

  /**
   * The lambda parameters get trailing underscores so they do not shadow this method's ownerID and
   * isDeleted arguments.
   */
  public fun getByOwnerID(ownerID: String, isDeleted: Boolean): Query<TicketChannelsData> =
      getByOwnerID(ownerID, isDeleted) { id, ownerID_, name, type, isDefault, isDeleted_ ->
    TicketChannelsData(
      id,
      ownerID_,
      name,
      type,
      isDefault,
      isDeleted_
    )
  }

  public fun <T : Any> getByChannelID(id: String, mapper: (
    id: String,
    ownerID: String,
    name: String,
    type: String?,
    isDefault: Boolean,
    isDeleted: Boolean,
  ) -> T): Query<T> = GetByChannelIDQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getBoolean(4)!!,
      cursor.getBoolean(5)!!
    )
  }

  public fun getByChannelID(id: String): Query<TicketChannelsData> = getByChannelID(id) { id_,
      ownerID, name, type, isDefault, isDeleted ->
    TicketChannelsData(
      id_,
      ownerID,
      name,
      type,
      isDefault,
      isDeleted
    )
  }

  /**
   * REPLACE replaces a row that conflicts on a unique key instead of raising an error, so repeated
   * calls for the same row act as an upsert.
   */
  public fun insert(ticketChannelsData: TicketChannelsData): Unit {
    // The integer identifies this statement to the driver, which can use it to cache the prepared
    // statement, so it must differ from the other statements' identifiers.
    driver.execute(-697217099,
        """
    |REPLACE INTO ticketChannelsData (
    |    id,
    |    ownerID,
    |    name,
    |    type,
    |    isDefault,
    |    isDeleted
    |)
    |VALUES (?, ?, ?, ?, ?, ?)
    """.trimMargin(), 6) {
          bindString(0, ticketChannelsData.id)
          bindString(1, ticketChannelsData.ownerID)
          bindString(2, ticketChannelsData.name)
          bindString(3, ticketChannelsData.type)
          bindBoolean(4, ticketChannelsData.isDefault)
          bindBoolean(5, ticketChannelsData.isDeleted)
        }
    // Emitting the table name triggers the listeners that both query classes registered, so live
    // reads of this table refresh.
    notifyQueries(-697217099) { emit ->
      emit("ticketChannelsData")
    }
  }

  /**
   * Runs the same upsert as insert from separate arguments under its own statement identifier.
   */
  public fun insertWithParameters(
    id: String,
    ownerID: String,
    name: String,
    type: String?,
    isDefault: Boolean,
    isDeleted: Boolean,
  ): Unit {
    driver.execute(-1672770971,
        """
    |REPLACE INTO ticketChannelsData (
    |    id,
    |    ownerID,
    |    name,
    |    type,
    |    isDefault,
    |    isDeleted
    |)
    |VALUES (?,?,?,?,?, ?)
    """.trimMargin(), 6) {
          bindString(0, id)
          bindString(1, ownerID)
          bindString(2, name)
          bindString(3, type)
          bindBoolean(4, isDefault)
          bindBoolean(5, isDeleted)
        }
    notifyQueries(-1672770971) { emit ->
      emit("ticketChannelsData")
    }
  }

  private inner class GetByOwnerIDQuery<out T : Any>(
    public val ownerID: String,
    public val isDeleted: Boolean,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("ticketChannelsData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ticketChannelsData", listener = listener)
    }

    /**
     * The trailing 2 is the parameter count and must match the two placeholders, which are bound
     * by zero-based index below.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1467135997, """SELECT * FROM ticketChannelsData WHERE ownerID = ? AND isDeleted = ?""",
        mapper, 2) {
      bindString(0, ownerID)
      bindBoolean(1, isDeleted)
    }

    /**
     * Labels the query with its source file and query name.
     */
    override fun toString(): String = "TicketChannelsData.sq:getByOwnerID"
  }

  private inner class GetByChannelIDQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("ticketChannelsData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ticketChannelsData", listener = listener)
    }

    /**
     * With LIMIT 1, an unknown id gives an empty result and a duplicated id gives one row.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1682084211, """SELECT * FROM ticketChannelsData WHERE id = ? LIMIT 1""",
        mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "TicketChannelsData.sq:getByChannelID"
  }
}
