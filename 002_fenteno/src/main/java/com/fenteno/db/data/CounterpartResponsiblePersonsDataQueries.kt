/*
 * Reads and writes the counterpartResponsiblePersonsData table through a SqlDriver. It can fetch
 * rows by counterpart, replace or upsert single rows, and delete either by counterpart or
 * everything. Each write runs its SQL and then calls notifyQueries with the table name. The driver
 * matches that name to listeners that GetIdsForCounterpartQuery registers under the same name, so
 * live queries re-run. Reads hand each cursor row to a mapper that takes five columns in fixed
 * positions.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class CounterpartResponsiblePersonsDataQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Expects the cursor columns in the order key, agentID, counterpartID, post, type. The `!!` on
   * column 0 throws NullPointerException if a row has a NULL key.
   */
  public fun <T : Any> getIdsForCounterpart(counterpartID: String?, mapper: (
    responsiblePersonKey: String,
    agentID: String?,
    counterpartID: String?,
    responsibilityPost: String?,
    postType: String?,
  ) -> T): Query<T> = GetIdsForCounterpartQuery(counterpartID) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4)
    )
  }

  /**
   * The lambda parameter is named counterpartID_ so it does not shadow the counterpartID argument.
   */
  public fun getIdsForCounterpart(counterpartID: String?): Query<CounterpartResponsiblePersonsData>
      = getIdsForCounterpart(counterpartID) { responsiblePersonKey, agentID, counterpartID_,
      responsibilityPost, postType ->
    CounterpartResponsiblePersonsData(
      responsiblePersonKey,
      agentID,
      counterpartID_,
      responsibilityPost,
      postType
    )
  }

  /**
   * In SQLite, REPLACE deletes any row that conflicts on a unique or primary key before inserting
   * this one.
   */
  public fun insert(counterpartResponsiblePersonsData: CounterpartResponsiblePersonsData): Unit {
    driver.execute(953522080, """
        |REPLACE INTO counterpartResponsiblePersonsData (
        |    responsiblePersonKey,
        |    agentID,
        |    counterpartID,
        |    responsibilityPost,
        |    postType
        |)
        |VALUES (?, ?, ?, ?, ?)
        """.trimMargin(), 5) {
          // Bind indexes are zero-based and follow the order of the placeholders in the column
          // list.
          bindString(0, counterpartResponsiblePersonsData.responsiblePersonKey)
          bindString(1, counterpartResponsiblePersonsData.agentID)
          bindString(2, counterpartResponsiblePersonsData.counterpartID)
          bindString(3, counterpartResponsiblePersonsData.responsibilityPost)
          bindString(4, counterpartResponsiblePersonsData.postType)
        }
    // Emitting the table name wakes every listener registered under that name, including live
    // getIdsForCounterpart queries.
    notifyQueries(953522080) { emit ->
      emit("counterpartResponsiblePersonsData")
    }
  }

  public fun insertWithParameters(
    responsiblePersonKey: String,
    agentID: String?,
    counterpartID: String?,
    responsibilityPost: String?,
    postType: String?,
  ): Unit {
    driver.execute(1452415760, """
        |REPLACE INTO counterpartResponsiblePersonsData (
        |    responsiblePersonKey,
        |    agentID,
        |    counterpartID,
        |    responsibilityPost,
        |    postType
        |)
        |VALUES (?,?,?,?,?)
        """.trimMargin(), 5) {
          bindString(0, responsiblePersonKey)
          bindString(1, agentID)
          bindString(2, counterpartID)
          bindString(3, responsibilityPost)
          bindString(4, postType)
        }
    notifyQueries(1452415760) { emit ->
      emit("counterpartResponsiblePersonsData")
    }
  }

  /**
   * `= NULL` never matches in SQL, so a null counterpartID switches the operator to IS. For
   * example, null gives `WHERE counterpartID IS ?`, which deletes rows whose counterpartID is
   * NULL. The identifier is null because the SQL text differs between the two cases.
   */
  public fun removeForCounterpart(counterpartID: String?): Unit {
    driver.execute(null, """DELETE FROM counterpartResponsiblePersonsData WHERE counterpartID ${ if (counterpartID == null) "IS" else "=" } ?""",
        1) {
      bindString(0, counterpartID)
    }
    notifyQueries(2074939825) { emit ->
      emit("counterpartResponsiblePersonsData")
    }
  }

  public fun deleteAll(): Unit {
    driver.execute(-511588945, """DELETE FROM counterpartResponsiblePersonsData""", 0)
    notifyQueries(-511588945) { emit ->
      emit("counterpartResponsiblePersonsData")
    }
  }

  /**
   * responsiblePersonKey comes last, matching the UPDATE's WHERE placeholder, which is bound last.
   */
  public fun insertOrUpdate(
    agentID: String?,
    counterpartID: String?,
    responsibilityPost: String?,
    postType: String?,
    responsiblePersonKey: String,
  ): Unit {
    // Running inside a transaction makes the update and the fallback insert take effect together
    // or not at all.
    transaction {
      // Changes the existing row with this key. If no row has the key, nothing changes.
      driver.execute(-1563983619, """
          |UPDATE counterpartResponsiblePersonsData
          |SET
          |    agentID = ?,
          |    counterpartID = ?,
          |    responsibilityPost = ?,
          |    postType = ?
          |WHERE responsiblePersonKey = ?
          """.trimMargin(), 5) {
            bindString(0, agentID)
            bindString(1, counterpartID)
            bindString(2, responsibilityPost)
            bindString(3, postType)
            bindString(4, responsiblePersonKey)
          }
      // Adds the row when the UPDATE found nothing. If responsiblePersonKey is unique, a row the
      // UPDATE already changed makes this insert conflict, so it is skipped.
      driver.execute(-1563983618, """
          |INSERT OR IGNORE INTO counterpartResponsiblePersonsData (responsiblePersonKey, agentID, counterpartID, responsibilityPost, postType)
          |VALUES (?, ?, ?, ?, ?)
          """.trimMargin(), 5) {
            bindString(0, responsiblePersonKey)
            bindString(1, agentID)
            bindString(2, counterpartID)
            bindString(3, responsibilityPost)
            bindString(4, postType)
          }
    }
    // Listeners are notified once, after the transaction block, instead of once per statement.
    notifyQueries(-797157300) { emit ->
      emit("counterpartResponsiblePersonsData")
    }
  }

  private inner class GetIdsForCounterpartQuery<out T : Any>(
    public val counterpartID: String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registration uses the same table name that the write methods emit, which is how this query
     * learns of changes.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("counterpartResponsiblePersonsData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("counterpartResponsiblePersonsData", listener = listener)
    }

    /**
     * Runs again on every execute and uses the same IS versus = choice as removeForCounterpart, so
     * a null counterpartID matches rows with NULL counterparts.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(null, """SELECT * FROM counterpartResponsiblePersonsData WHERE counterpartID ${ if (counterpartID == null) "IS" else "=" } ?""",
        mapper, 1) {
      bindString(0, counterpartID)
    }

    override fun toString(): String = "CounterpartResponsiblePersonsData.sq:getIdsForCounterpart"
  }
}
