/*
 * Wraps SQL access to the lastMentionData table, whose rows carry a chat id, an author id and a
 * mention time, on top of an SqlDriver. Reads return lazy Query objects: each typed overload
 * forwards to a mapper-based one that reads cursor columns 0 to 2. Queries listen on the
 * lastMentionData table key. Every write runs its statement and then calls notifyQueries with that
 * same key, so listening queries re-run. insertOrUpdate groups an UPDATE and an INSERT OR IGNORE
 * in one transaction and notifies once, after the transaction block.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class LastMentionDataQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Columns are read by position from SELECT *, so this relies on the table's column order being
   * chatId, authorId, mentionTimeMillis. The !! assertions throw if any column is NULL.
   */
  public fun <T : Any> queryForChatId(chatId: String, mapper: (
    chatId: String,
    authorId: String,
    mentionTimeMillis: Long,
  ) -> T): Query<T> = QueryForChatIdQuery(chatId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!
    )
  }

  public fun queryForChatId(chatId: String): Query<LastMentionData> = queryForChatId(chatId) {
      chatId, authorId, mentionTimeMillis ->
    LastMentionData(
      chatId,
      authorId,
      mentionTimeMillis
    )
  }

  public fun <T : Any> queryForAuthorId(authorId: String, mapper: (
    chatId: String,
    authorId: String,
    mentionTimeMillis: Long,
  ) -> T): Query<T> = QueryForAuthorIdQuery(authorId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!
    )
  }

  public fun queryForAuthorId(authorId: String): Query<LastMentionData> = queryForAuthorId(authorId)
      {
      chatId, authorId, mentionTimeMillis ->
    LastMentionData(
      chatId,
      authorId,
      mentionTimeMillis
    )
  }

  /**
   * Rows come back newest first because of ORDER BY mentionTimeMillis DESC. The number is the
   * statement identifier the driver uses for caching.
   */
  public fun <T : Any> queryAll(mapper: (
    chatId: String,
    authorId: String,
    mentionTimeMillis: Long,
  ) -> T): Query<T> = Query(832500509, arrayOf("lastMentionData"), driver, "LastMentionData.sq",
      "queryAll", "SELECT * FROM lastMentionData ORDER BY mentionTimeMillis DESC") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!
    )
  }

  public fun queryAll(): Query<LastMentionData> = queryAll { chatId, authorId, mentionTimeMillis ->
    LastMentionData(
      chatId,
      authorId,
      mentionTimeMillis
    )
  }

  public fun insertWithParameters(
    chatId: String,
    authorId: String,
    mentionTimeMillis: Long,
  ) {
    // With OR IGNORE, a row that would break a uniqueness constraint is skipped without an error,
    // so this call never overwrites an existing row.
    driver.execute(-673935411, """
        |INSERT OR IGNORE INTO lastMentionData (
        |    chatId,
        |    authorId,
        |    mentionTimeMillis
        |)
        |VALUES (
        |    ?,
        |    ?,
        |    ?
        |)
        """.trimMargin(), 3) {
          bindString(0, chatId)
          bindString(1, authorId)
          bindLong(2, mentionTimeMillis)
        }
    // Listeners are notified even when the insert was ignored, so they may re-run and see
    // unchanged data.
    notifyQueries(-673935411) { emit ->
      emit("lastMentionData")
    }
  }

  public fun deleteByChatId(chatId: String): Unit {
    driver.execute(40391929, """DELETE FROM lastMentionData WHERE chatId = ?""", 1) {
        bindString(0, chatId)
      }
    notifyQueries(40391929) { emit ->
      emit("lastMentionData")
    }
  }

  public fun deleteByAuthorId(authorId: String): Unit {
    driver.execute(157950188, """DELETE FROM lastMentionData WHERE authorId = ?""", 1) {
        bindString(0, authorId)
      }
    notifyQueries(157950188) { emit ->
      emit("lastMentionData")
    }
  }

  public fun deleteAll(): Unit {
    // There are no placeholders, so the parameter count is 0 and there is no binder. Every row is
    // removed.
    driver.execute(1486415122, """DELETE FROM lastMentionData""", 0)
    notifyQueries(1486415122) { emit ->
      emit("lastMentionData")
    }
  }

  /**
   * Parameters come in the same order as the UPDATE binds them, with chatId last, unlike
   * insertWithParameters.
   */
  public fun insertOrUpdate(
    authorId: String,
    mentionTimeMillis: Long,
    chatId: String,
  ) {
    // If chatId is unique, the two statements act as an upsert. With an existing row for chat
    // "c1", the UPDATE changes it and the insert is ignored. With no such row, the UPDATE matches
    // 0 rows and the insert adds one.
    transaction {
      driver.execute(-1001137094, """
          |UPDATE lastMentionData
          |SET
          |    authorId = ?,
          |    mentionTimeMillis = ?
          |WHERE chatId = ?
          """.trimMargin(), 3) {
            bindString(0, authorId)
            bindLong(1, mentionTimeMillis)
            bindString(2, chatId)
          }
      // This identifier differs from the UPDATE's by one, so each statement is cached separately.
      driver.execute(-1001137093, """
          |INSERT OR IGNORE INTO lastMentionData (
          |    chatId,
          |    authorId,
          |    mentionTimeMillis
          |)
          |VALUES (
          |    ?,
          |    ?,
          |    ?
          |)
          """.trimMargin(), 3) {
            bindString(0, chatId)
            bindString(1, authorId)
            bindLong(2, mentionTimeMillis)
          }
    }
    // This runs once, after both statements, and is skipped if the transaction throws.
    notifyQueries(-1091543351) { emit ->
      emit("lastMentionData")
    }
  }

  /**
   * Each execute re-runs the SELECT and rebinds chatId, so results reflect the table's current
   * contents. A listener fires on any write to lastMentionData, not only on writes for this
   * chatId.
   */
  private inner class QueryForChatIdQuery<out T : Any>(
    public val chatId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("lastMentionData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("lastMentionData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1577881912, """SELECT * FROM lastMentionData WHERE chatId = ?""",
        mapper, 1) {
      bindString(0, chatId)
    }

    override fun toString(): String = "LastMentionData.sq:queryForChatId"
  }

  /**
   * Mirrors QueryForChatIdQuery but filters on authorId.
   */
  private inner class QueryForAuthorIdQuery<out T : Any>(
    public val authorId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("lastMentionData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("lastMentionData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(217074027, """SELECT * FROM lastMentionData WHERE authorId = ?""",
        mapper, 1) {
      bindString(0, authorId)
    }

    override fun toString(): String = "LastMentionData.sq:queryForAuthorId"
  }
}
