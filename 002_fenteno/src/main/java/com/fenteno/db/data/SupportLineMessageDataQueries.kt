/*
 * Reads and writes rows of the supportLineMessageData table through an SqlDriver. Each 17-column
 * row becomes either a caller-supplied shape or a SupportLineMessageData. Each read has a generic
 * form that takes a mapper and a short form that passes the data class constructor as that mapper.
 * The parameterised reads are backed by private inner Query classes that bind their arguments only
 * when the query runs and listen on the supportLineMessageData table. Every write executes its
 * statement and then calls notifyQueries for that table, so live queries re-run. messageType is
 * stored as a Long and converted to and from Int only through the adapter's messageTypeAdapter.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * TransacterImpl supplies the driver, transaction and notifyQueries. The adapter is required
 * because every read and write of the messageType column goes through its messageTypeAdapter.
 */
public class SupportLineMessageDataQueries(
  driver: SqlDriver,
  private val supportLineMessageDataAdapter: SupportLineMessageData.Adapter,
) : TransacterImpl(driver) {
  /**
   * Returns every row with no filter or ordering, so row order is whatever SQLite yields. The
   * cursor reads columns by position 0 to 16, which must match the table's column order under
   * SELECT *; reordering the table's columns would shift every value. Each !! turns a NULL in a
   * non-null column into a NullPointerException while mapping, while positions 10, 11 and 16 pass
   * through as nullable.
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
      "SupportLineMessageData.sq", "getAll", "SELECT * FROM supportLineMessageData") { cursor ->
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
   * Passes the SupportLineMessageData constructor as the mapper, so the argument order here must
   * stay aligned with both the cursor positions and the constructor's parameter order.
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
   * Looks up rows by messageID, which QueryForIdQuery keeps and binds only when the query runs, so
   * the same Query can re-execute after a notification; no match gives an empty result.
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
   * The lambda's own messageID shadows the outer argument and carries the value read back from the
   * row.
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
   * Selects rows of the given type whose status is exactly IN_PROGRESS. The type is encoded
   * through messageTypeAdapter before binding, so the comparison runs against the stored Long
   * form.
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
   * The row's type is named messageType_ to avoid the messageType argument; both are equal for
   * every returned row, since the query filters on it.
   */
  public fun getInProgress(messageType: Int): Query<SupportLineMessageData> =
      getInProgress(messageType) { messageID, supportLineID, messageType_, authorID, ownerUserID,
      messageTime, messageTimeMillis, text, status, state, readTime, lastUpdateTime,
      subscriptionID, commentsCount, commentsUnread, commentsLastReadTime, linkId ->
    SupportLineMessageData(
      messageID,
      supportLineID,
      messageType_,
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
   * Reads only the authorID column, so the mapper takes position 0 rather than the full row; an
   * empty result means no message has that messageID.
   */
  public fun getMessageAuthorID(messageID: String): Query<String> = GetMessageAuthorIDQuery(messageID) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Returns at most one row, the latest by messageTimeMillis within the subscription, skipping
   * IN_PROGRESS rows of type 70 but keeping IN_PROGRESS rows of other types. For example, rows at
   * 300 (IN_PROGRESS, type 70), 200 (IN_PROGRESS, type 1) and 100 (IS_SENT) yield the row at 200.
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
   * The row's subscriptionID is named subscriptionID_ because the outer argument is still in
   * scope; the query makes the two equal.
   */
  public fun getLast(subscriptionID: String): Query<SupportLineMessageData> = getLast(subscriptionID) {
      messageID, supportLineID, messageType, authorID, ownerUserID, messageTime, messageTimeMillis,
      text, status, state, readTime, lastUpdateTime, subscriptionID_, commentsCount,
      commentsUnread, commentsLastReadTime, linkId ->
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
      subscriptionID_,
      commentsCount,
      commentsUnread,
      commentsLastReadTime,
      linkId
    )
  }

  /**
   * Like getLast but drops every IN_PROGRESS row whatever its type. With rows 300 (IN_PROGRESS,
   * type 70), 200 (IN_PROGRESS, type 1) and 100 (IS_SENT), it returns the row at 100.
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
   * Yields no result when the subscription has only IN_PROGRESS rows or none at all.
   */
  public fun getLastFromServerReceived(subscriptionID: String):
      Query<SupportLineMessageData> = getLastFromServerReceived(subscriptionID) { messageID,
      supportLineID, messageType, authorID, ownerUserID, messageTime, messageTimeMillis, text,
      status, state, readTime, lastUpdateTime, subscriptionID_, commentsCount, commentsUnread,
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
      subscriptionID_,
      commentsCount,
      commentsUnread,
      commentsLastReadTime,
      linkId
    )
  }

  /**
   * Pages forward in time: rows of one support line and owner with messageTimeMillis strictly
   * above the anchor, oldest first, capped at value rows. With times 10, 20, 30, 40, an anchor of
   * 20 and a cap of 2, it returns 30 then 40, so the anchor row is excluded. In SQLite a negative
   * LIMIT means no cap, and 0 returns nothing.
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
    ) -> T,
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
   * Underscored lambda names keep row values apart from the four filter arguments.
   * messageTimeMillis_ is each row's own time, always above the anchor.
   */
  public fun getAfterTime(
    supportLineID: String,
    ownerUserID: String,
    messageTimeMillis: Long,
    value: Long,
  ): Query<SupportLineMessageData> = getAfterTime(supportLineID, ownerUserID, messageTimeMillis,
      value) { messageID, supportLineID_, messageType, authorID, ownerUserID_, messageTime,
      messageTimeMillis_, text, status, state, readTime, lastUpdateTime, subscriptionID,
      commentsCount, commentsUnread, commentsLastReadTime, linkId ->
    SupportLineMessageData(
      messageID,
      supportLineID_,
      messageType,
      authorID,
      ownerUserID_,
      messageTime,
      messageTimeMillis_,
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
   * Pages backward: rows at or before the anchor, newest first, capped at value rows. With times
   * 10, 20, 30, 40, an anchor of 20 and a cap of 2, it returns 20 then 10, so unlike getAfterTime
   * the anchor row is included.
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
    ) -> T,
  ): Query<T> = GetBeforeTimeQuery(supportLineID, ownerUserID, messageTimeMillis, value) { cursor ->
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
   * The list comes newest first. messageTimeMillis_ is each row's time, at or below the anchor
   * passed as messageTimeMillis.
   */
  public fun getBeforeTime(
    supportLineID: String,
    ownerUserID: String,
    messageTimeMillis: Long,
    value: Long,
  ): Query<SupportLineMessageData> = getBeforeTime(supportLineID, ownerUserID, messageTimeMillis,
      value) { messageID, supportLineID_, messageType, authorID, ownerUserID_, messageTime,
      messageTimeMillis_, text, status, state, readTime, lastUpdateTime, subscriptionID,
      commentsCount, commentsUnread, commentsLastReadTime, linkId ->
    SupportLineMessageData(
      messageID,
      supportLineID_,
      messageType,
      authorID,
      ownerUserID_,
      messageTime,
      messageTimeMillis_,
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
   * Takes the newest value rows of one support line and owner with no time anchor, newest first.
   * For a line with times 10, 20, 30 and a cap of 2, it returns 30 then 20, the same rows
   * getBeforeTime gives with an anchor at or above 30.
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
    ) -> T,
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

  public fun getLastWithLimit(
    supportLineID: String,
    ownerUserID: String,
    value: Long,
  ): Query<SupportLineMessageData> = getLastWithLimit(supportLineID, ownerUserID, value) {
      // Only supportLineID and ownerUserID get underscores; messageTimeMillis keeps its name
      // because this overload has no parameter of that name to shadow.
      messageID, supportLineID_, messageType, authorID, ownerUserID_, messageTime, messageTimeMillis,
      text, status, state, readTime, lastUpdateTime, subscriptionID, commentsCount, commentsUnread,
      commentsLastReadTime, linkId ->
    SupportLineMessageData(
      messageID,
      supportLineID_,
      messageType,
      authorID,
      ownerUserID_,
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
   * Selects rows in a subscription written by authorID, strictly older than the cut-off, whose
   * status is still IS_SENT. With a cut-off of 500, an IS_SENT row at 400 is returned, but a row
   * at 500 or an IS_READ row at 300 is not. Rows marked by updateToRead therefore drop out.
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
    ) -> T,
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
   * authorID_, messageTimeMillis_ and subscriptionID_ are the row's values. authorID_ and
   * subscriptionID_ equal the arguments for every row, and messageTimeMillis_ is below the
   * cut-off.
   */
  public fun getUnread(
    subscriptionID: String,
    authorID: String,
    messageTimeMillis: Long,
  ): Query<SupportLineMessageData> = getUnread(subscriptionID, authorID, messageTimeMillis) {
      messageID, supportLineID, messageType, authorID_, ownerUserID, messageTime, messageTimeMillis_,
      text, status, state, readTime, lastUpdateTime, subscriptionID_, commentsCount, commentsUnread,
      commentsLastReadTime, linkId ->
    SupportLineMessageData(
      messageID,
      supportLineID,
      messageType,
      authorID_,
      ownerUserID,
      messageTime,
      messageTimeMillis_,
      text,
      status,
      state,
      readTime,
      lastUpdateTime,
      subscriptionID_,
      commentsCount,
      commentsUnread,
      commentsLastReadTime,
      linkId
    )
  }

  /**
   * Joins messages to their support line and to currentUserData. It keeps lines with
   * supportLineType 1 and a positive unreadCounter, messages owned by the current user's id, and
   * applies getLast's type-70 IN_PROGRESS exclusion. Rows are grouped per line and ordered by each
   * line's latest message time ascending, so LIMIT 1 picks the line whose newest message is
   * oldest: latest times of 100 and 200 yield the first line. Listing three tables lets any of
   * them trigger a refresh.
   */
  public fun getOldestUnreadSupportLineChat(): Query<String> = Query(1695064795,
      arrayOf("supportLineData", "supportLineMessageData", "currentUserData"), driver,
      "SupportLineMessageData.sq", "getOldestUnreadSupportLineChat", """
  |SELECT
  |    supportLineData.supportLineID
  |FROM
  |    supportLineMessageData, currentUserData, supportLineData
  |WHERE
  |    supportLineData.unreadCounter > 0 AND
  |    supportLineData.supportLineType = 1 AND
  |    supportLineMessageData.supportLineID = supportLineData.supportLineID AND
  |    supportLineMessageData.ownerUserID = currentUserData.id AND (status != 'IN_PROGRESS'
  |    OR (status == 'IN_PROGRESS' AND messageType != 70))
  |GROUP BY supportLineMessageData.supportLineID
  |ORDER BY max(supportLineMessageData.messageTimeMillis)
  |LIMIT 1
  """.trimMargin()) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Returns a subscriptionID from clientUserData with a positive unreadCounter. Messages are
   * joined through supportLineID, and their ownerUserID must match the client's agentID. Grouping,
   * the IN_PROGRESS filter and the ascending order on each group's newest message time follow
   * getOldestUnreadSupportLineChat, so LIMIT 1 gives the group whose latest message is oldest.
   */
  public fun getOldestUnreadClientChat(): Query<String> = Query(397438275, arrayOf("clientUserData",
      "currentUserData", "supportLineMessageData"), driver, "SupportLineMessageData.sq",
      "getOldestUnreadClientChat", """
  |SELECT
  |    clientUserData.subscriptionID
  |FROM
  |    clientUserData, currentUserData, supportLineMessageData
  |WHERE
  |    clientUserData.unreadCounter > 0 AND
  |    supportLineMessageData.supportLineID = clientUserData.supportLineID AND
  |    supportLineMessageData.ownerUserID = clientUserData.agentID AND (status != 'IN_PROGRESS'
  |    OR (status == 'IN_PROGRESS' AND messageType != 70))
  |GROUP BY supportLineMessageData.supportLineID
  |ORDER BY max(supportLineMessageData.messageTimeMillis)
  |LIMIT 1
  """.trimMargin()) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Writes the whole object with REPLACE. When a row conflicts on a key, SQLite deletes it and
   * inserts the new one, so every column is overwritten rather than merged.
   */
  public fun insert(supportLineMessageData: SupportLineMessageData) {
    // The 17 after the SQL is the bind parameter count, which must equal the number of ?
    // placeholders and of bind calls below.
    driver.execute(-1447637795,
      """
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
      // Bind indices are 0-based and follow the column list in the statement, from messageID at 0
      // to linkId at 16.
      bindString(0, supportLineMessageData.messageID)
      bindString(1, supportLineMessageData.supportLineID)
      // messageType is the only field converted before binding: messageTypeAdapter.encode turns it
      // into the Long the column stores, the inverse of the decode used by the readers.
      bindLong(2, supportLineMessageDataAdapter.messageTypeAdapter.encode(supportLineMessageData.messageType))
      bindString(3, supportLineMessageData.authorID)
      bindString(4, supportLineMessageData.ownerUserID)
      bindString(5, supportLineMessageData.messageTime)
      bindLong(6, supportLineMessageData.messageTimeMillis)
      bindString(7, supportLineMessageData.text)
      bindString(8, supportLineMessageData.status)
      bindString(9, supportLineMessageData.state)
      // readTime, lastUpdateTime and linkId may be null and then store SQL NULL, which the readers
      // accept because they read these positions without !!.
      bindString(10, supportLineMessageData.readTime)
      bindString(11, supportLineMessageData.lastUpdateTime)
      bindString(12, supportLineMessageData.subscriptionID)
      bindLong(13, supportLineMessageData.commentsCount)
      bindLong(14, supportLineMessageData.commentsUnread)
      bindLong(15, supportLineMessageData.commentsLastReadTime)
      bindString(16, supportLineMessageData.linkId)
    }
    .also {
      // Runs only after execute returns, so a failed write throws before any listener is told. The
      // emitted name matches the table every query here listens on.
      notifyQueries(-1447637795) { emit ->
        emit("supportLineMessageData")
      }
      }
  }

  /**
   * Performs the same REPLACE as insert but takes the columns as separate arguments, in the
   * table's column order, so no SupportLineMessageData instance is needed.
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
      bindString(0, messageID)
      bindString(1, supportLineID)
      // messageType is encoded exactly as in insert, so rows from both write paths read back the
      // same.
      bindLong(2,
          supportLineMessageDataAdapter.messageTypeAdapter.encode(messageType))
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
    .also {
      // Announces the change only after the replace succeeds.
      notifyQueries(-335475) { emit ->
        emit("supportLineMessageData")
      }
      }
  }

  /**
   * Changes only status. A messageID with no row updates nothing and raises no error, but
   * listeners are still notified.
   */
  public fun updateStatus(status: String, messageID: String) {
    driver.execute(1516525887,
      """UPDATE supportLineMessageData SET status = ? WHERE messageID = ?""", 2) {
      // Arguments bind in SET-then-WHERE order: status first, messageID second.
      bindString(0, status)
      bindString(1, messageID)
    }
    .also {
      notifyQueries(1516525887) { emit ->
        emit("supportLineMessageData")
      }
      }
  }

  /**
   * Sets status and both time fields in one statement. The ordering queries here sort only on
   * messageTimeMillis, so a new value moves the message's place in getLast, getAfterTime and
   * getBeforeTime results.
   */
  public fun updateStatusAndMessageTime(
    status: String,
    messageTime: String,
    messageTimeMillis: Long,
    messageID: String,
  ) {
    driver.execute(-961255364, """
  |UPDATE supportLineMessageData SET status = ?, messageTime = ?, messageTimeMillis = ? WHERE messageID = ?
  """.trimMargin(), 4) {
      // Bind order is status 0, messageTime 1, messageTimeMillis 2, then messageID 3 for the WHERE
      // clause.
      bindString(0, status)
      bindString(1, messageTime)
      bindLong(2, messageTimeMillis)
      bindString(3, messageID)
    }
    .also {
      notifyQueries(-961255364) { emit ->
        emit("supportLineMessageData")
      }
      }
  }

  /**
   * Marks a message read by writing the literal status IS_READ and the given readTime. getUnread
   * keeps only IS_SENT rows, so a message updated here stops appearing there. A null readTime
   * stores NULL while the status still changes.
   */
  public fun updateToRead(readTime: String?, messageID: String) {
    driver.execute(1540075518,
      """UPDATE supportLineMessageData SET status = 'IS_READ', readTime = ? WHERE messageID = ?""", 2) {
      bindString(0, readTime)
      bindString(1, messageID)
    }
    .also {
      notifyQueries(1540075518) { emit ->
        emit("supportLineMessageData")
      }
      }
  }

  /**
   * Replaces text and state but keeps status and both time columns, so the message keeps its place
   * in time-ordered queries.
   */
  public fun updateMessageTextAndState(
    text: String,
    state: String,
    messageID: String,
  ) {
    driver.execute(188764865, """UPDATE supportLineMessageData SET text = ?, state = ? WHERE messageID = ?""", 3) {
      bindString(0, text)
      bindString(1, state)
      bindString(2, messageID)
    }
    .also {
      notifyQueries(188764865) { emit ->
        emit("supportLineMessageData")
      }
      }
  }

  /**
   * Empties the whole table. The statement has no parameters, so the count is 0 and no binder is
   * passed; every listener on the table is then notified.
   */
  public fun deleteAll() {
    driver.execute(-785110190, """DELETE FROM supportLineMessageData""", 0)
      .also {
      notifyQueries(-785110190) { emit ->
        emit("supportLineMessageData")
      }
      }
  }

  /**
   * With no matching messageID nothing is deleted, but listeners are notified all the same.
   */
  public fun deleteById(messageID: String) {
    driver.execute(1431429185, """DELETE FROM supportLineMessageData WHERE messageID = ?""", 1) {
      bindString(0, messageID)
    }
    .also {
      notifyQueries(1431429185) { emit ->
        emit("supportLineMessageData")
      }
      }
  }

  // Updates the row with the given messageID, or inserts it if it does not exist yet.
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
  ): Unit = transaction {
    // The UPDATE runs first and rewrites every column except messageID when a row with that id
    // exists; otherwise it affects nothing.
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
          bindString(0, supportLineID)
          bindLong(1,
              supportLineMessageDataAdapter.messageTypeAdapter.encode(messageType))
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
          // messageID is bound last, at 16, because it fills the WHERE placeholder after the
          // sixteen SET values.
          bindString(16, messageID)
    }
    // INSERT OR IGNORE then adds the row when the UPDATE found none. When the row already exists,
    // SQLite skips the insert only if a uniqueness constraint on the table rejects the second
    // copy. Both statements run inside transaction, so they commit or roll back together.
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
          // Here messageID is bound first, at 0, because the INSERT lists it first. Swapping the
          // two binding blocks would write values into the wrong columns.
          bindString(0, messageID)
          bindString(1, supportLineID)
          bindLong(2,
              supportLineMessageDataAdapter.messageTypeAdapter.encode(messageType))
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

  }.also {
    // Notifies once, after the transaction block returns, not after each statement, so listeners
    // see the final state rather than the intermediate UPDATE.
    notifyQueries(1336344713) { emit ->
        emit("supportLineMessageData")
    }
  }

  /**
   * Keeps messageID so execute can bind it on every run. The mapper goes to the Query base, which
   * applies it to each cursor row.
   */
  private inner class QueryForIdQuery<out T : Any>(
    public val messageID: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers only on supportLineMessageData, so only notifyQueries calls emitting that name
     * reach this query.
     */
    override fun addListener(listener: Query.Listener) {
        driver.addListener("supportLineMessageData", listener = listener)
    }

    /**
     * Must use the same table name as addListener, or the listener stays registered.
     */
    override fun removeListener(listener: Query.Listener) {
        driver.removeListener("supportLineMessageData", listener = listener)
    }

    /**
     * Runs the SELECT each time the Query executes and binds the stored messageID at position 0;
     * the 1 is the placeholder count.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-524020736, """SELECT * FROM supportLineMessageData WHERE messageID = ?""", mapper, 1) {
            bindString(0, messageID)
        }

    /**
     * Gives the file and query name, the same pair that getAll passes to its Query.
     */
    override fun toString(): String = "SupportLineMessageData.sq:queryForId"
  }

  /**
   * Keeps the Int messageType; it is encoded at bind time inside execute, not when the object is
   * built.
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
     * Only the type is bound. IN_PROGRESS is a literal in the SQL, so this query cannot select
     * another status.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1515977668, """SELECT * FROM supportLineMessageData WHERE messageType = ? AND status = 'IN_PROGRESS'""", mapper, 1) {
            bindLong(0,
                    supportLineMessageDataAdapter.messageTypeAdapter.encode(messageType))
        }

    override fun toString(): String = "SupportLineMessageData.sq:getInProgress"
  }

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
     * Selects just authorID for one messageID.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-916117765, """SELECT authorID FROM supportLineMessageData WHERE messageID = ?""", mapper, 1) {
            bindString(0, messageID)
        }

    override fun toString(): String = "SupportLineMessageData.sq:getMessageAuthorID"
  }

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
     * The parentheses keep the OR inside the AND, so the subscription filter applies to both
     * branches. Without them, IN_PROGRESS rows from other subscriptions with a type other than 70
     * would also match.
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
     * DESC with LIMIT 1 picks the newest remaining row. Ties on messageTimeMillis leave the choice
     * to SQLite.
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
   * value is the row cap bound to LIMIT. The other three fields fill the WHERE clause.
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
     * The strict > excludes the anchor row and any other row sharing its time.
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
            // Bind order follows the WHERE clause, then LIMIT: supportLineID, ownerUserID, the
            // anchor time, the cap.
            bindString(0, supportLineID)
            bindString(1, ownerUserID)
            bindLong(2, messageTimeMillis)
            bindLong(3, value)
        }

    override fun toString(): String = "SupportLineMessageData.sq:getAfterTime"
  }

  /**
   * Holds the same fields as GetAfterTimeQuery; only the comparison and sort direction in execute
   * differ.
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
     * Using <= here and > in getAfterTime means that, for one anchor and large enough caps, the
     * two queries together cover all rows of the line and owner without overlap.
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
   * Has no time field, since this query filters only on line and owner.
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
     * With value 1 this returns just the newest message of the line for that owner.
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
   * Stores the three filters; the IS_SENT status is fixed in the SQL.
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
     * The strict < leaves out messages at exactly the given time. With no ORDER BY, rows come in
     * whatever order SQLite produces.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(429369857, """
    |SELECT *
    |FROM supportLineMessageData
    |WHERE
    |    subscriptionID = ? AND
    |    authorID = ? AND
    |    messageTimeMillis < ? AND
    |    status = 'IS_SENT'
    """.trimMargin(), mapper, 3) {
            bindString(0, subscriptionID)
            bindString(1, authorID)
            bindLong(2, messageTimeMillis)
        }

    override fun toString(): String = "SupportLineMessageData.sq:getUnread"
  }
}
