package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import com.fenteno.db.data.businessContactData.GetPinnedPosition
import com.fenteno.db.data.businessContactData.GetTotalUnreadMessages
import java.util.HashSet

public class ConferenceDataQueries(
  driver: SqlDriver,
  private val conferenceDataAdapter: ConferenceData.Adapter,
) : TransacterImpl(driver) {
  /**
   * Reads one SELECT * row in the column order of conferenceData.
   */
  private val conferenceDataMapper: (SqlCursor) -> ConferenceData = { cursor ->
    ConferenceData(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6),
      cursor.getBoolean(7)!!,
      cursor.getBoolean(8)!!,
      cursor.getBoolean(9)!!,
      cursor.getString(10)!!,
      conferenceDataAdapter.membersAdapter.decode(cursor.getString(11)!!),
      cursor.getString(12)!!,
      cursor.getString(13)!!,
      cursor.getString(14)!!,
      conferenceDataAdapter.unreadCounterAdapter.decode(cursor.getLong(15)!!),
      conferenceDataAdapter.subjectCallAdapter.decode(cursor.getLong(16)!!),
      cursor.getBoolean(17)!!,
      cursor.getLong(18)?.let { conferenceDataAdapter.pinnedPositionAdapter.decode(it) }
    )
  }

  public fun getAll(): Query<ConferenceData> = Query(-1127064911, arrayOf("conferenceData"),
      driver, "ConferenceData.sq", "getAll", "SELECT * FROM conferenceData", conferenceDataMapper)

  public fun `get`(conferenceId: String): Query<ConferenceData> = SelectQuery(-1127067519,
      "get", "SELECT * FROM conferenceData WHERE conferenceId = ?", conferenceId,
      conferenceDataMapper)

  public fun getByPublicID(publicID: String): Query<ConferenceData> = SelectQuery(1874502187,
      "getByPublicID", "SELECT * FROM conferenceData WHERE publicID = ?", publicID,
      conferenceDataMapper)

  /**
   * The name matches when it contains the argument, ignoring case.
   */
  public fun getByName(name: String): Query<ConferenceData> = SelectQuery(-1549183021,
      "getByName", "SELECT * FROM conferenceData WHERE CONTAINS_CASE_INSENSITIVE(name, ?) = 1 ORDER BY name COLLATE NOCASE_UTF8",
      name, conferenceDataMapper)

  /**
   * members is stored as a JSON array of agent ids, so the quoted id is looked for in it.
   */
  public fun getCommonConferences(agentId: String): Query<ConferenceData> =
      SelectQuery(392911465, "getCommonConferences",
      "SELECT * FROM conferenceData WHERE members LIKE '%\"' || ? || '\"%'", agentId,
      conferenceDataMapper)

  public fun <T : Any> getPinnedPosition(conferenceId: String, mapper: (pinnedPosition: Int?) -> T): Query<T> =
      SelectQuery(-1866325307, "getPinnedPosition",
      "SELECT pinnedPosition FROM conferenceData WHERE conferenceId = ?", conferenceId) { cursor ->
    mapper(
      cursor.getLong(0)?.let { conferenceDataAdapter.pinnedPositionAdapter.decode(it) }
    )
  }

  public fun getPinnedPosition(conferenceId: String): Query<GetPinnedPosition> =
      getPinnedPosition(conferenceId) { pinnedPosition ->
    GetPinnedPosition(
      pinnedPosition
    )
  }

  public fun <T : Any> getTotalUnread(mapper: (SUM: Int?) -> T): Query<T> = Query(-1016237633,
      arrayOf("conferenceData"), driver, "ConferenceData.sq", "getTotalUnread",
      "SELECT SUM(unreadCounter) FROM conferenceData") { cursor ->
    mapper(
      cursor.getLong(0)?.let { conferenceDataAdapter.unreadCounterAdapter.decode(it) }
    )
  }

  public fun <T : Any> getTotalUnreadMessages(mapper: (SUM: Int?) -> T): Query<T> =
      Query(1193734843, arrayOf("conferenceData"), driver, "ConferenceData.sq",
      "getTotalUnreadMessages", "SELECT SUM(unreadCounter) FROM conferenceData WHERE unreadCounter > 0") { cursor ->
    mapper(
      cursor.getLong(0)?.let { conferenceDataAdapter.unreadCounterAdapter.decode(it) }
    )
  }

  public fun getTotalUnreadMessages(): Query<GetTotalUnreadMessages> = getTotalUnreadMessages {
      SUM ->
    GetTotalUnreadMessages(
      SUM
    )
  }

  public fun getListUnreadConferences(): Query<String> = Query(-440380391,
      arrayOf("conferenceData"), driver, "ConferenceData.sq", "getListUnreadConferences",
      "SELECT conferenceId FROM conferenceData WHERE unreadCounter > 0") { cursor ->
    cursor.getString(0)!!
  }

  public fun insert(conferenceData: ConferenceData) {
    insertWithParameters(conferenceData.conferenceId, conferenceData.ownerId,
        conferenceData.name, conferenceData.avatarOriginal, conferenceData.avatarSmall,
        conferenceData.creationDate, conferenceData.closeDate,
        conferenceData.allowViewFullHistory, conferenceData.allowAddMembersByMembers,
        conferenceData.accessByPublicLink, conferenceData.state, conferenceData.members,
        conferenceData.xmppDomain, conferenceData.publicID, conferenceData.publicLink,
        conferenceData.unreadCounter, conferenceData.subjectCall,
        conferenceData.notificationsEnabled, conferenceData.pinnedPosition)
  }

  /**
   * REPLACE overwrites the whole row of an existing conferenceId.
   */
  public fun insertWithParameters(
    conferenceId: String,
    ownerId: String,
    name: String,
    avatarOriginal: String,
    avatarSmall: String,
    creationDate: String,
    closeDate: String?,
    allowViewFullHistory: Boolean,
    allowAddMembersByMembers: Boolean,
    accessByPublicLink: Boolean,
    state: String,
    members: HashSet<String>,
    xmppDomain: String,
    publicID: String,
    publicLink: String,
    unreadCounter: Int,
    subjectCall: Int,
    notificationsEnabled: Boolean,
    pinnedPosition: Int?,
  ) {
    driver.execute(-1785436374, """
        |REPLACE INTO conferenceData (
        |    conferenceId, ownerId, name, avatarOriginal, avatarSmall, creationDate, closeDate,
        |    allowViewFullHistory, allowAddMembersByMembers, accessByPublicLink, state, members,
        |    xmppDomain, publicID, publicLink, unreadCounter, subjectCall, notificationsEnabled,
        |    pinnedPosition
        |)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 19) {
          bindString(0, conferenceId)
          bindRow(1, ownerId, name, avatarOriginal, avatarSmall, creationDate, closeDate,
              allowViewFullHistory, allowAddMembersByMembers, accessByPublicLink, state, members,
              xmppDomain, publicID, publicLink, unreadCounter, subjectCall, notificationsEnabled,
              pinnedPosition)
        }
    notifyQueries(-1785436374) { emit ->
      emit("conferenceData")
    }
  }

  /**
   * The UPDATE keeps an existing row in place; the INSERT OR IGNORE adds the row when there was
   * none.
   */
  public fun insertOrUpdate(
    ownerId: String,
    name: String,
    avatarOriginal: String,
    avatarSmall: String,
    creationDate: String,
    closeDate: String?,
    allowViewFullHistory: Boolean,
    allowAddMembersByMembers: Boolean,
    accessByPublicLink: Boolean,
    state: String,
    members: HashSet<String>,
    xmppDomain: String,
    publicID: String,
    publicLink: String,
    unreadCounter: Int,
    subjectCall: Int,
    notificationsEnabled: Boolean,
    pinnedPosition: Int?,
    conferenceId: String,
  ): Unit = transaction {
    driver.execute(-1346338660, """
        |UPDATE conferenceData
        |SET ownerId = ?, name = ?, avatarOriginal = ?, avatarSmall = ?, creationDate = ?,
        |    closeDate = ?, allowViewFullHistory = ?, allowAddMembersByMembers = ?,
        |    accessByPublicLink = ?, state = ?, members = ?, xmppDomain = ?, publicID = ?,
        |    publicLink = ?, unreadCounter = ?, subjectCall = ?, notificationsEnabled = ?,
        |    pinnedPosition = ?
        |WHERE conferenceId = ?
        """.trimMargin(), 19) {
          bindRow(0, ownerId, name, avatarOriginal, avatarSmall, creationDate, closeDate,
              allowViewFullHistory, allowAddMembersByMembers, accessByPublicLink, state, members,
              xmppDomain, publicID, publicLink, unreadCounter, subjectCall, notificationsEnabled,
              pinnedPosition)
          bindString(18, conferenceId)
        }
    driver.execute(-1346338659, """
        |INSERT OR IGNORE INTO conferenceData (
        |    conferenceId, ownerId, name, avatarOriginal, avatarSmall, creationDate, closeDate,
        |    allowViewFullHistory, allowAddMembersByMembers, accessByPublicLink, state, members,
        |    xmppDomain, publicID, publicLink, unreadCounter, subjectCall, notificationsEnabled,
        |    pinnedPosition
        |)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 19) {
          bindString(0, conferenceId)
          bindRow(1, ownerId, name, avatarOriginal, avatarSmall, creationDate, closeDate,
              allowViewFullHistory, allowAddMembersByMembers, accessByPublicLink, state, members,
              xmppDomain, publicID, publicLink, unreadCounter, subjectCall, notificationsEnabled,
              pinnedPosition)
        }
    notifyQueries(-1346338660) { emit ->
      emit("conferenceData")
    }
  }

  public fun updateMembers(members: HashSet<String>, conferenceId: String) {
    update(1404011201, "members = ?", conferenceId) {
      bindString(0, conferenceDataAdapter.membersAdapter.encode(members))
    }
  }

  public fun updateAvatar(avatarOriginal: String, avatarSmall: String, conferenceId: String) {
    update(-1660127543, "avatarOriginal = ?, avatarSmall = ?", conferenceId) {
      bindString(0, avatarOriginal)
      bindString(1, avatarSmall)
    }
  }

  public fun updateName(name: String, conferenceId: String) {
    update(1512830419, "name = ?", conferenceId) {
      bindString(0, name)
    }
  }

  public fun updateState(state: String, conferenceId: String) {
    update(-1432958417, "state = ?", conferenceId) {
      bindString(0, state)
    }
  }

  public fun updateSubject(subjectCall: Int, conferenceId: String) {
    update(-994117318, "subjectCall = ?", conferenceId) {
      bindLong(0, conferenceDataAdapter.subjectCallAdapter.encode(subjectCall))
    }
  }

  public fun updateUnreadCounter(newUnreadCounter: Int, conferenceId: String) {
    update(-1913536178, "unreadCounter = ?", conferenceId) {
      bindLong(0, conferenceDataAdapter.unreadCounterAdapter.encode(newUnreadCounter))
    }
  }

  public fun updateNotificationsEnabled(notificationsEnabled: Boolean, conferenceId: String) {
    update(1076540231, "notificationsEnabled = ?", conferenceId) {
      bindBoolean(0, notificationsEnabled)
    }
  }

  public fun updateParams(
    allowViewFullHistory: Boolean,
    allowAddMembersByMembers: Boolean,
    accessByPublicLink: Boolean,
    publicLinkID: String,
    publicLink: String,
    notificationsEnabled: Boolean,
    conferenceId: String,
  ) {
    update(1620880573, "allowViewFullHistory = ?, allowAddMembersByMembers = ?, accessByPublicLink = ?, publicID = ?, publicLink = ?, notificationsEnabled = ?", conferenceId) {
      bindBoolean(0, allowViewFullHistory)
      bindBoolean(1, allowAddMembersByMembers)
      bindBoolean(2, accessByPublicLink)
      bindString(3, publicLinkID)
      bindString(4, publicLink)
      bindBoolean(5, notificationsEnabled)
    }
  }

  public fun setPinnedPosition(pinnedPosition: Int?, conferenceId: String) {
    update(-1229394741, "pinnedPosition = ?", conferenceId) {
      bindLong(0, pinnedPosition?.let { conferenceDataAdapter.pinnedPositionAdapter.encode(it) })
    }
  }

  public fun removePinnedPosition(conferenceId: String) {
    update(-1538129066, "pinnedPosition = NULL", conferenceId) {}
  }

  public fun deleteConference(conferenceId: String) {
    driver.execute(-1049338251, """DELETE FROM conferenceData WHERE conferenceId = ?""", 1) {
          bindString(0, conferenceId)
        }
    notifyQueries(-1049338251) { emit ->
      emit("conferenceData")
    }
  }

  public fun deleteAll() {
    driver.execute(-1536950094, """DELETE FROM conferenceData""", 0)
    notifyQueries(-1536950094) { emit ->
      emit("conferenceData")
    }
  }

  /**
   * Binds the 18 columns after conferenceId from index [start] on, in the table's column order.
   */
  private fun app.cash.sqldelight.db.SqlPreparedStatement.bindRow(
    start: Int,
    ownerId: String,
    name: String,
    avatarOriginal: String,
    avatarSmall: String,
    creationDate: String,
    closeDate: String?,
    allowViewFullHistory: Boolean,
    allowAddMembersByMembers: Boolean,
    accessByPublicLink: Boolean,
    state: String,
    members: HashSet<String>,
    xmppDomain: String,
    publicID: String,
    publicLink: String,
    unreadCounter: Int,
    subjectCall: Int,
    notificationsEnabled: Boolean,
    pinnedPosition: Int?,
  ) {
    bindString(start, ownerId)
    bindString(start + 1, name)
    bindString(start + 2, avatarOriginal)
    bindString(start + 3, avatarSmall)
    bindString(start + 4, creationDate)
    bindString(start + 5, closeDate)
    bindBoolean(start + 6, allowViewFullHistory)
    bindBoolean(start + 7, allowAddMembersByMembers)
    bindBoolean(start + 8, accessByPublicLink)
    bindString(start + 9, state)
    bindString(start + 10, conferenceDataAdapter.membersAdapter.encode(members))
    bindString(start + 11, xmppDomain)
    bindString(start + 12, publicID)
    bindString(start + 13, publicLink)
    bindLong(start + 14, conferenceDataAdapter.unreadCounterAdapter.encode(unreadCounter))
    bindLong(start + 15, conferenceDataAdapter.subjectCallAdapter.encode(subjectCall))
    bindBoolean(start + 16, notificationsEnabled)
    bindLong(start + 17, pinnedPosition?.let { conferenceDataAdapter.pinnedPositionAdapter.encode(it) })
  }

  /**
   * One-row UPDATE of the given SET part, keyed by conferenceId, which is bound last.
   */
  private fun update(
    identifier: Int,
    set: String,
    conferenceId: String,
    binders: app.cash.sqldelight.db.SqlPreparedStatement.() -> Unit,
  ) {
    val count = set.count { it == '?' }
    driver.execute(identifier, "UPDATE conferenceData SET $set WHERE conferenceId = ?", count + 1) {
      binders()
      bindString(count, conferenceId)
    }
    notifyQueries(identifier) { emit ->
      emit("conferenceData")
    }
  }

  private inner class SelectQuery<out T : Any>(
    private val identifier: Int,
    private val label: String,
    private val sql: String,
    public val argument: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("conferenceData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("conferenceData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(identifier, sql, mapper, 1) {
      bindString(0, argument)
    }

    override fun toString(): String = "ConferenceData.sq:$label"
  }
}
