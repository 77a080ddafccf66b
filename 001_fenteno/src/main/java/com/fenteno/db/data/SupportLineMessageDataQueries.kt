/*
 * Provides typed read and write access to the supportLineMessageData table through a SqlDriver.
 * Each reading method comes as a pair: a generic form that takes a mapper receiving the 17
 * columns, and a convenience form that passes a mapper building SupportLineMessageData.
 * Single-parameter and multi-parameter reads go through private inner Query subclasses, which hold
 * the bound arguments, bind them in execute and register listeners on the supportLineMessageData
 * table name. Every write ends with notifyQueries emitting that table name, so any live Query
 * listening on it is told to re-run. The messageType column always passes through
 * supportLineMessageDataAdapter.messageTypeAdapter: encoded to Long before binding and decoded to
 * Int after reading.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * The constructor driver reaches the inherited driver property used throughout, and TransacterImpl
 * supplies transaction and notifyQueries. The adapter must be the same one used wherever these
 * rows are written elsewhere, or stored messageType values will not decode back to the same Int.
 */
class SupportLineMessageDataQueries(
  driver: SqlDriver,
  private val supportLineMessageDataAdapter: SupportLineMessageData.Adapter,
) : TransacterImpl(driver) {
  /**
   * Reads every row with no filter and no ORDER BY, so row order is whatever the database returns.
   * SELECT * relies on the table's column order matching cursor indexes 0 to 16 exactly, and a
   * reordered schema would shift every field. The !! on columns other than 10, 11 and 16 throws if
   * the database holds NULL there; readTime, lastUpdateTime and linkId come through as nullable.
   * The table-name array tells the Query which table changes should notify it.
   */
  public fun <T : Any> getAll(mapper: (
    messageID: String,
    supportLineID: String,
    messageType: Int,
    authorID: String,
    ownerUserID: String,
    messageTime: String,
    messageTimeMillis: Long,
    text: String,
    status: String,
    state: String,
    readTime: String?,
    lastUpdateTime: String?,
    subscriptionID: String,
    commentsCount: Long,
    commentsUnread: Long,
    commentsLastReadTime: Long,
    linkId: String?,
  ) -> T): Query<T> = Query(-1513212785, arrayOf("supportLineMessageData"), driver,
      "SupportLineMessageData.sq", "getAll", """SELECT * FROM supportLineMessageData""") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      supportLineMessageDataAdapter.messageTypeAdapter.decode(cursor.getLong(2)!!),
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getLong(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getString(9)!!,
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14)!!,
      cursor.getLong(15)!!,
      cursor.getString(16)
    )
  }

  /**
   * Convenience overload that maps each row to SupportLineMessageData in the same field order as
   * the cursor indexes.
   */
  public fun getAll(): Query<SupportLineMessageData> = getAll { messageID, supportLineID,
      messageType, authorID, ownerUserID, messageTime, messageTimeMillis, text, status, state,
      readTime, lastUpdateTime, subscriptionID, commentsCount, commentsUnread, commentsLastReadTime,
      linkId ->
    SupportLineMessageData(
      messageID,
      supportLineID,
      messageType,
      authorID,
      ownerUserID,
      messageTime,
      messageTimeMillis,
      text,
      status,
      state,
      readTime,
      lastUpdateTime,
      subscriptionID,
      commentsCount,
      commentsUnread,
      commentsLastReadTime,
      linkId
    )
  }

  /**
   * Delegates to QueryForIdQuery, which binds messageID into an equality filter. When no row
   * matches, the query yields no rows rather than failing.
   */
  public fun <T : Any> queryForId(messageID: String, mapper: (
    messageID: String,
    supportLineID: String,
    messageType: Int,
    authorID: String,
    ownerUserID: String,
    messageTime: String,
    messageTimeMillis: Long,
    text: String,
    status: String,
    state: String,
    readTime: String?,
    lastUpdateTime: String?,
    subscriptionID: String,
    commentsCount: Long,
    commentsUnread: Long,
    commentsLastReadTime: Long,
    linkId: String?,
  ) -> T): Query<T> = QueryForIdQuery(messageID) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      supportLineMessageDataAdapter.messageTypeAdapter.decode(cursor.getLong(2)!!),
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getLong(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getString(9)!!,
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14)!!,
      cursor.getLong(15)!!,
      cursor.getString(16)
    )
  }

  /**
   * Builds SupportLineMessageData from each matching row; see the generic overload for how the row
   * is read.
   */
  public fun queryForId(messageID: String): Query<SupportLineMessageData> = queryForId(messageID) {
      messageID, supportLineID, messageType, authorID, ownerUserID, messageTime, messageTimeMillis,
      text, status, state, readTime, lastUpdateTime, subscriptionID, commentsCount, commentsUnread,
      commentsLastReadTime, linkId ->
    SupportLineMessageData(
      messageID,
      supportLineID,
      messageType,
      authorID,
      ownerUserID,
      messageTime,
      messageTimeMillis,
      text,
      status,
      state,
      readTime,
      lastUpdateTime,
      subscriptionID,
      commentsCount,
      commentsUnread,
      commentsLastReadTime,
      linkId
    )
  }

  /**
   * Returns every row with the given messageType whose status is exactly 'IN_PROGRESS'. The Int
   * argument is encoded through the adapter inside GetInProgressQuery so it is compared against
   * the stored Long form.
   */
  public fun <T : Any> getInProgress(messageType: Int, mapper: (
    messageID: String,
    supportLineID: String,
    messageType: Int,
    authorID: String,
    ownerUserID: String,
    messageTime: String,
    messageTimeMillis: Long,
    text: String,
    status: String,
    state: String,
    readTime: String?,
    lastUpdateTime: String?,
    subscriptionID: String,
    commentsCount: Long,
    commentsUnread: Long,
    commentsLastReadTime: Long,
    linkId: String?,
  ) -> T): Query<T> = GetInProgressQuery(messageType) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      supportLineMessageDataAdapter.messageTypeAdapter.decode(cursor.getLong(2)!!),
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getLong(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getString(9)!!,
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14)!!,
      cursor.getLong(15)!!,
      cursor.getString(16)
    )
  }

  /**
   * Convenience overload of getInProgress producing SupportLineMessageData rows.
   */
  public fun getInProgress(messageType: Int): Query<SupportLineMessageData> =
      getInProgress(messageType) { messageID, supportLineID, messageType, authorID, ownerUserID,
      messageTime, messageTimeMillis, text, status, state, readTime, lastUpdateTime, subscriptionID,
      commentsCount, commentsUnread, commentsLastReadTime, linkId ->
    SupportLineMessageData(
      messageID,
      supportLineID,
      messageType,
      authorID,
      ownerUserID,
      messageTime,
      messageTimeMillis,
      text,
      status,
      state,
      readTime,
      lastUpdateTime,
      subscriptionID,
      commentsCount,
      commentsUnread,
      commentsLastReadTime,
      linkId
    )
  }

  /**
   * Selects only the authorID column, so the mapper reads cursor index 0 and never touches the
   * adapter. A NULL authorID would throw at the !!.
   */
  public fun getMessageAuthorID(messageID: String): Query<String> = GetMessageAuthorIDQuery(messageID) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Yields at most one row: the newest by messageTimeMillis for the subscription, skipping rows
   * whose status is 'IN_PROGRESS' while their stored messageType is 70. IN_PROGRESS rows of any
   * other type still count. When two rows share the top messageTimeMillis, the ORDER BY does not
   * decide which one is returned.
   */
  public fun <T : Any> getLast(subscriptionID: String, mapper: (
    messageID: String,
    supportLineID: String,
    messageType: Int,
    authorID: String,
    ownerUserID: String,
    messageTime: String,
    messageTimeMillis: Long,
    text: String,
    status: String,
    state: String,
    readTime: String?,
    lastUpdateTime: String?,
    subscriptionID: String,
    commentsCount: Long,
    commentsUnread: Long,
    commentsLastReadTime: Long,
    linkId: String?,
  ) -> T): Query<T> = GetLastQuery(subscriptionID) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      supportLineMessageDataAdapter.messageTypeAdapter.decode(cursor.getLong(2)!!),
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getLong(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getString(9)!!,
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14)!!,
      cursor.getLong(15)!!,
      cursor.getString(16)
    )
  }

  /**
   * Convenience overload of getLast producing SupportLineMessageData.
   */
  public fun getLast(subscriptionID: String): Query<SupportLineMessageData> = getLast(subscriptionID) {
      messageID, supportLineID, messageType, authorID, ownerUserID, messageTime, messageTimeMillis,
      text, status, state, readTime, lastUpdateTime, subscriptionID, commentsCount, commentsUnread,
      commentsLastReadTime, linkId ->
    SupportLineMessageData(
      messageID,
      supportLineID,
      messageType,
      authorID,
      ownerUserID,
      messageTime,
      messageTimeMillis,
      text,
      status,
      state,
      readTime,
      lastUpdateTime,
      subscriptionID,
      commentsCount,
      commentsUnread,
      commentsLastReadTime,
      linkId
    )
  }

  /**
   * Like getLast, except it skips every 'IN_PROGRESS' row whatever its type. For example, if the
   * newest row is IN_PROGRESS with a type other than 70, getLast returns it but this method
   * returns the next newest non-IN_PROGRESS row.
   */
  public fun <T : Any> getLastFromServerReceived(subscriptionID: String, mapper: (
    messageID: String,
    supportLineID: String,
    messageType: Int,
    authorID: String,
    ownerUserID: String,
    messageTime: String,
    messageTimeMillis: Long,
    text: String,
    status: String,
    state: String,
    readTime: String?,
    lastUpdateTime: String?,
    subscriptionID: String,
    commentsCount: Long,
    commentsUnread: Long,
    commentsLastReadTime: Long,
    linkId: String?,
  ) -> T): Query<T> = GetLastFromServerReceivedQuery(subscriptionID) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      supportLineMessageDataAdapter.messageTypeAdapter.decode(cursor.getLong(2)!!),
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getLong(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getString(9)!!,
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14)!!,
      cursor.getLong(15)!!,
      cursor.getString(16)
    )
  }

  /**
   * Convenience overload of getLastFromServerReceived producing SupportLineMessageData.
   */
  public fun getLastFromServerReceived(subscriptionID: String): Query<SupportLineMessageData> =
      getLastFromServerReceived(subscriptionID) { messageID, supportLineID, messageType, authorID,
      ownerUserID, messageTime, messageTimeMillis, text, status, state, readTime, lastUpdateTime,
      subscriptionID, commentsCount, commentsUnread, commentsLastReadTime, linkId ->
    SupportLineMessageData(
      messageID,
      supportLineID,
      messageType,
      authorID,
      ownerUserID,
      messageTime,
      messageTimeMillis,
      text,
      status,
      state,
      readTime,
      lastUpdateTime,
      subscriptionID,
      commentsCount,
      commentsUnread,
      commentsLastReadTime,
      linkId
    )
  }

  /**
   * Pages forward from a time. It returns up to value rows of one support line and owner whose
   * messageTimeMillis is strictly greater than the argument, oldest first. For example, with rows
   * at 100, 200 and 300 and arguments 100 and 1, only the row at 200 is returned. Because the
   * comparison is strict, the row at exactly the given time is left to getBeforeTime.
   */
  public fun <T : Any> getAfterTime(
    supportLineID: String,
    ownerUserID: String,
    messageTimeMillis: Long,
    value: Long,
    mapper: (
      messageID: String,
      supportLineID: String,
      messageType: Int,
      authorID: String,
      ownerUserID: String,
      messageTime: String,
      messageTimeMillis: Long,
      text: String,
      status: String,
      state: String,
      readTime: String?,
      lastUpdateTime: String?,
      subscriptionID: String,
      commentsCount: Long,
      commentsUnread: Long,
      commentsLastReadTime: Long,
      linkId: String?,
    ) -> T
  ): Query<T> = GetAfterTimeQuery(supportLineID, ownerUserID, messageTimeMillis, value) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      supportLineMessageDataAdapter.messageTypeAdapter.decode(cursor.getLong(2)!!),
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getLong(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getString(9)!!,
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14)!!,
      cursor.getLong(15)!!,
      cursor.getString(16)
    )
  }

  /**
   * Convenience overload of getAfterTime; value_ is passed through unchanged as the LIMIT.
   */
  public fun getAfterTime(
    supportLineID: String,
    ownerUserID: String,
    messageTimeMillis: Long,
    value_: Long
  ): Query<SupportLineMessageData> = getAfterTime(supportLineID, ownerUserID, messageTimeMillis, value_) {
      messageID, supportLineID, messageType, authorID, ownerUserID, messageTime, messageTimeMillis,
      text, status, state, readTime, lastUpdateTime, subscriptionID, commentsCount, commentsUnread,
      commentsLastReadTime, linkId ->
    SupportLineMessageData(
      messageID,
      supportLineID,
      messageType,
      authorID,
      ownerUserID,
      messageTime,
      messageTimeMillis,
      text,
      status,
      state,
      readTime,
      lastUpdateTime,
      subscriptionID,
      commentsCount,
      commentsUnread,
      commentsLastReadTime,
      linkId
    )
  }

  /**
   * Pages backward from a time. It returns up to value rows at or before messageTimeMillis, newest
   * first. The inclusive comparison (<=) complements the strict one in getAfterTime, so paging
   * both ways from the same time neither skips nor repeats a row. Callers wanting chronological
   * order must reverse the result.
   */
  public fun <T : Any> getBeforeTime(
    supportLineID: String,
    ownerUserID: String,
    messageTimeMillis: Long,
    value: Long,
    mapper: (
      messageID: String,
      supportLineID: String,
      messageType: Int,
      authorID: String,
      ownerUserID: String,
      messageTime: String,
      messageTimeMillis: Long,
      text: String,
      status: String,
      state: String,
      readTime: String?,
      lastUpdateTime: String?,
      subscriptionID: String,
      commentsCount: Long,
      commentsUnread: Long,
      commentsLastReadTime: Long,
      linkId: String?,
    ) -> T
  ): Query<T> = GetBeforeTimeQuery(supportLineID, ownerUserID, messageTimeMillis, value) { cursor
    ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      supportLineMessageDataAdapter.messageTypeAdapter.decode(cursor.getLong(2)!!),
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getLong(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getString(9)!!,
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14)!!,
      cursor.getLong(15)!!,
      cursor.getString(16)
    )
  }

  /**
   * Convenience overload of getBeforeTime producing SupportLineMessageData.
   */
  public fun getBeforeTime(
    supportLineID: String,
    ownerUserID: String,
    messageTimeMillis: Long,
    value_: Long
  ): Query<SupportLineMessageData> = getBeforeTime(supportLineID, ownerUserID, messageTimeMillis, value_) {
      messageID, supportLineID, messageType, authorID, ownerUserID, messageTime, messageTimeMillis,
      text, status, state, readTime, lastUpdateTime, subscriptionID, commentsCount, commentsUnread,
      commentsLastReadTime, linkId ->
    SupportLineMessageData(
      messageID,
      supportLineID,
      messageType,
      authorID,
      ownerUserID,
      messageTime,
      messageTimeMillis,
      text,
      status,
      state,
      readTime,
      lastUpdateTime,
      subscriptionID,
      commentsCount,
      commentsUnread,
      commentsLastReadTime,
      linkId
    )
  }

  /**
   * Returns the newest value rows for one support line and owner, ordered newest first, with no
   * time bound. With value 20 and only 5 stored rows, all 5 come back.
   */
  public fun <T : Any> getLastWithLimit(
    supportLineID: String,
    ownerUserID: String,
    value: Long,
    mapper: (
      messageID: String,
      supportLineID: String,
      messageType: Int,
      authorID: String,
      ownerUserID: String,
      messageTime: String,
      messageTimeMillis: Long,
      text: String,
      status: String,
      state: String,
      readTime: String?,
      lastUpdateTime: String?,
      subscriptionID: String,
      commentsCount: Long,
      commentsUnread: Long,
      commentsLastReadTime: Long,
      linkId: String?,
    ) -> T
  ): Query<T> = GetLastWithLimitQuery(supportLineID, ownerUserID, value) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      supportLineMessageDataAdapter.messageTypeAdapter.decode(cursor.getLong(2)!!),
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getLong(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getString(9)!!,
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14)!!,
      cursor.getLong(15)!!,
      cursor.getString(16)
    )
  }

  /**
   * Convenience overload of getLastWithLimit producing SupportLineMessageData.
   */
  public fun getLastWithLimit(
    supportLineID: String,
    ownerUserID: String,
    value_: Long
  ): Query<SupportLineMessageData> = getLastWithLimit(supportLineID, ownerUserID, value_) { messageID, supportLineID,
      messageType, authorID, ownerUserID, messageTime, messageTimeMillis, text, status, state,
      readTime, lastUpdateTime, subscriptionID, commentsCount, commentsUnread, commentsLastReadTime,
      linkId ->
    SupportLineMessageData(
      messageID,
      supportLineID,
      messageType,
      authorID,
      ownerUserID,
      messageTime,
      messageTimeMillis,
      text,
      status,
      state,
      readTime,
      lastUpdateTime,
      subscriptionID,
      commentsCount,
      commentsUnread,
      commentsLastReadTime,
      linkId
    )
  }

  /**
   * Returns all rows in a subscription written by authorID at or before messageTimeMillis whose
   * status is exactly 'IS_SENT'. There is no LIMIT and no ORDER BY, so the result can be large and
   * its order is unspecified. Rows move out of this set once updateToRead sets their status to
   * 'IS_READ'.
   */
  public fun <T : Any> getUnread(
    subscriptionID: String,
    authorID: String,
    messageTimeMillis: Long,
    mapper: (
      messageID: String,
      supportLineID: String,
      messageType: Int,
      authorID: String,
      ownerUserID: String,
      messageTime: String,
      messageTimeMillis: Long,
      text: String,
      status: String,
      state: String,
      readTime: String?,
      lastUpdateTime: String?,
      subscriptionID: String,
      commentsCount: Long,
      commentsUnread: Long,
      commentsLastReadTime: Long,
      linkId: String?,
    ) -> T
  ): Query<T> = GetUnreadQuery(subscriptionID, authorID, messageTimeMillis) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      supportLineMessageDataAdapter.messageTypeAdapter.decode(cursor.getLong(2)!!),
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getLong(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getString(9)!!,
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14)!!,
      cursor.getLong(15)!!,
      cursor.getString(16)
    )
  }

  /**
   * Convenience overload of getUnread producing SupportLineMessageData.
   */
  public fun getUnread(
    subscriptionID: String,
    authorID: String,
    messageTimeMillis: Long
  ): Query<SupportLineMessageData> = getUnread(subscriptionID, authorID, messageTimeMillis) { messageID,
      supportLineID, messageType, authorID, ownerUserID, messageTime, messageTimeMillis, text,
      status, state, readTime, lastUpdateTime, subscriptionID, commentsCount, commentsUnread,
      commentsLastReadTime, linkId ->
    SupportLineMessageData(
      messageID,
      supportLineID,
      messageType,
      authorID,
      ownerUserID,
      messageTime,
      messageTimeMillis,
      text,
      status,
      state,
      readTime,
      lastUpdateTime,
      subscriptionID,
      commentsCount,
      commentsUnread,
      commentsLastReadTime,
      linkId
    )
  }

  /**
   * Returns at most one supportLineID. Only lines with unreadCounter > 0 and supportLineType = 1
   * are joined to messages, and only messages owned by the id stored in currentUserData. Messages
   * that are 'IN_PROGRESS' with messageType 70 are filtered out. Rows are grouped per support
   * line, sorted by messageTimeMillis descending, and the first is taken. The query listens on all
   * three joined tables, so changes to the lines, the messages or the current user re-run it. When
   * nothing qualifies it yields no row.
   */
  public fun getOldestUnreadSupportLineChat(): Query<String> = Query(1695064795, arrayOf("supportLineData", "supportLineMessageData",
      "currentUserData"), driver, "SupportLineMessageData.sq", "getOldestUnreadSupportLineChat",
      """
      |SELECT
      |    line.supportLineID
      |FROM
      |    supportLineData AS line
      |INNER JOIN
      |    supportLineMessageData AS message ON
      |    message.supportLineID = line.supportLineID AND
      |    line.unreadCounter > 0 AND
      |    line.supportLineType = 1
      |INNER JOIN currentUserData current_user ON message.ownerUserID = current_user.id
      |WHERE
      |     message.status != 'IN_PROGRESS' OR (message.status == 'IN_PROGRESS' AND message.messageType != 70)
      |GROUP BY message.supportLineID
      |ORDER BY message.messageTimeMillis DESC
      |LIMIT 1
      """.trimMargin()) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Returns at most one subscriptionID from clientUserData. A client is joined to messages whose
   * ownerUserID equals its agentID on the same supportLineID, and only while its unreadCounter is
   * above zero. The same IN_PROGRESS/type-70 filter as getLast applies. Results are grouped per
   * subscription, ordered by messageTimeMillis descending and limited to one. It listens on both
   * tables it reads.
   */
  public fun getOldestUnreadClientChat(): Query<String> = Query(397438275, arrayOf("clientUserData",
      "supportLineMessageData"), driver, "SupportLineMessageData.sq", "getOldestUnreadClientChat",
      """
      |SELECT
      |    client.subscriptionID
      |FROM
      |    clientUserData AS client
      |INNER JOIN supportLineMessageData AS message ON client.agentID = message.ownerUserID AND client.supportLineID = message.supportLineID AND client.unreadCounter > 0
      |WHERE
      |     message.status != 'IN_PROGRESS' OR (message.status == 'IN_PROGRESS' AND message.messageType != 70)
      |GROUP BY client.subscriptionID
      |ORDER BY message.messageTimeMillis DESC
      |LIMIT 1
      """.trimMargin()) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Returns a window of up to 2 × limit rows around a time, in ascending order: up to limit rows
   * strictly after it and up to limit rows at or before it. For example, with rows at 10, 20 … 90,
   * a time of 50 and limit 2, the after half is 60 and 70, the before half is 50 and 40, and the
   * result is 40, 50, 60, 70.
   */
  public fun <T : Any> getHistoryAroundMessage(
    supportLineID: String,
    ownerUserID: String,
    messageTimeMillis: Long,
    limit: Long,
    mapper: (
      messageID: String,
      supportLineID: String,
      messageType: Int,
      authorID: String,
      ownerUserID: String,
      messageTime: String,
      messageTimeMillis: Long,
      text: String,
      status: String,
      state: String,
      readTime: String?,
      lastUpdateTime: String?,
      subscriptionID: String,
      commentsCount: Long,
      commentsUnread: Long,
      commentsLastReadTime: Long,
      linkId: String?,
    ) -> T
  ): Query<T> = GetHistoryAroundMessageQuery(supportLineID, ownerUserID, messageTimeMillis, limit) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      supportLineMessageDataAdapter.messageTypeAdapter.decode(cursor.getLong(2)!!),
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getLong(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getString(9)!!,
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14)!!,
      cursor.getLong(15)!!,
      cursor.getString(16)
    )
  }

  /**
   * Convenience overload of getHistoryAroundMessage producing SupportLineMessageData.
   */
  public fun getHistoryAroundMessage(
    supportLineID: String,
    ownerUserID: String,
    messageTimeMillis: Long,
    limit: Long
  ): Query<SupportLineMessageData> = getHistoryAroundMessage(supportLineID, ownerUserID, messageTimeMillis, limit) {
      messageID, supportLineID, messageType, authorID, ownerUserID, messageTime, messageTimeMillis,
      text, status, state, readTime, lastUpdateTime, subscriptionID, commentsCount, commentsUnread,
      commentsLastReadTime, linkId ->
    SupportLineMessageData(
      messageID,
      supportLineID,
      messageType,
      authorID,
      ownerUserID,
      messageTime,
      messageTimeMillis,
      text,
      status,
      state,
      readTime,
      lastUpdateTime,
      subscriptionID,
      commentsCount,
      commentsUnread,
      commentsLastReadTime,
      linkId
    )
  }

  /**
   * Returns the single newest row by messageTimeMillis that authorID wrote in one support line for
   * one owner, or no row if that author has none there.
   */
  public fun <T : Any> getLastMessageByAuthorID(
    authorID: String,
    supportLineID: String,
    ownerUserID: String,
    mapper: (
      messageID: String,
      supportLineID: String,
      messageType: Int,
      authorID: String,
      ownerUserID: String,
      messageTime: String,
      messageTimeMillis: Long,
      text: String,
      status: String,
      state: String,
      readTime: String?,
      lastUpdateTime: String?,
      subscriptionID: String,
      commentsCount: Long,
      commentsUnread: Long,
      commentsLastReadTime: Long,
      linkId: String?,
    ) -> T
  ): Query<T> = GetLastMessageByAuthorIDQuery(authorID, supportLineID, ownerUserID) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      supportLineMessageDataAdapter.messageTypeAdapter.decode(cursor.getLong(2)!!),
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getLong(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getString(9)!!,
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14)!!,
      cursor.getLong(15)!!,
      cursor.getString(16)
    )
  }

  /**
   * Convenience overload of getLastMessageByAuthorID producing SupportLineMessageData.
   */
  public fun getLastMessageByAuthorID(
    authorID: String,
    supportLineID: String,
    ownerUserID: String
  ): Query<SupportLineMessageData> = getLastMessageByAuthorID(authorID, supportLineID, ownerUserID) { messageID,
      supportLineID, messageType, authorID, ownerUserID, messageTime, messageTimeMillis, text,
      status, state, readTime, lastUpdateTime, subscriptionID, commentsCount, commentsUnread,
      commentsLastReadTime, linkId ->
    SupportLineMessageData(
      messageID,
      supportLineID,
      messageType,
      authorID,
      ownerUserID,
      messageTime,
      messageTimeMillis,
      text,
      status,
      state,
      readTime,
      lastUpdateTime,
      subscriptionID,
      commentsCount,
      commentsUnread,
      commentsLastReadTime,
      linkId
    )
  }

  /**
   * Returns the newest row for one support line and owner whose messageType is any value in
   * typesList. Each Int in typesList is encoded through the adapter before binding, so the
   * comparison uses stored values. The SQL text is built per call from the list size.
   */
  public fun <T : Any> getLastSystemMessageFromStartUnread(
    supportLineID: String,
    ownerUserID: String,
    typesList: Collection<Int>,
    mapper: (
      messageID: String,
      supportLineID: String,
      messageType: Int,
      authorID: String,
      ownerUserID: String,
      messageTime: String,
      messageTimeMillis: Long,
      text: String,
      status: String,
      state: String,
      readTime: String?,
      lastUpdateTime: String?,
      subscriptionID: String,
      commentsCount: Long,
      commentsUnread: Long,
      commentsLastReadTime: Long,
      linkId: String?,
    ) -> T
  ): Query<T> = GetLastSystemMessageFromStartUnreadQuery(supportLineID, ownerUserID, typesList) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      supportLineMessageDataAdapter.messageTypeAdapter.decode(cursor.getLong(2)!!),
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getLong(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getString(9)!!,
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14)!!,
      cursor.getLong(15)!!,
      cursor.getString(16)
    )
  }

  /**
   * Convenience overload of getLastSystemMessageFromStartUnread producing SupportLineMessageData.
   */
  public fun getLastSystemMessageFromStartUnread(
    supportLineID: String,
    ownerUserID: String,
    typesList: Collection<Int>
  ): Query<SupportLineMessageData> = getLastSystemMessageFromStartUnread(supportLineID, ownerUserID, typesList) {
      messageID, supportLineID, messageType, authorID, ownerUserID, messageTime, messageTimeMillis,
      text, status, state, readTime, lastUpdateTime, subscriptionID, commentsCount, commentsUnread,
      commentsLastReadTime, linkId ->
    SupportLineMessageData(
      messageID,
      supportLineID,
      messageType,
      authorID,
      ownerUserID,
      messageTime,
      messageTimeMillis,
      text,
      status,
      state,
      readTime,
      lastUpdateTime,
      subscriptionID,
      commentsCount,
      commentsUnread,
      commentsLastReadTime,
      linkId
    )
  }

  /**
   * Writes the whole record with REPLACE INTO. In SQLite, a row that conflicts on a unique
   * constraint is deleted and the new one is inserted, so every column is overwritten, including
   * nullable ones, which become NULL when the record's value is null. The 17 placeholders must
   * stay in step with the column list and with the bind indexes below.
   */
  public fun insert(supportLineMessageData: SupportLineMessageData) {
    driver.execute(-1447637795, """
        |REPLACE INTO supportLineMessageData (
        |    messageID,
        |    supportLineID,
        |    messageType,
        |    authorID,
        |    ownerUserID,
        |    messageTime,
        |    messageTimeMillis,
        |    text,
        |    status,
        |    state,
        |    readTime,
        |    lastUpdateTime,
        |    subscriptionID,
        |    commentsCount,
        |    commentsUnread,
        |    commentsLastReadTime,
        |    linkId
        |)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 17) {
      // Bind indexes are 0-based and follow the column list order, so index 0 is messageID and
      // index 16 is linkId.
      bindString(0, supportLineMessageData.messageID)
      bindString(1, supportLineMessageData.supportLineID)
      // messageType is the only field converted before binding; the rest are bound as stored.
      bindLong(2,
          supportLineMessageDataAdapter.messageTypeAdapter.encode(supportLineMessageData.messageType))
      bindString(3, supportLineMessageData.authorID)
      bindString(4, supportLineMessageData.ownerUserID)
      bindString(5, supportLineMessageData.messageTime)
      bindLong(6, supportLineMessageData.messageTimeMillis)
      bindString(7, supportLineMessageData.text)
      bindString(8, supportLineMessageData.status)
      bindString(9, supportLineMessageData.state)
      // readTime, lastUpdateTime (index 11) and linkId (index 16) are nullable, and a null binds
      // SQL NULL.
      bindString(10, supportLineMessageData.readTime)
      bindString(11, supportLineMessageData.lastUpdateTime)
      bindString(12, supportLineMessageData.subscriptionID)
      bindLong(13, supportLineMessageData.commentsCount)
      bindLong(14, supportLineMessageData.commentsUnread)
      bindLong(15, supportLineMessageData.commentsLastReadTime)
      bindString(16, supportLineMessageData.linkId)
    }
    // Runs after the statement so listening queries re-read the table with the new row already in
    // place. All write methods emit only supportLineMessageData, so the join queries are notified
    // through their listener on this table.
    notifyQueries(-1447637795) { emit ->
      emit("supportLineMessageData")
    }
  }

  /**
   * Same REPLACE INTO as insert, but takes each column as a separate argument instead of a
   * SupportLineMessageData. The argument order matches the column order.
   */
  public fun insertWithParameters(
    messageID: String,
    supportLineID: String,
    messageType: Int,
    authorID: String,
    ownerUserID: String,
    messageTime: String,
    messageTimeMillis: Long,
    text: String,
    status: String,
    state: String,
    readTime: String?,
    lastUpdateTime: String?,
    subscriptionID: String,
    commentsCount: Long,
    commentsUnread: Long,
    commentsLastReadTime: Long,
    linkId: String?,
  ) {
    // Uses its own statement identifier, distinct from insert's, even though the SQL differs only
    // in spacing.
    driver.execute(-335475, """
        |REPLACE INTO supportLineMessageData (
        |    messageID,
        |    supportLineID,
        |    messageType,
        |    authorID,
        |    ownerUserID,
        |    messageTime,
        |    messageTimeMillis,
        |    text,
        |    status,
        |    state,
        |    readTime,
        |    lastUpdateTime,
        |    subscriptionID,
        |    commentsCount,
        |    commentsUnread,
        |    commentsLastReadTime,
        |    linkId
        |)
        |VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)
        """.trimMargin(), 17) {
      // Binds the arguments in declaration order at indexes 0 to 16, encoding messageType at index
      // 2.
      bindString(0, messageID)
      bindString(1, supportLineID)
      bindLong(2, supportLineMessageDataAdapter.messageTypeAdapter.encode(messageType))
      bindString(3, authorID)
      bindString(4, ownerUserID)
      bindString(5, messageTime)
      bindLong(6, messageTimeMillis)
      bindString(7, text)
      bindString(8, status)
      bindString(9, state)
      bindString(10, readTime)
      bindString(11, lastUpdateTime)
      bindString(12, subscriptionID)
      bindLong(13, commentsCount)
      bindLong(14, commentsUnread)
      bindLong(15, commentsLastReadTime)
      bindString(16, linkId)
    }
    notifyQueries(-335475) { emit ->
      emit("supportLineMessageData")
    }
  }

  /**
   * Sets only the status of one message. If no row has that messageID nothing changes and no error
   * is raised, yet listeners are still notified.
   */
  public fun updateStatus(status: String, messageID: String) {
    driver.execute(1516525887, """UPDATE supportLineMessageData SET status = ? WHERE messageID = ?""", 2) {
      bindString(0, status)
      bindString(1, messageID)
    }
    notifyQueries(1516525887) { emit ->
      emit("supportLineMessageData")
    }
  }

  /**
   * Changes status together with both time columns in one statement, so messageTime and
   * messageTimeMillis cannot disagree after the update. Since the paging and "last" queries order
   * by messageTimeMillis, this can move the message within them.
   */
  public fun updateStatusAndMessageTime(
    status: String,
    messageTime: String,
    messageTimeMillis: Long,
    messageID: String,
  ) {
    // Binding order follows the placeholders: three SET values first, then messageID for the WHERE
    // clause at index 3.
    driver.execute(-961255364, """
        |UPDATE supportLineMessageData SET status = ?, messageTime = ?, messageTimeMillis = ? WHERE messageID = ?
        """.trimMargin(), 4) {
      bindString(0, status)
      bindString(1, messageTime)
      bindLong(2, messageTimeMillis)
      bindString(3, messageID)
    }
    notifyQueries(-961255364) { emit ->
      emit("supportLineMessageData")
    }
  }

  /**
   * Forces status to the literal 'IS_READ' and stores readTime. Passing null clears readTime while
   * still marking the row read. The row then no longer matches getUnread, which requires
   * 'IS_SENT'.
   */
  public fun updateToRead(readTime: String?, messageID: String) {
    driver.execute(1540075518, """UPDATE supportLineMessageData SET status = 'IS_READ', readTime = ? WHERE messageID = ?""", 2) {
      bindString(0, readTime)
      bindString(1, messageID)
    }
    notifyQueries(1540075518) { emit ->
      emit("supportLineMessageData")
    }
  }

  /**
   * Replaces text and state of one message, leaving status and times untouched, so the message
   * keeps its position in every time-ordered query.
   */
  public fun updateMessageTextAndState(text: String, state: String, messageID: String) {
    driver.execute(188764865, """UPDATE supportLineMessageData SET text = ?, state = ? WHERE messageID = ?""", 3) {
      bindString(0, text)
      bindString(1, state)
      bindString(2, messageID)
    }
    notifyQueries(188764865) { emit ->
      emit("supportLineMessageData")
    }
  }

  /**
   * Empties the table with no parameters (count 0) and then notifies listeners, so open queries
   * re-run and return empty results.
   */
  public fun deleteAll() {
    driver.execute(-785110190, """DELETE FROM supportLineMessageData""", 0)
    notifyQueries(-785110190) { emit ->
      emit("supportLineMessageData")
    }
  }

  /**
   * Removes at most the rows matching messageID; a missing id deletes nothing but still triggers
   * notification.
   */
  public fun deleteById(messageID: String) {
    driver.execute(1431429185, """DELETE FROM supportLineMessageData WHERE messageID = ?""", 1)
    {
      bindString(0, messageID)
    }
    notifyQueries(1431429185) { emit ->
      emit("supportLineMessageData")
    }
  }

  // Updates the existing row, or inserts it when no row with this messageID exists yet.
  public fun insertOrUpdate(
    supportLineID: String,
    messageType: Int,
    authorID: String,
    ownerUserID: String,
    messageTime: String,
    messageTimeMillis: Long,
    text: String,
    status: String,
    state: String,
    readTime: String?,
    lastUpdateTime: String?,
    subscriptionID: String,
    commentsCount: Long,
    commentsUnread: Long,
    commentsLastReadTime: Long,
    linkId: String?,
    messageID: String,
  ) {
    // Runs the UPDATE and the INSERT OR IGNORE in one transaction, so no other writer sees the
    // state between them and a failure in either rolls both back. The INSERT is only skipped for
    // an existing row when a table constraint rejects a second row with the same messageID.
    transaction {
      // Unlike REPLACE INTO, this UPDATE rewrites columns in place without deleting the row.
      // messageID appears only in the WHERE clause.
      driver.execute(32050682, """
          |UPDATE supportLineMessageData
          |SET
          |    supportLineID = ?,
          |    messageType = ?,
          |    authorID = ?,
          |    ownerUserID = ?,
          |    messageTime = ?,
          |    messageTimeMillis = ?,
          |    text = ?,
          |    status = ?,
          |    state = ?,
          |    readTime = ?,
          |    lastUpdateTime = ?,
          |    subscriptionID = ?,
          |    commentsCount = ?,
          |    commentsUnread = ?,
          |    commentsLastReadTime = ?,
          |    linkId = ?
          |WHERE messageID = ?
          """.trimMargin(), 17) {
        // Bind order follows the placeholders: the 16 SET columns at indexes 0 to 15, then
        // messageID at index 16. This differs from the INSERT below, where messageID comes first.
        bindString(0, supportLineID)
        bindLong(1, supportLineMessageDataAdapter.messageTypeAdapter.encode(messageType))
        bindString(2, authorID)
        bindString(3, ownerUserID)
        bindString(4, messageTime)
        bindLong(5, messageTimeMillis)
        bindString(6, text)
        bindString(7, status)
        bindString(8, state)
        bindString(9, readTime)
        bindString(10, lastUpdateTime)
        bindString(11, subscriptionID)
        bindLong(12, commentsCount)
        bindLong(13, commentsUnread)
        bindLong(14, commentsLastReadTime)
        bindString(15, linkId)
        bindString(16, messageID)
      }
      // When the UPDATE matched nothing, this inserts the full row with the same values. The
      // identifier is distinct from the UPDATE's so each statement is cached separately.
      driver.execute(32050683, """
          |INSERT OR IGNORE INTO supportLineMessageData (
          |    messageID,
          |    supportLineID,
          |    messageType,
          |    authorID,
          |    ownerUserID,
          |    messageTime,
          |    messageTimeMillis,
          |    text,
          |    status,
          |    state,
          |    readTime,
          |    lastUpdateTime,
          |    subscriptionID,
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
          |    ?,
          |    ?,
          |    ?
          |)
          """.trimMargin(), 17) {
        // Here messageID binds first at index 0, matching the column list of the INSERT.
        bindString(0, messageID)
        bindString(1, supportLineID)
        bindLong(2, supportLineMessageDataAdapter.messageTypeAdapter.encode(messageType))
        bindString(3, authorID)
        bindString(4, ownerUserID)
        bindString(5, messageTime)
        bindLong(6, messageTimeMillis)
        bindString(7, text)
        bindString(8, status)
        bindString(9, state)
        bindString(10, readTime)
        bindString(11, lastUpdateTime)
        bindString(12, subscriptionID)
        bindLong(13, commentsCount)
        bindLong(14, commentsUnread)
        bindLong(15, commentsLastReadTime)
        bindString(16, linkId)
      }
    }
    // Called once after the transaction completes, so listeners re-run a single time for the
    // combined update and insert rather than once per statement.
    notifyQueries(1336344713) { emit ->
      emit("supportLineMessageData")
    }
  }

  /**
   * Holds messageID for queryForId. Listeners are registered under the table name, so any
   * notifyQueries emitting supportLineMessageData marks this query for re-execution.
   */
  private inner class QueryForIdQuery<out T : Any>(
    public val messageID: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers with the driver under the table key used by every write method in this class; the
     * name must match that string exactly for notifications to arrive.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("supportLineMessageData", listener = listener)
    }

    /**
     * Mirrors addListener with the same key, so a listener added here is the one removed.
     */
    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("supportLineMessageData", listener = listener)
    }

    /**
     * Executes an equality match on messageID with a single parameter. The mapper passed in is the
     * cursor-reading lambda from queryForId, wrapped by the Query framework.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-524020736, """SELECT * FROM supportLineMessageData WHERE messageID = ?""",
        mapper, 1) {
      bindString(0, messageID)
    }

    /**
     * Label of the form file:query, useful when logging or debugging a Query instance.
     */
    override fun toString(): String = "SupportLineMessageData.sq:queryForId"
  }

  /**
   * Holds the Int messageType for getInProgress and keeps it unencoded until execute runs.
   */
  private inner class GetInProgressQuery<out T : Any>(
    public val messageType: Int,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("supportLineMessageData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("supportLineMessageData", listener = listener)
    }

    /**
     * status is a literal in the SQL, so only messageType is a parameter, and the count is 1.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1515977668,
        """SELECT * FROM supportLineMessageData WHERE messageType = ? AND status = 'IN_PROGRESS'""",
        mapper, 1) {
      // Encoding here rather than at construction means the adapter is consulted on every
      // re-execution.
      bindLong(0,
          supportLineMessageDataAdapter.messageTypeAdapter.encode(messageType))
    }

    override fun toString(): String = "SupportLineMessageData.sq:getInProgress"
  }

  /**
   * Holds messageID for getMessageAuthorID; it listens on the same table as the full-row queries.
   */
  private inner class GetMessageAuthorIDQuery<out T : Any>(
    public val messageID: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("supportLineMessageData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("supportLineMessageData", listener = listener)
    }

    /**
     * Selects a single column, so the mapper reads only index 0.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-916117765,
        """SELECT authorID FROM supportLineMessageData WHERE messageID = ?""", mapper, 1) {
      bindString(0, messageID)
    }

    override fun toString(): String = "SupportLineMessageData.sq:getMessageAuthorID"
  }

  /**
   * Holds subscriptionID for getLast.
   */
  private inner class GetLastQuery<out T : Any>(
    public val subscriptionID: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("supportLineMessageData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("supportLineMessageData", listener = listener)
    }

    /**
     * The parentheses around the OR keep the subscriptionID filter applied to both branches. Since
     * AND binds tighter than OR in SQL, dropping them would let IN_PROGRESS rows from other
     * subscriptions match.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(335361384, """
    |SELECT *
    |FROM supportLineMessageData
    |WHERE subscriptionID = ? AND (status != 'IN_PROGRESS'
    |OR (status == 'IN_PROGRESS' AND messageType != 70))
    |ORDER BY messageTimeMillis DESC
    |LIMIT 1
    """.trimMargin(), mapper, 1) {
      bindString(0, subscriptionID)
    }

    override fun toString(): String = "SupportLineMessageData.sq:getLast"
  }

  /**
   * Holds subscriptionID for getLastFromServerReceived.
   */
  private inner class GetLastFromServerReceivedQuery<out T : Any>(
    public val subscriptionID: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("supportLineMessageData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("supportLineMessageData", listener = listener)
    }

    /**
     * A single inequality on status excludes all IN_PROGRESS rows, so no messageType condition is
     * needed.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(480191510, """
    |SELECT *
    |FROM supportLineMessageData
    |WHERE subscriptionID = ? AND status != 'IN_PROGRESS'
    |ORDER BY messageTimeMillis DESC
    |LIMIT 1
    """.trimMargin(), mapper, 1) {
      bindString(0, subscriptionID)
    }

    override fun toString(): String = "SupportLineMessageData.sq:getLastFromServerReceived"
  }

  /**
   * Holds the four arguments of getAfterTime; value ends up as the LIMIT.
   */
  private inner class GetAfterTimeQuery<out T : Any>(
    public val supportLineID: String,
    public val ownerUserID: String,
    public val messageTimeMillis: Long,
    public val value: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("supportLineMessageData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("supportLineMessageData", listener = listener)
    }

    /**
     * The LIMIT is bound as the fourth parameter (index 3). In SQLite a negative LIMIT means no
     * limit, so a negative value returns every later row.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-828059849, """
    |SELECT *
    |FROM supportLineMessageData
    |WHERE
    |    supportLineID = ? AND
    |    ownerUserID = ? AND
    |    messageTimeMillis > ?
    |ORDER BY messageTimeMillis
    |LIMIT ?
    """.trimMargin(), mapper, 4) {
      bindString(0, supportLineID)
      bindString(1, ownerUserID)
      bindLong(2, messageTimeMillis)
      bindLong(3, value)
    }

    override fun toString(): String = "SupportLineMessageData.sq:getAfterTime"
  }

  /**
   * Holds the four arguments of getBeforeTime; value becomes the LIMIT.
   */
  private inner class GetBeforeTimeQuery<out T : Any>(
    public val supportLineID: String,
    public val ownerUserID: String,
    public val messageTimeMillis: Long,
    public val value: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("supportLineMessageData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("supportLineMessageData", listener = listener)
    }

    /**
     * Descending order before LIMIT is what makes the rows taken the ones closest to the given
     * time rather than the oldest.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-913445826, """
    |SELECT *
    |FROM supportLineMessageData
    |WHERE
    |    supportLineID = ? AND
    |    ownerUserID = ? AND
    |    messageTimeMillis <= ?
    |ORDER BY messageTimeMillis DESC
    |LIMIT ?
    """.trimMargin(), mapper, 4) {
      bindString(0, supportLineID)
      bindString(1, ownerUserID)
      bindLong(2, messageTimeMillis)
      bindLong(3, value)
    }

    override fun toString(): String = "SupportLineMessageData.sq:getBeforeTime"
  }

  /**
   * Holds supportLineID, ownerUserID and the row limit for getLastWithLimit.
   */
  private inner class GetLastWithLimitQuery<out T : Any>(
    public val supportLineID: String,
    public val ownerUserID: String,
    public val value: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("supportLineMessageData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("supportLineMessageData", listener = listener)
    }

    /**
     * Three parameters: two equality filters, then the LIMIT at index 2.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(934065677, """
    |SELECT *
    |FROM supportLineMessageData
    |WHERE
    |    supportLineID = ? AND
    |    ownerUserID = ?
    |ORDER BY messageTimeMillis DESC
    |LIMIT ?
    """.trimMargin(), mapper, 3) {
      bindString(0, supportLineID)
      bindString(1, ownerUserID)
      bindLong(2, value)
    }

    override fun toString(): String = "SupportLineMessageData.sq:getLastWithLimit"
  }

  /**
   * Holds the subscription, author and time bound for getUnread.
   */
  private inner class GetUnreadQuery<out T : Any>(
    public val subscriptionID: String,
    public val authorID: String,
    public val messageTimeMillis: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("supportLineMessageData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("supportLineMessageData", listener = listener)
    }

    /**
     * 'IS_SENT' is a literal in the SQL, so only three values are bound. Without an ORDER BY,
     * callers must not rely on row order.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(429369857, """
    |SELECT *
    |FROM supportLineMessageData
    |WHERE
    |    subscriptionID = ? AND
    |    authorID = ? AND
    |    messageTimeMillis <= ? AND
    |    status = 'IS_SENT'
    """.trimMargin(), mapper, 3) {
      bindString(0, subscriptionID)
      bindString(1, authorID)
      bindLong(2, messageTimeMillis)
    }

    override fun toString(): String = "SupportLineMessageData.sq:getUnread"
  }

  /**
   * Holds the four arguments of getHistoryAroundMessage; each is bound twice because the SQL
   * contains two subqueries.
   */
  private inner class GetHistoryAroundMessageQuery<out T : Any>(
    public val supportLineID: String,
    public val ownerUserID: String,
    public val messageTimeMillis: Long,
    public val limit: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("supportLineMessageData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("supportLineMessageData", listener = listener)
    }

    /**
     * Each subquery needs its own ORDER BY so its LIMIT keeps the rows nearest the time: ascending
     * after it, descending at or before it. The outer ORDER BY then re-sorts the union ascending.
     * UNION ALL does not remove duplicates, but the two halves cannot overlap because > and <=
     * split the time line.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-484099048, """
    |SELECT * FROM (
    |    SELECT *
    |    FROM supportLineMessageData
    |    WHERE supportLineID = ? AND ownerUserID = ? AND messageTimeMillis > ?
    |    ORDER BY messageTimeMillis
    |    LIMIT ?
    |)
    |UNION ALL
    |SELECT * FROM (
    |    SELECT *
    |    FROM supportLineMessageData
    |    WHERE supportLineID = ? AND ownerUserID = ? AND messageTimeMillis <= ?
    |    ORDER BY messageTimeMillis DESC
    |    LIMIT ?
    |)
    |ORDER BY messageTimeMillis
    """.trimMargin(), mapper, 8) {
      // Indexes 0 to 3 feed the "after" subquery and 4 to 7 the "at or before" subquery, with the
      // same four values in the same order, eight in total.
      bindString(0, supportLineID)
      bindString(1, ownerUserID)
      bindLong(2, messageTimeMillis)
      bindLong(3, limit)
      bindString(4, supportLineID)
      bindString(5, ownerUserID)
      bindLong(6, messageTimeMillis)
      bindLong(7, limit)
    }

    override fun toString(): String = "SupportLineMessageData.sq:getHistoryAroundMessage"
  }

  /**
   * Holds authorID, supportLineID and ownerUserID for getLastMessageByAuthorID.
   */
  private inner class GetLastMessageByAuthorIDQuery<out T : Any>(
    public val authorID: String,
    public val supportLineID: String,
    public val ownerUserID: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("supportLineMessageData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("supportLineMessageData", listener = listener)
    }

    /**
     * All three filters are equalities, bound in the order they appear in the WHERE clause.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1988860868, """
    |SELECT *
    |FROM supportLineMessageData
    |WHERE authorID = ? AND supportLineID = ? AND ownerUserID = ?
    |ORDER BY messageTimeMillis DESC
    |LIMIT 1
    """.trimMargin(), mapper, 3) {
      bindString(0, authorID)
      bindString(1, supportLineID)
      bindString(2, ownerUserID)
    }

    override fun toString(): String = "SupportLineMessageData.sq:getLastMessageByAuthorID"
  }

  /**
   * Holds the list of message types; its size decides how many placeholders the SQL gets.
   */
  private inner class GetLastSystemMessageFromStartUnreadQuery<out T : Any>(
    public val supportLineID: String,
    public val ownerUserID: String,
    public val typesList: Collection<Int>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("supportLineMessageData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("supportLineMessageData", listener = listener)
    }

    /**
     * The statement is rebuilt on each execution, so a list whose size changes between runs still
     * produces matching SQL.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // One placeholder per entry of typesList; the statement is not cached since its text varies.
      val typesListIndexes = createArguments(count = typesList.size)
      // The parameter count is the two fixed filters plus one per type. For example, three types
      // give five parameters.
      return driver.executeQuery(null, """
          |SELECT *
          |FROM supportLineMessageData
          |WHERE
          |    supportLineID = ? AND
          |    ownerUserID = ? AND
          |    messageType IN $typesListIndexes
          |ORDER BY messageTimeMillis DESC
          |LIMIT 1
          """.trimMargin(), mapper, 2 + typesList.size) {
        // The two fixed parameters take indexes 0 and 1, before the IN list.
        bindString(0, supportLineID)
        bindString(1, ownerUserID)
        // Types bind from index 2 upward in the collection's iteration order, each encoded through
        // the adapter. For example, the third entry binds at index 4.
        typesList.forEachIndexed { index, typesListItem ->
          bindLong(2 + index,
              supportLineMessageDataAdapter.messageTypeAdapter.encode(typesListItem))
        }
      }
    }

    override fun toString(): String = "SupportLineMessageData.sq:getLastSystemMessageFromStartUnread"
  }
}
