/*
 * Reads and writes rows of the conferenceMessageData table through a SqlDriver, turning each
 * result row into either a caller-supplied value or a ConferenceMessageData object. Most reads
 * come in two forms: a generic method that maps the fifteen cursor columns through a mapper
 * lambda, and a plain overload that passes a constructor call as that lambda. Reads that take
 * arguments are private inner Query subclasses. Each one keeps its bound values, registers
 * listeners on the table name and runs its SQL again on every execute. Writes run a statement and
 * then call notifyQueries with the table name, which makes listening queries re-run. The
 * messageType column passes through the adapter's messageTypeAdapter in both directions.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * Extends TransacterImpl so that transaction and notifyQueries are available. The driver parameter
 * goes to the superclass and is reached here through its driver property, including from the inner
 * query classes. The adapter is kept only to encode and decode messageType.
 */
public class ConferenceMessageDataQueries(
  driver: SqlDriver,
  private val conferenceMessageDataAdapter: ConferenceMessageData.Adapter,
) : TransacterImpl(driver) {
  /**
   * Builds a Query with the library's factory, keyed on the conferenceMessageData table, so any
   * notifyQueries call that emits that name re-runs it. Each row is mapped by column position,
   * from index 0 as messageID to index 14 as linkId. This holds only while the table's column
   * order matches SELECT *. Columns read with !! throw a NullPointerException if the database
   * returns NULL. messageType is decoded from Long to Int only when it is non-null, so a stored
   * NULL stays null.
   */
  public fun <T : Any> getAll(mapper: (
    messageID: String,
    conferenceID: String,
    messageType: Int?,
    authorID: String,
    messageTime: String,
    messageTimeMillis: Long?,
    text: String,
    status: String,
    state: String,
    readTime: String?,
    lastUpdateTime: String?,
    commentsCount: Long,
    commentsUnread: Long,
    commentsLastReadTime: Long,
    linkId: String?,
  ) -> T): Query<T> = Query(-2_047_180_442, arrayOf("conferenceMessageData"), driver,
      "ConferenceMessageData.sq", "getAll", "SELECT * FROM conferenceMessageData") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)?.let { conferenceMessageDataAdapter.messageTypeAdapter.decode(it) },
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5),
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getString(9),
      cursor.getString(10),
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getString(14)
    )
  }

  /**
   * Passes the fifteen mapped values straight into the ConferenceMessageData constructor in the
   * same order. Apart from the messageType decoding done in the generic overload, the returned
   * objects mirror the stored row.
   */
  public fun getAll(): Query<ConferenceMessageData> = getAll { messageID, conferenceID, messageType,
      authorID, messageTime, messageTimeMillis, text, status, state, readTime, lastUpdateTime,
      commentsCount, commentsUnread, commentsLastReadTime, linkId ->
    ConferenceMessageData(
      messageID,
      conferenceID,
      messageType,
      authorID,
      messageTime,
      messageTimeMillis,
      text,
      status,
      state,
      readTime,
      lastUpdateTime,
      commentsCount,
      commentsUnread,
      commentsLastReadTime,
      linkId
    )
  }

  /**
   * Holds the messageID given to queryForId. Because execute binds it each time, re-running the
   * query after a table notification reuses this same id.
   */
  private inner class QueryForIdQuery<out T : Any>(
    public val messageID: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listens only on the table name. Every write in this class emits that name, so any of them
     * marks this query as changed.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("conferenceMessageData", listener = listener)
    }

    /**
     * Must use the same table key as addListener, or the listener would stay registered with the
     * driver after the caller stops observing.
     */
    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("conferenceMessageData", listener = listener)
    }

    /**
     * Runs the SQL each time the query is executed. The fixed identifier lets the driver reuse a
     * prepared statement for this unchanging text. A messageID with no row gives an empty cursor,
     * so executeAsOneOrNull yields null while executeAsOne throws.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(
      identifier = 96_476_503,
      sql = """SELECT * FROM conferenceMessageData WHERE messageID = ?""",
      mapper = mapper,
      parameters = 1
    ) {
      // Parameter indexes in these binders count from 0, one for each ? in the order they appear
      // in the SQL.
      bindString(0, messageID)
    }

    /**
     * The label names the source file and query, which is what appears when the query is printed
     * or logged.
     */
    override fun toString(): String = "ConferenceMessageData.sq:queryForId"
  }

  /**
   * Maps rows the same way as getAll, but wraps the lambda in QueryForIdQuery so that only rows
   * whose messageID equals the argument are returned.
   */
  public fun <T : Any> queryForId(messageID: String, mapper: (
    messageID: String,
    conferenceID: String,
    messageType: Int?,
    authorID: String,
    messageTime: String,
    messageTimeMillis: Long?,
    text: String,
    status: String,
    state: String,
    readTime: String?,
    lastUpdateTime: String?,
    commentsCount: Long,
    commentsUnread: Long,
    commentsLastReadTime: Long,
    linkId: String?,
  ) -> T): Query<T> = QueryForIdQuery(messageID) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)?.let { conferenceMessageDataAdapter.messageTypeAdapter.decode(it) },
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5),
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getString(9),
      cursor.getString(10),
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getString(14)
    )
  }

  /**
   * Overload producing ConferenceMessageData. The lambda's messageID parameter shadows the
   * function argument, and both hold the same value for every matched row because the SQL filters
   * on equality.
   */
  public fun queryForId(messageID: String): Query<ConferenceMessageData> = queryForId(messageID) {
      messageID, conferenceID, messageType, authorID, messageTime, messageTimeMillis, text, status,
      state, readTime, lastUpdateTime, commentsCount, commentsUnread, commentsLastReadTime, linkId ->
    ConferenceMessageData(
      messageID,
      conferenceID,
      messageType,
      authorID,
      messageTime,
      messageTimeMillis,
      text,
      status,
      state,
      readTime,
      lastUpdateTime,
      commentsCount,
      commentsUnread,
      commentsLastReadTime,
      linkId
    )
  }

  /**
   * Keeps the nullable messageType filter. The SQL text this query runs depends on whether that
   * filter is null.
   */
  private inner class GetInProgressQuery<out T : Any>(
    public val messageType: Int?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * The listener registration matches the other queries, so inserts and status updates that move
     * a row into or out of IN_PROGRESS refresh this result.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("conferenceMessageData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("conferenceMessageData", listener = listener)
    }

    /**
     * identifier is null because the SQL text changes with messageType, so one cached statement
     * could not serve both forms. When messageType is null, the WHERE clause reads messageType IS
     * ? with NULL bound, which matches rows whose type is NULL. When it is, say, 5, the clause
     * reads messageType = ? with the encoded 5 bound. This split exists because = never matches
     * NULL in SQL.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(
      identifier = null,
      sql = """SELECT * FROM conferenceMessageData WHERE messageType ${ if (messageType == null) "IS" else "=" } ? AND status = 'IN_PROGRESS'""",
      mapper = mapper,
      parameters = 1
    ) {
      // Encodes through the same adapter used when writing, so the comparison is made on the
      // stored form. A null filter binds NULL to pair with the IS form above.
      bindLong(0, messageType?.let { conferenceMessageDataAdapter.messageTypeAdapter.encode(it) })
    }

    override fun toString(): String = "ConferenceMessageData.sq:getInProgress"
  }

  /**
   * Returns only rows whose status is exactly IN_PROGRESS and whose messageType matches the
   * filter. The SQL has no ORDER BY, so row order is not defined.
   */
  public fun <T : Any> getInProgress(messageType: Int?, mapper: (
    messageID: String,
    conferenceID: String,
    messageType: Int?,
    authorID: String,
    messageTime: String,
    messageTimeMillis: Long?,
    text: String,
    status: String,
    state: String,
    readTime: String?,
    lastUpdateTime: String?,
    commentsCount: Long,
    commentsUnread: Long,
    commentsLastReadTime: Long,
    linkId: String?,
  ) -> T): Query<T> = GetInProgressQuery(messageType) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)?.let { conferenceMessageDataAdapter.messageTypeAdapter.decode(it) },
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5),
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getString(9),
      cursor.getString(10),
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getString(14)
    )
  }

  /**
   * Same filter as the generic overload, with each row turned into a ConferenceMessageData. The
   * lambda's messageType shadows the argument.
   */
  public fun getInProgress(messageType: Int?): Query<ConferenceMessageData> =
      getInProgress(messageType) { messageID, conferenceID, messageType, authorID, messageTime,
      messageTimeMillis, text, status, state, readTime, lastUpdateTime, commentsCount,
      commentsUnread, commentsLastReadTime, linkId ->
    ConferenceMessageData(
      messageID,
      conferenceID,
      messageType,
      authorID,
      messageTime,
      messageTimeMillis,
      text,
      status,
      state,
      readTime,
      lastUpdateTime,
      commentsCount,
      commentsUnread,
      commentsLastReadTime,
      linkId
    )
  }

  /**
   * messageTimeMillis is the exclusive lower bound, and value is the row cap bound to LIMIT.
   */
  private inner class GetAfterTimeQuery<out T : Any>(
    public val conferenceID: String,
    public val messageTimeMillis: Long?,
    public val value: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("conferenceMessageData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("conferenceMessageData", listener = listener)
    }

    /**
     * Returns up to value rows of one conference that are strictly newer than messageTimeMillis,
     * oldest first. For example, rows at 100, 200 and 300 with messageTimeMillis 100 and value 2
     * give 200 then 300. A null messageTimeMillis makes the comparison unknown for every row, so
     * nothing is returned. Rows with a NULL time are never included.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(
      identifier = -1_530_667_314,
      sql = """
          |SELECT * FROM conferenceMessageData WHERE conferenceID = ? AND messageTimeMillis > ? ORDER BY messageTimeMillis LIMIT ?
          """.trimMargin(),
      mapper = mapper,
      parameters = 3
    ) {
      // Bindings must follow the ? order in the SQL: conference, then time bound, then limit.
      bindString(0, conferenceID)
      bindLong(1, messageTimeMillis)
      // In SQLite a negative LIMIT means no limit, and 0 returns no rows.
      bindLong(2, value)
    }

    override fun toString(): String = "ConferenceMessageData.sq:getAfterTime"
  }

  /**
   * When paging forward by passing the last row's messageTimeMillis back in as the bound, any
   * other rows sharing exactly that time are skipped because the comparison is strict.
   */
  public fun <T : Any> getAfterTime(
    conferenceID: String,
    messageTimeMillis: Long?,
    value: Long,
    mapper: (
      messageID: String,
      conferenceID: String,
      messageType: Int?,
      authorID: String,
      messageTime: String,
      messageTimeMillis: Long?,
      text: String,
      status: String,
      state: String,
      readTime: String?,
      lastUpdateTime: String?,
      commentsCount: Long,
      commentsUnread: Long,
      commentsLastReadTime: Long,
      linkId: String?,
    ) -> T,
  ): Query<T> = GetAfterTimeQuery(conferenceID, messageTimeMillis, value) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)?.let { conferenceMessageDataAdapter.messageTypeAdapter.decode(it) },
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5),
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getString(9),
      cursor.getString(10),
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getString(14)
    )
  }

  /**
   * Overload returning ConferenceMessageData in the ascending order that the SQL produces.
   */
  public fun getAfterTime(
    conferenceID: String,
    messageTimeMillis: Long?,
    value: Long,
  ): Query<ConferenceMessageData> = getAfterTime(conferenceID, messageTimeMillis, value) {
      messageID, conferenceID, messageType, authorID, messageTime, messageTimeMillis, text, status,
      state, readTime, lastUpdateTime, commentsCount, commentsUnread, commentsLastReadTime, linkId ->
    ConferenceMessageData(
      messageID,
      conferenceID,
      messageType,
      authorID,
      messageTime,
      messageTimeMillis,
      text,
      status,
      state,
      readTime,
      lastUpdateTime,
      commentsCount,
      commentsUnread,
      commentsLastReadTime,
      linkId
    )
  }

  /**
   * Mirror of GetAfterTimeQuery, with an inclusive upper bound and newest-first ordering.
   */
  private inner class GetBeforeTimeQuery<out T : Any>(
    public val conferenceID: String,
    public val messageTimeMillis: Long?,
    public val value: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("conferenceMessageData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("conferenceMessageData", listener = listener)
    }

    /**
     * Returns up to value rows at or before messageTimeMillis, newest first. For example, rows at
     * 100, 200 and 300 with messageTimeMillis 200 and value 5 give 200 then 100. The row at the
     * bound itself is included, unlike in getAfterTime, so the two queries split a timeline at the
     * same value without overlap or gap.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(
      identifier = -1_219_440_761,
      sql = """
          |SELECT * FROM conferenceMessageData WHERE conferenceID = ? AND messageTimeMillis <= ? ORDER BY messageTimeMillis DESC LIMIT ?
          """.trimMargin(),
      mapper = mapper,
      parameters = 3
    ) {
      bindString(0, conferenceID)
      bindLong(1, messageTimeMillis)
      // The same LIMIT rules apply as in getAfterTime, where a negative value lifts the cap.
      bindLong(2, value)
    }

    override fun toString(): String = "ConferenceMessageData.sq:getBeforeTime"
  }

  /**
   * Callers who want chronological order must reverse this result. The SQL orders descending so
   * that LIMIT keeps the rows closest to the bound.
   */
  public fun <T : Any> getBeforeTime(
    conferenceID: String,
    messageTimeMillis: Long?,
    value: Long,
    mapper: (
      messageID: String,
      conferenceID: String,
      messageType: Int?,
      authorID: String,
      messageTime: String,
      messageTimeMillis: Long?,
      text: String,
      status: String,
      state: String,
      readTime: String?,
      lastUpdateTime: String?,
      commentsCount: Long,
      commentsUnread: Long,
      commentsLastReadTime: Long,
      linkId: String?,
    ) -> T,
  ): Query<T> = GetBeforeTimeQuery(conferenceID, messageTimeMillis, value) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)?.let { conferenceMessageDataAdapter.messageTypeAdapter.decode(it) },
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5),
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getString(9),
      cursor.getString(10),
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getString(14)
    )
  }

  /**
   * Overload returning ConferenceMessageData, still newest first.
   */
  public fun getBeforeTime(
    conferenceID: String,
    messageTimeMillis: Long?,
    value: Long,
  ): Query<ConferenceMessageData> = getBeforeTime(conferenceID, messageTimeMillis, value) {
      messageID, conferenceID, messageType, authorID, messageTime, messageTimeMillis, text, status,
      state, readTime, lastUpdateTime, commentsCount, commentsUnread, commentsLastReadTime, linkId ->
    ConferenceMessageData(
      messageID,
      conferenceID,
      messageType,
      authorID,
      messageTime,
      messageTimeMillis,
      text,
      status,
      state,
      readTime,
      lastUpdateTime,
      commentsCount,
      commentsUnread,
      commentsLastReadTime,
      linkId
    )
  }

  /**
   * Has no time bound, only the conference filter and a row cap.
   */
  private inner class GetLastWithLimitQuery<out T : Any>(
    public val conferenceID: String,
    public val value: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("conferenceMessageData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("conferenceMessageData", listener = listener)
    }

    /**
     * Takes the newest value rows of the conference. SQLite sorts NULL below every number, so
     * under DESC the rows whose messageTimeMillis is NULL come last and are the first ones LIMIT
     * drops.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(
      identifier = -1_040_440_796,
      sql = """
          |SELECT * FROM conferenceMessageData
          |WHERE conferenceID = ?
          |ORDER BY messageTimeMillis DESC LIMIT ?
          """.trimMargin(),
      mapper = mapper,
      parameters = 2
    ) {
      // conferenceID fills the WHERE placeholder and value fills LIMIT, in that order.
      bindString(0, conferenceID)
      bindLong(1, value)
    }

    override fun toString(): String = "ConferenceMessageData.sq:getLastWithLimit"
  }

  /**
   * The result is newest first. For a conference with fewer than value rows, all of its rows are
   * returned.
   */
  public fun <T : Any> getLastWithLimit(
    conferenceID: String,
    value: Long,
    mapper: (
      messageID: String,
      conferenceID: String,
      messageType: Int?,
      authorID: String,
      messageTime: String,
      messageTimeMillis: Long?,
      text: String,
      status: String,
      state: String,
      readTime: String?,
      lastUpdateTime: String?,
      commentsCount: Long,
      commentsUnread: Long,
      commentsLastReadTime: Long,
      linkId: String?,
    ) -> T,
  ): Query<T> = GetLastWithLimitQuery(conferenceID, value) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)?.let { conferenceMessageDataAdapter.messageTypeAdapter.decode(it) },
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5),
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getString(9),
      cursor.getString(10),
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getString(14)
    )
  }

  /**
   * Overload producing ConferenceMessageData rows in the same newest-first order.
   */
  public fun getLastWithLimit(conferenceID: String, value: Long): Query<ConferenceMessageData> =
      getLastWithLimit(conferenceID, value) { messageID, conferenceID, messageType, authorID,
      messageTime, messageTimeMillis, text, status, state, readTime, lastUpdateTime, commentsCount,
      commentsUnread, commentsLastReadTime, linkId ->
    ConferenceMessageData(
      messageID,
      conferenceID,
      messageType,
      authorID,
      messageTime,
      messageTimeMillis,
      text,
      status,
      state,
      readTime,
      lastUpdateTime,
      commentsCount,
      commentsUnread,
      commentsLastReadTime,
      linkId
    )
  }

  /**
   * Holds only the conference id. The status and type filter is fixed in the SQL text.
   */
  private inner class GetLastMessageQuery<out T : Any>(
    public val conferenceID: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("conferenceMessageData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("conferenceMessageData", listener = listener)
    }

    /**
     * Picks the single newest row of the conference, skipping IN_PROGRESS rows whose stored
     * messageType is 70. The literal is compared with the column as stored, after
     * messageTypeAdapter.encode, not with the decoded Int. An IN_PROGRESS row with a NULL
     * messageType is also skipped, because NULL != 70 is not true. Rows with any other status pass
     * whatever their type.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(
      identifier = 501_515_094,
      sql = """
          |SELECT * FROM conferenceMessageData
          |WHERE conferenceID = ? AND (status != 'IN_PROGRESS'
          |OR (status == 'IN_PROGRESS' AND messageType != 70))
          |ORDER BY messageTimeMillis DESC LIMIT 1
          """.trimMargin(),
      mapper = mapper,
      parameters = 1
    ) {
      bindString(0, conferenceID)
    }

    override fun toString(): String = "ConferenceMessageData.sq:getLastMessage"
  }

  /**
   * Gives at most one row, so executeAsOneOrNull returns null for a conference with no qualifying
   * message.
   */
  public fun <T : Any> getLastMessage(conferenceID: String, mapper: (
    messageID: String,
    conferenceID: String,
    messageType: Int?,
    authorID: String,
    messageTime: String,
    messageTimeMillis: Long?,
    text: String,
    status: String,
    state: String,
    readTime: String?,
    lastUpdateTime: String?,
    commentsCount: Long,
    commentsUnread: Long,
    commentsLastReadTime: Long,
    linkId: String?,
  ) -> T): Query<T> = GetLastMessageQuery(conferenceID) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)?.let { conferenceMessageDataAdapter.messageTypeAdapter.decode(it) },
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5),
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getString(9),
      cursor.getString(10),
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getString(14)
    )
  }

  /**
   * Overload producing ConferenceMessageData, with the same at-most-one-row result.
   */
  public fun getLastMessage(conferenceID: String): Query<ConferenceMessageData> =
      getLastMessage(conferenceID) { messageID, conferenceID, messageType, authorID, messageTime,
      messageTimeMillis, text, status, state, readTime, lastUpdateTime, commentsCount, commentsUnread,
      commentsLastReadTime, linkId ->
    ConferenceMessageData(
      messageID,
      conferenceID,
      messageType,
      authorID,
      messageTime,
      messageTimeMillis,
      text,
      status,
      state,
      readTime,
      lastUpdateTime,
      commentsCount,
      commentsUnread,
      commentsLastReadTime,
      linkId
    )
  }

  /**
   * All three values are bound into the SQL. messageTimeMillis is an inclusive upper bound.
   */
  private inner class GetUnreadQuery<out T : Any>(
    public val conferenceID: String,
    public val authorID: String,
    public val messageTimeMillis: Long?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("conferenceMessageData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("conferenceMessageData", listener = listener)
    }

    /**
     * Selects the rows one author wrote in the conference, at or before messageTimeMillis, whose
     * status is exactly IS_SENT. Their order is not defined. A null messageTimeMillis matches
     * nothing, because <= NULL is never true.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(
      identifier = 1_557_764_554,
      sql = """
          |SELECT * FROM conferenceMessageData WHERE conferenceID = ? AND authorID = ? AND messageTimeMillis <= ? AND status = 'IS_SENT'
          """.trimMargin(),
      mapper = mapper,
      parameters = 3
    ) {
      bindString(0, conferenceID)
      bindString(1, authorID)
      bindLong(2, messageTimeMillis)
    }

    override fun toString(): String = "ConferenceMessageData.sq:getUnread"
  }

  /**
   * No LIMIT applies, so every matching row is loaded into the result.
   */
  public fun <T : Any> getUnread(
    conferenceID: String,
    authorID: String,
    messageTimeMillis: Long?,
    mapper: (
      messageID: String,
      conferenceID: String,
      messageType: Int?,
      authorID: String,
      messageTime: String,
      messageTimeMillis: Long?,
      text: String,
      status: String,
      state: String,
      readTime: String?,
      lastUpdateTime: String?,
      commentsCount: Long,
      commentsUnread: Long,
      commentsLastReadTime: Long,
      linkId: String?,
    ) -> T,
  ): Query<T> = GetUnreadQuery(conferenceID, authorID, messageTimeMillis) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)?.let { conferenceMessageDataAdapter.messageTypeAdapter.decode(it) },
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5),
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getString(9),
      cursor.getString(10),
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getString(14)
    )
  }

  /**
   * Overload producing ConferenceMessageData for every matching row.
   */
  public fun getUnread(
    conferenceID: String,
    authorID: String,
    messageTimeMillis: Long?,
  ): Query<ConferenceMessageData> = getUnread(conferenceID, authorID, messageTimeMillis) {
      messageID, conferenceID, messageType, authorID, messageTime, messageTimeMillis, text, status,
      state, readTime, lastUpdateTime, commentsCount, commentsUnread, commentsLastReadTime, linkId ->
    ConferenceMessageData(
      messageID,
      conferenceID,
      messageType,
      authorID,
      messageTime,
      messageTimeMillis,
      text,
      status,
      state,
      readTime,
      lastUpdateTime,
      commentsCount,
      commentsUnread,
      commentsLastReadTime,
      linkId
    )
  }

  /**
   * Holds the messageID whose author is looked up.
   */
  private inner class GetMessageAuthorIDQuery<out T : Any>(
    public val messageID: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("conferenceMessageData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("conferenceMessageData", listener = listener)
    }

    /**
     * Selects only the authorID column, so the mapper below reads column 0 and no adapter is
     * involved.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(
      identifier = -41_293_486,
      sql = """SELECT authorID FROM conferenceMessageData WHERE messageID = ?""",
      mapper = mapper,
      parameters = 1
    ) {
      bindString(0, messageID)
    }

    override fun toString(): String = "ConferenceMessageData.sq:getMessageAuthorID"
  }

  /**
   * Yields a Query of strings. A missing messageID gives an empty result, and a NULL authorID
   * would fail the !! check.
   */
  public fun getMessageAuthorID(messageID: String): Query<String> = GetMessageAuthorIDQuery(messageID)
      { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Listens on both conferenceData and conferenceMessageData, so a change to either table re-runs
   * it; it is the only read here tied to conferenceData. The join keeps conferences with
   * unreadCounter and notificationsEnabled above 0 that have at least one message passing the same
   * IN_PROGRESS and type 70 filter as getLastMessage. It then groups to one row per conference,
   * orders by messageTimeMillis descending and returns at most one conferenceId. With no such
   * conference the result is empty.
   */
  public fun getOldestUnreadChat(): Query<String> = Query(745_933_665, arrayOf("conferenceData", "conferenceMessageData"),
      driver, "ConferenceMessageData.sq", "getOldestUnreadChat", """
      |SELECT
      |    conference.conferenceId
      |FROM
      |    conferenceData AS conference
      |INNER JOIN conferenceMessageData AS message ON
      |    conference.conferenceId = message.conferenceID AND
      |    conference.unreadCounter > 0 AND
      |    conference.notificationsEnabled > 0
      |WHERE
      |     message.status != 'IN_PROGRESS' OR (message.status == 'IN_PROGRESS' AND message.messageType != 70)
      |GROUP BY conference.conferenceId
      |ORDER BY message.messageTimeMillis DESC
      |LIMIT 1
      """.trimMargin()) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * limit caps each half of the window separately, not the total.
   */
  private inner class GetHistoryAroundMessageQuery<out T : Any>(
    public val conferenceID: String,
    public val messageTimeMillis: Long?,
    public val limit: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("conferenceMessageData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("conferenceMessageData", listener = listener)
    }

    /**
     * Builds a window around messageTimeMillis from two halves, joined with UNION ALL and
     * re-sorted ascending. The first half holds up to limit rows strictly after the bound, chosen
     * nearest first by their inner ascending order. The second holds up to limit rows at or before
     * it, chosen nearest first by their inner descending order. For example, rows at 10 through 90
     * in steps of 10, with messageTimeMillis 50 and limit 2, give 40, 50, 60, 70. The halves use >
     * and <=, so no row appears twice and UNION ALL needs no duplicate check.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(
      identifier = 1_176_459_297,
      sql = """
          |SELECT * FROM (
          |    SELECT *
          |    FROM conferenceMessageData
          |    WHERE conferenceID = ? AND messageTimeMillis > ?
          |    ORDER BY messageTimeMillis
          |    LIMIT ?
          |)
          |UNION ALL
          |SELECT * FROM (
          |    SELECT *
          |    FROM conferenceMessageData
          |    WHERE conferenceID = ? AND messageTimeMillis <= ?
          |    ORDER BY messageTimeMillis DESC
          |    LIMIT ?
          |)
          |ORDER BY messageTimeMillis
          """.trimMargin(),
      mapper = mapper,
      parameters = 6
    ) {
      // Each ? needs its own binding, so conferenceID, messageTimeMillis and limit are each bound
      // twice. Positions 0 to 2 serve the later half and 3 to 5 the earlier half. Reordering the
      // SQL placeholders means changing these six lines to match.
      bindString(0, conferenceID)
      bindLong(1, messageTimeMillis)
      bindLong(2, limit)
      bindString(3, conferenceID)
      bindLong(4, messageTimeMillis)
      bindLong(5, limit)
    }

    override fun toString(): String = "ConferenceMessageData.sq:getHistoryAroundMessage"
  }

  /**
   * At most twice limit rows come back, and fewer near either end of the conversation.
   */
  public fun <T : Any> getHistoryAroundMessage(
    conferenceID: String,
    messageTimeMillis: Long?,
    limit: Long,
    mapper: (
      messageID: String,
      conferenceID: String,
      messageType: Int?,
      authorID: String,
      messageTime: String,
      messageTimeMillis: Long?,
      text: String,
      status: String,
      state: String,
      readTime: String?,
      lastUpdateTime: String?,
      commentsCount: Long,
      commentsUnread: Long,
      commentsLastReadTime: Long,
      linkId: String?,
    ) -> T,
  ): Query<T> = GetHistoryAroundMessageQuery(conferenceID, messageTimeMillis, limit) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)?.let { conferenceMessageDataAdapter.messageTypeAdapter.decode(it) },
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5),
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getString(9),
      cursor.getString(10),
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getString(14)
    )
  }

  /**
   * Overload producing ConferenceMessageData in ascending time order.
   */
  public fun getHistoryAroundMessage(
    conferenceID: String,
    messageTimeMillis: Long?,
    limit: Long,
  ): Query<ConferenceMessageData> = getHistoryAroundMessage(conferenceID, messageTimeMillis, limit) {
      messageID, conferenceID, messageType, authorID, messageTime, messageTimeMillis, text, status,
      state, readTime, lastUpdateTime, commentsCount, commentsUnread, commentsLastReadTime, linkId ->
    ConferenceMessageData(
      messageID,
      conferenceID,
      messageType,
      authorID,
      messageTime,
      messageTimeMillis,
      text,
      status,
      state,
      readTime,
      lastUpdateTime,
      commentsCount,
      commentsUnread,
      commentsLastReadTime,
      linkId
    )
  }

  /**
   * Holds the author and conference ids, bound in that order.
   */
  private inner class GetLastMessageByAuthorIDQuery<out T : Any>(
    public val authorID: String,
    public val conferenceID: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("conferenceMessageData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("conferenceMessageData", listener = listener)
    }

    /**
     * Returns the newest row of one author in one conference with no status filter. Unlike in
     * getLastMessage, IN_PROGRESS rows count here.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(
      identifier = -2_051_159_725,
      sql = """
          |SELECT *
          |FROM conferenceMessageData
          |WHERE authorID = ? AND conferenceID = ?
          |ORDER BY messageTimeMillis DESC
          |LIMIT 1
          """.trimMargin(),
      mapper = mapper,
      parameters = 2
    ) {
      // The author binds first, matching the SQL, which is the reverse of the conference-first
      // order used by the other queries.
      bindString(0, authorID)
      bindString(1, conferenceID)
    }

    override fun toString(): String = "ConferenceMessageData.sq:getLastMessageByAuthorID"
  }

  /**
   * Returns at most one row, so executeAsOneOrNull gives null when the author has no message in
   * that conference.
   */
  public fun <T : Any> getLastMessageByAuthorID(
    authorID: String,
    conferenceID: String,
    mapper: (
      messageID: String,
      conferenceID: String,
      messageType: Int?,
      authorID: String,
      messageTime: String,
      messageTimeMillis: Long?,
      text: String,
      status: String,
      state: String,
      readTime: String?,
      lastUpdateTime: String?,
      commentsCount: Long,
      commentsUnread: Long,
      commentsLastReadTime: Long,
      linkId: String?,
    ) -> T,
  ): Query<T> = GetLastMessageByAuthorIDQuery(authorID, conferenceID) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)?.let { conferenceMessageDataAdapter.messageTypeAdapter.decode(it) },
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5),
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getString(9),
      cursor.getString(10),
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getString(14)
    )
  }

  /**
   * Overload producing ConferenceMessageData. The parameters follow the author-then-conference
   * order.
   */
  public fun getLastMessageByAuthorID(authorID: String, conferenceID: String):
      Query<ConferenceMessageData> = getLastMessageByAuthorID(authorID, conferenceID) { messageID,
      conferenceID, messageType, authorID, messageTime, messageTimeMillis, text, status, state,
      readTime, lastUpdateTime, commentsCount, commentsUnread, commentsLastReadTime, linkId ->
    ConferenceMessageData(
      messageID,
      conferenceID,
      messageType,
      authorID,
      messageTime,
      messageTimeMillis,
      text,
      status,
      state,
      readTime,
      lastUpdateTime,
      commentsCount,
      commentsUnread,
      commentsLastReadTime,
      linkId
    )
  }

  /**
   * Writes every column from the given object with REPLACE. On a uniqueness conflict, SQLite
   * deletes the clashing row and inserts this one, so nothing from the old row is kept; all
   * fifteen values come from the argument.
   */
  public fun insert(conferenceMessageData: ConferenceMessageData) {
    driver.execute(-1_981_605_452,
        """
    |REPLACE INTO conferenceMessageData (
    |    messageID,
    |    conferenceID,
    |    messageType,
    |    authorID,
    |    messageTime,
    |    messageTimeMillis,
    |    text,
    |    status,
    |    state,
    |    readTime,
    |    lastUpdateTime,
    |    commentsCount,
    |    commentsUnread,
    |    commentsLastReadTime,
    |    linkId
    |)
    |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
    """.trimMargin(), 15) {
          bindString(0, conferenceMessageData.messageID)
          bindString(1, conferenceMessageData.conferenceID)
          // messageType is encoded through the adapter before binding. A null binds NULL without
          // calling encode.
          bindLong(2,
              conferenceMessageData.messageType?.let { conferenceMessageDataAdapter.messageTypeAdapter.encode(it) })
          bindString(3, conferenceMessageData.authorID)
          bindString(4, conferenceMessageData.messageTime)
          bindLong(5, conferenceMessageData.messageTimeMillis)
          bindString(6, conferenceMessageData.text)
          bindString(7, conferenceMessageData.status)
          bindString(8, conferenceMessageData.state)
          bindString(9, conferenceMessageData.readTime)
          bindString(10, conferenceMessageData.lastUpdateTime)
          bindLong(11, conferenceMessageData.commentsCount)
          bindLong(12, conferenceMessageData.commentsUnread)
          bindLong(13, conferenceMessageData.commentsLastReadTime)
          bindString(14, conferenceMessageData.linkId)
        }
    // Emits the table name after the write so every listening query is told to re-run. Without
    // this call, observers would keep showing stale rows.
    notifyQueries(-1_981_605_452) { emit -> emit("conferenceMessageData") }
  }

  /**
   * Runs the same REPLACE as insert but takes the fields one by one, so callers need not build a
   * ConferenceMessageData first.
   */
  public fun insertWithParameters(
    messageID: String,
    conferenceID: String,
    messageType: Int?,
    authorID: String,
    messageTime: String,
    messageTimeMillis: Long?,
    text: String,
    status: String,
    state: String,
    readTime: String?,
    lastUpdateTime: String?,
    commentsCount: Long,
    commentsUnread: Long,
    commentsLastReadTime: Long,
    linkId: String?,
  ) {
    driver.execute(-1_107_793_372,
        """
    |REPLACE INTO conferenceMessageData (
    |    messageID,
    |    conferenceID,
    |    messageType,
    |    authorID,
    |    messageTime,
    |    messageTimeMillis,
    |    text,
    |    status,
    |    state,
    |    readTime,
    |    lastUpdateTime,
    |    commentsCount,
    |    commentsUnread,
    |    commentsLastReadTime,
    |    linkId
    |)
    |VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)
    """.trimMargin(), 15) {
          bindString(0, messageID)
          bindString(1, conferenceID)
          // Encodes messageType exactly as insert does, keeping stored values comparable across
          // both write paths.
          bindLong(2, messageType?.let { conferenceMessageDataAdapter.messageTypeAdapter.encode(it) })
          bindString(3, authorID)
          bindString(4, messageTime)
          bindLong(5, messageTimeMillis)
          bindString(6, text)
          bindString(7, status)
          bindString(8, state)
          bindString(9, readTime)
          bindString(10, lastUpdateTime)
          bindLong(11, commentsCount)
          bindLong(12, commentsUnread)
          bindLong(13, commentsLastReadTime)
          bindString(14, linkId)
        }
    notifyQueries(-1_107_793_372) { emit -> emit("conferenceMessageData") }
  }

  /**
   * Changes only status. A messageID with no row updates nothing and raises no error, yet
   * notifyQueries still fires.
   */
  public fun updateStatus(status: String, messageID: String) {
    driver.execute(813_918_422,
        """UPDATE conferenceMessageData SET status = ? WHERE messageID = ?""", 2) {
          bindString(0, status)
          bindString(1, messageID)
        }
    notifyQueries(813_918_422) { emit -> emit("conferenceMessageData") }
  }

  /**
   * Updates status together with both time forms, so messageTime and messageTimeMillis change in
   * one statement. A null messageTimeMillis stores NULL, which then drops the row from every read
   * above that compares time.
   */
  public fun updateStatusAndMessageTime(
    status: String,
    messageTime: String,
    messageTimeMillis: Long?,
    messageID: String,
  ) {
    driver.execute(-700_914_797,
        """UPDATE conferenceMessageData SET status = ?, messageTime = ?, messageTimeMillis = ? WHERE messageID = ?""",
        4) {
      bindString(0, status)
      bindString(1, messageTime)
      bindLong(2, messageTimeMillis)
      bindString(3, messageID)
    }
    notifyQueries(-700_914_797) { emit -> emit("conferenceMessageData") }
  }

  /**
   * Sets status and readTime in one statement. A null readTime stores NULL.
   */
  public fun updateStatusAndReadTime(
    status: String,
    readTime: String?,
    messageID: String,
  ) {
    driver.execute(-1_983_120_956,
        """UPDATE conferenceMessageData SET status = ?, readTime = ? WHERE messageID = ?""", 3) {
      bindString(0, status)
      bindString(1, readTime)
      bindString(2, messageID)
    }
    notifyQueries(-1_983_120_956) { emit -> emit("conferenceMessageData") }
  }

  /**
   * Replaces the text and state of one message, leaving status and times untouched.
   */
  public fun updateMessageTextAndState(
    text: String,
    state: String,
    messageID: String,
  ) {
    driver.execute(-1_742_499_702,
        """UPDATE conferenceMessageData SET text = ?, state = ? WHERE messageID = ?""", 3) {
          bindString(0, text)
          bindString(1, state)
          bindString(2, messageID)
        }
    notifyQueries(-1_742_499_702) { emit -> emit("conferenceMessageData") }
  }

  /**
   * Keeps the row, overwrites its text with the literal in the statement and stores the given
   * state. The row stays visible to every read above.
   */
  public fun setMessageDeleted(state: String, messageID: String) {
    driver.execute(1_394_033_977,
        """UPDATE conferenceMessageData SET text = '', state = ? WHERE messageID = ?""", 2) {
          bindString(0, state)
          bindString(1, messageID)
        }
    notifyQueries(1_394_033_977) { emit -> emit("conferenceMessageData") }
  }

  public fun deleteAll() {
    // Takes no parameters, so no binder block is passed. Every row is removed in one statement.
    driver.execute(343_284_507, """DELETE FROM conferenceMessageData""", 0)
    notifyQueries(343_284_507) { emit -> emit("conferenceMessageData") }
  }

  /**
   * Deletes the conference's rows whose messageTimeMillis is strictly less than the given value,
   * so a row at exactly that time stays. For example, rows at 100, 200 and 300 with
   * messageTimeMillis 200 leave 200 and 300. A null bound deletes nothing, and rows with a NULL
   * time are never deleted here.
   */
  public fun deletePreviousFrom(conferenceID: String, messageTimeMillis: Long?) {
    driver.execute(110_189_319,
        """DELETE FROM conferenceMessageData WHERE conferenceID = ? AND messageTimeMillis < ?""", 2)
        {
          bindString(0, conferenceID)
          bindLong(1, messageTimeMillis)
        }
    notifyQueries(110_189_319) { emit -> emit("conferenceMessageData") }
  }

  /**
   * Removes the rows matching the id. Listeners are notified even when no row matched.
   */
  public fun deleteById(messageID: String) {
    driver.execute(2_051_926_424,
        """DELETE FROM conferenceMessageData WHERE messageID = ?""", 1) {
          bindString(0, messageID)
        }
    notifyQueries(2_051_926_424) { emit -> emit("conferenceMessageData") }
  }

  /**
   * messageID comes last to match the UPDATE's WHERE placeholder, unlike in insertWithParameters,
   * where it comes first. Callers passing arguments by position must follow this order.
   */
  public fun insertOrUpdate(
    conferenceID: String,
    messageType: Int?,
    authorID: String,
    messageTime: String,
    messageTimeMillis: Long?,
    text: String,
    status: String,
    state: String,
    readTime: String?,
    lastUpdateTime: String?,
    commentsCount: Long,
    commentsUnread: Long,
    commentsLastReadTime: Long,
    linkId: String?,
    messageID: String,
  ) {
    // Runs the UPDATE and the INSERT inside one transaction so both commit or roll back together.
    transaction {
      // First overwrites every column except messageID on the row with this id. When no such row
      // exists, this changes nothing.
      driver.execute(-1_942_455_791,
          """
      |UPDATE conferenceMessageData
      |SET
      |    conferenceID = ?,
      |    messageType = ?,
      |    authorID = ?,
      |    messageTime = ?,
      |    messageTimeMillis = ?,
      |    text = ?,
      |    status = ?,
      |    state = ?,
      |    readTime = ?,
      |    lastUpdateTime = ?,
      |    commentsCount = ?,
      |    commentsUnread = ?,
      |    commentsLastReadTime = ?,
      |    linkId = ?
      |WHERE messageID = ?
      """.trimMargin(), 15) {
            bindString(0, conferenceID)
            bindLong(1, messageType?.let { conferenceMessageDataAdapter.messageTypeAdapter.encode(it) })
            bindString(2, authorID)
            bindString(3, messageTime)
            bindLong(4, messageTimeMillis)
            bindString(5, text)
            bindString(6, status)
            bindString(7, state)
            bindString(8, readTime)
            bindString(9, lastUpdateTime)
            bindLong(10, commentsCount)
            bindLong(11, commentsUnread)
            bindLong(12, commentsLastReadTime)
            bindString(13, linkId)
            // messageID binds last here, at index 14, because it fills the WHERE placeholder.
            bindString(14, messageID)
          }
      // Then inserts the full row. INSERT OR IGNORE skips the row instead of failing when it would
      // break a uniqueness constraint, so a row already written by the UPDATE is left as it is.
      driver.execute(-1_942_455_790,
          """
      |INSERT OR IGNORE INTO conferenceMessageData (
      |    messageID,
      |    conferenceID,
      |    messageType,
      |    authorID,
      |    messageTime,
      |    messageTimeMillis,
      |    text,
      |    status,
      |    state,
      |    readTime,
      |    lastUpdateTime,
      |    commentsCount,
      |    commentsUnread,
      |    commentsLastReadTime,
      |    linkId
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
            // The bind order here follows the column list, with messageID first, so the indexes
            // differ from the UPDATE above even though the values are the same.
            bindString(0, messageID)
            bindString(1, conferenceID)
            bindLong(2, messageType?.let { conferenceMessageDataAdapter.messageTypeAdapter.encode(it) })
            bindString(3, authorID)
            bindString(4, messageTime)
            bindLong(5, messageTimeMillis)
            bindString(6, text)
            bindString(7, status)
            bindString(8, state)
            bindString(9, readTime)
            bindString(10, lastUpdateTime)
            bindLong(11, commentsCount)
            bindLong(12, commentsUnread)
            bindLong(13, commentsLastReadTime)
            bindString(14, linkId)
          }
    }
    // Fires once, after the transaction block returns, covering both statements.
    notifyQueries(440_436_320) { emit -> emit("conferenceMessageData") }
  }
}
