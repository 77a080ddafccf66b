/*
 * Wraps SQL access to the partnerNotificationData table over a SqlDriver, reading and writing
 * every column as a string. Reads return Query objects that map cursor columns 0 to 4 by position
 * into a caller-supplied mapper, or into PartnerNotificationData in the convenience overloads.
 * Each write runs its statement and then calls notifyQueries with the table name, so live queries
 * listening on that name can re-run.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class PartnerNotificationDataQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Columns are read by index, so SELECT * must return id, theme, text, descriptionHint and
   * descriptionLink in that order. A NULL in any of them throws at the !! rather than reaching the
   * mapper.
   */
  public fun <T : Any> getAll(mapper: (
    id: String,
    theme: String,
    text: String,
    descriptionHint: String,
    descriptionLink: String,
  ) -> T): Query<T> = Query(-273569810, arrayOf("partnerNotificationData"), driver,
      "PartnerNotificationData.sq", "getAll", "SELECT * FROM partnerNotificationData") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!
    )
  }

  public fun getAll(): Query<PartnerNotificationData> = getAll { id, theme, text, descriptionHint,
      descriptionLink ->
    PartnerNotificationData(
      id,
      theme,
      text,
      descriptionHint,
      descriptionLink
    )
  }

  /**
   * An id that matches no row gives an empty result rather than an error.
   */
  public fun <T : Any> queryForId(id: String, mapper: (
    id: String,
    theme: String,
    text: String,
    descriptionHint: String,
    descriptionLink: String,
  ) -> T): Query<T> = QueryForIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!
    )
  }

  public fun queryForId(id: String): Query<PartnerNotificationData> = queryForId(id) { id_, theme,
      text, descriptionHint, descriptionLink ->
    PartnerNotificationData(
      id_,
      theme,
      text,
      descriptionHint,
      descriptionLink
    )
  }

  /**
   * REPLACE does not fail when the new row collides on a uniqueness constraint: it removes the old
   * row and stores this one.
   */
  public fun insert(partnerNotificationData: PartnerNotificationData) {
    driver.execute(-207994820, """
    |REPLACE INTO partnerNotificationData (
    |    id,
    |    theme,
    |    text,
    |    descriptionHint,
    |    descriptionLink
    |)
    |VALUES (?, ?, ?, ?, ?)
    """.trimMargin(), 5) {
      bindString(0, partnerNotificationData.id)
      bindString(1, partnerNotificationData.theme)
      bindString(2, partnerNotificationData.text)
      bindString(3, partnerNotificationData.descriptionHint)
      bindString(4, partnerNotificationData.descriptionLink)
    }
    // Listeners registered under this table name are told only after the write has run.
    notifyQueries(-207994820) { emit -> emit("partnerNotificationData") }
  }

  /**
   * Runs the same REPLACE as insert, but takes the fields separately.
   */
  public fun insertWithParameters(
    id: String,
    theme: String,
    text: String,
    descriptionHint: String,
    descriptionLink: String,
  ) {
    driver.execute(-1446673748, """
    |REPLACE INTO partnerNotificationData (
    |    id,
    |    theme,
    |    text,
    |    descriptionHint,
    |    descriptionLink
    |)
    |VALUES (?,?,?,?,?)
    """.trimMargin(), 5) {
      bindString(0, id)
      bindString(1, theme)
      bindString(2, text)
      bindString(3, descriptionHint)
      bindString(4, descriptionLink)
    }
    notifyQueries(-1446673748) { emit -> emit("partnerNotificationData") }
  }

  public fun deleteAll() {
    driver.execute(1289947027, """DELETE FROM partnerNotificationData""", 0)
    notifyQueries(1289947027) { emit -> emit("partnerNotificationData") }
  }

  public fun deleteById(id: String) {
    driver.execute(1333693472, """DELETE FROM partnerNotificationData WHERE id = ?""", 1) {
          bindString(0, id)
        }
    notifyQueries(1333693472) { emit -> emit("partnerNotificationData") }
  }

  public fun insertOrUpdate(
    theme: String,
    text: String,
    descriptionHint: String,
    descriptionLink: String,
    id: String,
  ) {
    // The UPDATE changes any row that already holds this id. The INSERT OR IGNORE then adds the
    // row if none existed, and is skipped on a constraint conflict. Wrapping both in one
    // transaction makes them commit or roll back together.
    transaction {
      driver.execute(-1992878439, """
          |UPDATE partnerNotificationData
          |SET
          |    theme = ?,
          |    text = ?,
          |    descriptionHint = ?,
          |    descriptionLink = ?
          |WHERE id = ?
          """.trimMargin(), 5) {
            // Values are bound in SQL order: the four SET values, then id for the WHERE clause.
            bindString(0, theme)
            bindString(1, text)
            bindString(2, descriptionHint)
            bindString(3, descriptionLink)
            bindString(4, id)
          }
      driver.execute(-1992878438, """
          |INSERT OR IGNORE INTO partnerNotificationData (
          |    id,
          |    theme,
          |    text,
          |    descriptionHint,
          |    descriptionLink
          |)
          |VALUES (
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?)
          """.trimMargin(), 5) {
            bindString(0, id)
            bindString(1, theme)
            bindString(2, text)
            bindString(3, descriptionHint)
            bindString(4, descriptionLink)
          }
    }
    // This runs outside the transaction block, so listeners get a single notice after both
    // statements.
    notifyQueries(-909335320) { emit -> emit("partnerNotificationData") }
  }

  /**
   * Keeps the id so that each execute binds it again. Listeners subscribe under the same table
   * name that the write methods notify.
   */
  private inner class QueryForIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("partnerNotificationData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("partnerNotificationData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-621756449, """SELECT * FROM partnerNotificationData WHERE id = ?""",
        mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "PartnerNotificationData.sq:queryForId"
  }
}
