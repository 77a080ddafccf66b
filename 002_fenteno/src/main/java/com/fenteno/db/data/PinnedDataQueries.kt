/*
 * Gives typed access to the pinnedData table through a SqlDriver, using SQLDelight's Query and
 * TransacterImpl types. Each read has two forms: a generic one that passes the nine cursor columns
 * to a caller's mapper, and a convenience overload that builds PinnedData from them. Reads return
 * Query objects that hold their parameters and run their SELECT only when executed. Every write
 * runs its statement and then calls notifyQueries with the "pinnedData" key, so any Query
 * listening on that key is told to re-run.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class PinnedDataQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * The mapper gets columns 0 to 8 in the order SELECT * returns them, so this order must match
   * the table's column order. Every column is read with !!, so a NULL in any column throws
   * NullPointerException while mapping.
   */
  public fun <T : Any> queryForPinId(pinId: String, mapper: (
    pinId: String,
    messageId: String,
    pinAuthorId: String,
    pinFor: String,
    pinTime: String,
    pinTimeMillis: Long,
    chatId: String,
    chatType: String,
    messageTimeMillis: Long,
  ) -> T): Query<T> = QueryForPinIdQuery(pinId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getLong(8)!!
    )
  }

  /**
   * Passes a lambda whose parameters follow the mapper's positional order straight into the
   * PinnedData constructor, so the constructor's parameter order must match that order too.
   */
  public fun queryForPinId(pinId: String): Query<PinnedData> = queryForPinId(pinId) {
      pinId, messageId, pinAuthorId, pinFor, pinTime, pinTimeMillis, chatId, chatType,
      messageTimeMillis ->
    PinnedData(
      pinId,
      messageId,
      pinAuthorId,
      pinFor,
      pinTime,
      pinTimeMillis,
      chatId,
      chatType,
      messageTimeMillis
    )
  }

  /**
   * Any number of rows may come back, depending on how many pins share this messageId; the caller
   * picks single or list handling on the returned Query.
   */
  public fun <T : Any> queryForMessageId(messageId: String, mapper: (
    pinId: String,
    messageId: String,
    pinAuthorId: String,
    pinFor: String,
    pinTime: String,
    pinTimeMillis: Long,
    chatId: String,
    chatType: String,
    messageTimeMillis: Long,
  ) -> T): Query<T> = QueryForMessageIdQuery(messageId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getLong(8)!!
    )
  }

  public fun queryForMessageId(messageId: String): Query<PinnedData> = queryForMessageId(messageId) {
      pinId, messageId, pinAuthorId, pinFor, pinTime, pinTimeMillis, chatId, chatType,
      messageTimeMillis ->
    PinnedData(
      pinId,
      messageId,
      pinAuthorId,
      pinFor,
      pinTime,
      pinTimeMillis,
      chatId,
      chatType,
      messageTimeMillis
    )
  }

  /**
   * Gives the newest count pins of one chat, ordered by messageTimeMillis descending. For example,
   * with rows at 100, 200 and 300 and count 2, the result is 300 then 200.
   */
  public fun <T : Any> query(
    chatId: String,
    count: Long,
    mapper: (
      pinId: String,
      messageId: String,
      pinAuthorId: String,
      pinFor: String,
      pinTime: String,
      pinTimeMillis: Long,
      chatId: String,
      chatType: String,
      messageTimeMillis: Long,
    ) -> T,
  ): Query<T> = QueryQuery(chatId, count) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getLong(8)!!
    )
  }

  public fun query(chatId: String, count: Long): Query<PinnedData> = query(chatId, count) {
      pinId, messageId, pinAuthorId, pinFor, pinTime, pinTimeMillis, chatId, chatType,
      messageTimeMillis ->
    PinnedData(
      pinId,
      messageId,
      pinAuthorId,
      pinFor,
      pinTime,
      pinTimeMillis,
      chatId,
      chatType,
      messageTimeMillis
    )
  }

  /**
   * Gives one page of older pins. Only rows with messageTimeMillis strictly below timeStartMillis
   * are returned, newest first. For rows at 100, 200, 300 and 400, a start of 300 and a count of 2
   * yield 200 then 100. A row exactly at 300 is left out, so passing the last page's oldest time
   * continues the list without repeating that row.
   */
  public fun <T : Any> queryFromTime(
    chatId: String,
    timeStartMillis: Long,
    count: Long,
    mapper: (
      pinId: String,
      messageId: String,
      pinAuthorId: String,
      pinFor: String,
      pinTime: String,
      pinTimeMillis: Long,
      chatId: String,
      chatType: String,
      messageTimeMillis: Long,
    ) -> T,
  ): Query<T> = QueryFromTimeQuery(chatId, timeStartMillis, count) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getLong(8)!!
    )
  }

  /**
   * Same paging rule as the generic overload, with each row built as PinnedData.
   */
  public fun queryFromTime(
    chatId: String,
    timeStartMillis: Long,
    count: Long,
  ): Query<PinnedData> = queryFromTime(chatId, timeStartMillis, count) {
      pinId, messageId, pinAuthorId, pinFor, pinTime, pinTimeMillis, chatId, chatType,
      messageTimeMillis ->
    PinnedData(
      pinId,
      messageId,
      pinAuthorId,
      pinFor,
      pinTime,
      pinTimeMillis,
      chatId,
      chatType,
      messageTimeMillis
    )
  }

  /**
   * Because of INSERT OR IGNORE, a row that breaks a uniqueness or other constraint on the table
   * is dropped without an error, and any existing row stays unchanged.
   */
  public fun insertWithParameters(
    pinId: String,
    messageId: String,
    pinAuthorId: String,
    pinFor: String,
    pinTime: String,
    pinTimeMillis: Long,
    chatId: String,
    chatType: String,
    messageTimeMillis: Long,
  ) {
    driver.execute(-1470833343, """
        |INSERT OR IGNORE INTO pinnedData (
        |    pinId,
        |    messageId,
        |    pinAuthorId,
        |    pinFor,
        |    pinTime,
        |    pinTimeMillis,
        |    chatId,
        |    chatType,
        |    messageTimeMillis
        |)
        |VALUES (
        |    ?,
        |    ?,
        |    ?,
        |    ?,
        |    ?,
        |    ?,
        |    ?,
        |    ?,
        |    ?
        |)
        """.trimMargin(), 9) {
          // Bind indexes here start at 0 and follow the column list of the INSERT; a shift in
          // either one swaps values between columns.
          bindString(0, pinId)
          bindString(1, messageId)
          bindString(2, pinAuthorId)
          bindString(3, pinFor)
          bindString(4, pinTime)
          bindLong(5, pinTimeMillis)
          bindString(6, chatId)
          bindString(7, chatType)
          bindLong(8, messageTimeMillis)
        }
    // Listeners are notified even when the insert was ignored, so observers may re-query and get
    // unchanged data.
    notifyQueries(-1470833343) { emit ->
      emit("pinnedData")
    }
  }

  /**
   * Deletes every pin of this message. Zero matches is not an error, and listeners are still
   * notified.
   */
  public fun deleteByMessageId(messageId: String) {
    driver.execute(1177377384, """DELETE FROM pinnedData WHERE messageId = ?""", 1) {
          bindString(0, messageId)
        }
    notifyQueries(1177377384) { emit ->
      emit("pinnedData")
    }
  }

  /**
   * Removes all pins of one chat, for example when that chat is cleared.
   */
  public fun deleteByChatId(chatId: String) {
    driver.execute(381471085, """DELETE FROM pinnedData WHERE chatId = ?""", 1) {
          bindString(0, chatId)
        }
    notifyQueries(381471085) { emit ->
      emit("pinnedData")
    }
  }

  /**
   * Takes no bound arguments, so 0 is passed as the parameter count.
   */
  public fun deleteAll() {
    driver.execute(583170078, """DELETE FROM pinnedData""", 0)
    notifyQueries(583170078) { emit ->
      emit("pinnedData")
    }
  }

  /**
   * Updates the row with this pinId if one exists, and otherwise inserts it. pinId comes last in
   * the parameter list, matching where it is bound in the UPDATE's WHERE clause.
   */
  public fun insertOrUpdate(
    messageId: String,
    pinAuthorId: String,
    pinFor: String,
    pinTime: String,
    pinTimeMillis: Long,
    chatId: String,
    chatType: String,
    messageTimeMillis: Long,
    pinId: String,
  ) {
    // The transaction makes the UPDATE and the INSERT take effect together, so no reader sees a
    // moment between the two statements.
    transaction {
      // When no row has this pinId, this UPDATE changes nothing and the INSERT below adds the row.
      // When one exists, this rewrites all its other columns.
      driver.execute(358417326, """
          |UPDATE pinnedData
          |SET
          |    messageId = ?,
          |    pinAuthorId = ?,
          |    pinFor = ?,
          |    pinTime = ?,
          |    pinTimeMillis = ?,
          |    chatId = ?,
          |    chatType = ?,
          |    messageTimeMillis = ?
          |WHERE pinId = ?
          """.trimMargin(), 9) {
            bindString(0, messageId)
            bindString(1, pinAuthorId)
            bindString(2, pinFor)
            bindString(3, pinTime)
            bindLong(4, pinTimeMillis)
            bindString(5, chatId)
            bindString(6, chatType)
            bindLong(7, messageTimeMillis)
            bindString(8, pinId)
          }
      // After a successful UPDATE this adds nothing only if it hits a uniqueness constraint the
      // table defines; otherwise a second row with the same pinId would appear.
      driver.execute(358417327, """
          |INSERT OR IGNORE INTO pinnedData (
          |    pinId,
          |    messageId,
          |    pinAuthorId,
          |    pinFor,
          |    pinTime,
          |    pinTimeMillis,
          |    chatId,
          |    chatType,
          |    messageTimeMillis
          |)
          |VALUES (
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?
          |)
          """.trimMargin(), 9) {
            bindString(0, pinId)
            bindString(1, messageId)
            bindString(2, pinAuthorId)
            bindString(3, pinFor)
            bindString(4, pinTime)
            bindLong(5, pinTimeMillis)
            bindString(6, chatId)
            bindString(7, chatType)
            bindLong(8, messageTimeMillis)
          }
    }
    // Runs after the transaction block, so listeners re-query only after both statements are done.
    notifyQueries(-750464195) { emit ->
      emit("pinnedData")
    }
  }

  /**
   * Holds the pinId for one lookup; each execute call runs the SELECT again with that value.
   */
  private inner class QueryForPinIdQuery<out T : Any>(
    public val pinId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers on the "pinnedData" key, the same key every write in this class emits, so any
     * insert, update or delete makes this query re-run.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("pinnedData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("pinnedData", listener = listener)
    }

    /**
     * The driver gives the caller's result mapper a cursor over the rows; the single parameter is
     * bound at index 0 just before the statement runs.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1459422039, """SELECT * FROM pinnedData WHERE pinId = ?""", mapper, 1)
         {
      bindString(0, pinId)
    }

    /**
     * A label naming the query, used when the Query is printed.
     */
    override fun toString(): String = "PinnedData.sq:queryForPinId"
  }

  /**
   * Same as the pinId lookup, but filters on messageId.
   */
  private inner class QueryForMessageIdQuery<out T : Any>(
    public val messageId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("pinnedData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("pinnedData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1284750903, """SELECT * FROM pinnedData WHERE messageId = ?""", mapper,
        1)  {
      bindString(0, messageId)
    }

    override fun toString(): String = "PinnedData.sq:queryForMessageId"
  }

  /**
   * Holds chatId and count for the newest-first chat listing.
   */
  private inner class QueryQuery<out T : Any>(
    public val chatId: String,
    public val count: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("pinnedData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("pinnedData", listener = listener)
    }

    /**
     * In SQLite, a negative LIMIT removes the limit and a LIMIT of 0 returns no rows, so count
     * controls both cases.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1730556688, """
    |SELECT * FROM pinnedData
    |WHERE chatId = ?
    |ORDER BY messageTimeMillis DESC
    |LIMIT ?
    """.trimMargin(), mapper, 2) {
      bindString(0, chatId)
      bindLong(1, count)
    }

    override fun toString(): String = "PinnedData.sq:query"
  }

  /**
   * Holds the chat, the time boundary and the page size for the paging query.
   */
  private inner class QueryFromTimeQuery<out T : Any>(
    public val chatId: String,
    public val timeStartMillis: Long,
    public val count: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("pinnedData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("pinnedData", listener = listener)
    }

    /**
     * Bind order must follow the placeholders: chatId, then the exclusive time boundary, then the
     * LIMIT.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-232768857, """
    |SELECT * FROM pinnedData
    |WHERE chatId = ? AND messageTimeMillis < ?
    |ORDER BY messageTimeMillis DESC
    |LIMIT ?
    """.trimMargin(), mapper, 3) {
      bindString(0, chatId)
      bindLong(1, timeStartMillis)
      bindLong(2, count)
    }

    /**
     * A label naming the paging query, used when the Query is printed.
     */
    override fun toString(): String = "PinnedData.sq:queryFromTime"
  }
}
