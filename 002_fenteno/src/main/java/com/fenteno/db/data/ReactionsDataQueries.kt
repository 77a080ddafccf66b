/*
 * Reads and writes rows of the reactionsData table through a SqlDriver, with each row carried as
 * six string columns. Each of the three lookups builds a Query object that keeps its key and runs
 * its SELECT only when a caller executes it. Rows become either caller-chosen values or
 * ReactionsData. Every insert, delete and upsert runs its statement and then notifies the
 * reactionsData table. That notification makes any Query registered as a listener on the table
 * signal that its results may have changed.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * The single driver serves every statement here and also the inner query classes, which reach it
 * through the enclosing instance.
 */
public class ReactionsDataQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Columns are read by position 0 to 5 from SELECT *, so the table's column order must be
   * reactionId, chatId, messageId, userId, reactionValue, reactionTime. A NULL in any column makes
   * the matching !! throw a NullPointerException while that row is mapped.
   */
  public fun <T : Any> queryForReactionId(reactionId: String, mapper: (
    reactionId: String,
    chatId: String,
    messageId: String,
    userId: String,
    reactionValue: String,
    reactionTime: String,
  ) -> T): Query<T> = QueryForReactionIdQuery(reactionId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!
    )
  }

  /**
   * Maps each row field for field into ReactionsData; the trailing underscore on reactionId_ only
   * keeps the lambda parameter from shadowing the method's own reactionId.
   */
  public fun queryForReactionId(reactionId: String): Query<ReactionsData> = queryForReactionId(reactionId) { reactionId_, chatId, messageId, userId, reactionValue, reactionTime ->
    ReactionsData(
      reactionId_,
      chatId,
      messageId,
      userId,
      reactionValue,
      reactionTime
    )
  }

  /**
   * Uses the same positional mapping as queryForReactionId. The SELECT has no ORDER BY, so rows
   * for a message come back in whatever order SQLite returns them.
   */
  public fun <T : Any> queryForMessageId(messageId: String, mapper: (
    reactionId: String,
    chatId: String,
    messageId: String,
    userId: String,
    reactionValue: String,
    reactionTime: String,
  ) -> T): Query<T> = QueryForMessageIdQuery(messageId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!
    )
  }

  public fun queryForMessageId(messageId: String): Query<ReactionsData> = queryForMessageId(messageId) { reactionId, chatId, messageId_, userId, reactionValue, reactionTime ->
    ReactionsData(
      reactionId,
      chatId,
      messageId_,
      userId,
      reactionValue,
      reactionTime
    )
  }

  /**
   * Filters on userId, so a user with several reactions yields several rows.
   */
  public fun <T : Any> queryForUserId(userId: String, mapper: (
    reactionId: String,
    chatId: String,
    messageId: String,
    userId: String,
    reactionValue: String,
    reactionTime: String,
  ) -> T): Query<T> = QueryForUserIdQuery(userId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!
    )
  }

  public fun queryForUserId(userId: String): Query<ReactionsData> = queryForUserId(userId) { reactionId, chatId, messageId, userId_, reactionValue, reactionTime ->
    ReactionsData(
      reactionId,
      chatId,
      messageId,
      userId_,
      reactionValue,
      reactionTime
    )
  }

  public fun insertWithParameters(
    reactionId: String,
    chatId: String,
    messageId: String,
    userId: String,
    reactionValue: String,
    reactionTime: String,
  ) {
    // INSERT OR IGNORE skips a row that would break a table constraint, so inserting a row that
    // clashes leaves the stored row as it was and raises no error; insertOrUpdate is the method
    // that overwrites.
    driver.execute(-759112253, """
        |INSERT OR IGNORE INTO reactionsData (
        |    reactionId,
        |    chatId,
        |    messageId,
        |    userId,
        |    reactionValue,
        |    reactionTime
        |)
        |VALUES (
        |    ?,
        |    ?,
        |    ?,
        |    ?,
        |    ?,
        |    ?
        |)
        """.trimMargin(), 6) {
          // Bind indexes are 0-based and follow the order of the ? placeholders, so reordering
          // these lines would store values in the wrong columns.
          bindString(0, reactionId)
          bindString(1, chatId)
          bindString(2, messageId)
          bindString(3, userId)
          bindString(4, reactionValue)
          bindString(5, reactionTime)
        }
    // Listeners are notified even when the insert was ignored, so observers may re-run and get the
    // same results.
    notifyQueries(-759112253) { emit ->
      emit("reactionsData")
    }
  }

  public fun deleteByReactionId(reactionId: String) {
    // Removes every row with that reactionId. Zero matches is not an error and still sends the
    // notification below.
    driver.execute(1616370688, """DELETE FROM reactionsData WHERE reactionId = ?""", 1) {
          bindString(0, reactionId)
        }
    notifyQueries(1616370688) { emit ->
      emit("reactionsData")
    }
  }

  public fun deleteByMessageId(messageId: String) {
    // Removes every reaction on one message in a single statement.
    driver.execute(1120598310, """DELETE FROM reactionsData WHERE messageId = ?""", 1) {
          bindString(0, messageId)
        }
    notifyQueries(1120598310) { emit ->
      emit("reactionsData")
    }
  }

  public fun deleteByUserId(userId: String) {
    // Removes every reaction made by one user.
    driver.execute(-1616913630, """DELETE FROM reactionsData WHERE userId = ?""", 1) {
          bindString(0, userId)
        }
    notifyQueries(-1616913630) { emit ->
      emit("reactionsData")
    }
  }

  public fun deleteAll() {
    // Passes zero parameters and no binder because the SQL has no placeholders; it deletes all
    // rows but keeps the table.
    driver.execute(1234285788, """DELETE FROM reactionsData""", 0)
    notifyQueries(1234285788) { emit ->
      emit("reactionsData")
    }
  }

  public fun insertOrUpdate(
    reactionId: String,
    chatId: String,
    messageId: String,
    userId: String,
    reactionValue: String,
    reactionTime: String,
  ) {
    // The upsert runs inside a transaction, and the notification follows only after the block
    // returns. If the statement throws, the exception leaves the method before notifyQueries, so
    // no notification is sent.
    transaction {
      // ON CONFLICT(reactionId) needs a unique index or primary key on reactionId. Example: a
      // stored row r1 has reactionValue "like"; calling with r1 and "love" keeps r1 and replaces
      // the other five columns with the new values taken from excluded.
      driver.execute(1464964400, """
          |INSERT INTO reactionsData (
          |    reactionId,
          |    chatId,
          |    messageId,
          |    userId,
          |    reactionValue,
          |    reactionTime
          |)
          |VALUES (
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?
          |)
          |ON CONFLICT(reactionId) DO UPDATE SET
          |    chatId        = excluded.chatId,
          |    messageId     = excluded.messageId,
          |    userId        = excluded.userId,
          |    reactionValue = excluded.reactionValue,
          |    reactionTime  = excluded.reactionTime
          """.trimMargin(), 6) {
            bindString(0, reactionId)
            bindString(1, chatId)
            bindString(2, messageId)
            bindString(3, userId)
            bindString(4, reactionValue)
            bindString(5, reactionTime)
          }
    }
    notifyQueries(1020517695) { emit ->
      emit("reactionsData")
    }
  }

  /**
   * Keeps the key so that each execute binds the same value again. Listeners attach to the
   * reactionsData table, so every write method in this class notifies them.
   */
  private inner class QueryForReactionIdQuery<out T : Any>(
    public val reactionId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("reactionsData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("reactionsData", listener = listener)
    }

    /**
     * The SELECT runs on each execute, so the result reflects the table at that moment, not at the
     * time the Query was built.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-1695162177, """SELECT * FROM reactionsData WHERE reactionId = ?""", mapper, 1) {
      bindString(0, reactionId)
    }

    /**
     * Names the query when it is printed as a string.
     */
    override fun toString(): String = "ReactionsData.sq:queryForReactionId"
  }

  private inner class QueryForMessageIdQuery<out T : Any>(
    public val messageId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("reactionsData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("reactionsData", listener = listener)
    }

    /**
     * Binds messageId into the one placeholder at each run.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-1341529977, """SELECT * FROM reactionsData WHERE messageId = ?""", mapper, 1) {
      bindString(0, messageId)
    }

    override fun toString(): String = "ReactionsData.sq:queryForMessageId"
  }

  private inner class QueryForUserIdQuery<out T : Any>(
    public val userId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("reactionsData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("reactionsData", listener = listener)
    }

    /**
     * Binds userId into the one placeholder at each run.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-79423647, """SELECT * FROM reactionsData WHERE userId = ?""", mapper, 1) {
      bindString(0, userId)
    }

    override fun toString(): String = "ReactionsData.sq:queryForUserId"
  }
}
