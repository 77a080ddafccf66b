/*
 * Gives typed reads and writes on the supportLineHintsForSpecialistData table through a SQLDelight
 * driver. Reads return Query objects that turn each cursor row into the caller's type or into
 * SupportLineHintsForSpecialistData. Each write runs its SQL and then notifies listeners
 * registered under the table name, so live queries such as GetForMessageQuery re-run.
 * insertOrUpdate runs an UPDATE and then an INSERT OR IGNORE in one transaction.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

public class SupportLineHintsForSpecialistQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Columns are read by position 0 to 7, so the mapper depends on the column order that SELECT *
   * returns. Each value is non-null asserted, so a NULL in any column throws while mapping.
   */
  public fun <T : Any> getAllHints(mapper: (
    id: String,
    hintID: String,
    messageID: String,
    subscriptionID: String,
    name: String,
    answer: String,
    accuracy: Long,
    requestId: String,
  ) -> T): Query<T> = Query(-1_214_245_398, arrayOf("supportLineHintsForSpecialistData"),
      driver, "SupportLineHintsForSpecialist.sq", "getAllHints",
      """SELECT * FROM supportLineHintsForSpecialistData""") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getLong(6)!!,
      cursor.getString(7)!!
    )
  }

  /**
   * Passes the data class constructor as the mapper, keeping the same positional column order.
   */
  public fun getAllHints(): Query<SupportLineHintsForSpecialistData> = getAllHints { id, hintID,
      messageID, subscriptionID, name, answer, accuracy, requestId ->
    SupportLineHintsForSpecialistData(
      id,
      hintID,
      messageID,
      subscriptionID,
      name,
      answer,
      accuracy,
      requestId
    )
  }

  /**
   * Uses the same positional mapping as getAllHints, but the rows come from GetForMessageQuery,
   * which filters by message id.
   */
  public fun <T : Any> getForMessage(messageID: String, mapper: (
    id: String,
    hintID: String,
    messageID: String,
    subscriptionID: String,
    name: String,
    answer: String,
    accuracy: Long,
    requestId: String,
  ) -> T): Query<T> = GetForMessageQuery(messageID) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getLong(6)!!,
      cursor.getString(7)!!
    )
  }

  public fun getForMessage(messageID: String): Query<SupportLineHintsForSpecialistData> =
      getForMessage(messageID) { id, hintID, messageID_, subscriptionID, name, answer, accuracy,
      requestId ->
    SupportLineHintsForSpecialistData(
      id,
      hintID,
      messageID_,
      subscriptionID,
      name,
      answer,
      accuracy,
      requestId
    )
  }

  public fun removeForMessage(messageID: String) {
    driver.execute(469_870_969,
        """DELETE FROM supportLineHintsForSpecialistData WHERE messageID = ?""", 1) {
          bindString(0, messageID)
        }
    // Notifying the table name after the delete lets any query listening on it, including
    // getForMessage results, fetch again.
    notifyQueries(469_870_969) { emit ->
      emit("supportLineHintsForSpecialistData")
    }
  }

  public fun removeForSubscription(subscriptionID: String) {
    driver.execute(-729_168_149,
        """DELETE FROM supportLineHintsForSpecialistData WHERE subscriptionID = ?""", 1) {
          bindString(0, subscriptionID)
        }
    notifyQueries(-729_168_149) { emit ->
      emit("supportLineHintsForSpecialistData")
    }
  }

  public fun insertOrUpdate(
    hintID: String,
    messageID: String,
    subscriptionID: String,
    name: String,
    answer: String,
    accuracy: Long,
    requestId: String,
    id: String,
  ) {
    // When a row with this id exists, the UPDATE rewrites it. The INSERT then adds a row unless
    // that would break a constraint. This pair acts as an upsert only when id is unique in the
    // table.
    transaction {
      driver.execute(-1_292_614_739, """
      |UPDATE supportLineHintsForSpecialistData
      |SET
      |    hintID = ?,
      |    messageID = ?,
      |    subscriptionID = ?,
      |    name = ?,
      |    answer = ?,
      |    accuracy = ?,
      |    requestId = ?
      |WHERE id = ?
      """.trimMargin(), 8) {
            // The bind indices follow the SET order, and id goes last at index 7 for the WHERE
            // clause. The INSERT below binds id first, so the two statements bind in different
            // orders.
            bindString(0, hintID)
            bindString(1, messageID)
            bindString(2, subscriptionID)
            bindString(3, name)
            bindString(4, answer)
            bindLong(5, accuracy)
            bindString(6, requestId)
            bindString(7, id)
          }
      driver.execute(-1_292_614_738, """
      |INSERT OR IGNORE INTO supportLineHintsForSpecialistData (
      |    id,
      |    hintID,
      |    messageID,
      |    subscriptionID,
      |    name,
      |    answer,
      |    accuracy,
      |    requestId
      |)
      |VALUES (
      |    ?,
      |    ?,
      |    ?,
      |    ?,
      |    ?,
      |    ?,
      |    ?,
      |    ?
      |)
      """.trimMargin(), 8) {
            bindString(0, id)
            bindString(1, hintID)
            bindString(2, messageID)
            bindString(3, subscriptionID)
            bindString(4, name)
            bindString(5, answer)
            bindLong(6, accuracy)
            bindString(7, requestId)
          }
    }
    // The notification is sent once, after the transaction block returns, and covers both
    // statements.
    notifyQueries(-1_587_935_492) { emit ->
      emit("supportLineHintsForSpecialistData")
    }
  }

  /**
   * Keeps messageID so that each execute binds it again. Listeners attach to the driver by table
   * name, so a write from any method above re-triggers this query.
   */
  private inner class GetForMessageQuery<out T : Any>(
    public val messageID: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("supportLineHintsForSpecialistData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("supportLineHintsForSpecialistData", listener = listener)
    }

    /**
     * Binds messageID at index 0, the only placeholder, and then hands the cursor to the supplied
     * mapper.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_130_849_149,
        """SELECT * FROM supportLineHintsForSpecialistData WHERE messageID = ?""", mapper, 1) {
      bindString(0, messageID)
    }

    /**
     * The label joins the .sq file name and the query name.
     */
    override fun toString(): String = "SupportLineHintsForSpecialist.sq:getForMessage"
  }
}
