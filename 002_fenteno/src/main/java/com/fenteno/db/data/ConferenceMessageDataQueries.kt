/*
 * Reads and writes rows of the conferenceMessageData table through a SQLDelight SqlDriver, turning
 * each 15-column row into a ConferenceMessageData or into whatever a caller-supplied mapper
 * builds. Each read comes in two forms: a generic one that maps cursor columns by position and
 * decodes messageType through the adapter, and a convenience one whose mapper calls the
 * ConferenceMessageData constructor. Reads return lazy Query objects; those that take arguments
 * are private inner Query subclasses that hold the bound values and listen on the table name.
 * Every write runs its statement on the driver and then calls notifyQueries with the table name,
 * so listening queries re-run.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * The driver goes to TransacterImpl, which provides transaction and notifyQueries; the adapter is
 * used only to convert messageType between the Int callers see and the Long stored in the column.
 */
public class ConferenceMessageDataQueries(
  driver: SqlDriver,
  private val conferenceMessageDataAdapter: ConferenceMessageData.Adapter
) : TransacterImpl(driver) {
  /**
   * The mapper reads columns by position, so the order 0 to 14 must match the table's column order
   * that SELECT * returns. Columns read with !! throw a NullPointerException if the database holds
   * NULL there; only messageType, messageTimeMillis, readTime, lastUpdateTime and linkId may be
   * null. messageType is read as a Long and decoded only when it is not null.
   */
  public fun <T : Any> getAll(mapper: (
    messageID: kotlin.String,
    conferenceID: kotlin.String,
    messageType: Int?,
    authorID: kotlin.String,
    messageTime: kotlin.String,
    messageTimeMillis: kotlin.Long?,
    text: kotlin.String,
    status: kotlin.String,
    state: kotlin.String,
    readTime: kotlin.String?,
    lastUpdateTime: kotlin.String?,
    commentsCount: kotlin.Long,
    commentsUnread: kotlin.Long,
    commentsLastReadTime: kotlin.Long,
    linkId: kotlin.String?,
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
   * Delegates to the generic getAll with a mapper that passes the fifteen values straight into the
   * ConferenceMessageData constructor in the same order as the columns.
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
   * Builds a QueryForIdQuery that binds messageID. The cursor mapping is the same as in getAll; a
   * change to the column layout has to be made in every one of these generic readers.
   */
  public fun <T : Any> queryForId(messageID: kotlin.String, mapper: (
    messageID: kotlin.String,
    conferenceID: kotlin.String,
    messageType: Int?,
    authorID: kotlin.String,
    messageTime: kotlin.String,
    messageTimeMillis: kotlin.Long?,
    text: kotlin.String,
    status: kotlin.String,
    state: kotlin.String,
    readTime: kotlin.String?,
    lastUpdateTime: kotlin.String?,
    commentsCount: kotlin.Long,
    commentsUnread: kotlin.Long,
    commentsLastReadTime: kotlin.Long,
    linkId: kotlin.String?,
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
   * The lambda names its first parameter messageID_ because messageID is already the name of this
   * function's parameter; the row's own value is what goes into the result.
   */
  public fun queryForId(messageID: kotlin.String): Query<ConferenceMessageData> =
      queryForId(messageID) { messageID_, conferenceID, messageType, authorID, messageTime,
      messageTimeMillis, text, status, state, readTime, lastUpdateTime, commentsCount,
      commentsUnread, commentsLastReadTime, linkId ->
    ConferenceMessageData(
      messageID_,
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
   * Returns rows of the given messageType whose status is 'IN_PROGRESS'. Passing null selects rows
   * whose messageType is NULL; the query class switches the SQL for that case.
   */
  public fun <T : Any> getInProgress(messageType: Int?, mapper: (
    messageID: kotlin.String,
    conferenceID: kotlin.String,
    messageType: Int?,
    authorID: kotlin.String,
    messageTime: kotlin.String,
    messageTimeMillis: kotlin.Long?,
    text: kotlin.String,
    status: kotlin.String,
    state: kotlin.String,
    readTime: kotlin.String?,
    lastUpdateTime: kotlin.String?,
    commentsCount: kotlin.Long,
    commentsUnread: kotlin.Long,
    commentsLastReadTime: kotlin.Long,
    linkId: kotlin.String?,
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
   * messageType_ in the lambda keeps the row value apart from the messageType argument used as the
   * filter.
   */
  public fun getInProgress(messageType: Int?): Query<ConferenceMessageData> =
      getInProgress(messageType) { messageID, conferenceID, messageType_, authorID, messageTime,
      messageTimeMillis, text, status, state, readTime, lastUpdateTime, commentsCount,
      commentsUnread, commentsLastReadTime, linkId ->
    ConferenceMessageData(
      messageID,
      conferenceID,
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
   * Returns at most value rows of one conference whose messageTimeMillis is strictly greater than
   * the given time, oldest first. Example: rows at 100, 200 and 300 with time 200 and value 2 give
   * only the row at 300. When messageTimeMillis is null the comparison is NULL in SQL and no row
   * matches.
   */
  public fun <T : Any> getAfterTime(
    conferenceID: kotlin.String,
    messageTimeMillis: kotlin.Long?,
    `value`: kotlin.Long,
    mapper: (
      messageID: kotlin.String,
      conferenceID: kotlin.String,
      messageType: Int?,
      authorID: kotlin.String,
      messageTime: kotlin.String,
      messageTimeMillis: kotlin.Long?,
      text: kotlin.String,
      status: kotlin.String,
      state: kotlin.String,
      readTime: kotlin.String?,
      lastUpdateTime: kotlin.String?,
      commentsCount: kotlin.Long,
      commentsUnread: kotlin.Long,
      commentsLastReadTime: kotlin.Long,
      linkId: kotlin.String?,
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
   * Underscored names in the lambda stop the row values from shadowing the conferenceID and
   * messageTimeMillis arguments of this function.
   */
  public fun getAfterTime(
    conferenceID: kotlin.String,
    messageTimeMillis: kotlin.Long?,
    `value`: kotlin.Long,
  ): Query<ConferenceMessageData> = getAfterTime(conferenceID, messageTimeMillis, value) { messageID,
      conferenceID_, messageType, authorID, messageTime, messageTimeMillis_, text, status, state,
      readTime, lastUpdateTime, commentsCount, commentsUnread, commentsLastReadTime, linkId ->
    ConferenceMessageData(
      messageID,
      conferenceID_,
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
   * Returns at most value rows of one conference with messageTimeMillis less than or equal to the
   * given time, newest first. Example: rows at 100, 200 and 300 with time 200 and value 2 give 200
   * then 100, so the pivot row itself is included, unlike getAfterTime. A null time matches
   * nothing.
   */
  public fun <T : Any> getBeforeTime(
    conferenceID: kotlin.String,
    messageTimeMillis: kotlin.Long?,
    `value`: kotlin.Long,
    mapper: (
      messageID: kotlin.String,
      conferenceID: kotlin.String,
      messageType: Int?,
      authorID: kotlin.String,
      messageTime: kotlin.String,
      messageTimeMillis: kotlin.Long?,
      text: kotlin.String,
      status: kotlin.String,
      state: kotlin.String,
      readTime: kotlin.String?,
      lastUpdateTime: kotlin.String?,
      commentsCount: kotlin.Long,
      commentsUnread: kotlin.Long,
      commentsLastReadTime: kotlin.Long,
      linkId: kotlin.String?,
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
   * Same constructor mapping as the other convenience readers; only the query class and its bound
   * arguments differ.
   */
  public fun getBeforeTime(
    conferenceID: kotlin.String,
    messageTimeMillis: kotlin.Long?,
    `value`: kotlin.Long,
  ): Query<ConferenceMessageData> = getBeforeTime(conferenceID, messageTimeMillis, value) {
      // conferenceID_ and messageTimeMillis_ are the row values, named with an underscore so they
      // are not mixed up with the search arguments.
      messageID, conferenceID_, messageType, authorID, messageTime, messageTimeMillis_, text, status,
      state, readTime, lastUpdateTime, commentsCount, commentsUnread, commentsLastReadTime, linkId ->
    ConferenceMessageData(
      messageID,
      conferenceID_,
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
   * Returns the newest value rows of a conference, ordered newest first. Rows whose
   * messageTimeMillis is NULL sort last under DESC in SQLite, so they show up only when the limit
   * reaches past all timed rows.
   */
  public fun <T : Any> getLastWithLimit(
    conferenceID: kotlin.String,
    `value`: kotlin.Long,
    mapper: (
      messageID: kotlin.String,
      conferenceID: kotlin.String,
      messageType: Int?,
      authorID: kotlin.String,
      messageTime: kotlin.String,
      messageTimeMillis: kotlin.Long?,
      text: kotlin.String,
      status: kotlin.String,
      state: kotlin.String,
      readTime: kotlin.String?,
      lastUpdateTime: kotlin.String?,
      commentsCount: kotlin.Long,
      commentsUnread: kotlin.Long,
      commentsLastReadTime: kotlin.Long,
      linkId: kotlin.String?,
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
   * Convenience form that maps each row to ConferenceMessageData; conferenceID_ is the row value.
   */
  public fun getLastWithLimit(conferenceID: kotlin.String, `value`: kotlin.Long):
      Query<ConferenceMessageData> = getLastWithLimit(conferenceID, value) { messageID,
      conferenceID_, messageType, authorID, messageTime, messageTimeMillis, text, status, state,
      readTime, lastUpdateTime, commentsCount, commentsUnread, commentsLastReadTime, linkId ->
    ConferenceMessageData(
      messageID,
      conferenceID_,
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
   * Returns at most one row: the newest message of the conference, skipping rows that are
   * 'IN_PROGRESS' with messageType 70.
   */
  public fun <T : Any> getLastMessage(conferenceID: kotlin.String, mapper: (
    messageID: kotlin.String,
    conferenceID: kotlin.String,
    messageType: Int?,
    authorID: kotlin.String,
    messageTime: kotlin.String,
    messageTimeMillis: kotlin.Long?,
    text: kotlin.String,
    status: kotlin.String,
    state: kotlin.String,
    readTime: kotlin.String?,
    lastUpdateTime: kotlin.String?,
    commentsCount: kotlin.Long,
    commentsUnread: kotlin.Long,
    commentsLastReadTime: kotlin.Long,
    linkId: kotlin.String?,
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
   * Delegates with the constructor mapper; the Query may produce no row if the conference has no
   * qualifying message.
   */
  public fun getLastMessage(conferenceID: kotlin.String): Query<ConferenceMessageData> =
      getLastMessage(conferenceID) { messageID, conferenceID_, messageType, authorID, messageTime,
      messageTimeMillis, text, status, state, readTime, lastUpdateTime, commentsCount,
      commentsUnread, commentsLastReadTime, linkId ->
    ConferenceMessageData(
      messageID,
      conferenceID_,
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
   * Returns rows of one conference written by authorID whose status is 'IS_SENT' and whose
   * messageTimeMillis is strictly below the given time. The SQL has no ORDER BY, so the order of
   * the rows is not fixed.
   */
  public fun <T : Any> getUnread(
    conferenceID: kotlin.String,
    authorID: kotlin.String,
    messageTimeMillis: kotlin.Long?,
    mapper: (
      messageID: kotlin.String,
      conferenceID: kotlin.String,
      messageType: Int?,
      authorID: kotlin.String,
      messageTime: kotlin.String,
      messageTimeMillis: kotlin.Long?,
      text: kotlin.String,
      status: kotlin.String,
      state: kotlin.String,
      readTime: kotlin.String?,
      lastUpdateTime: kotlin.String?,
      commentsCount: kotlin.Long,
      commentsUnread: kotlin.Long,
      commentsLastReadTime: kotlin.Long,
      linkId: kotlin.String?,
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
   * Convenience form of getUnread; the underscored lambda names hold row values while the
   * unprefixed names are the filter arguments.
   */
  public fun getUnread(
    conferenceID: kotlin.String,
    authorID: kotlin.String,
    messageTimeMillis: kotlin.Long?,
  ): Query<ConferenceMessageData> = getUnread(conferenceID, authorID, messageTimeMillis) {
      // authorID_ is the author read from the row, which the WHERE clause makes equal to the
      // authorID argument.
      messageID, conferenceID_, messageType, authorID_, messageTime, messageTimeMillis_, text,
      status, state, readTime, lastUpdateTime, commentsCount, commentsUnread, commentsLastReadTime,
      linkId ->
    ConferenceMessageData(
      messageID,
      conferenceID_,
      messageType,
      authorID_,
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
   * Reads only the authorID column, so the mapper takes column 0 and fails with a
   * NullPointerException if it is NULL.
   */
  public fun getMessageAuthorID(messageID: kotlin.String): Query<String> =
      GetMessageAuthorIDQuery(messageID) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Picks one conference with unread messages and notifications on: the join keeps message rows of
   * conferences with unreadCounter and notificationsEnabled above zero, groups them per conference
   * and orders by each group's largest messageTimeMillis ascending, so the conference whose newest
   * qualifying message is oldest comes first. 'IN_PROGRESS' rows with messageType 70 are left out,
   * and because messageType != 70 is NULL for a NULL type, 'IN_PROGRESS' rows without a type are
   * left out too. It listens on both tables, so changes to conferenceData also make it re-run.
   */
  public fun getOldestUnreadChat(): Query<String> = Query(745_933_665, arrayOf("conferenceData",
      "conferenceMessageData"), driver, "ConferenceMessageData.sq", "getOldestUnreadChat",
      """
      |SELECT
      |    conferenceData.conferenceId
      |FROM
      |    conferenceMessageData, conferenceData
      |WHERE
      |    conferenceData.unreadCounter > 0 AND
      |    conferenceData.notificationsEnabled > 0 AND
      |    conferenceMessageData.conferenceID = conferenceData.conferenceId AND (status != 'IN_PROGRESS'
      |    OR (status = 'IN_PROGRESS' AND messageType != 70))
      |GROUP BY conferenceMessageData.conferenceID
      |ORDER BY max(conferenceMessageData.messageTimeMillis)
      |LIMIT 1
      """.trimMargin()) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Writes a whole object in one statement. REPLACE in SQLite deletes any row that conflicts on a
   * uniqueness constraint before inserting, so every column is overwritten, not only the ones that
   * changed.
   */
  public fun insert(conferenceMessageData: ConferenceMessageData): Unit {
    // The integer is the statement's identifier for the driver's cache; the same number is passed
    // to notifyQueries below.
    driver.execute(-1_981_605_452, """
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
          // messageType is encoded through the adapter only when present; a null value is bound as
          // SQL NULL.
          bindLong(2, conferenceMessageData.messageType?.let {
            conferenceMessageDataAdapter.messageTypeAdapter.encode(it)
          })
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
    // Runs after the statement returns and tells every query listening on conferenceMessageData to
    // reload, even if nothing changed.
    notifyQueries(-1_981_605_452) { emit ->
      emit("conferenceMessageData")
    }
  }

  /**
   * Same REPLACE as insert, but takes the fields as separate arguments instead of an object. It
   * has its own statement identifier because the SQL text differs in spacing.
   */
  public fun insertWithParameters(
    messageID: kotlin.String,
    conferenceID: kotlin.String,
    messageType: Int?,
    authorID: kotlin.String,
    messageTime: kotlin.String,
    messageTimeMillis: kotlin.Long?,
    text: kotlin.String,
    status: kotlin.String,
    state: kotlin.String,
    readTime: kotlin.String?,
    lastUpdateTime: kotlin.String?,
    commentsCount: kotlin.Long,
    commentsUnread: kotlin.Long,
    commentsLastReadTime: kotlin.Long,
    linkId: kotlin.String?,
  ): Unit {
    // Binding indexes start at 0 and follow the order of the column list, not the order of this
    // function's parameters.
    driver.execute(-1_107_793_372, """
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
    notifyQueries(-1_107_793_372) { emit ->
      emit("conferenceMessageData")
    }
  }

  /**
   * Changes only the status of one message. If no row has that messageID, nothing is updated but
   * listeners are still notified.
   */
  public fun updateStatus(status: kotlin.String, messageID: kotlin.String): Unit {
    driver.execute(813_918_422,
        """UPDATE conferenceMessageData SET status = ? WHERE messageID = ?""", 2) {
          bindString(0, status)
          bindString(1, messageID)
        }
    notifyQueries(813_918_422) { emit ->
      emit("conferenceMessageData")
    }
  }

  /**
   * Sets status, messageTime and messageTimeMillis together, so the text and numeric times are
   * updated in one statement. A null messageTimeMillis clears the stored value, which then drops
   * the row out of the time-range queries.
   */
  public fun updateStatusAndMessageTime(
    status: kotlin.String,
    messageTime: kotlin.String,
    messageTimeMillis: kotlin.Long?,
    messageID: kotlin.String,
  ): Unit {
    driver.execute(-700_914_797,
        """UPDATE conferenceMessageData SET status = ?, messageTime = ?, messageTimeMillis = ? WHERE messageID = ?""",
        4) {
          // Arguments are bound in the order of the placeholders: the three SET values first, then
          // messageID for the WHERE clause.
          bindString(0, status)
          bindString(1, messageTime)
          bindLong(2, messageTimeMillis)
          bindString(3, messageID)
        }
    notifyQueries(-700_914_797) { emit ->
      emit("conferenceMessageData")
    }
  }

  /**
   * Updates status and readTime of one message; a null readTime writes NULL into the column.
   */
  public fun updateStatusAndReadTime(
    status: kotlin.String,
    readTime: kotlin.String?,
    messageID: kotlin.String,
  ): Unit {
    driver.execute(-1_983_120_956,
        """UPDATE conferenceMessageData SET status = ?, readTime = ? WHERE messageID = ?""", 3) {
          bindString(0, status)
          bindString(1, readTime)
          bindString(2, messageID)
        }
    notifyQueries(-1_983_120_956) { emit ->
      emit("conferenceMessageData")
    }
  }

  /**
   * Replaces the message text and state together by messageID; the other columns stay as they are.
   */
  public fun updateMessageTextAndState(
    text: kotlin.String,
    state: kotlin.String,
    messageID: kotlin.String,
  ): Unit {
    driver.execute(-1_742_499_702,
        """UPDATE conferenceMessageData SET text = ?, state = ? WHERE messageID = ?""", 3) {
          bindString(0, text)
          bindString(1, state)
          bindString(2, messageID)
        }
    notifyQueries(-1_742_499_702) { emit ->
      emit("conferenceMessageData")
    }
  }

  /**
   * Keeps the row but empties its text and sets state, so readers still receive the message with
   * no text. Only the state is bound; the text value is part of the SQL.
   */
  public fun setMessageDeleted(state: kotlin.String, messageID: kotlin.String): Unit {
    driver.execute(1_394_033_977,
        """UPDATE conferenceMessageData SET text = '', state = ? WHERE messageID = ?""", 2) {
          bindString(0, state)
          bindString(1, messageID)
        }
    notifyQueries(1_394_033_977) { emit ->
      emit("conferenceMessageData")
    }
  }

  /**
   * Removes every row of the table; the statement takes no arguments, so there is no binder.
   */
  public fun deleteAll(): Unit {
    driver.execute(343_284_507, """DELETE FROM conferenceMessageData""", 0)
    notifyQueries(343_284_507) { emit ->
      emit("conferenceMessageData")
    }
  }

  /**
   * Deletes messages of one conference whose messageTimeMillis is strictly below the given time.
   * Example: rows at 100, 200 and 300 with time 200 remove only 100. A null time, or rows with a
   * NULL time, match nothing and are kept.
   */
  public fun deletePreviousFrom(conferenceID: kotlin.String, messageTimeMillis: kotlin.Long?): Unit {
    driver.execute(110_189_319,
        """DELETE FROM conferenceMessageData WHERE conferenceID = ? AND messageTimeMillis < ?""", 2) {
          bindString(0, conferenceID)
          bindLong(1, messageTimeMillis)
        }
    notifyQueries(110_189_319) { emit ->
      emit("conferenceMessageData")
    }
  }

  /**
   * Deletes the row with the given messageID and notifies listeners whether or not a row existed.
   */
  public fun deleteById(messageID: kotlin.String): Unit {
    driver.execute(2_051_926_424,
        """DELETE FROM conferenceMessageData WHERE messageID = ?""", 1) {
          bindString(0, messageID)
        }
    notifyQueries(2_051_926_424) { emit ->
      emit("conferenceMessageData")
    }
  }

  /**
   * messageID comes last in the parameter list because the UPDATE binds it last, in its WHERE
   * clause.
   */
  public fun insertOrUpdate(
    conferenceID: kotlin.String,
    messageType: Int?,
    authorID: kotlin.String,
    messageTime: kotlin.String,
    messageTimeMillis: kotlin.Long?,
    text: kotlin.String,
    status: kotlin.String,
    state: kotlin.String,
    readTime: kotlin.String?,
    lastUpdateTime: kotlin.String?,
    commentsCount: kotlin.Long,
    commentsUnread: kotlin.Long,
    commentsLastReadTime: kotlin.Long,
    linkId: kotlin.String?,
    messageID: kotlin.String,
  ): Unit {
    // Upsert: update the existing row, then insert it if it was not there yet.
    transaction {
      // If a row with this messageID exists, this overwrites every other column; otherwise it
      // changes nothing.
      driver.execute(-1_942_455_791, """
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
            // Indexes follow the SET list, so conferenceID is 0 here while it is 1 in the insert
            // statements.
            bindString(0, conferenceID)
            bindLong(1, messageType?.let {
              conferenceMessageDataAdapter.messageTypeAdapter.encode(it)
            })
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
            // messageID fills the final placeholder, the one in the WHERE clause.
            bindString(14, messageID)
          }
      // This identifier is one above the UPDATE's so the driver caches the two statements
      // separately. INSERT OR IGNORE is skipped only when the new row breaks a uniqueness
      // constraint; the row updated above is left unchanged only if such a constraint covers
      // messageID.
      driver.execute(-1_942_455_790, """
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
            // Here messageID is bound first, matching the column list of the INSERT.
            bindString(0, messageID)
            bindString(1, conferenceID)
            bindLong(2, messageType?.let {
              conferenceMessageDataAdapter.messageTypeAdapter.encode(it)
            })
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
    // Called once, after the transaction, with an identifier of its own, so listeners see the
    // update and insert as one change.
    notifyQueries(440_436_320) { emit ->
      emit("conferenceMessageData")
    }
  }

  /**
   * Holds the messageID to bind and re-runs whenever a listener registered on the table name is
   * notified.
   */
  private inner class QueryForIdQuery<out T : Any>(
    public val messageID: kotlin.String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers on the table name, the same key every write here emits through notifyQueries.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("conferenceMessageData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("conferenceMessageData", listener = listener)
    }

    /**
     * The statement is cached under this identifier; messageID is bound at each execution, so the
     * query always uses the value given when it was built.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(96_476_503,
        """SELECT * FROM conferenceMessageData WHERE messageID = ?""", mapper, 1) {
          bindString(0, messageID)
        }

    override fun toString(): String = "ConferenceMessageData.sq:queryForId"
  }

  /**
   * Holds the messageType filter; a null value changes the SQL that execute sends.
   */
  private inner class GetInProgressQuery<out T : Any>(
    public val messageType: Int?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("conferenceMessageData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("conferenceMessageData", listener = listener)
    }

    // A null messageType needs "IS" to match NULL rows; the SQL text varies, so it is not cached.
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(null,
        """SELECT * FROM conferenceMessageData WHERE messageType ${ if (messageType == null) "IS" else "=" } ? AND status = 'IN_PROGRESS'""",
        mapper, 1) {
          // The bound value is encoded by the adapter; when it is null the SQL uses IS, so NULL
          // matches NULL.
          bindLong(0, messageType?.let { conferenceMessageDataAdapter.messageTypeAdapter.encode(it) })
        }

    override fun toString(): String = "ConferenceMessageData.sq:getInProgress"
  }

  /**
   * Keeps conferenceID, the time and the limit so each execution of the same Query uses the same
   * arguments.
   */
  private inner class GetAfterTimeQuery<out T : Any>(
    public val conferenceID: kotlin.String,
    public val messageTimeMillis: kotlin.Long?,
    public val `value`: kotlin.Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("conferenceMessageData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("conferenceMessageData", listener = listener)
    }

    /**
     * Strictly greater-than, ascending order and LIMIT together give the value messages right
     * after the given time.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_530_667_314,
        """SELECT * FROM conferenceMessageData WHERE conferenceID = ? AND messageTimeMillis > ? ORDER BY messageTimeMillis LIMIT ?""",
        mapper, 3) {
          bindString(0, conferenceID)
          bindLong(1, messageTimeMillis)
          bindLong(2, value)
        }

    override fun toString(): String = "ConferenceMessageData.sq:getAfterTime"
  }

  /**
   * Same fields as GetAfterTimeQuery; only the comparison and sort direction in the SQL differ.
   */
  private inner class GetBeforeTimeQuery<out T : Any>(
    public val conferenceID: kotlin.String,
    public val messageTimeMillis: kotlin.Long?,
    public val `value`: kotlin.Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("conferenceMessageData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("conferenceMessageData", listener = listener)
    }

    /**
     * Less-than-or-equal with DESC returns the pivot message and the ones before it, newest first.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_219_440_761,
        """SELECT * FROM conferenceMessageData WHERE conferenceID = ? AND messageTimeMillis <= ? ORDER BY messageTimeMillis DESC LIMIT ?""",
        mapper, 3) {
          bindString(0, conferenceID)
          bindLong(1, messageTimeMillis)
          bindLong(2, value)
        }

    override fun toString(): String = "ConferenceMessageData.sq:getBeforeTime"
  }

  /**
   * Stores the conference and the row limit used by getLastWithLimit.
   */
  private inner class GetLastWithLimitQuery<out T : Any>(
    public val conferenceID: kotlin.String,
    public val `value`: kotlin.Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("conferenceMessageData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("conferenceMessageData", listener = listener)
    }

    /**
     * The limit is bound as a parameter; in SQLite a negative LIMIT means no limit at all.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_040_440_796,
        """
        |SELECT * FROM conferenceMessageData
        |WHERE conferenceID = ?
        |ORDER BY messageTimeMillis DESC LIMIT ?
        """.trimMargin(), mapper, 2) {
          bindString(0, conferenceID)
          bindLong(1, value)
        }

    override fun toString(): String = "ConferenceMessageData.sq:getLastWithLimit"
  }

  /**
   * Holds only the conference; the limit of one is written into the SQL.
   */
  private inner class GetLastMessageQuery<out T : Any>(
    public val conferenceID: kotlin.String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("conferenceMessageData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("conferenceMessageData", listener = listener)
    }

    /**
     * The filter keeps a row unless it is 'IN_PROGRESS' with messageType 70; for an 'IN_PROGRESS'
     * row with a NULL type the test is NULL, so that row is left out as well.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(501_515_094,
        """
        |SELECT * FROM conferenceMessageData
        |WHERE conferenceID = ? AND (status != 'IN_PROGRESS'
        |OR (status == 'IN_PROGRESS' AND messageType != 70))
        |ORDER BY messageTimeMillis DESC LIMIT 1
        """.trimMargin(), mapper, 1) {
          bindString(0, conferenceID)
        }

    override fun toString(): String = "ConferenceMessageData.sq:getLastMessage"
  }

  /**
   * Stores the three values that getUnread filters on.
   */
  private inner class GetUnreadQuery<out T : Any>(
    public val conferenceID: kotlin.String,
    public val authorID: kotlin.String,
    public val messageTimeMillis: kotlin.Long?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("conferenceMessageData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("conferenceMessageData", listener = listener)
    }

    /**
     * All three conditions must hold together with status 'IS_SENT'; a null time makes the
     * comparison NULL and returns no rows.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_557_764_554,
        """SELECT * FROM conferenceMessageData WHERE conferenceID = ? AND authorID = ? AND messageTimeMillis < ? AND status = 'IS_SENT'""",
        mapper, 3) {
          bindString(0, conferenceID)
          bindString(1, authorID)
          bindLong(2, messageTimeMillis)
        }

    override fun toString(): String = "ConferenceMessageData.sq:getUnread"
  }

  /**
   * Holds the messageID whose author is looked up; the mapper returns the author column as a
   * String.
   */
  private inner class GetMessageAuthorIDQuery<out T : Any>(
    public val messageID: kotlin.String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("conferenceMessageData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("conferenceMessageData", listener = listener)
    }

    /**
     * Selects one column, which is why the getMessageAuthorID mapper reads only index 0.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-41_293_486,
        """SELECT authorID FROM conferenceMessageData WHERE messageID = ?""", mapper, 1) {
          bindString(0, messageID)
        }

    override fun toString(): String = "ConferenceMessageData.sq:getMessageAuthorID"
  }
}
