/*
 * Wraps a SqlDriver with typed queries and writes for the counterpartData table. Each read returns
 * a Query that runs its SQL only when executed and maps the four columns by position, either
 * through a caller mapper or into CounterpartData. Each write runs its statement through the
 * driver and then calls notifyQueries for "counterpartData", which re-runs any Query still
 * listening on that table. The two insertOrUpdate methods pair an UPDATE with an INSERT OR IGNORE
 * inside one transaction.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class CounterpartDataQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * The mapper reads columns 0 to 3 from SELECT *, so it depends on the table keeping the column
   * order id, shortName, brandName, regionName. The !! on column 0 throws if a row has a null id.
   */
  public fun <T : Any> getAll(mapper: (
    id: String,
    shortName: String?,
    brandName: String?,
    regionName: String?,
  ) -> T): Query<T> = Query(2086161674, arrayOf("counterpartData"), driver, "CounterpartData.sq",
      "getAll", "SELECT * FROM counterpartData") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3)
    )
  }

  /**
   * Convenience overload that builds CounterpartData from the four mapped columns.
   */
  public fun getAll(): Query<CounterpartData> = getAll { id, shortName, brandName, regionName ->
    CounterpartData(
      id,
      shortName,
      brandName,
      regionName
    )
  }

  /**
   * The id is kept inside QueryForIdQuery and bound each time the query executes, so a query
   * re-run after a change notification still filters on the same id.
   */
  public fun <T : Any> queryForId(id: String, mapper: (
    id: String,
    shortName: String?,
    brandName: String?,
    regionName: String?,
  ) -> T): Query<T> = QueryForIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3)
    )
  }

  /**
   * The lambda names its first parameter id_ so it does not shadow this method's id argument.
   */
  public fun queryForId(id: String): Query<CounterpartData> = queryForId(id) { id_, shortName,
      brandName, regionName ->
    CounterpartData(
      id_,
      shortName,
      brandName,
      regionName
    )
  }

  /**
   * Selects the counterpart whose id equals the counterpartID of the agent row with the given id.
   * If no agent row matches, the subquery yields NULL and no counterpart row is returned.
   */
  public fun <T : Any> getForAgent(id: String, mapper: (
    id: String,
    shortName: String?,
    brandName: String?,
    regionName: String?,
  ) -> T): Query<T> = GetForAgentQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3)
    )
  }

  public fun getForAgent(id: String): Query<CounterpartData> = getForAgent(id) { id_, shortName,
      brandName, regionName ->
    CounterpartData(
      id_,
      shortName,
      brandName,
      regionName
    )
  }

  /**
   * REPLACE removes any row that conflicts with the new one and then inserts it. All four columns
   * are overwritten, so null fields in counterpartData become NULL in the table.
   */
  public fun insert(counterpartData: CounterpartData) {
    driver.execute(-2143230632, """
        |REPLACE INTO counterpartData (
        |    id,
        |    shortName,
        |    brandName,
        |    regionName
        |)
        |VALUES (?, ?, ?, ?)
        """.trimMargin(), 4) {
          bindString(0, counterpartData.id)
          bindString(1, counterpartData.shortName)
          bindString(2, counterpartData.brandName)
          bindString(3, counterpartData.regionName)
        }
    // Runs only after the statement completes, so listeners re-query data that already includes
    // this write.
    notifyQueries(-2143230632) { emit ->
      emit("counterpartData")
    }
  }

  /**
   * Runs the same REPLACE as insert, but takes the column values as separate arguments.
   */
  public fun insertWithParameters(
    id: String,
    shortName: String?,
    brandName: String?,
    regionName: String?,
  ) {
    driver.execute(1533478600, """
        |REPLACE INTO counterpartData (
        |    id,
        |    shortName,
        |    brandName,
        |    regionName
        |)
        |VALUES (?,?,?,?)
        """.trimMargin(), 4) {
          bindString(0, id)
          bindString(1, shortName)
          bindString(2, brandName)
          bindString(3, regionName)
        }
    notifyQueries(1533478600) { emit ->
      emit("counterpartData")
    }
  }

  /**
   * Runs the same REPLACE statement as insert, so it adds a row when none exists rather than
   * failing.
   */
  public fun update(counterpartData: CounterpartData) {
    driver.execute(-1798284440, """
        |REPLACE INTO counterpartData (
        |    id,
        |    shortName,
        |    brandName,
        |    regionName
        |)
        |VALUES (?, ?, ?, ?)
        """.trimMargin(), 4) {
          bindString(0, counterpartData.id)
          bindString(1, counterpartData.shortName)
          bindString(2, counterpartData.brandName)
          bindString(3, counterpartData.regionName)
        }
    notifyQueries(-1798284440) { emit ->
      emit("counterpartData")
    }
  }

  /**
   * Changes only shortName and never inserts. When no row has this id, nothing changes, but
   * listeners are still notified.
   */
  public fun updateShortName(shortName: String?, id: String) {
    driver.execute(751431327,
        """UPDATE counterpartData SET shortName = ? WHERE id = ?""", 2) {
          bindString(0, shortName)
          bindString(1, id)
        }
    notifyQueries(751431327) { emit ->
      emit("counterpartData")
    }
  }

  public fun deleteAll() {
    // The statement has no placeholders, so it passes a parameter count of 0 and no binder.
    driver.execute(25885943, """DELETE FROM counterpartData""", 0)
    notifyQueries(25885943) { emit ->
      emit("counterpartData")
    }
  }

  public fun deleteById(id: String) {
    driver.execute(802505532, """DELETE FROM counterpartData WHERE id = ?""", 1) {
          bindString(0, id)
        }
    notifyQueries(802505532) { emit ->
      emit("counterpartData")
    }
  }

  /**
   * This is an upsert. The UPDATE changes an existing row and touches nothing otherwise. The
   * INSERT OR IGNORE adds the row when the id is new and is skipped on a constraint conflict.
   * Example: if row a exists, calling insertOrUpdate("y", "b", null, "a") updates it to (a, y, b,
   * NULL). If no row a exists, the UPDATE matches nothing and the insert adds (a, y, b, NULL).
   */
  public fun insertOrUpdate(
    shortName: String?,
    brandName: String?,
    regionName: String?,
    id: String,
  ) {
    // The transaction applies both statements together or not at all. notifyQueries is called only
    // after the block finishes.
    transaction {
      driver.execute(-1365833547, """
            |UPDATE counterpartData
            |SET
            |    shortName = ?,
            |    brandName = ?,
            |    regionName = ?
            |WHERE id = ?
            """.trimMargin(), 4) {
              bindString(0, shortName)
              bindString(1, brandName)
              bindString(2, regionName)
              bindString(3, id)
            }
      driver.execute(-1365833546, """
            |INSERT OR IGNORE INTO counterpartData (id, shortName, brandName, regionName)
            |VALUES (?, ?, ?, ?)
            """.trimMargin(), 4) {
              bindString(0, id)
              bindString(1, shortName)
              bindString(2, brandName)
              bindString(3, regionName)
            }
    }
    notifyQueries(-1552257532) { emit ->
      emit("counterpartData")
    }
  }

  /**
   * Existing rows keep their current regionName. A newly inserted row gets the fixed literal from
   * the VALUES clause instead of NULL, so it takes only three bound parameters.
   */
  public fun insertOrUpdateWithoutRegion(
    shortName: String?,
    brandName: String?,
    id: String,
  ) {
    transaction {
      driver.execute(-1939381271, """
            |UPDATE counterpartData
            |SET
            |    shortName = ?,
            |    brandName = ?
            |WHERE id = ?
            """.trimMargin(), 3) {
              bindString(0, shortName)
              bindString(1, brandName)
              bindString(2, id)
            }
      driver.execute(-1939381270, """
            |INSERT OR IGNORE INTO counterpartData (id, shortName, brandName, regionName)
            |VALUES (?, ?, ?, '')
            """.trimMargin(), 3) {
              bindString(0, id)
              bindString(1, shortName)
              bindString(2, brandName)
            }
    }
    notifyQueries(1615857208) { emit ->
      emit("counterpartData")
    }
  }

  /**
   * Registers its listener on counterpartData only, so any write in this class that notifies that
   * table makes it re-execute.
   */
  private inner class QueryForIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("counterpartData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("counterpartData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1152944389, """SELECT * FROM counterpartData WHERE id = ?""", mapper,
        1) {
      bindString(0, id)
    }

    override fun toString(): String = "CounterpartData.sq:queryForId"
  }

  /**
   * Listens on both counterpartData and agentData, because its subquery reads agentData. A
   * notification for either table re-runs it.
   */
  private inner class GetForAgentQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("counterpartData", "agentData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("counterpartData", "agentData", listener = listener)
    }

    /**
     * The agent id is bound into the subquery's single placeholder each time the query executes.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1527102989, """SELECT * FROM counterpartData WHERE id = (SELECT counterpartID FROM agentData WHERE id =?)""",
        mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "CounterpartData.sq:getForAgent"
  }
}
