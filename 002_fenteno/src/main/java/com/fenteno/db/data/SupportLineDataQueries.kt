package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement
import java.util.ArrayList
import java.util.HashSet

public class SupportLineDataQueries(
  driver: SqlDriver,
  private val supportLineDataAdapter: SupportLineData.Adapter,
) : TransacterImpl(driver) {
  /**
   * The first line with this id and type, read in the column order of supportLineData.
   */
  public fun getBySupportLinetypeFirst(supportLineID: String, supportLineType: Int): Query<SupportLineData> =
      GetBySupportLinetypeFirstQuery(supportLineID, supportLineType) { cursor ->
    SupportLinetypeFirstFunction.invoke(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      supportLineDataAdapter.supportLineTypeAdapter.decode(cursor.getLong(3)!!),
      cursor.getString(4)!!,
      cursor.getBoolean(5)!!,
      cursor.getBoolean(6)!!,
      cursor.getBoolean(7)!!,
      cursor.getLong(8)?.let { supportLineDataAdapter.notifyExpireBeforeDaysAdapter.decode(it) },
      cursor.getString(9)!!,
      cursor.getString(10)!!,
      cursor.getString(11),
      supportLineDataAdapter.potentialUsersAdapter.decode(cursor.getLong(12)!!),
      supportLineDataAdapter.usersAdapter.decode(cursor.getString(13)!!),
      cursor.getString(14),
      cursor.getString(15),
      cursor.getString(16),
      cursor.getString(17),
      cursor.getBoolean(18)!!,
      cursor.getLong(19)?.let { supportLineDataAdapter.subscriptionStateAdapter.decode(it) },
      supportLineDataAdapter.colleaguesOnThisLineAdapter.decode(cursor.getString(20)!!),
      supportLineDataAdapter.unreadCounterAdapter.decode(cursor.getLong(21)!!),
      cursor.getString(22),
      cursor.getBoolean(23)!!,
      cursor.getBoolean(24)!!,
      cursor.getString(25),
      supportLineDataAdapter.botMenuDataAdapter.decode(cursor.getString(26)!!),
      cursor.getBoolean(27)!!,
      cursor.getBoolean(28)!!,
      cursor.getBoolean(29)!!,
      cursor.getLong(30)?.let { supportLineDataAdapter.fileSizeLimitForUploadAdapter.decode(it) },
      cursor.getLong(31)?.let { supportLineDataAdapter.pinnedPositionAdapter.decode(it) }
    )
  }

  /**
   * Every stored line, read in the column order of supportLineData.
   */
  public fun getAll(): Query<SupportLineData> = Query(1496521352, arrayOf("supportLineData"), driver,
      "SupportLineData.sq", "getAll", "SELECT * FROM supportLineData") { cursor ->
    SupportLinetypeAllFunction.invoke(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      supportLineDataAdapter.supportLineTypeAdapter.decode(cursor.getLong(3)!!),
      cursor.getString(4)!!,
      cursor.getBoolean(5)!!,
      cursor.getBoolean(6)!!,
      cursor.getBoolean(7)!!,
      cursor.getLong(8)?.let { supportLineDataAdapter.notifyExpireBeforeDaysAdapter.decode(it) },
      cursor.getString(9)!!,
      cursor.getString(10)!!,
      cursor.getString(11),
      supportLineDataAdapter.potentialUsersAdapter.decode(cursor.getLong(12)!!),
      supportLineDataAdapter.usersAdapter.decode(cursor.getString(13)!!),
      cursor.getString(14),
      cursor.getString(15),
      cursor.getString(16),
      cursor.getString(17),
      cursor.getBoolean(18)!!,
      cursor.getLong(19)?.let { supportLineDataAdapter.subscriptionStateAdapter.decode(it) },
      supportLineDataAdapter.colleaguesOnThisLineAdapter.decode(cursor.getString(20)!!),
      supportLineDataAdapter.unreadCounterAdapter.decode(cursor.getLong(21)!!),
      cursor.getString(22),
      cursor.getBoolean(23)!!,
      cursor.getBoolean(24)!!,
      cursor.getString(25),
      supportLineDataAdapter.botMenuDataAdapter.decode(cursor.getString(26)!!),
      cursor.getBoolean(27)!!,
      cursor.getBoolean(28)!!,
      cursor.getBoolean(29)!!,
      cursor.getLong(30)?.let { supportLineDataAdapter.fileSizeLimitForUploadAdapter.decode(it) },
      cursor.getLong(31)?.let { supportLineDataAdapter.pinnedPositionAdapter.decode(it) }
    )
  }

  /**
   * The UPDATE keeps an existing row in place; the INSERT OR IGNORE adds the line when there was
   * none. support_line_id is bound last in the UPDATE and first in the INSERT.
   */
  public fun insertOrUpdate(
    avatar_original: String,
    avatar_small: String,
    type: Int,
    name: String,
    voice_available: Boolean,
    chat_available: Boolean,
    remote_access_available: Boolean,
    notify_expire_before_days: Int?,
    description: String,
    web_link: String,
    vendor_id: String?,
    potential_users: Int,
    users: HashSet<String>,
    treatment_id: String?,
    treatment_initialized: String?,
    appointed_id: String?,
    expiration_date: String?,
    can_first_line: Boolean,
    subscription_state: Int?,
    colleagues_on_this_line: HashSet<String>,
    unread_messages: Int,
    is_public: String?,
    bot_available: Boolean,
    is_advertising: Boolean,
    partner_id: String?,
    bot_menu_data: ArrayList<List<String>>,
    is_allow_ai_help_for_spec: Boolean,
    is_allow_ai_help_for_user: Boolean,
    is_allow_spec_add_draft: Boolean,
    file_size_limit_for_upload: Int?,
    pinned_position: Int?,
    support_line_id: String,
  ): Unit = transaction {
    val bindColumns: SqlPreparedStatement.(Int) -> Unit = { start ->
      bindString(start, avatar_original)
      bindString(start + 1, avatar_small)
      bindLong(start + 2, supportLineDataAdapter.supportLineTypeAdapter.encode(type))
      bindString(start + 3, name)
      bindBoolean(start + 4, voice_available)
      bindBoolean(start + 5, chat_available)
      bindBoolean(start + 6, remote_access_available)
      bindLong(start + 7, notify_expire_before_days?.let { supportLineDataAdapter.notifyExpireBeforeDaysAdapter.encode(it) })
      bindString(start + 8, description)
      bindString(start + 9, web_link)
      bindString(start + 10, vendor_id)
      bindLong(start + 11, supportLineDataAdapter.potentialUsersAdapter.encode(potential_users))
      bindString(start + 12, supportLineDataAdapter.usersAdapter.encode(users))
      bindString(start + 13, treatment_id)
      bindString(start + 14, treatment_initialized)
      bindString(start + 15, appointed_id)
      bindString(start + 16, expiration_date)
      bindBoolean(start + 17, can_first_line)
      bindLong(start + 18, subscription_state?.let { supportLineDataAdapter.subscriptionStateAdapter.encode(it) })
      bindString(start + 19, supportLineDataAdapter.colleaguesOnThisLineAdapter.encode(colleagues_on_this_line))
      bindLong(start + 20, supportLineDataAdapter.unreadCounterAdapter.encode(unread_messages))
      bindString(start + 21, is_public)
      bindBoolean(start + 22, bot_available)
      bindBoolean(start + 23, is_advertising)
      bindString(start + 24, partner_id)
      bindString(start + 25, supportLineDataAdapter.botMenuDataAdapter.encode(bot_menu_data))
      bindBoolean(start + 26, is_allow_ai_help_for_spec)
      bindBoolean(start + 27, is_allow_ai_help_for_user)
      bindBoolean(start + 28, is_allow_spec_add_draft)
      bindLong(start + 29, file_size_limit_for_upload?.let { supportLineDataAdapter.fileSizeLimitForUploadAdapter.encode(it) })
      bindLong(start + 30, pinned_position?.let { supportLineDataAdapter.pinnedPositionAdapter.encode(it) })
    }
    driver.execute(1640101426, """
        |UPDATE supportLineData
        |SET avatarOriginal = ?, avatarSmall = ?, supportLineType = ?, name = ?, voiceAvailable = ?,
        |    chatAvailable = ?, remoteAccessAvailable = ?, notifyExpireBeforeDays = ?,
        |    description = ?, webLink = ?, vendorID = ?, potentialUsers = ?, users = ?,
        |    treatmentID = ?, treatmentInitialized = ?, appointedID = ?, expirationDate = ?,
        |    canFirstLine = ?, subscriptionState = ?, colleaguesOnThisLine = ?, unreadCounter = ?,
        |    publicID = ?, botAvailable = ?, isAdvertising = ?, partnerID = ?, botMenuData = ?,
        |    isAllowAiHelpForSpec = ?, isAllowAiHelpForUser = ?, isAllowSpecAddDraft = ?,
        |    fileSizeLimitForUpload = ?, pinnedPosition = ?
        |WHERE supportLineID = ?
        """.trimMargin(), 32) {
          bindColumns(0)
          bindString(31, support_line_id)
        }
    driver.execute(1640101427, """
        |INSERT OR IGNORE INTO supportLineData (
        |    supportLineID, avatarOriginal, avatarSmall, supportLineType, name, voiceAvailable,
        |    chatAvailable, remoteAccessAvailable, notifyExpireBeforeDays, description, webLink,
        |    vendorID, potentialUsers, users, treatmentID, treatmentInitialized, appointedID,
        |    expirationDate, canFirstLine, subscriptionState, colleaguesOnThisLine, unreadCounter,
        |    publicID, botAvailable, isAdvertising, partnerID, botMenuData, isAllowAiHelpForSpec,
        |    isAllowAiHelpForUser, isAllowSpecAddDraft, fileSizeLimitForUpload, pinnedPosition
        |)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,
        |    ?, ?, ?, ?)
        """.trimMargin(), 32) {
          bindString(0, support_line_id)
          bindColumns(1)
        }
    notifyQueries(1640101426) { emit ->
      emit("supportLineData")
    }
  }

  public fun deleteBySupportLineID(supportLineID: String) {
    driver.execute(-1193712664, """DELETE FROM supportLineData WHERE supportLineID = ?""", 1) {
      bindString(0, supportLineID)
    }
    notifyQueries(-1193712664) { emit ->
      emit("supportLineData")
    }
  }

  public fun deleteAll() {
    driver.execute(-1968467123, """DELETE FROM supportLineData""", 0)
    notifyQueries(-1968467123) { emit ->
      emit("supportLineData")
    }
  }

  private inner class GetBySupportLinetypeFirstQuery<out T : Any>(
    public val supportLineID: String,
    public val supportLineType: Int,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("supportLineData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("supportLineData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-417343270, """SELECT * FROM supportLineData WHERE supportLineID = ? AND supportLineType = ? LIMIT 1""", mapper, 2) {
      bindString(0, supportLineID)
      bindLong(1, supportLineDataAdapter.supportLineTypeAdapter.encode(supportLineType))
    }

    override fun toString(): String = "SupportLineData.sq:getBySupportLinetypeFirst"
  }
}
