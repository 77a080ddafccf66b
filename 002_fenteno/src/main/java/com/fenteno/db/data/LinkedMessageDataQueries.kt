/*
 * Reads and writes rows of the linkedMessageData table through a SqlDriver, mapping each row's
 * fifteen columns to LinkedMessageData. The read methods return Query objects that run their
 * SELECT only when executed and register listeners under the table name "linkedMessageData". The
 * write methods call notifyQueries with that same name, so those listeners are told to re-run. The
 * messageType column is stored as a Long: writes encode it and reads decode it through
 * linkedMessageDataAdapter.messageTypeAdapter. insertOrUpdate runs its UPDATE and then its INSERT
 * inside one transaction.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class LinkedMessageDataQueries(
  driver: SqlDriver,
  private val linkedMessageDataAdapter: LinkedMessageData.Adapter,
) : TransacterImpl(driver) {
  /**
   * The cursor is read by fixed index 0 to 14, so the table's column order must match the mapper's
   * parameter order. Each `!!` throws if that column is null, except lastUpdateTime and
   * fileTransferId, which are passed on as nullable.
   */
  public fun <T : Any> queryForId(linkId: String, mapper: (
    linkId: String,
    messageId: String,
    chatId: String,
    chatType: String,
    action: String,
    messageType: Int,
    authorId: String,
    text: String,
    replyCoords: String,
    state: String,
    messageTime: String,
    messageTimeMillis: Long,
    lastUpdateTime: String?,
    derivativeMessageId: String,
    fileTransferId: String?,
  ) -> T): Query<T> = QueryForIdQuery(linkId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      linkedMessageDataAdapter.messageTypeAdapter.decode(cursor.getLong(5)!!),
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getString(9)!!,
      cursor.getString(10)!!,
      cursor.getLong(11)!!,
      cursor.getString(12),
      cursor.getString(13)!!,
      cursor.getString(14),
    )
  }

  /**
   * Passes the LinkedMessageData constructor as the mapper. The lambda's first parameter is named
   * linkId_ so it does not shadow the outer linkId.
   */
  public fun queryForId(linkId: String): Query<LinkedMessageData> = queryForId(linkId) { linkId_,
      messageId, chatId, chatType, action, messageType, authorId, text, replyCoords, state,
      messageTime, messageTimeMillis, lastUpdateTime, derivativeMessageId, fileTransferId ->
    LinkedMessageData(
      linkId_,
      messageId,
      chatId,
      chatType,
      action,
      messageType,
      authorId,
      text,
      replyCoords,
      state,
      messageTime,
      messageTimeMillis,
      lastUpdateTime,
      derivativeMessageId,
      fileTransferId
    )
  }

  /**
   * Yields the messageId of every row whose derivativeMessageId matches. Nothing in the SQL limits
   * the result, so it may hold zero, one or several rows.
   */
  public fun getLinkedMessageIdByDerivativeMessageId(derivativeMessageId: String):
      Query<String> = GetLinkedMessageIdByDerivativeMessageIdQuery(derivativeMessageId) { cursor ->
    cursor.getString(0)!!
  }

  public fun insertWithParameters(
    linkId: String,
    messageId: String,
    chatId: String,
    chatType: String,
    action: String,
    messageType: Int,
    authorId: String,
    text: String,
    replyCoords: String,
    state: String,
    messageTime: String,
    messageTimeMillis: Long,
    lastUpdateTime: String?,
    derivativeMessageId: String,
    fileTransferId: String?,
  ) {
    // With INSERT OR IGNORE, a row that breaks a uniqueness constraint of the table is skipped
    // without an error, and the existing row stays unchanged.
    driver.execute(876690439,
        """
    |INSERT OR IGNORE INTO linkedMessageData (
    |    linkId,
    |    messageId,
    |    chatId,
    |    chatType,
    |    action,
    |    messageType,
    |    authorId,
    |    text,
    |    replyCoords,
    |    state,
    |    messageTime,
    |    messageTimeMillis,
    |    lastUpdateTime,
    |    derivativeMessageId,
    |    fileTransferId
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
    |    ?,
    |    ?,
    |    ?,
    |    ?,
    |    ?,
    |    ?,
    |    ?
    |)
    """.trimMargin(), 15) {
          bindString(0, linkId)
          bindString(1, messageId)
          bindString(2, chatId)
          bindString(3, chatType)
          bindString(4, action)
          // The Int is encoded to the Long stored in column 5, and queryForId decodes it back with
          // the same adapter.
          bindLong(5, linkedMessageDataAdapter.messageTypeAdapter.encode(messageType))
          bindString(6, authorId)
          bindString(7, text)
          bindString(8, replyCoords)
          bindString(9, state)
          bindString(10, messageTime)
          bindLong(11, messageTimeMillis)
          // bindString accepts a nullable String, so a null lastUpdateTime or fileTransferId is
          // stored as SQL NULL.
          bindString(12, lastUpdateTime)
          bindString(13, derivativeMessageId)
          bindString(14, fileTransferId)
        }
    // Listeners are notified even when the insert was ignored, because the number of affected rows
    // is never checked.
    notifyQueries(876690439) { emit ->
      emit("linkedMessageData")
    }
  }

  /**
   * linkId is the last parameter because the UPDATE binds it last, in its WHERE clause. For
   * example, if no row has linkId "a", the UPDATE changes nothing and the INSERT adds the row. If
   * such a row exists, the UPDATE overwrites it, and the insert is skipped only if the table's
   * constraints reject the duplicate.
   */
  public fun insertOrUpdate(
    messageId: String,
    chatId: String,
    chatType: String,
    action: String,
    messageType: Int,
    authorId: String,
    text: String,
    replyCoords: String,
    state: String,
    messageTime: String,
    messageTimeMillis: Long,
    lastUpdateTime: String?,
    derivativeMessageId: String,
    fileTransferId: String?,
    linkId: String,
  ) {
    // Both statements commit together, and an exception in either one rolls back both.
    transaction {
      driver.execute(723760500,
          """
      |UPDATE linkedMessageData
      |SET
      |    messageId = ?,
      |    chatId = ?,
      |    chatType = ?,
      |    action = ?,
      |    messageType = ?,
      |    authorId = ?,
      |    text = ?,
      |    replyCoords = ?,
      |    state = ?,
      |    messageTime = ?,
      |    messageTimeMillis = ?,
      |    lastUpdateTime = ?,
      |    derivativeMessageId = ?,
      |    fileTransferId = ?
      |WHERE linkId = ?
      """.trimMargin(), 15) {
            bindString(0, messageId)
            bindString(1, chatId)
            bindString(2, chatType)
            bindString(3, action)
            bindLong(4, linkedMessageDataAdapter.messageTypeAdapter.encode(messageType))
            bindString(5, authorId)
            bindString(6, text)
            bindString(7, replyCoords)
            bindString(8, state)
            bindString(9, messageTime)
            bindLong(10, messageTimeMillis)
            bindString(11, lastUpdateTime)
            bindString(12, derivativeMessageId)
            bindString(13, fileTransferId)
            // Index 14 here is the WHERE value, whereas the INSERT below binds linkId at index 0.
            bindString(14, linkId)
          }
      driver.execute(723760501,
          """
      |INSERT OR IGNORE INTO linkedMessageData (
      |    linkId,
      |    messageId,
      |    chatId,
      |    chatType,
      |    action,
      |    messageType,
      |    authorId,
      |    text,
      |    replyCoords,
      |    state,
      |    messageTime,
      |    messageTimeMillis,
      |    lastUpdateTime,
      |    derivativeMessageId,
      |    fileTransferId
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
      |    ?,
      |    ?,
      |    ?,
      |    ?,
      |    ?,
      |    ?,
      |    ?)
      """.trimMargin(), 15) {
            bindString(0, linkId)
            bindString(1, messageId)
            bindString(2, chatId)
            bindString(3, chatType)
            bindString(4, action)
            bindLong(5, linkedMessageDataAdapter.messageTypeAdapter.encode(messageType))
            bindString(6, authorId)
            bindString(7, text)
            bindString(8, replyCoords)
            bindString(9, state)
            bindString(10, messageTime)
            bindLong(11, messageTimeMillis)
            bindString(12, lastUpdateTime)
            bindString(13, derivativeMessageId)
            bindString(14, fileTransferId)
          }
    }
    // Runs after the transaction block and emits the table name once for both statements.
    notifyQueries(1685667459) { emit ->
      emit("linkedMessageData")
    }
  }

  /**
   * Looks up rows by linkId with SELECT *. Any notifyQueries call that emits "linkedMessageData"
   * reaches the listeners added here, so subscribers re-execute.
   */
  private inner class QueryForIdQuery<out T : Any>(
    public val linkId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("linkedMessageData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("linkedMessageData", listener = listener)
    }

    /**
     * The SQL has one placeholder, and it is bound to this query's linkId.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1761059078, """SELECT * FROM linkedMessageData WHERE linkId = ?""",
        mapper, 1) {
      bindString(0, linkId)
    }

    /**
     * Names the query after its .sq source file and query label.
     */
    override fun toString(): String = "LinkedMessageData.sq:queryForId"
  }

  /**
   * Uses the same table-name listener wiring as QueryForIdQuery, but selects only the messageId
   * column.
   */
  private inner class GetLinkedMessageIdByDerivativeMessageIdQuery<out T : Any>(
    public val derivativeMessageId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("linkedMessageData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("linkedMessageData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-2051390445,
        """SELECT messageId FROM linkedMessageData WHERE derivativeMessageId = ?""", mapper, 1) {
      bindString(0, derivativeMessageId)
    }

    override fun toString(): String =
        "LinkedMessageData.sq:getLinkedMessageIdByDerivativeMessageId"
  }
}
