/*
 * Reads and writes rows of the ticketKindsData table through a SqlDriver, turning each row into a
 * TicketKindsData or into any type a caller's mapper builds. Every read returns a Query whose
 * cursor mapper reads columns 0 to 6 in table order and decodes the two id-set columns from
 * strings with the adapter's typeIDs and supportLineIDs adapters, and writes encode those sets the
 * same way. Each write then calls notifyQueries for the ticketKindsData table, and each Query
 * listens on that same table name, so observers of a read are told to re-run after a write made
 * through this class.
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
 * The adapter is the one place where HashSet<String> columns are turned to and from their stored
 * text, so reads and writes must use the same adapter for rows to round-trip.
 */
public class TicketKindsDataQueries(
  driver: SqlDriver,
  private val ticketKindsDataAdapter: TicketKindsData.Adapter,
) : TransacterImpl(driver) {
  /**
   * Builds a query for one owner's rows with the given isDeleted flag; the mapper sees columns by
   * position, so a change to the table's column order would feed values into the wrong parameters.
   * A NULL in any column makes the !! calls throw while mapping.
   */
  public fun <T : Any> getByOwner(
    ownerID: String,
    isDeleted: Boolean,
    mapper: (
      id: String,
      ownerID: String,
      name: String,
      description: String,
      isDeleted: Boolean,
      typeIDs: HashSet<String>,
      supportLineIDs: HashSet<String>,
    ) -> T,
  ): Query<T> = GetByOwnerQuery(ownerID, isDeleted) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getBoolean(4)!!,
      ticketKindsDataAdapter.typeIDsAdapter.decode(cursor.getString(5)!!),
      ticketKindsDataAdapter.supportLineIDsAdapter.decode(cursor.getString(6)!!)
    )
  }

  /**
   * Fixes the mapper to the TicketKindsData constructor; the trailing underscores only keep the
   * lambda parameters from shadowing this method's own arguments.
   */
  public fun getByOwner(ownerID: String, isDeleted: Boolean): Query<TicketKindsData> =
      getByOwner(ownerID, isDeleted) { id, ownerID_, name, description, isDeleted_, typeIDs,
      supportLineIDs ->
    TicketKindsData(
      id,
      ownerID_,
      name,
      description,
      isDeleted_,
      typeIDs,
      supportLineIDs
    )
  }

  /**
   * Like getByOwner but also narrows rows by support line, using the substring match shown in
   * GetByOwnerAndSupportLineIDQuery.
   */
  public fun <T : Any> getByOwnerAndSupportLineID(
    ownerID: String,
    isDeleted: Boolean,
    value: String,
    mapper: (
      id: String,
      ownerID: String,
      name: String,
      description: String,
      isDeleted: Boolean,
      typeIDs: HashSet<String>,
      supportLineIDs: HashSet<String>,
    ) -> T,
  ): Query<T> = GetByOwnerAndSupportLineIDQuery(ownerID, isDeleted, value) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getBoolean(4)!!,
      ticketKindsDataAdapter.typeIDsAdapter.decode(cursor.getString(5)!!),
      ticketKindsDataAdapter.supportLineIDsAdapter.decode(cursor.getString(6)!!)
    )
  }

  public fun getByOwnerAndSupportLineID(
    ownerID: String,
    isDeleted: Boolean,
    value_: String,
  ): Query<TicketKindsData> = getByOwnerAndSupportLineID(ownerID, isDeleted, value_) { id,
      ownerID_, name, description, isDeleted_, typeIDs, supportLineIDs ->
    TicketKindsData(
      id,
      ownerID_,
      name,
      description,
      isDeleted_,
      typeIDs,
      supportLineIDs
    )
  }

  /**
   * Looks up one row by id; the SQL has LIMIT 1, so the Query yields at most one row and an
   * unknown id yields none.
   */
  public fun <T : Any> getByKindID(id: String, mapper: (
    id: String,
    ownerID: String,
    name: String,
    description: String,
    isDeleted: Boolean,
    typeIDs: HashSet<String>,
    supportLineIDs: HashSet<String>,
  ) -> T): Query<T> = GetByKindIDQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getBoolean(4)!!,
      ticketKindsDataAdapter.typeIDsAdapter.decode(cursor.getString(5)!!),
      ticketKindsDataAdapter.supportLineIDsAdapter.decode(cursor.getString(6)!!)
    )
  }

  public fun getByKindID(id: String): Query<TicketKindsData> = getByKindID(id) { id_, ownerID,
      name, description, isDeleted, typeIDs, supportLineIDs ->
    TicketKindsData(
      id_,
      ownerID,
      name,
      description,
      isDeleted,
      typeIDs,
      supportLineIDs
    )
  }

  /**
   * The Query factory is given the table name ticketKindsData, so this list re-runs after the same
   * writes that refresh the filtered reads; it returns deleted and live rows alike.
   */
  public fun <T : Any> getAll(mapper: (
    id: String,
    ownerID: String,
    name: String,
    description: String,
    isDeleted: Boolean,
    typeIDs: HashSet<String>,
    supportLineIDs: HashSet<String>,
  ) -> T): Query<T> = Query(433319374, arrayOf("ticketKindsData"), driver, "TicketKindsData.sq",
      "getAll", "SELECT * FROM ticketKindsData") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getBoolean(4)!!,
      ticketKindsDataAdapter.typeIDsAdapter.decode(cursor.getString(5)!!),
      ticketKindsDataAdapter.supportLineIDsAdapter.decode(cursor.getString(6)!!)
    )
  }

  public fun getAll(): Query<TicketKindsData> = getAll { id, ownerID, name, description, isDeleted,
      typeIDs, supportLineIDs ->
    TicketKindsData(
      id,
      ownerID,
      name,
      description,
      isDeleted,
      typeIDs,
      supportLineIDs
    )
  }

  /**
   * Writes the whole object in one statement, so the stored row always matches every field of the
   * argument, including both encoded id sets.
   */
  public fun insert(ticketKindsData: TicketKindsData): Unit {
    // REPLACE is SQLite's INSERT OR REPLACE: a row that conflicts on a unique key is removed and
    // the new row inserted, so the same call serves both create and overwrite.
    driver.execute(498894364, """
        |REPLACE INTO ticketKindsData (
        |    id,
        |    ownerID,
        |    name,
        |    description,
        |    isDeleted,
        |    typeIDs,
        |    supportLineIDs
        |)
        |VALUES (?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 7) {
          bindString(0, ticketKindsData.id)
          bindString(1, ticketKindsData.ownerID)
          bindString(2, ticketKindsData.name)
          bindString(3, ticketKindsData.description)
          bindBoolean(4, ticketKindsData.isDeleted)
          // Sets are stored as encoded strings, so lookups inside them can only work on that text,
          // as the support line query does.
          bindString(5, ticketKindsDataAdapter.typeIDsAdapter.encode(ticketKindsData.typeIDs))
          bindString(6, ticketKindsDataAdapter.supportLineIDsAdapter.encode(ticketKindsData.supportLineIDs))
        }
    // Runs after the statement so listeners re-query against data that already holds the new row.
    notifyQueries(498894364) { emit ->
      emit("ticketKindsData")
    }
  }

  /**
   * Does the same write as insert but takes the fields separately, for callers that have no
   * TicketKindsData instance.
   */
  public fun insertWithParameters(
    id: String,
    ownerID: String,
    name: String,
    description: String,
    isDeleted: Boolean,
    typeIDs: HashSet<String>,
    supportLineIDs: HashSet<String>,
  ) {
    driver.execute(872939660, """
        |REPLACE INTO ticketKindsData (
        |    id,
        |        ownerID,
        |        name,
        |        description,
        |        isDeleted,
        |        typeIDs,
        |        supportLineIDs
        |)
        |VALUES (?,?, ?, ?, ?, ?, ?)
        """.trimMargin(), 7) {
          bindString(0, id)
          bindString(1, ownerID)
          bindString(2, name)
          bindString(3, description)
          bindBoolean(4, isDeleted)
          bindString(5, ticketKindsDataAdapter.typeIDsAdapter.encode(typeIDs))
          bindString(6, ticketKindsDataAdapter.supportLineIDsAdapter.encode(supportLineIDs))
        }
    notifyQueries(872939660) { emit ->
      emit("ticketKindsData")
    }
  }

  /**
   * Flips the isDeleted flag without removing the row, so getByOwner with isDeleted true still
   * returns it, while getByKindID and getAll return it whatever the flag.
   */
  public fun setDeleted(isDeleted: Boolean, id: String): Unit {
    driver.execute(365826874, """UPDATE ticketKindsData SET isDeleted = ? WHERE id = ?""", 2) {
          bindBoolean(0, isDeleted)
          bindString(1, id)
        }
    // Notifies even when no row has the given id and nothing changed, so listeners may re-run for
    // nothing.
    notifyQueries(365826874) { emit ->
      emit("ticketKindsData")
    }
  }

  /**
   * Leaves ownerID, the flag and both id sets untouched; only the two text columns change for the
   * matching id.
   */
  public fun setNameAndDescription(
    name: String,
    description: String,
    id: String,
  ): Unit {
    driver.execute(2006973263,
        """UPDATE ticketKindsData SET name = ?, description = ? WHERE id = ?""", 3) {
          bindString(0, name)
          bindString(1, description)
          bindString(2, id)
        }
    notifyQueries(2006973263) { emit ->
      emit("ticketKindsData")
    }
  }

  /**
   * Holds the bound arguments so each execution, including re-runs after a notification, uses the
   * same ownerID and flag.
   */
  private inner class GetByOwnerQuery<out T : Any>(
    public val ownerID: String,
    public val isDeleted: Boolean,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registration is by table name, which ties this query to the emit calls in every write method
     * above.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("ticketKindsData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ticketKindsData", listener = listener)
    }

    /**
     * Arguments bind by zero-based index in the order of the question marks: ownerID first, then
     * the flag.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1495312969,
        """SELECT * FROM ticketKindsData WHERE ownerID = ? AND isDeleted = ?""", mapper, 2) {
      bindString(0, ownerID)
      bindBoolean(1, isDeleted)
    }

    override fun toString(): String = "TicketKindsData.sq:getByOwner"
  }

  private inner class GetByOwnerAndSupportLineIDQuery<out T : Any>(
    public val ownerID: String,
    public val isDeleted: Boolean,
    public val `value`: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("ticketKindsData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ticketKindsData", listener = listener)
    }

    /**
     * The pattern wraps value in percent signs, so a row matches when its encoded supportLineIDs
     * text contains value anywhere; for example the value 7 matches text holding 17 or 70 as well
     * as 7 itself.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-323188592, """
    |SELECT * FROM ticketKindsData WHERE ownerID = ? AND isDeleted = ? AND supportLineIDs LIKE '%' || ? || '%'
    """.trimMargin(), mapper, 3) {
      bindString(0, ownerID)
      bindBoolean(1, isDeleted)
      // The value is passed as a bound parameter, and only the concatenation with the percent
      // signs happens inside SQL.
      bindString(2, value)
    }

    override fun toString(): String = "TicketKindsData.sq:getByOwnerAndSupportLineID"
  }

  /**
   * Keeps the id so re-runs after a notification repeat the same single-row lookup.
   */
  private inner class GetByKindIDQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("ticketKindsData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ticketKindsData", listener = listener)
    }

    /**
     * A row that shares the id but has any isDeleted value is returned, since the filter here is
     * on id alone.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1017386279, """SELECT * FROM ticketKindsData WHERE id = ? LIMIT 1""",
        mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "TicketKindsData.sq:getByKindID"
  }
}
