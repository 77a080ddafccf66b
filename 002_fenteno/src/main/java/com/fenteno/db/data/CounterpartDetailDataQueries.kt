/*
 * Runs SQL on the counterpartDetailData table through a SqlDriver: one read by id and several
 * writes. Each write encodes itsLevel from Int to the stored Long through the injected adapter,
 * and the read decodes it the same way, so both directions depend on that one adapter. After each
 * write, notifyQueries emits the table name. GetByIdQuery registers its listeners under that same
 * name, so open queries re-run.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class CounterpartDetailDataQueries(
  driver: SqlDriver,
  private val counterpartDetailDataAdapter: CounterpartDetailData.Adapter,
) : TransacterImpl(driver) {
  /**
   * Columns are read by position 0 to 5. This assumes SELECT * returns them as id, vat,
   * productSerialNumber, itsLevel, itsFrom, itsTo. The id is forced non-null with !!, and a null
   * itsLevel skips the adapter and stays null.
   */
  public fun <T : Any> getById(id: String, mapper: (
    id: String,
    vat: String?,
    productSerialNumber: String?,
    itsLevel: Int?,
    itsFrom: String?,
    itsTo: String?,
  ) -> T): Query<T> = GetByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getLong(3)?.let { counterpartDetailDataAdapter.itsLevelAdapter.decode(it) },
      cursor.getString(4),
      cursor.getString(5)
    )
  }

  /**
   * Passes the generic overload a mapper that builds CounterpartDetailData from the six decoded
   * columns in order.
   */
  public fun getById(id: String): Query<CounterpartDetailData> = getById(id) {
      id_, vat, productSerialNumber, itsLevel, itsFrom, itsTo ->
    CounterpartDetailData(
      id_,
      vat,
      productSerialNumber,
      itsLevel,
      itsFrom,
      itsTo
    )
  }

  public fun insert(counterpartDetailData: CounterpartDetailData) {
    // REPLACE INTO inserts the row. If the row clashes with a unique key, the old row is deleted
    // first, so all six columns are overwritten, nulls included.
    driver.execute(822384329, """
        |REPLACE INTO counterpartDetailData (
        |    id,
        |    vat,
        |    productSerialNumber,
        |    itsLevel,
        |    itsFrom,
        |    itsTo
        |)
        |VALUES (?, ?, ?, ?, ?, ?)
        """.trimMargin(), 6) {
          bindString(0, counterpartDetailData.id)
          bindString(1, counterpartDetailData.vat)
          bindString(2, counterpartDetailData.productSerialNumber)
          // For example, itsLevel 3 is encoded by the adapter into a Long before binding, while a
          // null level binds SQL NULL without calling the adapter.
          bindLong(3, counterpartDetailData.itsLevel?.let {
              counterpartDetailDataAdapter.itsLevelAdapter.encode(it)
          })
          bindString(4, counterpartDetailData.itsFrom)
          bindString(5, counterpartDetailData.itsTo)
        }
    // Listeners that GetByIdQuery added for counterpartDetailData are told to re-run. Without
    // this, open queries would keep stale rows.
    notifyQueries(822384329) { emit ->
      emit("counterpartDetailData")
    }
  }

  /**
   * Runs the same REPLACE as insert, with the columns passed as separate arguments.
   */
  public fun insertWithParameters(
    id: String,
    vat: String?,
    productSerialNumber: String?,
    itsLevel: Int?,
    itsFrom: String?,
    itsTo: String?,
  ) {
    driver.execute(1497030265, """
        |REPLACE INTO counterpartDetailData (
        |    id,
        |    vat,
        |    productSerialNumber,
        |    itsLevel,
        |    itsFrom,
        |    itsTo
        |)
        |VALUES (?,?,?,?,?,?)
        """.trimMargin(), 6) {
          bindString(0, id)
          bindString(1, vat)
          bindString(2, productSerialNumber)
          bindLong(3, itsLevel?.let { counterpartDetailDataAdapter.itsLevelAdapter.encode(it) })
          bindString(4, itsFrom)
          bindString(5, itsTo)
        }
    notifyQueries(1497030265) { emit ->
      emit("counterpartDetailData")
    }
  }

  public fun update(counterpartDetailData: CounterpartDetailData) {
    // Runs the same REPLACE as insert, so it also creates the row when none exists.
    driver.execute(1167330521, """
        |REPLACE INTO counterpartDetailData (
        |    id,
        |    vat,
        |    productSerialNumber,
        |    itsLevel,
        |    itsFrom,
        |    itsTo
        |)
        |VALUES (?, ?, ?, ?, ?, ?)
        """.trimMargin(), 6) {
          bindString(0, counterpartDetailData.id)
          bindString(1, counterpartDetailData.vat)
          bindString(2, counterpartDetailData.productSerialNumber)
          bindLong(3, counterpartDetailData.itsLevel?.let {
              counterpartDetailDataAdapter.itsLevelAdapter.encode(it)
          })
          bindString(4, counterpartDetailData.itsFrom)
          bindString(5, counterpartDetailData.itsTo)
        }
    notifyQueries(1167330521) { emit ->
      emit("counterpartDetailData")
    }
  }

  public fun updateItsInfoForCounterpart(
    productSerialNumber: String?,
    itsLevel: Int?,
    itsFrom: String?,
    itsTo: String?,
    id: String,
  ) {
    // A plain UPDATE: vat is left untouched, and when no row has this id nothing is written. The
    // id is bound last, matching the WHERE placeholder.
    driver.execute(399419171, """
        |UPDATE
        |    counterpartDetailData
        |SET
        |    productSerialNumber = ?,
        |    itsLevel = ?,
        |    itsFrom = ?,
        |    itsTo = ?
        |WHERE id = ?
        """.trimMargin(), 5) {
          bindString(0, productSerialNumber)
          bindLong(1, itsLevel?.let { counterpartDetailDataAdapter.itsLevelAdapter.encode(it) })
          bindString(2, itsFrom)
          bindString(3, itsTo)
          bindString(4, id)
        }
    notifyQueries(399419171) { emit ->
      emit("counterpartDetailData")
    }
  }

  public fun insertOrUpdate(
    vat: String?,
    productSerialNumber: String?,
    itsLevel: Int?,
    itsFrom: String?,
    itsTo: String?,
    id: String,
  ) {
    // Both statements run in one transaction, so a failure rolls both back. With an existing id,
    // the UPDATE rewrites that row and the insert is ignored once it clashes on a unique key. With
    // a new id, the UPDATE matches zero rows and the insert adds the row.
    transaction {
      driver.execute(1612996838, """
          |UPDATE counterpartDetailData
          |SET
          |    vat = ?,
          |    productSerialNumber = ?,
          |    itsLevel = ?,
          |    itsFrom = ?,
          |    itsTo = ?
          |WHERE id = ?
          """.trimMargin(), 6) {
            bindString(0, vat)
            bindString(1, productSerialNumber)
            bindLong(2, itsLevel?.let { counterpartDetailDataAdapter.itsLevelAdapter.encode(it) })
            bindString(3, itsFrom)
            bindString(4, itsTo)
            bindString(5, id)
          }
      driver.execute(1612996839, """
          |INSERT OR IGNORE INTO counterpartDetailData (id, vat, productSerialNumber, itsLevel, itsFrom, itsTo)
          |VALUES (?, ?, ?, ?, ?, ?)
          """.trimMargin(), 6) {
            bindString(0, id)
            bindString(1, vat)
            bindString(2, productSerialNumber)
            bindLong(3, itsLevel?.let { counterpartDetailDataAdapter.itsLevelAdapter.encode(it) })
            bindString(4, itsFrom)
            bindString(5, itsTo)
          }
    }
    // Fires once, after the transaction, not once per statement.
    notifyQueries(-1540219275) { emit ->
      emit("counterpartDetailData")
    }
  }

  /**
   * Its listeners are keyed by table, not by id, so a write to any row makes it re-run.
   */
  private inner class GetByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("counterpartDetailData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("counterpartDetailData", listener = listener)
    }

    /**
     * The stored id is bound to the single placeholder on each execution.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1986294328, """SELECT * FROM counterpartDetailData WHERE id = ?""", mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "CounterpartDetailData.sq:getById"
  }
}
