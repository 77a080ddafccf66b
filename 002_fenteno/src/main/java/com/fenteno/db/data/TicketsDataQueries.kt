/*
 * Gives typed read and write access to the ticketsData table through a SqlDriver, turning each
 * row's 25 columns into caller-chosen values or TicketsData objects. Read methods return Query
 * objects that run their SQL only when executed, and they register listeners on the tables they
 * read. Write methods run one statement through the driver and then call notifyQueries with the
 * "ticketsData" key, so any live query on that table is told to re-run. Column positions are
 * shared by the SELECT * readers, the mapper lambdas and the two REPLACE statements, so all of
 * them must change together if the table's columns change.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * Extends TransacterImpl so callers can group the writes below in a transaction. Every query and
 * statement here goes through that driver, and listeners are registered with it as well.
 */
public class TicketsDataQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Reads the row whose id equals the argument and hands its 25 columns to mapper by position.
   * Columns 14–17, 19 and 20 are passed as nullable strings. Every other column is unwrapped with
   * !!, so a NULL stored there throws NullPointerException during mapping. When no ticket has that
   * id, the query yields no row rather than failing.
   */
  public fun <T : Any> getTicketById(id: String, mapper: (
    id: String,
    ownerID: String,
    transactionID: String,
    supportLineID: String,
    number: String,
    creationTime: Long,
    updateTime: Long,
    channelID: String,
    statusID: String,
    kindID: String,
    typeID: String,
    initiatorID: String,
    counterpartInitiatorID: String,
    executorID: String,
    authorID: String?,
    description: String?,
    summary: String?,
    priority: String?,
    duration: Long,
    deadline: String?,
    result: String?,
    isShadowing: Boolean,
    hasImportantEvents: Boolean,
    unreadCount: Long,
    lastReadTime: Long,
  ) -> T): Query<T> = GetTicketByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getString(9)!!,
      cursor.getString(10)!!,
      cursor.getString(11)!!,
      cursor.getString(12)!!,
      cursor.getString(13)!!,
      cursor.getString(14),
      cursor.getString(15),
      cursor.getString(16),
      cursor.getString(17),
      cursor.getLong(18)!!,
      cursor.getString(19),
      cursor.getString(20),
      cursor.getBoolean(21)!!,
      cursor.getBoolean(22)!!,
      cursor.getLong(23)!!,
      cursor.getLong(24)!!
    )
  }

  /**
   * Maps each row straight into TicketsData. The lambda names its first value id_ because id is
   * already the function parameter, and the values go to the constructor in column order.
   */
  public fun getTicketById(id: String): Query<TicketsData> = getTicketById(id) { id_,
      ownerID, transactionID, supportLineID, number, creationTime, updateTime, channelID, statusID,
      kindID, typeID, initiatorID, counterpartInitiatorID, executorID, authorID, description,
      summary, priority, duration, deadline, result, isShadowing, hasImportantEvents, unreadCount,
      lastReadTime ->
    TicketsData(
      id_,
      ownerID,
      transactionID,
      supportLineID,
      number,
      creationTime,
      updateTime,
      channelID,
      statusID,
      kindID,
      typeID,
      initiatorID,
      counterpartInitiatorID,
      executorID,
      authorID,
      description,
      summary,
      priority,
      duration,
      deadline,
      result,
      isShadowing,
      hasImportantEvents,
      unreadCount,
      lastReadTime
    )
  }

  /**
   * Uses the same positional mapping as getTicketById but matches every id in the collection with
   * one IN query. Duplicate ids only repeat a placeholder, and each matching row is still returned
   * once. Rows come back in whatever order SQLite produces, because the SQL has no ORDER BY.
   */
  public fun <T : Any> getTicketsByIDs(id: Collection<String>, mapper: (
    id: String,
    ownerID: String,
    transactionID: String,
    supportLineID: String,
    number: String,
    creationTime: Long,
    updateTime: Long,
    channelID: String,
    statusID: String,
    kindID: String,
    typeID: String,
    initiatorID: String,
    counterpartInitiatorID: String,
    executorID: String,
    authorID: String?,
    description: String?,
    summary: String?,
    priority: String?,
    duration: Long,
    deadline: String?,
    result: String?,
    isShadowing: Boolean,
    hasImportantEvents: Boolean,
    unreadCount: Long,
    lastReadTime: Long,
  ) -> T): Query<T> = GetTicketsByIDsQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getString(9)!!,
      cursor.getString(10)!!,
      cursor.getString(11)!!,
      cursor.getString(12)!!,
      cursor.getString(13)!!,
      cursor.getString(14),
      cursor.getString(15),
      cursor.getString(16),
      cursor.getString(17),
      cursor.getLong(18)!!,
      cursor.getString(19),
      cursor.getString(20),
      cursor.getBoolean(21)!!,
      cursor.getBoolean(22)!!,
      cursor.getLong(23)!!,
      cursor.getLong(24)!!
    )
  }

  /**
   * Maps each matched row into TicketsData, in the same column order as the generic overload
   * above.
   */
  public fun getTicketsByIDs(id: Collection<String>): Query<TicketsData> = getTicketsByIDs(id) {
      id_, ownerID, transactionID, supportLineID, number, creationTime, updateTime, channelID,
      statusID, kindID, typeID, initiatorID, counterpartInitiatorID, executorID, authorID,
      description, summary, priority, duration, deadline, result, isShadowing, hasImportantEvents,
      unreadCount, lastReadTime ->
    TicketsData(
      id_,
      ownerID,
      transactionID,
      supportLineID,
      number,
      creationTime,
      updateTime,
      channelID,
      statusID,
      kindID,
      typeID,
      initiatorID,
      counterpartInitiatorID,
      executorID,
      authorID,
      description,
      summary,
      priority,
      duration,
      deadline,
      result,
      isShadowing,
      hasImportantEvents,
      unreadCount,
      lastReadTime
    )
  }

  /**
   * Returns only the ids of tickets on the given support line, one String per row. An unknown
   * support line yields an empty result.
   */
  public fun getTicketsBySupportLineId(supportLineId: String): Query<String> =
      GetTicketsBySupportLineIdQuery(supportLineId) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Works like getTicketsByIDs but also requires statusID to be in the given set. Which statuses
   * count as not finished is decided entirely by the caller's statusID collection, not by this
   * query. Both collections become IN lists bound in a single statement.
   */
  public fun <T : Any> getNotFinishedTicketsByIDs(
    statusID: Collection<String>,
    id: Collection<String>,
    mapper: (
      id: String,
      ownerID: String,
      transactionID: String,
      supportLineID: String,
      number: String,
      creationTime: Long,
      updateTime: Long,
      channelID: String,
      statusID: String,
      kindID: String,
      typeID: String,
      initiatorID: String,
      counterpartInitiatorID: String,
      executorID: String,
      authorID: String?,
      description: String?,
      summary: String?,
      priority: String?,
      duration: Long,
      deadline: String?,
      result: String?,
      isShadowing: Boolean,
      hasImportantEvents: Boolean,
      unreadCount: Long,
      lastReadTime: Long,
    ) -> T,
  ): Query<T> = GetNotFinishedTicketsByIDsQuery(statusID, id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getString(9)!!,
      cursor.getString(10)!!,
      cursor.getString(11)!!,
      cursor.getString(12)!!,
      cursor.getString(13)!!,
      cursor.getString(14),
      cursor.getString(15),
      cursor.getString(16),
      cursor.getString(17),
      cursor.getLong(18)!!,
      cursor.getString(19),
      cursor.getString(20),
      cursor.getBoolean(21)!!,
      cursor.getBoolean(22)!!,
      cursor.getLong(23)!!,
      cursor.getLong(24)!!
    )
  }

  /**
   * The status value is named statusID_ in the lambda so it does not clash with the statusID
   * collection parameter. It is passed to TicketsData in the ninth position, like the other
   * readers.
   */
  public fun getNotFinishedTicketsByIDs(statusID: Collection<String>, id: Collection<String>):
      Query<TicketsData> = getNotFinishedTicketsByIDs(statusID, id) { id_, ownerID, transactionID,
      supportLineID, number, creationTime, updateTime, channelID, statusID_, kindID, typeID,
      initiatorID, counterpartInitiatorID, executorID, authorID, description, summary, priority,
      duration, deadline, result, isShadowing, hasImportantEvents, unreadCount, lastReadTime ->
    TicketsData(
      id_,
      ownerID,
      transactionID,
      supportLineID,
      number,
      creationTime,
      updateTime,
      channelID,
      statusID_,
      kindID,
      typeID,
      initiatorID,
      counterpartInitiatorID,
      executorID,
      authorID,
      description,
      summary,
      priority,
      duration,
      deadline,
      result,
      isShadowing,
      hasImportantEvents,
      unreadCount,
      lastReadTime
    )
  }

  /**
   * Counts tickets whose initiatorID matches, using the join and filter in
   * GetNotFinishedMyTicketsCountQuery. COUNT always returns exactly one row, so the !! on column 0
   * never sees NULL, and no matches give 0.
   */
  public fun getNotFinishedMyTicketsCount(initiatorID: String): Query<Long> =
      GetNotFinishedMyTicketsCountQuery(initiatorID) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Gives the same count as getNotFinishedMyTicketsCount, but filters on executorID instead of
   * initiatorID.
   */
  public fun getNotFinishedOpenTicketsCount(executorID: String): Query<Long> =
      GetNotFinishedOpenTicketsCountQuery(executorID) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Reads only ownerID for one ticket. No row comes back when the id is absent.
   */
  public fun getTicketOwnerByTicketId(id: String): Query<String> =
      GetTicketOwnerByTicketIdQuery(id) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Reads the isShadowing flag of one ticket. The flag is stored as an integer and read back
   * through getBoolean.
   */
  public fun getShadowing(id: String): Query<Boolean> = GetShadowingQuery(id) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * Reads the stored unreadCount of one ticket. The value is whatever setUnreadCount,
   * updateLastReadTimeAndUnreadCount or an insert wrote last.
   */
  public fun getUnreadCount(id: String): Query<Long> = GetUnreadCountQuery(id) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Sums unreadCount over tickets that are shadowed or have important events. The mapper takes
   * Long? because SQL SUM returns NULL, not 0, when no row matches, which is also why column 0 is
   * read without !!. For example, matching tickets with unreadCount 3 and 4 give 7, and no
   * matching tickets give null. It is built with the Query factory instead of a private class
   * because the SQL takes no parameters.
   */
  public fun <T : Any> getTotalUnreadTicketEvents(mapper: (SUM: Long?) -> T):
      Query<T> = Query(2_100_274_393, arrayOf("ticketsData"), driver, "TicketsData.sq",
      "getTotalUnreadTicketEvents",
      "SELECT SUM(unreadCount) FROM ticketsData WHERE isShadowing = 1 OR hasImportantEvents = 1") {
      // The cursor lambda runs once per row, and this aggregate produces exactly one row.
      cursor ->
    mapper(
      cursor.getLong(0)
    )
  }

  /**
   * Wraps the possibly null sum in GetTotalUnreadTicketEvents, so callers get a typed row object
   * whose field can still be null.
   */
  public fun getTotalUnreadTicketEvents(): Query<GetTotalUnreadTicketEvents> =
      getTotalUnreadTicketEvents { SUM ->
    GetTotalUnreadTicketEvents(
      SUM
    )
  }

  /**
   * Counts tickets that have at least one unread event and are shadowed or flagged important.
   * Unlike the sum above, COUNT yields 0 when nothing matches, so !! is applied. With unreadCount
   * values 0, 2 and 5 on three otherwise qualifying tickets, the result is 2.
   */
  public fun getTotalUnreadTickets(): Query<Long> = Query(1_098_704_083, arrayOf("ticketsData"),
      driver, "TicketsData.sq", "getTotalUnreadTickets",
      "SELECT COUNT(id) FROM ticketsData WHERE unreadCount > 0 AND (isShadowing = 1 OR hasImportantEvents = 1)")
      { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Picks the id of the qualifying unread ticket with the smallest lastReadTime, which is the one
   * read longest ago. LIMIT 1 gives at most one row, and no row at all when nothing is unread, so
   * a caller expecting exactly one row must handle the empty case. Ties on lastReadTime are
   * resolved in no defined order.
   */
  public fun getOldestUnreadTicket(): Query<String> = Query(1_845_487_801, arrayOf("ticketsData"),
      driver, "TicketsData.sq", "getOldestUnreadTicket",
      """
      |SELECT id
      |FROM ticketsData
      |WHERE unreadCount > 0 AND (isShadowing = 1 OR hasImportantEvents = 1)
      |ORDER BY lastReadTime ASC
      |LIMIT 1
      """.trimMargin()) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Reads lastReadTime for one ticket by id. No row comes back when the id is absent.
   */
  public fun getTicketLastReadTime(ticketId: String): Query<Long> =
      GetTicketLastReadTimeQuery(ticketId) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Reads hasImportantEvents for one ticket by id, through getBoolean like getShadowing.
   */
  public fun ticketHasImportantMessage(ticketId: String): Query<Boolean> =
      TicketHasImportantMessageQuery(ticketId) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * Writes a whole TicketsData object as a row. SQLite's REPLACE removes any existing row that
   * conflicts on a unique or primary key before inserting. An existing ticket is therefore
   * overwritten in every column, including unreadCount and lastReadTime, rather than merged.
   */
  public fun insert(ticketsData: TicketsData) {
    // The 25 placeholders are filled below by zero-based index, in the same column order the
    // SELECT * readers expect when they read from the cursor.
    driver.execute(-1_829_868_976, """
        |REPLACE INTO ticketsData (
        |    id,
        |    ownerID,
        |    transactionID,
        |    supportLineID,
        |    number,
        |    creationTime,
        |    updateTime,
        |    channelID,
        |    statusID,
        |    kindID,
        |    typeID,
        |    initiatorID,
        |    counterpartInitiatorID,
        |    executorID,
        |    authorID,
        |    description,
        |    summary,
        |    priority,
        |    duration,
        |    deadline,
        |    result,
        |    isShadowing,
        |    hasImportantEvents,
        |    unreadCount,
        |    lastReadTime
        |)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 25) {
          bindString(0, ticketsData.id)
          bindString(1, ticketsData.ownerID)
          bindString(2, ticketsData.transactionID)
          bindString(3, ticketsData.supportLineID)
          bindString(4, ticketsData.number)
          bindLong(5, ticketsData.creationTime)
          bindLong(6, ticketsData.updateTime)
          bindString(7, ticketsData.channelID)
          bindString(8, ticketsData.statusID)
          bindString(9, ticketsData.kindID)
          bindString(10, ticketsData.typeID)
          bindString(11, ticketsData.initiatorID)
          bindString(12, ticketsData.counterpartInitiatorID)
          bindString(13, ticketsData.executorID)
          // Nullable fields bind SQL NULL when absent. This is why the readers leave columns
          // 14–17, 19 and 20 unwrapped.
          bindString(14, ticketsData.authorID)
          bindString(15, ticketsData.description)
          bindString(16, ticketsData.summary)
          bindString(17, ticketsData.priority)
          bindLong(18, ticketsData.duration)
          bindString(19, ticketsData.deadline)
          bindString(20, ticketsData.result)
          // Booleans are stored as integers. That is what the "= 1" tests in the unread and count
          // queries compare against.
          bindBoolean(21, ticketsData.isShadowing)
          bindBoolean(22, ticketsData.hasImportantEvents)
          bindLong(23, ticketsData.unreadCount)
          bindLong(24, ticketsData.lastReadTime)
        }
    // Runs after the statement so that re-run queries see the new row, and it notifies every query
    // listening on ticketsData. Inside a transaction, the notification is held until the
    // transaction finishes.
    notifyQueries(-1_829_868_976) { emit ->
      emit("ticketsData")
    }
  }

  /**
   * Runs the same REPLACE as insert, but each column comes in as a separate argument. It has its
   * own statement identifier, and the bindings follow the parameter order exactly.
   */
  public fun insertWithParameters(
    id: String,
    ownerID: String,
    transactionID: String,
    supportLineID: String,
    number: String,
    creationTime: Long,
    updateTime: Long,
    channelID: String,
    statusID: String,
    kindID: String,
    typeID: String,
    initiatorID: String,
    counterpartInitiatorID: String,
    executorID: String,
    authorID: String?,
    description: String?,
    summary: String?,
    priority: String?,
    duration: Long,
    deadline: String?,
    result: String?,
    isShadowing: Boolean,
    hasImportantEvents: Boolean,
    unreadCount: Long,
    lastReadTime: Long,
  ) {
    driver.execute(-357_795_392, """
        |REPLACE INTO ticketsData (
        |    id,
        |    ownerID,
        |    transactionID,
        |    supportLineID,
        |    number,
        |    creationTime,
        |    updateTime,
        |    channelID,
        |    statusID,
        |    kindID,
        |    typeID,
        |    initiatorID,
        |    counterpartInitiatorID,
        |    executorID,
        |    authorID,
        |    description,
        |    summary,
        |    priority,
        |    duration,
        |    deadline,
        |    result,
        |    isShadowing,
        |    hasImportantEvents,
        |    unreadCount,
        |    lastReadTime
        |)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 25) {
          // Index 0 is the id, so the conflict check that REPLACE performs is driven by the first
          // argument.
          bindString(0, id)
          bindString(1, ownerID)
          bindString(2, transactionID)
          bindString(3, supportLineID)
          bindString(4, number)
          bindLong(5, creationTime)
          bindLong(6, updateTime)
          bindString(7, channelID)
          bindString(8, statusID)
          bindString(9, kindID)
          bindString(10, typeID)
          bindString(11, initiatorID)
          bindString(12, counterpartInitiatorID)
          bindString(13, executorID)
          bindString(14, authorID)
          bindString(15, description)
          bindString(16, summary)
          bindString(17, priority)
          bindLong(18, duration)
          bindString(19, deadline)
          bindString(20, result)
          bindBoolean(21, isShadowing)
          bindBoolean(22, hasImportantEvents)
          bindLong(23, unreadCount)
          bindLong(24, lastReadTime)
        }
    // Notifies listeners in the same way as insert, under this statement's own identifier.
    notifyQueries(-357_795_392) { emit ->
      emit("ticketsData")
    }
  }

  /**
   * Updates three read-tracking columns of one ticket in a single statement, so listeners see them
   * change together. The bindings follow the SET clause order and then the WHERE id. If no row has
   * that id, nothing changes, but listeners are still notified.
   */
  public fun updateLastReadTimeAndUnreadCount(
    lastReadTime: Long,
    unreadCount: Long,
    hasImportantEvents: Boolean,
    id: String,
  ) {
    driver.execute(824_537_954, """
        |UPDATE ticketsData
        |SET
        |    lastReadTime = ?,
        |    unreadCount = ?,
        |    hasImportantEvents = ?
        |WHERE id = ?
        """.trimMargin(), 4) {
          // Bind indexes must follow the placeholder order in the SQL, not the parameter order.
          // Here the two orders happen to match.
          bindLong(0, lastReadTime)
          bindLong(1, unreadCount)
          bindBoolean(2, hasImportantEvents)
          bindString(3, id)
        }
    notifyQueries(824_537_954) { emit ->
      emit("ticketsData")
    }
  }

  /**
   * Deletes every ticket on the given support line, not just one. getTicketsBySupportLineId can be
   * called first to learn which ids will go. An unknown support line deletes nothing.
   */
  public fun removeBySupportLine(supportLineID: String) {
    driver.execute(158_091_057, """DELETE FROM ticketsData WHERE supportLineID = ?""", 1) {
          bindString(0, supportLineID)
        }
    notifyQueries(158_091_057) { emit ->
      emit("ticketsData")
    }
  }

  /**
   * Sets the shadowing flag of one ticket. Clearing it drops that ticket from
   * getTotalUnreadTicketEvents and getTotalUnreadTickets unless hasImportantEvents is also set.
   */
  public fun setShadowing(isShadowing: Boolean, id: String) {
    driver.execute(1_381_996_247, """UPDATE ticketsData SET isShadowing = ? WHERE id = ?""", 2) {
          bindBoolean(0, isShadowing)
          bindString(1, id)
        }
    notifyQueries(1_381_996_247) { emit ->
      emit("ticketsData")
    }
  }

  /**
   * Overwrites the unread count rather than adding to it. A value of 0 removes the ticket from
   * getTotalUnreadTickets and getOldestUnreadTicket, and from the shadowing branch of the
   * not-finished counts.
   */
  public fun setUnreadCount(unreadCount: Long, id: String) {
    driver.execute(1_437_187_445, """UPDATE ticketsData SET unreadCount = ? WHERE id = ?""", 2) {
          bindLong(0, unreadCount)
          bindString(1, id)
        }
    notifyQueries(1_437_187_445) { emit ->
      emit("ticketsData")
    }
  }

  /**
   * Sets updateTime for the ticket with that id. Like the other setters, it does nothing when no
   * row matches, yet still notifies listeners.
   */
  public fun setUpdateTime(updateTime: Long, ticketId: String) {
    // trimMargin finds no margin marker in this single-line SQL, so the text reaches the driver
    // unchanged.
    driver.execute(616_262_081,
        """UPDATE ticketsData SET updateTime = ? WHERE id = ?""". trimMargin(), 2) {
          bindLong(0, updateTime)
          bindString(1, ticketId)
        }
    notifyQueries(616_262_081) { emit ->
      emit("ticketsData")
    }
  }

  /**
   * Sets hasImportantEvents. When true, the ticket qualifies for the unread totals and is counted
   * by both not-finished counts whatever its status type, as long as its statusID joins to a
   * status row.
   */
  public fun setImportantEvent(value: Boolean, ticketId: String) {
    driver.execute(1_630_132_387,
        """UPDATE ticketsData SET hasImportantEvents = ? WHERE id = ?""", 2) {
          bindBoolean(0, value)
          bindString(1, ticketId)
        }
    notifyQueries(1_630_132_387) { emit ->
      emit("ticketsData")
    }
  }

  /**
   * Replaces the transactionID of one ticket. No reader in this class filters on that column.
   */
  public fun setTransactionID(transactionID: String, ticketId: String) {
    driver.execute(-9505092, """UPDATE ticketsData SET transactionID = ? WHERE id = ?""", 2) {
          bindString(0, transactionID)
          bindString(1, ticketId)
        }
    notifyQueries(-9505092) { emit ->
      emit("ticketsData")
    }
  }

  /**
   * Replaces the channelID of one ticket by id.
   */
  public fun setChannelID(channelID: String, ticketId: String) {
    driver.execute(-1129292022, """UPDATE ticketsData SET channelID = ? WHERE id = ?""", 2) {
          bindString(0, channelID)
          bindString(1, ticketId)
        }
    notifyQueries(-1129292022) { emit ->
      emit("ticketsData")
    }
  }

  /**
   * Changing statusID changes which ticketStatusesData row the count queries join to. A ticket can
   * therefore enter or leave those counts, and the statusID filter of getNotFinishedTicketsByIDs.
   */
  public fun setStatusID(statusID: String, ticketId: String) {
    driver.execute(651332455, """UPDATE ticketsData SET statusID = ? WHERE id = ?""", 2) {
          bindString(0, statusID)
          bindString(1, ticketId)
        }
    notifyQueries(651332455) { emit ->
      emit("ticketsData")
    }
  }

  /**
   * Replaces kindID for one ticket by id.
   */
  public fun setKindID(kindID: String, ticketId: String) {
    driver.execute(-49705990, """UPDATE ticketsData SET kindID = ? WHERE id = ?""", 2) {
          bindString(0, kindID)
          bindString(1, ticketId)
        }
    notifyQueries(-49705990) { emit ->
      emit("ticketsData")
    }
  }

  /**
   * Replaces typeID for one ticket by id.
   */
  public fun setTypeID(typeID: String, ticketId: String) {
    driver.execute(-563222867, """UPDATE ticketsData SET typeID = ? WHERE id = ?""", 2) {
          bindString(0, typeID)
          bindString(1, ticketId)
        }
    notifyQueries(-563222867) { emit ->
      emit("ticketsData")
    }
  }

  /**
   * Moves the ticket to another executor, which changes which getNotFinishedOpenTicketsCount
   * result counts it.
   */
  public fun setExecutor(executorID: String, ticketId: String) {
    driver.execute(467456003, """UPDATE ticketsData SET executorID = ? WHERE id = ?""", 2) {
          bindString(0, executorID)
          bindString(1, ticketId)
        }
    notifyQueries(467456003) { emit ->
      emit("ticketsData")
    }
  }

  /**
   * Passing null stores SQL NULL. The same holds for summary, result, deadline and priority below.
   */
  public fun setDescription(description: String?, ticketId: String) {
    driver.execute(-1929156337, """UPDATE ticketsData SET description = ? WHERE id = ?""", 2) {
          bindString(0, description)
          bindString(1, ticketId)
        }
    notifyQueries(-1929156337) { emit ->
      emit("ticketsData")
    }
  }

  public fun setSummary(summary: String?, ticketId: String) {
    driver.execute(58824610, """UPDATE ticketsData SET summary = ? WHERE id = ?""", 2) {
          bindString(0, summary)
          bindString(1, ticketId)
        }
    notifyQueries(58824610) { emit ->
      emit("ticketsData")
    }
  }

  /**
   * Stores duration as a long. Column 18 is non-null, so readers unwrap it with !!.
   */
  public fun setDuration(duration: Long, ticketId: String) {
    driver.execute(1794235159, """UPDATE ticketsData SET duration = ? WHERE id = ?""", 2) {
          bindLong(0, duration)
          bindString(1, ticketId)
        }
    notifyQueries(1794235159) { emit ->
      emit("ticketsData")
    }
  }

  public fun setResult(result: String?, ticketId: String) {
    driver.execute(1839043558, """UPDATE ticketsData SET result = ? WHERE id = ?""", 2) {
          bindString(0, result)
          bindString(1, ticketId)
        }
    notifyQueries(1839043558) { emit ->
      emit("ticketsData")
    }
  }

  public fun setDeadline(deadline: String?, ticketId: String) {
    driver.execute(1542008613, """UPDATE ticketsData SET deadline = ? WHERE id = ?""", 2) {
          bindString(0, deadline)
          bindString(1, ticketId)
        }
    notifyQueries(1542008613) { emit ->
      emit("ticketsData")
    }
  }

  public fun setPriority(priority: String?, ticketId: String) {
    driver.execute(-1912043536, """UPDATE ticketsData SET priority = ? WHERE id = ?""", 2) {
          bindString(0, priority)
          bindString(1, ticketId)
        }
    notifyQueries(-1912043536) { emit ->
      emit("ticketsData")
    }
  }

  /**
   * Backs getTicketById. It is an inner class so it can reach the outer driver. Its listener key
   * is ticketsData only, which matches the key that every write in this class emits.
   */
  private inner class GetTicketByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Called when something starts observing the query. The driver then calls the listener
     * whenever ticketsData is notified.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("ticketsData", listener = listener)
    }

    /**
     * Undoes the registration in addListener, under the same table key.
     */
    override fun removeListener(listener: Listener) {
      driver.removeListener("ticketsData", listener = listener)
    }

    /**
     * Runs SELECT * with one bound parameter. The fixed identifier lets the driver reuse a
     * prepared statement across executions.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-2_067_890_819, """SELECT * FROM ticketsData WHERE id = ?""", mapper, 1)
    {
          bindString(0, id)
        }

    /**
     * This label is what appears when the query is logged or printed.
     */
    public override fun toString(): String = "TicketsData.sq:getTicketById"
  }

  /**
   * Backs getTicketsByIDs. It keeps the id collection so that every execution re-binds the same
   * ids.
   */
  private inner class GetTicketsByIDsQuery<out T : Any>(
    public val id: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("ticketsData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("ticketsData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // createArguments builds a parenthesised list with one "?" per id. For example, three ids
      // give "(?, ?, ?)".
      val idIndexes = createArguments(count = id.size)
      // The identifier is null because the SQL text changes with the collection size, so no single
      // cached statement fits every call. The parameter count passed to the driver equals id.size.
      return driver.executeQuery(null, """SELECT * FROM ticketsData WHERE id IN $idIndexes""",
          mapper, id.size) {
        // Binds the ids at indexes 0 to size-1, in the collection's iteration order.
        id.forEachIndexed { index, id_ ->
              bindString(index, id_)
            }
      }
    }

    public override fun toString(): String = "TicketsData.sq:getTicketsByIDs"
  }

  /**
   * Backs getTicketsBySupportLineId. It selects only the id column, which is why its mapper reads
   * column 0.
   */
  private inner class GetTicketsBySupportLineIdQuery<out T : Any>(
    public val supportLineId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("ticketsData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("ticketsData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_109_401_121, """SELECT id FROM ticketsData WHERE supportLineID = ?""",
        mapper, 1) {
          bindString(0, supportLineId)
        }

    public override fun toString(): String = "TicketsData.sq:getTicketsBySupportLineId"
  }

  /**
   * Backs getNotFinishedTicketsByIDs and holds both collections. Like GetTicketsByIDsQuery, it
   * sends SQL whose text depends on their sizes.
   */
  private inner class GetNotFinishedTicketsByIDsQuery<out T : Any>(
    public val statusID: Collection<String>,
    public val id: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("ticketsData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("ticketsData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val statusIDIndexes = createArguments(count = statusID.size)
      val idIndexes = createArguments(count = id.size)
      // The total parameter count is the sum of both sizes. With 2 statuses and 3 ids, the SQL has
      // five placeholders.
      return driver.executeQuery(null,
          """SELECT * FROM ticketsData WHERE statusID IN $statusIDIndexes AND id IN $idIndexes""",
          mapper, statusID.size + id.size) {
            // Statuses take indexes 0 to statusID.size-1, matching their IN list, which comes
            // first in the SQL.
            statusID.forEachIndexed { index, statusID_ ->
              bindString(index, statusID_)
            }
            // Ids are offset by statusID.size so they land in the second IN list. With 2 statuses,
            // the ids bind at 2, 3 and 4. Without the offset, they would overwrite the status
            // bindings.
            id.forEachIndexed { index, id_ ->
              bindString(index + statusID.size, id_)
            }
          }
    }

    public override fun toString(): String = "TicketsData.sq:getNotFinishedTicketsByIDs"
  }

  /**
   * Backs getNotFinishedMyTicketsCount. It listens on both ticketsData and ticketStatusesData
   * because the result depends on each table, so a notification for either one re-runs it.
   */
  private inner class GetNotFinishedMyTicketsCountQuery<out T : Any>(
    public val initiatorID: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("ticketsData", "ticketStatusesData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("ticketsData", "ticketStatusesData", listener = listener)
    }

    /**
     * The filter sits in the JOIN's ON clause. A ticket counts when its status type is neither
     * FINISHED nor CANCELLED, when it has important events, or when it is shadowed with unread
     * events. Because this is an INNER JOIN, a ticket whose statusID has no row in
     * ticketStatusesData is never counted. For example, a FINISHED ticket with isShadowing 1 and
     * unreadCount 2 counts, but the same ticket with unreadCount 0 and no important events does
     * not.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-17_608_806, """
    |SELECT COUNT(td.id)
    |FROM ticketsData td
    |INNER JOIN ticketStatusesData tsd ON td.statusID = tsd.id
    |AND ((tsd."type" != 'FINISHED' AND tsd."type" != 'CANCELLED') OR (td.hasImportantEvents = 1 OR (td.isShadowing = 1 AND td.unreadCount > 0)))
    |WHERE initiatorID = ?
    """.trimMargin(), mapper, 1) {
          // The single placeholder is the WHERE initiatorID value. The ON clause takes no
          // parameters.
          bindString(0, initiatorID)
        }

    public override fun toString(): String = "TicketsData.sq:getNotFinishedMyTicketsCount"
  }

  /**
   * Backs getNotFinishedOpenTicketsCount, with the same two-table listeners as the initiator
   * count.
   */
  private inner class GetNotFinishedOpenTicketsCountQuery<out T : Any>(
    public val executorID: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("ticketsData", "ticketStatusesData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("ticketsData", "ticketStatusesData", listener = listener)
    }

    /**
     * Uses the same join and filter as GetNotFinishedMyTicketsCountQuery. Only the WHERE column
     * differs, so edits to the status rule must be made in both queries.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(196_848_056, """
    |SELECT COUNT(td.id)
    |FROM ticketsData td
    |INNER JOIN ticketStatusesData tsd ON td.statusID = tsd.id
    |AND ((tsd."type" != 'FINISHED' AND tsd."type" != 'CANCELLED') OR (td.hasImportantEvents = 1 OR (td.isShadowing = 1 AND td.unreadCount > 0)))
    |WHERE executorID = ?
    """.trimMargin(), mapper, 1) {
          bindString(0, executorID)
        }

    public override fun toString(): String = "TicketsData.sq:getNotFinishedOpenTicketsCount"
  }

  /**
   * Backs getTicketOwnerByTicketId and reads only the ownerID column.
   */
  private inner class GetTicketOwnerByTicketIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("ticketsData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("ticketsData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_501_367_110, """SELECT ownerID FROM ticketsData WHERE id = ?""",
        mapper, 1) {
          bindString(0, id)
        }

    public override fun toString(): String = "TicketsData.sq:getTicketOwnerByTicketId"
  }

  /**
   * Backs getShadowing. It re-runs on any ticketsData change, not just changes to this ticket.
   */
  private inner class GetShadowingQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("ticketsData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("ticketsData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-166_996_381, """SELECT isShadowing FROM ticketsData WHERE id = ?""",
        mapper, 1) {
          bindString(0, id)
        }

    public override fun toString(): String = "TicketsData.sq:getShadowing"
  }

  /**
   * Backs getUnreadCount. Like the other single-ticket queries, it is notified on every
   * ticketsData write.
   */
  private inner class GetUnreadCountQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("ticketsData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("ticketsData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_086_043_647, """SELECT unreadCount FROM ticketsData WHERE id = ?""",
        mapper, 1) {
          bindString(0, id)
        }

    public override fun toString(): String = "TicketsData.sq:getUnreadCount"
  }

  /**
   * Backs getTicketLastReadTime and binds the ticket id as its only parameter.
   */
  private inner class GetTicketLastReadTimeQuery<out T : Any>(
    public val ticketId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("ticketsData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("ticketsData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(911_453_412, """SELECT lastReadTime FROM ticketsData WHERE id = ?""",
        mapper, 1) {
          bindString(0, ticketId)
        }

    public override fun toString(): String = "TicketsData.sq:getTicketLastReadTime"
  }

  /**
   * Backs ticketHasImportantMessage, reading the hasImportantEvents column of one ticket.
   */
  private inner class TicketHasImportantMessageQuery<out T : Any>(
    public val ticketId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("ticketsData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("ticketsData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_166_426_980,
        """SELECT hasImportantEvents FROM ticketsData WHERE id = ?""", mapper, 1) {
          bindString(0, ticketId)
        }

    public override fun toString(): String = "TicketsData.sq:ticketHasImportantMessage"
  }
}
