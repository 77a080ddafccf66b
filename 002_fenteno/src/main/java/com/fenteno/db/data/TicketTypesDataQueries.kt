/*
 * Reads and writes rows of the ticketTypesData table through a SqlDriver. Each row has five
 * columns (id, ownerID, name, additionalFields, isDeleted), and every read maps them by position.
 * The additionalFields list is stored as a string, encoded and decoded through the adapter. Each
 * write calls notifyQueries with the table name "ticketTypesData", and each Query subclass
 * registers its listeners under that same name, so live queries are told to re-run after a change.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

import com.fenteno.desktop.app.entities.tickets.TicketDbAdditionalField

class TicketTypesDataQueries(
  driver: SqlDriver,
  private val ticketTypesDataAdapter: TicketTypesData.Adapter
) : TransacterImpl(driver) {
  /**
   * The mapper gets the columns in SELECT * order. Each !! throws if a column comes back NULL.
   * Column 3 is decoded from stored text back into a list before the mapper sees it.
   */
  public fun <T : Any> getByTicketTypeID(id: String, mapper: (
    id: String,
    ownerID: String,
    name: String,
    additionalFields: List<TicketDbAdditionalField>,
    isDeleted: Boolean
  ) -> T): Query<T> = GetByTicketTypeIDQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      ticketTypesDataAdapter.additionalFieldsAdapter.decode(cursor.getString(3)!!),
      cursor.getBoolean(4)!!
    )
  }

  /**
   * Overload that maps each row straight into a TicketTypesData, field for field.
   */
  public fun getByTicketTypeID(id: String): Query<TicketTypesData> = getByTicketTypeID(id) {
      id, ownerID, name, additionalFields, isDeleted ->
    TicketTypesData(
      id,
      ownerID,
      name,
      additionalFields,
      isDeleted
    )
  }

  /**
   * Unlike getTypesByOwnerId, this also returns rows whose isDeleted is true. The number and the
   * table array let the driver identify the statement and tell this query when the table changes.
   */
  public fun <T : Any> getAll(mapper: (
    id: String,
    ownerID: String,
    name: String,
    additionalFields: List<TicketDbAdditionalField>,
    isDeleted: Boolean
  ) -> T): Query<T> = Query(550836584, arrayOf("ticketTypesData"), driver, "TicketTypesData.sq",
      "getAll", "SELECT * FROM ticketTypesData") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      ticketTypesDataAdapter.additionalFieldsAdapter.decode(cursor.getString(3)!!),
      cursor.getBoolean(4)!!
    )
  }

  public fun getAll(): Query<TicketTypesData> = getAll { id, ownerID, name, additionalFields,
      isDeleted ->
    TicketTypesData(
      id,
      ownerID,
      name,
      additionalFields,
      isDeleted
    )
  }

  public fun <T : Any> getTypesByOwnerId(ownerID: String, mapper: (
    id: String,
    ownerID: String,
    name: String,
    additionalFields: List<TicketDbAdditionalField>,
    isDeleted: Boolean
  ) -> T): Query<T> = GetTypesByOwnerIdQuery(ownerID) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      ticketTypesDataAdapter.additionalFieldsAdapter.decode(cursor.getString(3)!!),
      cursor.getBoolean(4)!!
    )
  }

  /**
   * ownerID_ is named that way so the row's value does not shadow the ownerID parameter.
   */
  public fun getTypesByOwnerId(ownerID: String): Query<TicketTypesData> = getTypesByOwnerId(ownerID) {
      id, ownerID_, name, additionalFields, isDeleted ->
    TicketTypesData(
      id,
      ownerID_,
      name,
      additionalFields,
      isDeleted
    )
  }

  /**
   * REPLACE overwrites a row that conflicts on a unique key instead of failing, so the same call
   * serves both create and update.
   */
  public fun insert(ticketTypesData: TicketTypesData) {
    driver.execute(616411574, """
    |REPLACE INTO ticketTypesData (
    |    id,
    |    ownerID,
    |    name,
    |    additionalFields,
    |    isDeleted
    |)
    |VALUES (?, ?, ?, ?, ?)
    """.trimMargin(), 5) {
          bindString(0, ticketTypesData.id)
          bindString(1, ticketTypesData.ownerID)
          bindString(2, ticketTypesData.name)
          bindString(3,
                    ticketTypesDataAdapter.additionalFieldsAdapter.encode(ticketTypesData.additionalFields))
          bindBoolean(4, ticketTypesData.isDeleted)
        }
    // Runs after execute, so listeners re-query and see the row just written.
    notifyQueries(616411574) { emit ->
      emit("ticketTypesData")
    }
  }

  /**
   * Same REPLACE as insert, but it takes the values separately instead of as a TicketTypesData. It
   * has its own statement identifier.
   */
  public fun insertWithParameters(
    id: String,
    ownerID: String,
    name: String,
    additionalFields: List<TicketDbAdditionalField>,
    isDeleted: Boolean
  ) {
    driver.execute(1310709414, """
    |REPLACE INTO ticketTypesData (
    |    id,
    |    ownerID,
    |    name,
    |    additionalFields,
    |    isDeleted
    |)
    |VALUES (?, ?, ?, ?, ?)
    """.trimMargin(), 5) {
          bindString(0, id)
          bindString(1, ownerID)
          bindString(2, name)
          bindString(3, ticketTypesDataAdapter.additionalFieldsAdapter.encode(additionalFields))
          bindBoolean(4, isDeleted)
        }
    notifyQueries(1310709414) { emit ->
      emit("ticketTypesData")
    }
  }

  /**
   * This is a soft delete. Once isDeleted is true, getTypesByOwnerId skips the row, but getAll and
   * getByTicketTypeID still return it. If no row matches the id, nothing changes, yet listeners
   * are still notified.
   */
  public fun setDeleted(isDeleted: Boolean, id: String) {
    driver.execute(448520660, """UPDATE ticketTypesData SET isDeleted = ? WHERE id = ?""", 2) {
          bindBoolean(0, isDeleted)
          bindString(1, id)
        }
    notifyQueries(448520660) { emit ->
      emit("ticketTypesData")
    }
  }

  /**
   * The bind order follows the placeholders: name is 0, the encoded fields are 1, and id is 2. The
   * id parameter comes last to match.
   */
  public fun setNameAndAdditionalFields(
    name: String,
    additionalFields: List<TicketDbAdditionalField>,
    id: String
  ) {
    driver.execute(-290461465,
        """UPDATE ticketTypesData SET name = ?, additionalFields = ? WHERE id = ?""", 3) {
          bindString(0, name)
          bindString(1, ticketTypesDataAdapter.additionalFieldsAdapter.encode(additionalFields))
          bindString(2, id)
        }
    notifyQueries(-290461465) { emit ->
      emit("ticketTypesData")
    }
  }

  /**
   * Keeps the id it binds at execute time, so each re-run after a notification uses the same id.
   * LIMIT 1 means at most one row is returned.
   */
  private inner class GetByTicketTypeIDQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("ticketTypesData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("ticketTypesData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1147581393, """SELECT * FROM ticketTypesData WHERE id = ? LIMIT 1""",
        mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "TicketTypesData.sq:getByTicketTypeID"
  }

  private inner class GetTypesByOwnerIdQuery<out T : Any>(
    public val ownerID: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(mapper) {
    /**
     * Listening on the same table name that the writes emit is what ties this query to the
     * notifyQueries calls.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("ticketTypesData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("ticketTypesData", listener = listener)
    }

    /**
     * The isDeleted = 0 filter matches rows written with bindBoolean(false). Only the owner's rows
     * that are not deleted are returned.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-488229833,
        """SELECT * FROM ticketTypesData WHERE ownerID = ? AND isDeleted = 0""", mapper, 1) {
      bindString(0, ownerID)
    }

    override fun toString(): String = "TicketTypesData.sq:getTypesByOwnerId"
  }
}
