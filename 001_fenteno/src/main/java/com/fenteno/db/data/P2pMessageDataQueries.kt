/*
 * Reads and writes rows of the p2pMessageData table through a SQLDelight SqlDriver, turning each
 * 15-column row into a P2pMessageData or into whatever a caller-supplied mapper builds. Read
 * methods return Query objects that hold their bound arguments and run the SQL only when executed.
 * They listen on the p2pMessageData table, so they can be re-run after a change. Every write
 * method runs its statement and then calls notifyQueries for that table, which is how listening
 * queries learn to refresh. The messageType column goes through the adapter in both directions: it
 * is encoded before binding and decoded after reading column 2. One query also joins colleagueData
 * and businessContactData and listens to all three tables.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * The driver runs every statement and keeps the table listeners; TransacterImpl supplies the
 * transaction and notifyQueries calls used by the write methods. The adapter's messageTypeAdapter
 * is the only conversion applied to a column. Every full-row read decodes with it, and every write
 * or filter on messageType encodes with it.
 */
public class P2pMessageDataQueries(
  driver: SqlDriver,
  private val p2pMessageDataAdapter: P2pMessageData.Adapter,
) : TransacterImpl(driver) {
  /**
   * Reads every row with no ORDER BY, so the order is whatever SQLite yields. Each row's values
   * are handed to mapper by column position 0 to 14, which depends on the table's column order
   * matching the order used here and in the insert statements. Positions read with !! throw if the
   * stored value is NULL. Only readTime, lastUpdateTime and linkId (positions 9, 10 and 14) are
   * read as nullable. The Query watches p2pMessageData, so any write below marks it for
   * re-running.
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
   * Feeds the positional values straight into the P2pMessageData constructor in the same order.
   * Adding or reordering a column therefore means changing the mapper signature, the cursor reads
   * and this call together.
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
   * Runs through QueryForIdQuery, which binds messageID again on every execution. An unknown id
   * yields zero rows rather than an error. The result is a list, so the caller picks how many rows
   * it expects when executing it.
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
   * The lambda parameter named messageID shadows the function argument. The value passed on is the
   * one read from the row, not the argument.
   */
  public fun queryForId(messageID: String): Query<P2pMessageData> = queryForId(messageID) {
      messageID, recipientID, messageType, authorID, messageTime, messageTimeMillis, text, status,
      state, readTime, lastUpdateTime, commentsCount, commentsUnread, commentsLastReadTime, linkId ->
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
   * Returns rows of the given messageType whose status is exactly 'IN_PROGRESS'. The Int argument
   * is encoded through messageTypeAdapter before binding, so it is compared in the same stored
   * form that insert writes.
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
   * The third value is named messageType_ so it does not shadow this function's messageType
   * argument. The decoded value from the row is what goes into P2pMessageData.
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
   * Selects only authorID for one messageID and reads it at position 0 with !!, so a NULL authorID
   * would throw. An unknown id simply produces no rows.
   */
  public fun getMessageAuthorID(messageID: String): Query<String> = GetMessageAuthorIDQuery(messageID) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Selects a recipient's rows with messageTimeMillis at or before the cutoff and status exactly
   * 'IS_SENT', with no ordering. For example, with cutoff 1000, an IS_SENT row at 1000 is returned
   * and one at 1001 is not. A row already marked 'IS_READ' by updateToRead is also left out
   * whatever its time.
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
   * Underscore-suffixed names keep the row's recipientID and messageTimeMillis apart from the
   * function arguments of the same name. The row values are the ones stored.
   */
  public fun getUnread(recipientID: String, messageTimeMillis: Long): Query<P2pMessageData> =
      getUnread(recipientID, messageTimeMillis) { messageID, recipientID_, messageType, authorID,
      messageTime, messageTimeMillis_, text, status, state, readTime, lastUpdateTime,
      commentsCount, commentsUnread, commentsLastReadTime, linkId ->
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
   * Pages forward through one recipient's messages: rows strictly newer than millis, ascending by
   * time, at most limit of them. Passing the time of the newest row already held fetches the
   * following rows without repeating it. Another row with exactly that millisecond is not returned
   * either.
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
   * Builds P2pMessageData from each row of getAfterTime. The arguments only shape the query; every
   * field comes from the cursor.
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
   * Pages backward: rows at or before millis, newest first, at most limit. The bound is inclusive
   * here and strict in getAfterTime, so calling both with the same millis splits the conversation
   * without overlap. For example, at millis 30 over times 20, 30 and 40, this returns 30 and 20
   * and getAfterTime returns 40.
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
   * Newest rows of recipientID first, with no time bound. In SQLite a negative limit removes the
   * cap and a limit of zero returns nothing. Rows with equal messageTimeMillis come back in no
   * defined order relative to each other.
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
   * Takes the single latest row of recipientID, skipping a row only when its status is
   * 'IN_PROGRESS' and its stored messageType is 70. An in-progress row of any other type, or a
   * type-70 row in any other status, still qualifies. The literal is compared against the stored
   * column directly, not through the adapter. An empty result means the recipient has no
   * qualifying message.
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
   * Wraps the single row of getLastMessage in P2pMessageData. Execute the Query in a form that
   * accepts no row, because a recipient without messages yields none.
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
   * Returns at most one agentID, drawn from colleagueData and businessContactData entries whose
   * unreadCounter is above zero and that have at least one matching message. It applies the same
   * in-progress type-70 filter as getLastMessage. UNION merges the two sources and drops identical
   * (agentID, time) pairs, and GROUP BY leaves one row per agent. The outer ORDER BY on
   * messageTimeMillis descending with LIMIT 1 picks the agent. The Query lists all three tables,
   * so a notification for any of them re-runs it.
   */
  public fun getOldestUnreadChat(): Query<String> = Query(-1322279261, arrayOf("colleagueData",
      "p2pMessageData", "businessContactData"), driver, "P2pMessageData.sq", "getOldestUnreadChat",
      """
  |SELECT data.agentID
  |FROM (
  |      SELECT colleague.agentID, message.messageTimeMillis
  |      FROM colleagueData AS colleague
  |      INNER JOIN p2pMessageData AS message ON
  |          message.recipientID = colleague.agentID AND colleague.unreadCounter > 0
  |      WHERE message.status != 'IN_PROGRESS' OR (message.status == 'IN_PROGRESS' AND message.messageType != 70)
  |      UNION
  |       SELECT businessContact.agentID, message.messageTimeMillis
  |      FROM businessContactData AS businessContact
  |      INNER JOIN p2pMessageData AS message ON
  |          message.recipientID = businessContact.agentID AND businessContact.unreadCounter > 0
  |      WHERE message.status != 'IN_PROGRESS' OR (message.status == 'IN_PROGRESS' AND message.messageType != 70)
  |     ) data
  |GROUP BY data.agentID
  |ORDER BY data.messageTimeMillis DESC
  |LIMIT 1
  """.trimMargin()) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Returns up to limit rows newer than the anchor time plus up to limit rows at or before it,
   * merged in ascending order. For example, with limit 2 and messages at 10, 20, 30, 40 and 50
   * around anchor 30, the newer half gives 40 and 50, and the older half gives 30 and 20. The
   * result is 20, 30, 40, 50, with the anchor row included from the older half.
   */
  public fun <T : Any> getHistoryAroundMessage(
    recipientID: String,
    messageTimeMillis: Long,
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
  ): Query<T> = GetHistoryAroundMessageQuery(recipientID, messageTimeMillis, limit) { cursor ->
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

  public fun getHistoryAroundMessage(
    recipientID: String,
    messageTimeMillis: Long,
    limit: Long,
  ): Query<P2pMessageData> = getHistoryAroundMessage(recipientID, messageTimeMillis, limit) {
      // Parameters ending in an underscore hold the row's own values, so the anchor time argument
      // is not confused with each returned row's messageTimeMillis.
      messageID, recipientID_, messageType, authorID, messageTime, messageTimeMillis_, text, status,
      state, readTime, lastUpdateTime, commentsCount, commentsUnread, commentsLastReadTime, linkId ->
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
   * Takes the latest row that authorID wrote to recipientID, by messageTimeMillis. Unlike
   * getLastMessage it applies no status or type filter, so an in-progress type-70 row counts here.
   */
  public fun <T : Any> getLastMessageByAuthorID(
    authorID: String,
    recipientID: String,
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
  ): Query<T> = GetLastMessageByAuthorIDQuery(authorID, recipientID) { cursor ->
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

  public fun getLastMessageByAuthorID(authorID: String, recipientID: String): Query<P2pMessageData>
      = getLastMessageByAuthorID(authorID, recipientID) { messageID, recipientID_, messageType,
      authorID_, messageTime, messageTimeMillis, text, status, state, readTime, lastUpdateTime,
      commentsCount, commentsUnread, commentsLastReadTime, linkId ->
    P2pMessageData(
      messageID,
      recipientID_,
      messageType,
      authorID_,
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
   * Writes a whole P2pMessageData with REPLACE, SQLite's INSERT OR REPLACE. If the new row breaks
   * a uniqueness constraint, the conflicting row is deleted and the new one inserted. Every column
   * then takes the object's value, and nullable fields holding null become NULL rather than
   * keeping older content.
   */
  public fun insert(p2pMessageData: P2pMessageData) {
    // The 15 passed after the SQL is the number of placeholders, which must equal the bindString
    // and bindLong calls in the block, indexed 0 to 14.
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
          bindString(0, p2pMessageData.messageID)
          bindString(1, p2pMessageData.recipientID)
          // messageType is bound as the adapter's encoded Long. This is the same form every
          // full-row read decodes from column 2 and the form GetInProgressQuery binds as its
          // filter.
          bindLong(2, p2pMessageDataAdapter.messageTypeAdapter.encode(p2pMessageData.messageType))
          bindString(3, p2pMessageData.authorID)
          bindString(4, p2pMessageData.messageTime)
          bindLong(5, p2pMessageData.messageTimeMillis)
          bindString(6, p2pMessageData.text)
          bindString(7, p2pMessageData.status)
          bindString(8, p2pMessageData.state)
          // bindString takes a nullable value here, so a null readTime is stored as NULL. The same
          // holds for lastUpdateTime and linkId below, the three columns the readers treat as
          // nullable.
          bindString(9, p2pMessageData.readTime)
          bindString(10, p2pMessageData.lastUpdateTime)
          bindLong(11, p2pMessageData.commentsCount)
          bindLong(12, p2pMessageData.commentsUnread)
          bindLong(13, p2pMessageData.commentsLastReadTime)
          bindString(14, p2pMessageData.linkId)
        }
    // Runs only after the statement returns. If execute throws, no listener is notified. Listeners
    // on p2pMessageData are then told to re-run their queries.
    notifyQueries(-644783310) { emit -> emit("p2pMessageData") }
  }

  /**
   * Does the same REPLACE as insert, but takes the fields one by one so callers need not build a
   * P2pMessageData first. Binding positions follow the column list, and messageType is still
   * encoded through the adapter.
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
    notifyQueries(-797884638) { emit -> emit("p2pMessageData") }
  }

  /**
   * Sets status on the rows with this messageID. An unknown id changes nothing, yet listeners are
   * still notified, as happens after each write in this class.
   */
  public fun updateStatus(status: String, messageID: String) {
    driver.execute(904403924, "UPDATE p2pMessageData SET status = ? WHERE messageID = ?", 2) {
          bindString(0, status)
          bindString(1, messageID)
        }
    notifyQueries(904403924) { emit -> emit("p2pMessageData") }
  }

  /**
   * Changes status, the text time and messageTimeMillis in one statement. The row's status and its
   * position in every time-ordered query therefore move together. messageTimeMillis is the column
   * the paging and latest-message queries sort and filter on.
   */
  public fun updateStatusAndMessageTime(
    status: String,
    messageTime: String,
    messageTimeMillis: Long,
    messageID: String,
  ) {
    driver.execute(1412530705, """
        |UPDATE p2pMessageData SET status = ?, messageTime = ?, messageTimeMillis = ? WHERE messageID = ?
        """.trimMargin(), 4) {
          bindString(0, status)
          bindString(1, messageTime)
          bindLong(2, messageTimeMillis)
          bindString(3, messageID)
        }
    notifyQueries(1412530705) { emit -> emit("p2pMessageData") }
  }

  /**
   * Rewrites text and state for one messageID and leaves status, both times and the comment
   * counters as they were.
   */
  public fun updateTextAndState(
    text: String,
    state: String,
    messageID: String,
  ) {
    driver.execute(216362921, "UPDATE p2pMessageData SET text = ?, state = ? WHERE messageID = ?",
        3) {
          bindString(0, text)
          bindString(1, state)
          bindString(2, messageID)
        }
    notifyQueries(216362921) { emit -> emit("p2pMessageData") }
  }

  /**
   * Marks a message read: status becomes the literal 'IS_READ' and readTime is bound from the
   * argument. A null argument stores NULL. The row then stops matching getUnread, which looks only
   * for 'IS_SENT'.
   */
  public fun updateToRead(readTime: String?, messageID: String) {
    driver.execute(927953555, """
        |UPDATE p2pMessageData SET status = 'IS_READ', readTime = ? WHERE messageID = ?
        """.trimMargin(), 2) {
          bindString(0, readTime)
          bindString(1, messageID)
        }
    notifyQueries(927953555) { emit -> emit("p2pMessageData") }
  }

  /**
   * Removes every row and binds no parameters, hence the 0 placeholder count. It then notifies
   * listeners so their queries re-run against an empty table.
   */
  public fun deleteAll() {
    driver.execute(-1620018979, """DELETE FROM p2pMessageData""", 0)
    notifyQueries(-1620018979) { emit -> emit("p2pMessageData") }
  }

  /**
   * Deletes the rows whose messageID matches. An unknown id deletes nothing but still triggers the
   * notification.
   */
  public fun deleteById(messageID: String) {
    driver.execute(1319060502, """DELETE FROM p2pMessageData WHERE messageID = ?""", 1) {
          bindString(0, messageID)
        }
    notifyQueries(1319060502) { emit -> emit("p2pMessageData") }
  }

  /**
   * Works as an upsert keyed by messageID, which is the last parameter so it lines up with the
   * UPDATE's WHERE placeholder. The UPDATE runs first and rewrites any row with that id. The
   * INSERT OR IGNORE then tries to add the row and is skipped only when it would break a
   * uniqueness constraint. If messageID is unique, an existing row is therefore changed in place
   * rather than deleted and re-added as REPLACE does.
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
    // Both statements run inside one transaction. If either throws, both are rolled back and the
    // exception propagates before the notify line is reached.
    transaction {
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
            // Positions follow the SET list, so recipientID is 0 and messageID is 14, the WHERE
            // parameter. The insert below binds the same values in table column order, with
            // messageID first.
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
            bindString(14, messageID)
          }
      // Runs whether or not the UPDATE matched a row. OR IGNORE turns a constraint conflict into a
      // silent no-op instead of an error that would abort the transaction.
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
    // Notifies once, after the transaction block returns, using an identifier of its own rather
    // than either statement's. Listeners see the finished pair of changes, not the state between
    // them.
    notifyQueries(1497657822) { emit -> emit("p2pMessageData") }
  }

  /**
   * Holds the messageID to bind. The constructor's mapper turns each cursor row into T, and
   * execute re-runs the SELECT with the stored id every time, so a listener refresh repeats the
   * same lookup.
   */
  private inner class QueryForIdQuery<out T : Any>(
    public val messageID: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Subscribes only to p2pMessageData notifications, which every write method in this class
     * emits.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("p2pMessageData", listener = listener)
    }

    /**
     * Must use the same table name as addListener, or the listener is not detached from the
     * driver.
     */
    override fun removeListener(listener: Listener) {
      driver.removeListener("p2pMessageData", listener = listener)
    }

    /**
     * The identifier passed to executeQuery names this statement for the driver. The trailing 1 is
     * the placeholder count that bindString(0, ...) fills.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-636389419, """SELECT * FROM p2pMessageData WHERE messageID = ?""", mapper, 1) {
      bindString(0, messageID)
    }

    /**
     * Pairs the source file name with the query label, so a printed Query shows which statement it
     * runs.
     */
    override fun toString(): String = "P2pMessageData.sq:queryForId"
  }

  /**
   * Keeps the requested messageType in its decoded Int form. Conversion to the stored form happens
   * at bind time inside execute.
   */
  private inner class GetInProgressQuery<out T : Any>(
    public val messageType: Int,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("p2pMessageData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("p2pMessageData", listener = listener)
    }

    /**
     * The status literal is fixed in the SQL, so only the type varies. Rows in any other status,
     * including 'IS_SENT' and 'IS_READ', are excluded.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-279934001,
        """SELECT * FROM p2pMessageData WHERE messageType = ? AND status = 'IN_PROGRESS'""", mapper,
        1) {
      // Encodes before binding so the comparison uses the stored representation that insert,
      // insertWithParameters and insertOrUpdate write.
      bindLong(0, p2pMessageDataAdapter.messageTypeAdapter.encode(messageType))
    }

    override fun toString(): String = "P2pMessageData.sq:getInProgress"
  }

  /**
   * Registers and executes exactly like QueryForIdQuery but selects one column. That column is why
   * getMessageAuthorID's mapper reads position 0 only.
   */
  private inner class GetMessageAuthorIDQuery<out T : Any>(
    public val messageID: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("p2pMessageData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("p2pMessageData", listener = listener)
    }

    /**
     * Binds the stored messageID as the single parameter. The cursor carries only authorID, not
     * the full row.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-108010032, """SELECT authorID FROM p2pMessageData WHERE messageID = ?""", mapper, 1) {
      bindString(0, messageID)
    }

    override fun toString(): String = "P2pMessageData.sq:getMessageAuthorID"
  }

  /**
   * Keeps the recipient and the cutoff as fields so that each re-execution after a notification
   * applies the same cutoff.
   */
  private inner class GetUnreadQuery<out T : Any>(
    public val recipientID: String,
    public val messageTimeMillis: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("p2pMessageData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("p2pMessageData", listener = listener)
    }

    /**
     * The cutoff is inclusive (<=) and the status test is an exact string match on 'IS_SENT'. Any
     * other spelling or status is never counted as unread.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-405538932, """
    |SELECT *
    |FROM p2pMessageData
    |WHERE
    |    recipientID = ? AND
    |    messageTimeMillis <= ? AND
    |    status = 'IS_SENT'
    """.trimMargin(), mapper, 2) {
      // Position 0 fills the recipientID placeholder and position 1 the cutoff, in the order they
      // appear in the WHERE clause.
      bindString(0, recipientID)
      bindLong(1, messageTimeMillis)
    }

    override fun toString(): String = "P2pMessageData.sq:getUnread"
  }

  /**
   * Holds recipientID, the lower time bound and the page size. All three are re-bound on every
   * execution.
   */
  private inner class GetAfterTimeQuery<out T : Any>(
    public val recipientID: String,
    public val millis: Long,
    public val limit: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("p2pMessageData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("p2pMessageData", listener = listener)
    }

    /**
     * ORDER BY runs before LIMIT, so the rows kept are the limit closest to millis on the newer
     * side, not arbitrary newer rows.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1440181812,
        """
    |SELECT *
    |FROM p2pMessageData
    |WHERE recipientID = ? AND messageTimeMillis > ?
    |ORDER BY messageTimeMillis
    |LIMIT ?
    """.trimMargin(), mapper, 3) {
      // The bind order matches the three placeholders: recipient, exclusive lower bound, then row
      // cap.
      bindString(0, recipientID)
      bindLong(1, millis)
      bindLong(2, limit)
    }

    override fun toString(): String = "P2pMessageData.sq:getAfterTime"
  }

  /**
   * Mirrors GetAfterTimeQuery with the comparison and sort direction reversed.
   */
  private inner class GetBeforeTimeQuery<out T : Any>(
    public val recipientID: String,
    public val millis: Long,
    public val limit: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("p2pMessageData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("p2pMessageData", listener = listener)
    }

    /**
     * Descending order before LIMIT keeps the limit rows nearest to millis on the older side.
     * Callers that want oldest-first must reverse the result themselves.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1585609801,
        """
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
   * Takes no time bound, so it always starts from the newest stored row of the recipient.
   */
  private inner class GetLastWithLimitQuery<out T : Any>(
    public val recipientID: String,
    public val limit: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("p2pMessageData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("p2pMessageData", listener = listener)
    }

    /**
     * Sorting descending and cutting at limit gives the most recent messages. For example, with
     * limit 3 and times 10, 20, 30 and 40, it returns 40, 30, 20.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1337140770,
        """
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
   * Takes only recipientID. The LIMIT is fixed at 1 in the SQL, so this query never yields more
   * than one row.
   */
  private inner class GetLastMessageQuery<out T : Any>(
    public val recipientID: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("p2pMessageData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("p2pMessageData", listener = listener)
    }

    /**
     * The parenthesised OR means a row is dropped only when both conditions hold: status
     * 'IN_PROGRESS' and stored messageType 70. ORDER BY then picks the newest survivor.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1558736596,
        """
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

  /**
   * Stores the anchor time and limit once and uses each twice in the SQL, once per half of the
   * union.
   */
  private inner class GetHistoryAroundMessageQuery<out T : Any>(
    public val recipientID: String,
    public val messageTimeMillis: Long,
    public val limit: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("p2pMessageData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("p2pMessageData", listener = listener)
    }

    /**
     * Each half sits in its own subselect so its ORDER BY and LIMIT pick the rows nearest the
     * anchor before UNION ALL joins them. The strict > against <= split means no row lands in both
     * halves, so UNION ALL can keep all rows without duplicates. The outer ORDER BY then restores
     * ascending time.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-512132509,
        """
    |SELECT * FROM (
    |    SELECT *
    |    FROM p2pMessageData
    |    WHERE recipientID = ? AND messageTimeMillis > ?
    |    ORDER BY messageTimeMillis
    |    LIMIT ?
    |)
    |UNION ALL
    |SELECT * FROM (
    |    SELECT *
    |    FROM p2pMessageData
    |    WHERE recipientID = ? AND messageTimeMillis <= ?
    |    ORDER BY messageTimeMillis DESC
    |    LIMIT ?
    |)
    |ORDER BY messageTimeMillis
    """.trimMargin(), mapper, 6) {
      // Positions 0 to 2 fill the newer half and 3 to 5 the older one, because each placeholder
      // takes its own value. limit applies to each half separately, so up to twice limit rows come
      // back.
      bindString(0, recipientID)
      bindLong(1, messageTimeMillis)
      bindLong(2, limit)
      bindString(3, recipientID)
      bindLong(4, messageTimeMillis)
      bindLong(5, limit)
    }

    override fun toString(): String = "P2pMessageData.sq:getHistoryAroundMessage"
  }

  /**
   * Filters on both authorID and recipientID and binds them in that order, matching the WHERE
   * clause.
   */
  private inner class GetLastMessageByAuthorIDQuery<out T : Any>(
    public val authorID: String,
    public val recipientID: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("p2pMessageData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("p2pMessageData", listener = listener)
    }

    /**
     * With no status filter, the newest row by the author to that recipient wins, even an
     * in-progress one. An empty result means the author never wrote to that recipient.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1437069137,
        """
    |SELECT *
    |FROM p2pMessageData
    |WHERE authorID = ? AND recipientID = ?
    |ORDER BY messageTimeMillis DESC
    |LIMIT 1
    """.trimMargin(), mapper, 2) {
      bindString(0, authorID)
      bindString(1, recipientID)
    }

    override fun toString(): String = "P2pMessageData.sq:getLastMessageByAuthorID"
  }
}
