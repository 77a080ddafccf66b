/*
 * Reads, overwrites and clears a stored ticket filter row in the ticketsFilterData table through
 * an SQLDelight driver. Reads go through the generic get, which selects at most one row and passes
 * its eleven columns to a mapper. The typed get builds TicketsFilterData from those columns. The
 * statuses set is stored as text and converted both ways by the adapter. Each write runs one
 * statement and then notifies queries registered on ticketsFilterData, so active queries on that
 * table re-run.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

class TicketsFilterDataQueries(
    driver: SqlDriver,
    private val ticketsFilterDataAdapter: TicketsFilterData.Adapter
) : TransacterImpl(driver) {
  /**
   * Columns are read by index 0 to 10 in table order. Columns 0 to 2 and 10 use !!, so a NULL
   * there throws, while the others stay nullable. LIMIT 1 maps at most one row even if the table
   * holds several.
   */
  fun <T : Any> get(mapper: (
    primaryKey: String,
    sortBy: String,
    priorityFilter: String,
    dateFrom: Long?,
    dateTo: Long?,
    supportLineID: String?,
    kindID: String?,
    typeID: String?,
    executorID: String?,
    initiatorID: String?,
    statuses: HashSet<String>
  ) -> T): Query<T> = Query(1_623_526_343, arrayOf("ticketsFilterData"), driver, "TicketsFilterData.sq", "get",
      "SELECT * FROM ticketsFilterData LIMIT 1") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3),
      cursor.getLong(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      ticketsFilterDataAdapter.statusesAdapter.decode(cursor.getString(10)!!)
    )
  }

  /**
   * Passes each mapped column straight into the TicketsFilterData constructor in the same order,
   * so the parameter order here must match the mapper's.
   */
  fun get(): Query<TicketsFilterData> = get { primaryKey, sortBy, priorityFilter, dateFrom, dateTo, supportLineID, kindID, typeID, executorID, initiatorID, statuses ->
    TicketsFilterData(
      primaryKey,
      sortBy,
      priorityFilter,
      dateFrom,
      dateTo,
      supportLineID,
      kindID,
      typeID,
      executorID,
      initiatorID,
      statuses
    )
  }

  fun insert(ticketsFilterData: TicketsFilterData) {
    // REPLACE INTO overwrites an existing row that conflicts on a unique or primary key and
    // otherwise adds a new one.
    driver.execute(912_204_968, """
        |REPLACE INTO ticketsFilterData (
        |    primaryKey,
        |    sortBy,
        |    priorityFilter,
        |    dateFrom,
        |    dateTo,
        |    supportLineID,
        |    kindID,
        |    typeID,
        |    executorID,
        |    initiatorID,
        |    statuses
        |)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 11) {
          bindString(0, ticketsFilterData.primaryKey)
          bindString(1, ticketsFilterData.sortBy)
          bindString(2, ticketsFilterData.priorityFilter)
          bindLong(3, ticketsFilterData.dateFrom)
          bindLong(4, ticketsFilterData.dateTo)
          bindString(5, ticketsFilterData.supportLineID)
          bindString(6, ticketsFilterData.kindID)
          bindString(7, ticketsFilterData.typeID)
          bindString(8, ticketsFilterData.executorID)
          bindString(9, ticketsFilterData.initiatorID)
          // The set is stored as encoded text, and get relies on decode reading back exactly what
          // encode writes.
          bindString(10, ticketsFilterDataAdapter.statusesAdapter.encode(ticketsFilterData.statuses))
        }
    // Notifying only after execute ensures that re-run queries see the written row.
    notifyQueries(912_204_968) { emit -> emit("ticketsFilterData") }
  }

  fun insertWithParameters(
    primaryKey: String,
    sortBy: String,
    priorityFilter: String,
    dateFrom: Long?,
    dateTo: Long?,
    supportLineID: String?,
    kindID: String?,
    typeID: String?,
    executorID: String?,
    initiatorID: String?,
    statuses: HashSet<String>
  ) {
    // Runs the same statement as insert under its own identifier, binding the loose arguments
    // instead of an object's fields.
    driver.execute(414_988_824, """
        |REPLACE INTO ticketsFilterData (
        |    primaryKey,
        |    sortBy,
        |    priorityFilter,
        |    dateFrom,
        |    dateTo,
        |    supportLineID,
        |    kindID,
        |    typeID,
        |    executorID,
        |    initiatorID,
        |    statuses
        |)
        |VALUES (?,?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 11) {
          bindString(0, primaryKey)
          bindString(1, sortBy)
          bindString(2, priorityFilter)
          bindLong(3, dateFrom)
          bindLong(4, dateTo)
          bindString(5, supportLineID)
          bindString(6, kindID)
          bindString(7, typeID)
          bindString(8, executorID)
          bindString(9, initiatorID)
          bindString(10, ticketsFilterDataAdapter.statusesAdapter.encode(statuses))
        }
    notifyQueries(414_988_824) { emit -> emit("ticketsFilterData") }
  }

  fun delete() {
    // Removes every row, so a later get returns no result.
    driver.execute(1_290_117_365, """DELETE FROM ticketsFilterData""", 0)
    notifyQueries(1_290_117_365) { emit -> emit("ticketsFilterData") }
  }
}
