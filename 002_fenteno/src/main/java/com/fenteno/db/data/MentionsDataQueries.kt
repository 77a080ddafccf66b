/*
 * Reads and writes rows of the mentionsData table through a SqlDriver, each row being seven
 * strings. Each lookup comes as a pair: a generic function that hands the seven columns to a
 * caller-supplied mapper, and an overload that builds MentionsData from them. Lookups return lazy
 * Query objects from private inner classes, which bind their stored argument only when executed
 * and listen for changes on the "mentionsData" table. Each write runs its statement and then calls
 * notifyQueries with that table name, so listening queries are told to re-run. insertOrUpdate
 * first wraps its two statements in one transaction.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * TransacterImpl supplies transaction and notifyQueries, and keeps driver reachable from the inner
 * query classes.
 */
public class MentionsDataQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Column indexes 0 to 6 must follow the column order that SELECT * returns: mentionId, chatId,
   * messageId, authorId, targetId, type, coords. Each getString is forced with !!, so a NULL in
   * any column throws NullPointerException when that row is mapped, not when the Query is created.
   */
  public fun <T : Any> queryForMentionId(mentionId: String, mapper: (
    mentionId: String,
    chatId: String,
    messageId: String,
    authorId: String,
    targetId: String,
    type: String,
    coords: String,
  ) -> T): Query<T> = QueryForMentionIdQuery(mentionId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!
    )
  }

  /**
   * The lambda's mentionId comes from the row and shadows the argument; both hold the same text,
   * since the WHERE clause matched on it.
   */
  public fun queryForMentionId(mentionId: String): Query<MentionsData> = queryForMentionId(mentionId) { mentionId, chatId, messageId, authorId, targetId, type, coords ->
    MentionsData(
      mentionId,
      chatId,
      messageId,
      authorId,
      targetId,
      type,
      coords
    )
  }

  /**
   * Mapping and null handling are as in queryForMentionId; the result can hold any number of rows,
   * each with the given messageId.
   */
  public fun <T : Any> queryForMessageId(messageId: String, mapper: (
    mentionId: String,
    chatId: String,
    messageId: String,
    authorId: String,
    targetId: String,
    type: String,
    coords: String,
  ) -> T): Query<T> = QueryForMessageIdQuery(messageId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!
    )
  }

  /**
   * The row's value is named messageId_ so it does not shadow the messageId argument; the two are
   * equal for every row returned.
   */
  public fun queryForMessageId(messageId: String): Query<MentionsData> = queryForMessageId(messageId) { mentionId, chatId, messageId_, authorId, targetId, type, coords ->
    MentionsData(
      mentionId,
      chatId,
      messageId_,
      authorId,
      targetId,
      type,
      coords
    )
  }

  /**
   * Filters on targetId; no matching rows gives an empty result, not an error.
   */
  public fun <T : Any> queryForTargetId(targetId: String, mapper: (
    mentionId: String,
    chatId: String,
    messageId: String,
    authorId: String,
    targetId: String,
    type: String,
    coords: String,
  ) -> T): Query<T> = QueryForTargetIdQuery(targetId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!
    )
  }

  /**
   * targetId_ is the row's column, kept apart from the argument by its trailing underscore.
   */
  public fun queryForTargetId(targetId: String): Query<MentionsData> = queryForTargetId(targetId) { mentionId, chatId, messageId, authorId, targetId_, type, coords ->
    MentionsData(
      mentionId,
      chatId,
      messageId,
      authorId,
      targetId_,
      type,
      coords
    )
  }

  /**
   * Filters on authorId, with the same column order and !! handling as the other lookups.
   */
  public fun <T : Any> queryForAuthorId(authorId: String, mapper: (
    mentionId: String,
    chatId: String,
    messageId: String,
    authorId: String,
    targetId: String,
    type: String,
    coords: String,
  ) -> T): Query<T> = QueryForAuthorIdQuery(authorId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!
    )
  }

  public fun queryForAuthorId(authorId: String): Query<MentionsData> = queryForAuthorId(authorId) { mentionId, chatId, messageId, authorId_, targetId, type, coords ->
    MentionsData(
      mentionId,
      chatId,
      messageId,
      authorId_,
      targetId,
      type,
      coords
    )
  }

  /**
   * A row matches when its type equals the argument under the column's collation in SQLite.
   */
  public fun <T : Any> queryByType(type: String, mapper: (
    mentionId: String,
    chatId: String,
    messageId: String,
    authorId: String,
    targetId: String,
    type: String,
    coords: String,
  ) -> T): Query<T> = QueryByTypeQuery(type) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!
    )
  }

  public fun queryByType(type: String): Query<MentionsData> = queryByType(type) { mentionId, chatId, messageId, authorId, targetId, type_, coords ->
    MentionsData(
      mentionId,
      chatId,
      messageId,
      authorId,
      targetId,
      type_,
      coords
    )
  }

  /**
   * Arguments bind in the order of the column list, so swapping two of these same-typed Strings
   * still compiles and stores the values in the wrong columns.
   */
  public fun insertWithParameters(
    mentionId: String,
    chatId: String,
    messageId: String,
    authorId: String,
    targetId: String,
    type: String,
    coords: String,
  ) {
    // With INSERT OR IGNORE, a row that would break one of the table's uniqueness constraints is
    // dropped without error and the stored row stays as it was. The first number identifies the
    // statement to the driver, and 7 is the count of placeholders.
    driver.execute(1184613298, """
    |INSERT OR IGNORE INTO mentionsData (
    |    mentionId,
    |    chatId,
    |    messageId,
    |    authorId,
    |    targetId,
    |    type,
    |    coords
    |)
    |VALUES (
    |    ?,
    |    ?,
    |    ?,
    |    ?,
    |    ?,
    |    ?,
    |    ?
    |)
    """.trimMargin(), 7) {
          bindString(0, mentionId)
          bindString(1, chatId)
          bindString(2, messageId)
          bindString(3, authorId)
          bindString(4, targetId)
          bindString(5, type)
          bindString(6, coords)
        }
    // Listeners are notified even when the insert was ignored and nothing changed, so observers
    // may re-run and get the same rows.
    notifyQueries(1_184_613_298) { emit ->
      emit("mentionsData")
    }
  }

  public fun deleteByMentionId(mentionId: String) {
    // An id that matches nothing removes zero rows and raises nothing.
    driver.execute(-1925537094, """DELETE FROM mentionsData WHERE mentionId = ?""", 1) {
          bindString(0, mentionId)
        }
    // Runs whether or not any row was deleted, so listeners re-query on every call.
    notifyQueries(-1_925_537_094) { emit ->
      emit("mentionsData")
    }
  }

  public fun deleteByMessageId(messageId: String) {
    driver.execute(-1819250281, """DELETE FROM mentionsData WHERE messageId = ?""", 1) {
          bindString(0, messageId)
        }
    notifyQueries(-1_819_250_281) { emit ->
      emit("mentionsData")
    }
  }

  public fun deleteByAuthorId(authorId: String) {
    driver.execute(-1211560111, """DELETE FROM mentionsData WHERE authorId = ?""", 1) {
          bindString(0, authorId)
        }
    notifyQueries(-1_211_560_111) { emit ->
      emit("mentionsData")
    }
  }

  public fun deleteByTargetId(targetId: String) {
    driver.execute(1208382935, """DELETE FROM mentionsData WHERE targetId = ?""", 1) {
          bindString(0, targetId)
        }
    notifyQueries(1_208_382_935) { emit ->
      emit("mentionsData")
    }
  }

  public fun deleteByChatId(chatId: String) {
    driver.execute(-1811310434, """DELETE FROM mentionsData WHERE chatId = ?""", 1) {
          bindString(0, chatId)
        }
    notifyQueries(-1_811_310_434) { emit ->
      emit("mentionsData")
    }
  }

  public fun deleteAll() {
    // The statement has no placeholders, so the count is 0 and no binder block is passed.
    driver.execute(-122999219, """DELETE FROM mentionsData""", 0)
    notifyQueries(-122_999_219) { emit ->
      emit("mentionsData")
    }
  }

  /**
   * Arguments come in the order the UPDATE binds them, with mentionId last for its WHERE clause,
   * unlike insertWithParameters, which takes mentionId first.
   */
  public fun insertOrUpdate(
    chatId: String,
    messageId: String,
    authorId: String,
    targetId: String,
    type: String,
    coords: String,
    mentionId: String,
  ) {
    // Both statements commit or roll back together. For a new mentionId the UPDATE matches 0 rows
    // and the INSERT adds the row; for an existing one the UPDATE rewrites the other six columns,
    // and when a uniqueness constraint covers mentionId the INSERT is then ignored.
    transaction {
      driver.execute(1924319903, """
          |UPDATE mentionsData
          |SET
          |    chatId = ?,
          |    messageId = ?,
          |    authorId = ?,
          |    targetId = ?,
          |    type = ?,
          |    coords = ?
          |WHERE mentionId = ?
          """.trimMargin(), 7) {
                  bindString(0, chatId)
                  bindString(1, messageId)
                  bindString(2, authorId)
                  bindString(3, targetId)
                  bindString(4, type)
                  bindString(5, coords)
                  // mentionId goes to the seventh placeholder, the one in the WHERE clause.
                  bindString(6, mentionId)
                }
          
      // The UPDATE must run before this insert; in the other order an existing row would block the
      // insert and then be overwritten anyway, but a new row would be inserted and then
      // redundantly updated.
      driver.execute(1924319904, """
          |INSERT OR IGNORE INTO mentionsData (
          |    mentionId,
          |    chatId,
          |    messageId,
          |    authorId,
          |    targetId,
          |    type,
          |    coords
          |)
          |VALUES (
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?
          |)
          """.trimMargin(), 7) {
                  // This statement binds mentionId first, matching its own column list rather than
                  // the UPDATE's order.
                  bindString(0, mentionId)
                  bindString(1, chatId)
                  bindString(2, messageId)
                  bindString(3, authorId)
                  bindString(4, targetId)
                  bindString(5, type)
                  bindString(6, coords)
                }
          
    }
    // Called after the transaction block returns, so listeners get one notification covering both
    // statements.
    notifyQueries(1_351_721_582) { emit ->
      emit("mentionsData")
    }
  }

  /**
   * Stores the argument and binds it again on every execute, so a re-run after a notification
   * reads current rows for the same mentionId.
   */
  private inner class QueryForMentionIdQuery<out T : Any>(
    public val mentionId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registering under the table name ties this query to every notifyQueries call in this class,
     * since each of them emits "mentionsData".
     */
    override fun addListener(listener: Listener) {
      driver.addListener("mentionsData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("mentionsData", listener = listener)
    }

    /**
     * The mapper passed here walks the cursor and is supplied by Query's own result helpers, which
     * apply the row mapper given to the constructor.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-92698085, """SELECT * FROM mentionsData WHERE mentionId = ?""",
            mapper, 1) {
      bindString(0, mentionId)
    }

    /**
     * The label names the source file and query, for printing and debugging.
     */
    override fun toString(): String = "MentionsData.sq:queryForMentionId"
  }

  /**
   * Same listener and binding pattern as QueryForMentionIdQuery, filtered on messageId.
   */
  private inner class QueryForMessageIdQuery<out T : Any>(
    public val messageId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("mentionsData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("mentionsData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(13588728, """SELECT * FROM mentionsData WHERE messageId = ?""",
            mapper, 1) {
      bindString(0, messageId)
    }

    override fun toString(): String = "MentionsData.sq:queryForMessageId"
  }

  /**
   * Same pattern, filtered on targetId; the stored targetId is bound on each execute.
   */
  private inner class QueryForTargetIdQuery<out T : Any>(
    public val targetId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("mentionsData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("mentionsData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1267506774, """SELECT * FROM mentionsData WHERE targetId = ?""",
            mapper, 1) {
      bindString(0, targetId)
    }

    override fun toString(): String = "MentionsData.sq:queryForTargetId"
  }

  /**
   * Same pattern, filtered on authorId.
   */
  private inner class QueryForAuthorIdQuery<out T : Any>(
    public val authorId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("mentionsData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("mentionsData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1152436272, """SELECT * FROM mentionsData WHERE authorId = ?""",
            mapper, 1) {
      bindString(0, authorId)
    }

    override fun toString(): String = "MentionsData.sq:queryForAuthorId"
  }

  /**
   * Same pattern, filtered on type; like the others it listens on the whole table, so a write to
   * any row triggers a re-run.
   */
  private inner class QueryByTypeQuery<out T : Any>(
    public val type: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("mentionsData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("mentionsData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1462581168, """SELECT * FROM mentionsData WHERE type = ?""", mapper,
            1) {
      bindString(0, type)
    }

    override fun toString(): String = "MentionsData.sq:queryByType"
  }
}
