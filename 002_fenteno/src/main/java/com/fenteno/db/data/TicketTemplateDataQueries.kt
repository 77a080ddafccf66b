/*
 * Reads and writes rows of the ticketTemplateData table through a SqlDriver. Each read method
 * returns a Query that runs only when executed: its inner query class binds the arguments, runs
 * the SELECT and passes cursor columns 0 to 3 to a caller's mapper. The overloads without a mapper
 * supply one that builds TicketTemplateData. The query classes listen on the table name, and
 * insertOrUpdate notifies that same name after writing, so observers of either query re-run after
 * an insert.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class TicketTemplateDataQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Columns are read by position, so this relies on SELECT * returning userID, supportLineID,
   * serviceID and workTypeID in that order; each !! throws if that column is NULL.
   */
  public fun <T : Any> getTicketTemplate(
    userID: String,
    supportLineID: String,
    mapper: (
      userID: String,
      supportLineID: String,
      serviceID: String,
      workTypeID: String,
    ) -> T,
  ): Query<T> = GetTicketTemplateQuery(userID, supportLineID) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!
    )
  }

  public fun getTicketTemplate(userID: String, supportLineID: String): Query<TicketTemplateData> =
      getTicketTemplate(userID, supportLineID) { userID_, supportLineID_, serviceID, workTypeID ->
    TicketTemplateData(
      userID_,
      supportLineID_,
      serviceID,
      workTypeID
    )
  }

  /**
   * Returns every row for the support line across all users, mapped in the same column order as
   * getTicketTemplate.
   */
  public fun <T : Any> getTicketsBySupportLineID(supportLineID: String, mapper: (
    userID: String,
    supportLineID: String,
    serviceID: String,
    workTypeID: String,
  ) -> T): Query<T> = GetTicketsBySupportLineIDQuery(supportLineID) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!
    )
  }

  public fun getTicketsBySupportLineID(supportLineID: String): Query<TicketTemplateData> =
      getTicketsBySupportLineID(supportLineID) { userID, supportLineID_, serviceID, workTypeID ->
    TicketTemplateData(
      userID,
      supportLineID_,
      serviceID,
      workTypeID
    )
  }

  public fun insertOrUpdate(
    userID: String,
    supportLineID: String,
    serviceID: String,
    workTypeID: String,
  ) {
    // INSERT OR REPLACE means a row that clashes with an existing one on a uniqueness constraint
    // replaces it instead of failing.
    driver.execute(89495691, """
        |INSERT OR REPLACE INTO ticketTemplateData(
        |    userID,
        |    supportLineID,
        |    serviceID,
        |    workTypeID
        |)
        |VALUES (?, ?, ?, ?)
        """.trimMargin(), 4) {
          // Bind indexes are zero-based and follow the column list order above.
          bindString(0, userID)
          bindString(1, supportLineID)
          bindString(2, serviceID)
          bindString(3, workTypeID)
        }
    // Without this notification, listeners registered by the query classes would not learn of the
    // write, and observed results would go stale.
    notifyQueries(89495691) { emit ->
      emit("ticketTemplateData")
    }
  }

  /**
   * Keeps the bound arguments, so each execute re-runs the same SELECT against current data.
   */
  private inner class GetTicketTemplateQuery<out T : Any>(
    public val userID: String,
    public val supportLineID: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("ticketTemplateData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("ticketTemplateData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1799742646, """
    |SELECT * FROM ticketTemplateData
    |WHERE userID = ? AND supportLineID = ?
    """.trimMargin(), mapper, 2) {
      bindString(0, userID)
      bindString(1, supportLineID)
    }

    override fun toString(): String = "TicketTemplateData.sq:getTicketTemplate"
  }

  private inner class GetTicketsBySupportLineIDQuery<out T : Any>(
    public val supportLineID: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("ticketTemplateData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("ticketTemplateData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(91292880, """SELECT * FROM ticketTemplateData WHERE supportLineID = ?""",
        mapper, 1) {
      bindString(0, supportLineID)
    }

    override fun toString(): String = "TicketTemplateData.sq:getTicketsBySupportLineID"
  }
}
