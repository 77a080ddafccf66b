/*
 * Reads and writes rows of the p2pMessageData table through a SqlDriver. Each SELECT comes back as
 * a lazy Query, and each change runs as soon as it is called. Every row-returning method comes in
 * two forms: a generic one reads the fifteen columns by position and passes them to a caller's
 * mapper, and a short one builds a P2pMessageData from them. The messageType column goes through
 * the adapter both ways, encoded when bound and decoded when read. Every write ends by notifying
 * p2pMessageData, and every query listens on that table name, so observers re-run after any change
 * made here.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * The driver is handed to TransacterImpl, which provides transaction and notifyQueries. The
 * adapter is used only for its messageTypeAdapter, which converts between the Int messageType in
 * Kotlin and the Long stored in the column.
 */
public class P2pMessageDataQueries(
  driver: SqlDriver,
  private val p2pMessageDataAdapter: P2pMessageData.Adapter,
) : TransacterImpl(driver) {
  /**
   * Reads columns by index, so the mapper depends on SELECT * returning columns in the table's
   * declared order: messageID at 0 through linkId at 14. The non-null assertions throw if a stored
   * value in columns 0–8 or 11–13 is NULL. Only readTime, lastUpdateTime and linkId (9, 10, 14)
   * may be null. The Query is built from the table list rather than a custom subclass, because
   * this statement has no parameters.
   */
  public fun <T : Any> getAll(mapper: (
    messageID: String,
    recipientID: String,
    messageType: Int,
    authorID: String,
    messageTime: String,
    messageTimeMillis: Long,
    text: String,
    status: String,
    state: String,
    readTime: String?,
    lastUpdateTime: String?,
    commentsCount: Long,
    commentsUnread: Long,
    commentsLastReadTime: Long,
    linkId: String?,
  ) -> T): Query<T> = Query(-710358300, arrayOf("p2pMessageData"), driver, "P2pMessageData.sq",
      "getAll", "SELECT * FROM p2pMessageData") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      p2pMessageDataAdapter.messageTypeAdapter.decode(cursor.getLong(2)!!),
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5)!!,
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
   * Passes a constructor-like lambda to the generic overload, so each row becomes a P2pMessageData
   * with fields in column order. The result is a lazy Query; nothing runs until the caller
   * executes or observes it.
   */
  public fun getAll(): Query<P2pMessageData> = getAll { messageID, recipientID, messageType,
      authorID, messageTime, messageTimeMillis, text, status, state, readTime, lastUpdateTime,
      commentsCount, commentsUnread, commentsLastReadTime, linkId ->
    P2pMessageData(
      messageID,
      recipientID,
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
   * Same positional mapping as getAll, but the SQL and its bound messageID live in
   * QueryForIdQuery. The returned Query is therefore fixed to this messageID; a different id needs
   * a new call.
   */
  public fun <T : Any> queryForId(messageID: String, mapper: (
    messageID: String,
    recipientID: String,
    messageType: Int,
    authorID: String,
    messageTime: String,
    messageTimeMillis: Long,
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
      p2pMessageDataAdapter.messageTypeAdapter.decode(cursor.getLong(2)!!),
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5)!!,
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
   * The lambda's first parameter is named messageID_ only so it does not shadow the messageID
   * argument of the outer function. It is the column value read back from the row.
   */
  public fun queryForId(messageID: String): Query<P2pMessageData> = queryForId(messageID) {
      messageID_, recipientID, messageType, authorID, messageTime, messageTimeMillis, text, status,
      state, readTime, lastUpdateTime, commentsCount, commentsUnread, commentsLastReadTime, linkId
    ->
    P2pMessageData(
      messageID_,
      recipientID,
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
   * Selects only rows whose status is the literal 'IN_PROGRESS' and whose stored messageType
   * equals the encoded argument. The mapper decodes the column back through the same adapter, so
   * callers see the Int they passed in.
   */
  public fun <T : Any> getInProgress(messageType: Int, mapper: (
    messageID: String,
    recipientID: String,
    messageType: Int,
    authorID: String,
    messageTime: String,
    messageTimeMillis: Long,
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
      p2pMessageDataAdapter.messageTypeAdapter.decode(cursor.getLong(2)!!),
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5)!!,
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
   * messageType_ is the decoded column value, kept apart from the messageType filter argument only
   * by its name.
   */
  public fun getInProgress(messageType: Int): Query<P2pMessageData> = getInProgress(messageType) {
      messageID, recipientID, messageType_, authorID, messageTime, messageTimeMillis, text, status,
      state, readTime, lastUpdateTime, commentsCount, commentsUnread, commentsLastReadTime, linkId ->
    P2pMessageData(
      messageID,
      recipientID,
      messageType_,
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
   * Returns just the authorID column as a String. If no row has this messageID the Query yields no
   * rows, so executeAsOneOrNull gives null rather than throwing.
   */
  public fun getMessageAuthorID(messageID: String): Query<String> = GetMessageAuthorIDQuery(messageID) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Returns messages for one recipient that are strictly older than messageTimeMillis and whose
   * status is exactly 'IS_SENT'. A row sent at exactly that millisecond is excluded. The SQL has
   * no ORDER BY, so the order of rows is left to SQLite.
   */
  public fun <T : Any> getUnread(
    recipientID: String,
    messageTimeMillis: Long,
    mapper: (
      messageID: String,
      recipientID: String,
      messageType: Int,
      authorID: String,
      messageTime: String,
      messageTimeMillis: Long,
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
  ): Query<T> = GetUnreadQuery(recipientID, messageTimeMillis) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      p2pMessageDataAdapter.messageTypeAdapter.decode(cursor.getLong(2)!!),
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5)!!,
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
   * Trailing underscores on recipientID_ and messageTimeMillis_ separate the row's values from the
   * filter arguments of the same names.
   */
  public fun getUnread(recipientID: String, messageTimeMillis: Long): Query<P2pMessageData> =
      getUnread(recipientID, messageTimeMillis) { messageID, recipientID_, messageType, authorID,
      messageTime, messageTimeMillis_, text, status, state, readTime, lastUpdateTime, commentsCount,
      commentsUnread, commentsLastReadTime, linkId ->
    P2pMessageData(
      messageID,
      recipientID_,
      messageType,
      authorID,
      messageTime,
      messageTimeMillis_,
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
   * Pages forward in time. It takes rows with messageTimeMillis strictly greater than millis,
   * sorted oldest first, and keeps up to limit of them. With stored times 400, 500 and 600, millis
   * 500 and limit 10, it yields only 600. In SQLite a negative limit means no upper bound.
   */
  public fun <T : Any> getAfterTime(
    recipientID: String,
    millis: Long,
    limit: Long,
    mapper: (
      messageID: String,
      recipientID: String,
      messageType: Int,
      authorID: String,
      messageTime: String,
      messageTimeMillis: Long,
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
  ): Query<T> = GetAfterTimeQuery(recipientID, millis, limit) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      p2pMessageDataAdapter.messageTypeAdapter.decode(cursor.getLong(2)!!),
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5)!!,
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
   * Builds P2pMessageData rows in ascending time order, as the underlying SQL sorts them.
   */
  public fun getAfterTime(
    recipientID: String,
    millis: Long,
    limit: Long,
  ): Query<P2pMessageData> = getAfterTime(recipientID, millis, limit) { messageID, recipientID_,
      messageType, authorID, messageTime, messageTimeMillis, text, status, state, readTime,
      lastUpdateTime, commentsCount, commentsUnread, commentsLastReadTime, linkId ->
    P2pMessageData(
      messageID,
      recipientID_,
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
   * Pages backward in time, the counterpart of getAfterTime. It uses <= so the row exactly at
   * millis lands here and not there. With times 400, 500 and 600 and millis 500, it yields 500
   * then 400, newest first, cut to limit.
   */
  public fun <T : Any> getBeforeTime(
    recipientID: String,
    millis: Long,
    limit: Long,
    mapper: (
      messageID: String,
      recipientID: String,
      messageType: Int,
      authorID: String,
      messageTime: String,
      messageTimeMillis: Long,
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
  ): Query<T> = GetBeforeTimeQuery(recipientID, millis, limit) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      p2pMessageDataAdapter.messageTypeAdapter.decode(cursor.getLong(2)!!),
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5)!!,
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
   * Keeps the descending order of the SQL, so index 0 of the result is the newest row at or before
   * millis.
   */
  public fun getBeforeTime(
    recipientID: String,
    millis: Long,
    limit: Long,
  ): Query<P2pMessageData> = getBeforeTime(recipientID, millis, limit) { messageID, recipientID_,
      messageType, authorID, messageTime, messageTimeMillis, text, status, state, readTime,
      lastUpdateTime, commentsCount, commentsUnread, commentsLastReadTime, linkId ->
    P2pMessageData(
      messageID,
      recipientID_,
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
   * Returns the newest limit messages for one recipient, newest first, with no time bound. With
   * limit 2 and times 100, 200 and 300 it yields 300 then 200.
   */
  public fun <T : Any> getLastWithLimit(
    recipientID: String,
    limit: Long,
    mapper: (
      messageID: String,
      recipientID: String,
      messageType: Int,
      authorID: String,
      messageTime: String,
      messageTimeMillis: Long,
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
  ): Query<T> = GetLastWithLimitQuery(recipientID, limit) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      p2pMessageDataAdapter.messageTypeAdapter.decode(cursor.getLong(2)!!),
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5)!!,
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
   * Callers that want oldest-first display must reverse the list themselves, since the SQL sorts
   * descending.
   */
  public fun getLastWithLimit(recipientID: String, limit: Long): Query<P2pMessageData> =
      getLastWithLimit(recipientID, limit) { messageID, recipientID_, messageType, authorID,
      messageTime, messageTimeMillis, text, status, state, readTime, lastUpdateTime, commentsCount,
      commentsUnread, commentsLastReadTime, linkId ->
    P2pMessageData(
      messageID,
      recipientID_,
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
   * Yields at most one row, because the SQL ends in LIMIT 1. It returns the newest message for the
   * recipient, skipping rows that are both IN_PROGRESS and of messageType 70. All other
   * IN_PROGRESS rows still count.
   */
  public fun <T : Any> getLastMessage(recipientID: String, mapper: (
    messageID: String,
    recipientID: String,
    messageType: Int,
    authorID: String,
    messageTime: String,
    messageTimeMillis: Long,
    text: String,
    status: String,
    state: String,
    readTime: String?,
    lastUpdateTime: String?,
    commentsCount: Long,
    commentsUnread: Long,
    commentsLastReadTime: Long,
    linkId: String?,
  ) -> T): Query<T> = GetLastMessageQuery(recipientID) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      p2pMessageDataAdapter.messageTypeAdapter.decode(cursor.getLong(2)!!),
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5)!!,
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
   * An empty chat yields no row, so executeAsOneOrNull returns null.
   */
  public fun getLastMessage(recipientID: String): Query<P2pMessageData> =
      getLastMessage(recipientID) { messageID, recipientID_, messageType, authorID, messageTime,
      messageTimeMillis, text, status, state, readTime, lastUpdateTime, commentsCount,
      commentsUnread, commentsLastReadTime, linkId ->
    P2pMessageData(
      messageID,
      recipientID_,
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
   * Finds one agentID among colleagues and business contacts with unreadCounter > 0 that has at
   * least one qualifying message. It returns the one whose newest message is oldest. UNION merges
   * both contact lists, and GROUP BY recipientID collapses an agent that appears twice. The
   * message filter matches getLastMessage. Example: agent A has messages at 100 and 300 and agent
   * B one at 200; the maxima are 300 and 200, so B is returned. It listens on all three tables, so
   * counter changes made through those tables also re-run it.
   */
  public fun getOldestUnreadChat(): Query<String> = Query(-1322279261, arrayOf("colleagueData",
      "businessContactData", "p2pMessageData"), driver, "P2pMessageData.sq", "getOldestUnreadChat",
      """
  |SELECT colleaguesData.agentID
  |FROM p2pMessageData,
  |    (
  |      SELECT colleagueData.agentID, colleagueData.unreadCounter
  |      FROM colleagueData
  |      WHERE unreadCounter > 0
  |      UNION
  |       SELECT businessContactData.agentID, businessContactData.unreadCounter
  |      FROM businessContactData
  |      WHERE unreadCounter > 0
  |     ) colleaguesData
  |WHERE
  |recipientID = colleaguesData.agentID AND (status != 'IN_PROGRESS'
  |OR (status == 'IN_PROGRESS' AND messageType != 70))
  |GROUP BY recipientID
  |ORDER BY max(p2pMessageData.messageTimeMillis)
  |LIMIT 1
  """.trimMargin()) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Writes every column of the given object with REPLACE. When the new row conflicts with a
   * uniqueness constraint on the table, SQLite deletes the conflicting row first and then inserts.
   * Otherwise it simply adds a row.
   */
  public fun insert(p2pMessageData: P2pMessageData) {
    driver.execute(-644783310, """
        |REPLACE INTO p2pMessageData (
        |    messageID,
        |    recipientID,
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
          // Bind positions are zero-based and must follow the column list in the SQL text.
          // Reordering one without the other silently stores values in the wrong columns.
          bindString(0, p2pMessageData.messageID)
          bindString(1, p2pMessageData.recipientID)
          // messageType is the only column converted on the way in. The adapter's encode result
          // must be the value that decode later turns back into the same Int.
          bindLong(2, p2pMessageDataAdapter.messageTypeAdapter.encode(p2pMessageData.messageType))
          bindString(3, p2pMessageData.authorID)
          bindString(4, p2pMessageData.messageTime)
          bindLong(5, p2pMessageData.messageTimeMillis)
          bindString(6, p2pMessageData.text)
          bindString(7, p2pMessageData.status)
          bindString(8, p2pMessageData.state)
          // bindString accepts the nullable readTime, lastUpdateTime and linkId, which are stored
          // as SQL NULL when null.
          bindString(9, p2pMessageData.readTime)
          bindString(10, p2pMessageData.lastUpdateTime)
          bindLong(11, p2pMessageData.commentsCount)
          bindLong(12, p2pMessageData.commentsUnread)
          bindLong(13, p2pMessageData.commentsLastReadTime)
          bindString(14, p2pMessageData.linkId)
        }
    // Runs after the statement, so listeners on p2pMessageData re-run queries that already see the
    // new row.
    notifyQueries(-644783310) { emit ->
      emit("p2pMessageData")
    }
  }

  /**
   * Same REPLACE as insert, but built from separate arguments, for callers that have no
   * P2pMessageData object at hand.
   */
  public fun insertWithParameters(
    messageID: String,
    recipientID: String,
    messageType: Int,
    authorID: String,
    messageTime: String,
    messageTimeMillis: Long,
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
    // Binds in the same order as the column list. messageType is encoded as in insert.
    driver.execute(-797884638, """
        |REPLACE INTO p2pMessageData (
        |    messageID,
        |    recipientID,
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
          bindString(1, recipientID)
          bindLong(2, p2pMessageDataAdapter.messageTypeAdapter.encode(messageType))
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
    notifyQueries(-797884638) { emit ->
      emit("p2pMessageData")
    }
  }

  /**
   * Changes only status. If no row has this messageID, nothing is written, yet listeners are still
   * notified.
   */
  public fun updateStatus(status: String, messageID: String) {
    driver.execute(904403924, """UPDATE p2pMessageData SET status = ? WHERE messageID = ?""", 2) {
          bindString(0, status)
          bindString(1, messageID)
        }
    // Notification does not depend on how many rows changed, so a no-op update still re-runs
    // observing queries.
    notifyQueries(904403924) { emit ->
      emit("p2pMessageData")
    }
  }

  /**
   * Moves status and both time columns together, so messageTime and messageTimeMillis stay in
   * step. Sorting in getAfterTime, getBeforeTime and the last-message queries uses only
   * messageTimeMillis.
   */
  public fun updateStatusAndMessageTime(
    status: String,
    messageTime: String,
    messageTimeMillis: Long,
    messageID: String,
  ) {
    driver.execute(1412530705, """UPDATE p2pMessageData SET status = ?, messageTime = ?, messageTimeMillis = ? WHERE messageID = ?""",
        4) {
          bindString(0, status)
          bindString(1, messageTime)
          bindLong(2, messageTimeMillis)
          bindString(3, messageID)
        }
    notifyQueries(1412530705) { emit ->
      emit("p2pMessageData")
    }
  }

  /**
   * Rewrites text and state of one message and leaves status and the times untouched.
   */
  public fun updateTextAndState(
    text: String,
    state: String,
    messageID: String,
  ) {
    driver.execute(216362921, """UPDATE p2pMessageData SET text = ?, state = ? WHERE messageID = ?""",
        3) {
          bindString(0, text)
          bindString(1, state)
          bindString(2, messageID)
        }
    notifyQueries(216362921) { emit ->
      emit("p2pMessageData")
    }
  }

  /**
   * Hard-codes status 'IS_READ'. A message marked this way no longer matches getUnread, which
   * selects only 'IS_SENT'. A null readTime is stored as NULL.
   */
  public fun updateToRead(readTime: String?, messageID: String) {
    driver.execute(927953555, """UPDATE p2pMessageData SET status = 'IS_READ', readTime = ? WHERE messageID = ?""",
        2) {
          bindString(0, readTime)
          bindString(1, messageID)
        }
    notifyQueries(927953555) { emit ->
      emit("p2pMessageData")
    }
  }

  /**
   * Removes every row and binds no parameters, hence the parameter count 0 and no binder lambda.
   */
  public fun deleteAll() {
    driver.execute(-1620018979, """DELETE FROM p2pMessageData""", 0)
    notifyQueries(-1620018979) { emit ->
      emit("p2pMessageData")
    }
  }

  /**
   * Removes the row with this messageID, if any. Notification fires either way.
   */
  public fun deleteById(messageID: String) {
    driver.execute(1319060502, """DELETE FROM p2pMessageData WHERE messageID = ?""", 1) {
          bindString(0, messageID)
        }
    notifyQueries(1319060502) { emit ->
      emit("p2pMessageData")
    }
  }

  /**
   * messageID is the last parameter because the UPDATE uses it in its WHERE clause. The
   * transaction makes the UPDATE and the INSERT OR IGNORE succeed or fail together.
   */
  public fun insertOrUpdate(
    recipientID: String,
    messageType: Int,
    authorID: String,
    messageTime: String,
    messageTimeMillis: Long,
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
    // Updates an existing row, then inserts it if no row with this messageID exists yet.
    transaction {
      // Runs first. When a row with this messageID exists it takes all new values, and the
      // following INSERT OR IGNORE then hits the existing key and is skipped. When none exists,
      // this changes nothing and the insert adds the row.
      driver.execute(435125775, """
          |UPDATE p2pMessageData
          |SET
          |    recipientID = ?,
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
            // In this statement the SET values take positions 0–13 and the WHERE messageID takes
            // 14, a different layout from the insert below.
            bindString(0, recipientID)
            bindLong(1, p2pMessageDataAdapter.messageTypeAdapter.encode(messageType))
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
            // Binds the key last, matching the WHERE messageID = ? placeholder at the end of the
            // UPDATE.
            bindString(14, messageID)
          }
      // INSERT OR IGNORE skips the row instead of failing when it conflicts with a uniqueness
      // constraint. That is how an existing message updated just above is left alone rather than
      // duplicated.
      driver.execute(435125776, """
          |INSERT OR IGNORE INTO p2pMessageData (
          |    messageID,
          |    recipientID,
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
            bindString(0, messageID)
            bindString(1, recipientID)
            bindLong(2, p2pMessageDataAdapter.messageTypeAdapter.encode(messageType))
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
    // Sits outside the transaction block, so listeners are told once, after both statements have
    // run.
    notifyQueries(1497657822) { emit ->
      emit("p2pMessageData")
    }
  }

  /**
   * Holds the messageID the query was created with, so each execute, including re-runs after a
   * notification, binds the same value. Listeners are added and removed on the driver under the
   * table name that every write here notifies.
   */
  private inner class QueryForIdQuery<out T : Any>(
    public val messageID: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registering on p2pMessageData is what lets notifyQueries in the write methods reach
     * observers of this query.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("p2pMessageData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("p2pMessageData", listener = listener)
    }

    /**
     * Binds messageID at position 0 on every execution. The cursor mapper supplied by queryForId
     * then reads the columns by index.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-636389419, """SELECT * FROM p2pMessageData WHERE messageID = ?""",
        mapper, 1) {
      bindString(0, messageID)
    }

    /**
     * The text is only a label for logs and debugging and does not affect execution.
     */
    override fun toString(): String = "P2pMessageData.sq:queryForId"
  }

  /**
   * Captures messageType as the caller's Int. The value is encoded each time the SQL runs, not at
   * construction.
   */
  private inner class GetInProgressQuery<out T : Any>(
    public val messageType: Int,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("p2pMessageData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("p2pMessageData", listener = listener)
    }

    /**
     * The status filter is a literal in the SQL, so only messageType is bound.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-279934001, """SELECT * FROM p2pMessageData WHERE messageType = ? AND status = 'IN_PROGRESS'""",
        mapper, 1) {
      // Encoding here must match the encoding used on insert, or no stored row will compare equal.
      bindLong(0, p2pMessageDataAdapter.messageTypeAdapter.encode(messageType))
    }

    override fun toString(): String = "P2pMessageData.sq:getInProgress"
  }

  /**
   * Same structure as QueryForIdQuery, but selects one column, which the mapper from
   * getMessageAuthorID reads at index 0.
   */
  private inner class GetMessageAuthorIDQuery<out T : Any>(
    public val messageID: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("p2pMessageData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("p2pMessageData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-108010032, """SELECT authorID FROM p2pMessageData WHERE messageID = ?""",
        mapper, 1) {
      bindString(0, messageID)
    }

    override fun toString(): String = "P2pMessageData.sq:getMessageAuthorID"
  }

  /**
   * Keeps both filter values for re-execution after a change to p2pMessageData.
   */
  private inner class GetUnreadQuery<out T : Any>(
    public val recipientID: String,
    public val messageTimeMillis: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("p2pMessageData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("p2pMessageData", listener = listener)
    }

    /**
     * The placeholders are bound in text order: recipientID at 0 and the time bound at 1. The
     * 'IS_SENT' status is a literal.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-405538932, """
    |SELECT *
    |FROM p2pMessageData
    |WHERE
    |    recipientID = ? AND
    |    messageTimeMillis < ? AND
    |    status = 'IS_SENT'
    """.trimMargin(), mapper, 2) {
      bindString(0, recipientID)
      bindLong(1, messageTimeMillis)
    }

    override fun toString(): String = "P2pMessageData.sq:getUnread"
  }

  /**
   * Holds the recipient, lower time bound and row limit, bound at positions 0, 1 and 2 on each
   * run.
   */
  private inner class GetAfterTimeQuery<out T : Any>(
    public val recipientID: String,
    public val millis: Long,
    public val limit: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("p2pMessageData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("p2pMessageData", listener = listener)
    }

    /**
     * ORDER BY sorts ascending before LIMIT applies, so a cut list keeps the rows nearest after
     * millis.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1440181812, """
    |SELECT *
    |FROM p2pMessageData
    |WHERE recipientID = ? AND messageTimeMillis > ?
    |ORDER BY messageTimeMillis
    |LIMIT ?
    """.trimMargin(), mapper, 3) {
      bindString(0, recipientID)
      bindLong(1, millis)
      bindLong(2, limit)
    }

    override fun toString(): String = "P2pMessageData.sq:getAfterTime"
  }

  /**
   * Holds the recipient, upper time bound and row limit used by getBeforeTime.
   */
  private inner class GetBeforeTimeQuery<out T : Any>(
    public val recipientID: String,
    public val millis: Long,
    public val limit: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("p2pMessageData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("p2pMessageData", listener = listener)
    }

    /**
     * DESC before LIMIT keeps the rows nearest at or before millis. Rows with the same
     * messageTimeMillis have no further sort key, so their order among themselves is left to
     * SQLite.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1585609801, """
    |SELECT *
    |FROM p2pMessageData
    |WHERE recipientID = ? AND messageTimeMillis <= ?
    |ORDER BY messageTimeMillis DESC
    |LIMIT ?
    """.trimMargin(), mapper, 3) {
      bindString(0, recipientID)
      bindLong(1, millis)
      bindLong(2, limit)
    }

    override fun toString(): String = "P2pMessageData.sq:getBeforeTime"
  }

  /**
   * Holds the recipient and limit for getLastWithLimit, binding them at positions 0 and 1.
   */
  private inner class GetLastWithLimitQuery<out T : Any>(
    public val recipientID: String,
    public val limit: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("p2pMessageData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("p2pMessageData", listener = listener)
    }

    /**
     * Same descending sort as getBeforeTime but with no time bound, so it always starts from the
     * newest row.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1337140770, """
    |SELECT *
    |FROM p2pMessageData
    |WHERE recipientID = ?
    |ORDER BY messageTimeMillis DESC
    |LIMIT ?
    """.trimMargin(), mapper, 2) {
      bindString(0, recipientID)
      bindLong(1, limit)
    }

    override fun toString(): String = "P2pMessageData.sq:getLastWithLimit"
  }

  /**
   * Holds only recipientID, because LIMIT 1 and the status and type filter are written into the
   * SQL.
   */
  private inner class GetLastMessageQuery<out T : Any>(
    public val recipientID: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("p2pMessageData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("p2pMessageData", listener = listener)
    }

    /**
     * The OR keeps every non-IN_PROGRESS row plus IN_PROGRESS rows whose messageType is not 70.
     * Only the combination IN_PROGRESS with type 70 is left out before the newest row is picked.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1558736596, """
    |SELECT *
    |FROM p2pMessageData
    |WHERE recipientID = ? AND (status != 'IN_PROGRESS'
    |OR (status == 'IN_PROGRESS' AND messageType != 70))
    |ORDER BY messageTimeMillis DESC
    |LIMIT 1
    """.trimMargin(), mapper, 1) {
      bindString(0, recipientID)
    }

    override fun toString(): String = "P2pMessageData.sq:getLastMessage"
  }
}
