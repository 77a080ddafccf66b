/*
 * Reads and writes rows of the counterpartParameterData table through a SqlDriver. Each row has
 * six columns, and the color column goes through the adapter's colorAdapter: an Int is encoded to
 * a Long when written and decoded back when read. Read methods return Query objects that register
 * listeners on the table name. Every write method runs its statement and then calls notifyQueries
 * with that same table name, so any live query re-runs after a change.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.TransactionWithoutReturn
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * The adapter must be supplied by the caller, because color is stored as a Long but exposed as an
 * Int and only colorAdapter converts between them.
 */
public class CounterpartParameterDataQueries(
  driver: SqlDriver,
  private val counterpartParameterDataAdapter: CounterpartParameterData.Adapter,
) : TransacterImpl(driver) {
  /**
   * The cursor indexes 0 to 5 assume that SELECT * returns key, name, parameterValue, color,
   * counterpartID and parameterID in that order. The !! calls mean a null in key, color,
   * counterpartID or parameterID throws instead of reaching the mapper, while name and
   * parameterValue may be null.
   */
  public fun <T : Any> getAll(mapper: (
    key: String,
    name: String?,
    parameterValue: String?,
    color: Int,
    counterpartID: String,
    parameterID: String,
  ) -> T): Query<T> = Query(-958936475, arrayOf("counterpartParameterData"), driver,
      "CounterpartParameterData.sq", "getAll",
      "SELECT * FROM counterpartParameterData") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      counterpartParameterDataAdapter.colorAdapter.decode(cursor.getLong(3)!!),
      cursor.getString(4)!!,
      cursor.getString(5)!!
    )
  }

  /**
   * Builds a CounterpartParameterData from each row by passing the columns straight into its
   * constructor.
   */
  public fun getAll(): Query<CounterpartParameterData> = getAll { key, name, parameterValue, color,
      counterpartID, parameterID ->
    CounterpartParameterData(
      key,
      name,
      parameterValue,
      color,
      counterpartID,
      parameterID
    )
  }

  /**
   * Returns a QueryForIdQuery that keeps key and binds it on every run. A key with no matching row
   * gives an empty result.
   */
  public fun <T : Any> queryForId(key: String, mapper: (
    key: String,
    name: String?,
    parameterValue: String?,
    color: Int,
    counterpartID: String,
    parameterID: String,
  ) -> T): Query<T> = QueryForIdQuery(key) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      counterpartParameterDataAdapter.colorAdapter.decode(cursor.getLong(3)!!),
      cursor.getString(4)!!,
      cursor.getString(5)!!
    )
  }

  /**
   * The lambda's key parameter hides the function's key, but both hold the same value because the
   * row was selected by it.
   */
  public fun queryForId(key: String): Query<CounterpartParameterData> = queryForId(key) { key, name,
      parameterValue, color, counterpartID, parameterID ->
    CounterpartParameterData(
      key,
      name,
      parameterValue,
      color,
      counterpartID,
      parameterID
    )
  }

  /**
   * Returns a GetForCounterpartQuery that keeps counterpartID and binds it on every run, so it
   * matches every row with that counterpartID.
   */
  public fun <T : Any> getForCounterpart(counterpartID: String, mapper: (
    key: String,
    name: String?,
    parameterValue: String?,
    color: Int,
    counterpartID: String,
    parameterID: String,
  ) -> T): Query<T> = GetForCounterpartQuery(counterpartID) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      counterpartParameterDataAdapter.colorAdapter.decode(cursor.getLong(3)!!),
      cursor.getString(4)!!,
      cursor.getString(5)!!
    )
  }

  /**
   * The lambda calls its column counterpartID_ so that it does not hide the function's
   * counterpartID parameter.
   */
  public fun getForCounterpart(counterpartID: String): Query<CounterpartParameterData> =
      getForCounterpart(counterpartID) { key, name, parameterValue, color, counterpartID_,
      parameterID ->
    CounterpartParameterData(
      key,
      name,
      parameterValue,
      color,
      counterpartID_,
      parameterID
    )
  }

  /**
   * REPLACE deletes any existing row that breaks a uniqueness constraint with the new values and
   * then inserts this one. Calling it again with the same data leaves one row instead of failing.
   */
  public fun insert(counterpartParameterData: CounterpartParameterData) {
    // trimMargin removes the leading "|" and indentation, so the driver receives plain SQL.
    driver.execute(-893361485,
        """
        |REPLACE INTO counterpartParameterData (
        |    key,
        |    name,
        |    parameterValue,
        |    color,
        |    counterpartID,
        |    parameterID
        |)
        |VALUES (?, ?, ?, ?, ?, ?)
        """.trimMargin(), 6) {
          // Bind indexes count from 0 and follow the order of the question marks in the VALUES
          // list.
          bindString(0, counterpartParameterData.key)
          bindString(1, counterpartParameterData.name)
          bindString(2, counterpartParameterData.parameterValue)
          bindLong(3,
              counterpartParameterDataAdapter.colorAdapter.encode(counterpartParameterData.color))
          bindString(4, counterpartParameterData.counterpartID)
          bindString(5, counterpartParameterData.parameterID)
        }
    notifyQueries(-893361485) { emit ->
      emit("counterpartParameterData")
    }
  }

  /**
   * Unlike insert, this is a plain INSERT, so a uniqueness conflict makes the driver throw and no
   * row is replaced.
   */
  public fun insertWithParameters(
    key: String,
    name: String?,
    parameterValue: String?,
    color: Int,
    counterpartID: String,
    parameterID: String,
  ) {
    driver.execute(-276395805,
        """
        |INSERT INTO counterpartParameterData (
        |    key,
        |    name,
        |    parameterValue,
        |    color,
        |    counterpartID,
        |    parameterID
        |)
        |VALUES (?,?, ?,?,?,?)
        """.trimMargin(), 6) {
          bindString(0, key)
          bindString(1, name)
          bindString(2, parameterValue)
          bindLong(3, counterpartParameterDataAdapter.colorAdapter.encode(color))
          bindString(4, counterpartID)
          bindString(5, parameterID)
        }
    notifyQueries(-276395805) { emit ->
      emit("counterpartParameterData")
    }
  }

  /**
   * Runs the same REPLACE statement as insert, but takes loose arguments instead of a data object.
   * Any conflicting row is therefore deleted and re-inserted, not updated in place.
   */
  public fun update(
    key: String,
    name: String?,
    parameterValue: String?,
    color: Int,
    counterpartID: String,
    parameterID: String,
  ) {
    driver.execute(-548415293,
        """
        |REPLACE INTO counterpartParameterData (
        |    key,
        |    name,
        |    parameterValue,
        |    color,
        |    counterpartID,
        |    parameterID
        |)
        |VALUES (?,?, ?,?,?,?)
        """.trimMargin(), 6) {
          bindString(0, key)
          bindString(1, name)
          bindString(2, parameterValue)
          bindLong(3, counterpartParameterDataAdapter.colorAdapter.encode(color))
          bindString(4, counterpartID)
          bindString(5, parameterID)
        }
    notifyQueries(-548415293) { emit ->
      emit("counterpartParameterData")
    }
  }

  /**
   * Takes no parameters, so no binder is passed and the parameter count is 0.
   */
  public fun deleteAll() {
    driver.execute(1806155196, """DELETE FROM counterpartParameterData""", 0)
    notifyQueries(1806155196) { emit ->
      emit("counterpartParameterData")
    }
  }

  /**
   * Deleting a key that does not exist changes nothing, but listeners are still notified.
   */
  public fun deleteById(key: String) {
    driver.execute(156277527,
        """DELETE FROM counterpartParameterData WHERE key = ?""", 1) {
          bindString(0, key)
        }
    notifyQueries(156277527) { emit ->
      emit("counterpartParameterData")
    }
  }

  /**
   * Removes every row for the given counterpart at once, which can be zero, one or many rows.
   */
  public fun deleteByCounterpartId(counterpartID: String) {
    driver.execute(-2072690194,
        """DELETE FROM counterpartParameterData WHERE counterpartID = ?""", 1) {
          bindString(0, counterpartID)
        }
    notifyQueries(-2072690194) { emit ->
      emit("counterpartParameterData")
    }
  }

  /**
   * key comes last so that its position matches the WHERE clause, the last bound value of the
   * UPDATE.
   */
  public fun insertOrUpdate(
    name: String?,
    parameterValue: String?,
    color: Int,
    counterpartID: String,
    parameterID: String,
    key: String,
  ) {
    // Both statements run in one transaction, so other readers never see the state between them.
    // For example, if key "a" exists, the UPDATE rewrites it, and the INSERT OR IGNORE is skipped
    // as long as key is unique. If "a" is missing, the UPDATE matches zero rows and the INSERT
    // adds the row.
    transaction {
      driver.execute(-1091973040,
          """
          |UPDATE counterpartParameterData
          |SET
          |    name = ?,
          |    parameterValue = ?,
          |    color = ?,
          |    counterpartID = ?,
          |    parameterID = ?
          |WHERE key = ?
          """.trimMargin(), 6) {
            bindString(0, name)
            bindString(1, parameterValue)
            bindLong(2, counterpartParameterDataAdapter.colorAdapter.encode(color))
            bindString(3, counterpartID)
            bindString(4, parameterID)
            bindString(5, key)
          }
      driver.execute(-1091973039,
          """
          |INSERT OR IGNORE INTO counterpartParameterData (key, name, parameterValue, color, counterpartID, parameterID)
          |VALUES (?, ?, ?, ?, ?, ?)
          """.trimMargin(), 6) {
            bindString(0, key)
            bindString(1, name)
            bindString(2, parameterValue)
            bindLong(3, counterpartParameterDataAdapter.colorAdapter.encode(color))
            bindString(4, counterpartID)
            bindString(5, parameterID)
          }
    }
    // The notification is sent once, after the transaction block, instead of once for each
    // statement.
    notifyQueries(494952543) { emit ->
      emit("counterpartParameterData")
    }
  }

  /**
   * A query whose parameter is fixed when it is built. Each execute binds the stored key again, so
   * a re-run after a notification uses the same filter.
   */
  private inner class QueryForIdQuery<out T : Any>(
    public val key: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listeners are tied to the table name, so any write to counterpartParameterData wakes this
     * query, not just writes to rows with this key.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("counterpartParameterData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("counterpartParameterData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1799172394,
        """SELECT * FROM counterpartParameterData WHERE key = ?""", mapper, 1) {
          bindString(0, key)
        }

    override fun toString(): String = "CounterpartParameterData.sq:queryForId"
  }

  /**
   * Works the same way as QueryForIdQuery, but filters on counterpartID instead of key.
   */
  private inner class GetForCounterpartQuery<out T : Any>(
    public val counterpartID: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("counterpartParameterData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("counterpartParameterData", listener = listener)
    }

    /**
     * The mapper argument here is the one the Query machinery supplies. It wraps the row mapper
     * given to the constructor.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-364504030,
        """SELECT * FROM counterpartParameterData WHERE counterpartID = ?""", mapper, 1) {
          bindString(0, counterpartID)
        }

    override fun toString(): String = "CounterpartParameterData.sq:getForCounterpart"
  }
}
