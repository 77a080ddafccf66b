/*
 * Stores and reads one row of desktop preferences per agent in the prefsUserData table through a
 * SqlDriver. The row holds window geometry and flags for the main, viewer, fm and ticket windows,
 * audio devices, notification switches, remote and talking panel settings and saved filter states.
 * Reads return Query objects built from private inner classes: each runs a SELECT bound to one
 * agentId and maps the cursor through a lambda. Writes run one INSERT, UPDATE or DELETE and then
 * call notifyQueries with the table name, and every inner query listens on that same name, so a
 * write for any agent notifies all live queries on the table. The injected PrefsUserData.Adapter
 * turns Int columns into Long and the three filter-state objects into String, and back again.
 */
package com.fenteno.db.shared.prefs

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

import com.fenteno.desktop.app.entities.filter.ClientsFilterStateModel
import com.fenteno.desktop.app.entities.filter.ContactsFilterStateModel
import com.fenteno.desktop.core.data.datamodels.tickets.TicketsFilterStateData

/**
 * Inherits the driver and notifyQueries from TransacterImpl. Apart from those, the only state is
 * prefsUserDataAdapter, which is used both to encode on write and to decode on read. Stored Int
 * and filter values therefore round-trip only while the adapter encodes and decodes the same way
 * it did when the rows were written.
 */
class PrefsUserDataQueries(
  driver: SqlDriver,
  private val prefsUserDataAdapter: PrefsUserData.Adapter
) : TransacterImpl(driver) {
  /**
   * Selects every column of the agent's row and passes them to mapper by position. Cursor ordinals
   * 0 to 61 follow the table's column order, so adding, removing or reordering a column shifts
   * every index after it. Each !! throws NullPointerException when a column holds SQL NULL. The
   * mapper runs once per returned row and never runs when agentId has no row. Ordinals 1, 12, 13,
   * 16, 19 and 36 are decoded from Long to Int by adapters, and 37, 38 and 49 from String by
   * adapters; all other columns are read directly.
   */
  fun <T : Any> get(agentId: String, mapper: (
    agentId: String,
    notifyBeforeDays: Int,
    showHiddenConferences: Boolean,
    posX: Double,
    posY: Double,
    width: Double,
    height: Double,
    isMaximized: Boolean,
    isFullScreen: Boolean,
    listSplitterPosition: Double,
    isSideInfoOpen: Boolean,
    isSpellCheckingEnabled: Boolean,
    communicationPeriod: Int,
    awayStatusFromActivity: Int,
    awayStatusWhenScreenLock: Boolean,
    outputSelectedDevice: String,
    outputDeviceVolume: Int,
    inputSelectedDevice: String,
    aplifyMicrophone: Boolean,
    inputDeviceVolume: Int,
    notificationSelectedDevice: String,
    recentEmoji: String,
    lastOpenDialogDirectory: String,
    bugReportSending: Boolean,
    notifyNewMessage: Boolean,
    notifyNewChatMessage: Boolean,
    notifyIncomingRda: Boolean,
    notifyTechProblem: Boolean,
    remotePanelPositionX: Double,
    remotePanelPositionY: Double,
    allowReconnectRDA: Boolean,
    connectionRDAWithPassword: Boolean,
    rdaConectionPassword: String,
    talkingPanelPositionX: Double,
    talkingPanelPositionY: Double,
    ticketsTableState: String,
    ticketsSortState: Int,
    clientsFilterState: ClientsFilterStateModel,
    ticketsFilterState: TicketsFilterStateData,
    enableNotifyUnreadMessage: Boolean,
    ticketStagePosX: Double,
    ticketStagePosY: Double,
    ticketStageWidth: Double,
    ticketStageHeight: Double,
    ticketStageIsMaximized: Boolean,
    ticketStageIsFullScreen: Boolean,
    ticketStageDividerPosition: Double,
    cachedVcsToken: String,
    enableLogging: Boolean,
    contactsFilterState: ContactsFilterStateModel,
    viewerPosX: Double,
    viewerPosY: Double,
    viewerWidth: Double,
    viewerHeight: Double,
    viewerIsMaximized: Boolean,
    viewerIsFullScreen: Boolean,
    fmPosX: Double,
    fmPosY: Double,
    fmWidth: Double,
    fmHeight: Double,
    fmIsMaximized: Boolean,
    fmIsFullScreen: Boolean
  ) -> T): Query<T> = GetQuery(agentId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      prefsUserDataAdapter.notifyBeforeDaysAdapter.decode(cursor.getLong(1)!!),
      cursor.getBoolean(2)!!,
      cursor.getDouble(3)!!,
      cursor.getDouble(4)!!,
      cursor.getDouble(5)!!,
      cursor.getDouble(6)!!,
      cursor.getBoolean(7)!!,
      cursor.getBoolean(8)!!,
      cursor.getDouble(9)!!,
      cursor.getBoolean(10)!!,
      cursor.getBoolean(11)!!,
      prefsUserDataAdapter.communicationPeriodAdapter.decode(cursor.getLong(12)!!),
      prefsUserDataAdapter.awayStatusFromActivityAdapter.decode(cursor.getLong(13)!!),
      cursor.getBoolean(14)!!,
      cursor.getString(15)!!,
      prefsUserDataAdapter.outputDeviceVolumeAdapter.decode(cursor.getLong(16)!!),
      cursor.getString(17)!!,
      cursor.getBoolean(18)!!,
      prefsUserDataAdapter.inputDeviceVolumeAdapter.decode(cursor.getLong(19)!!),
      cursor.getString(20)!!,
      cursor.getString(21)!!,
      cursor.getString(22)!!,
      cursor.getBoolean(23)!!,
      cursor.getBoolean(24)!!,
      cursor.getBoolean(25)!!,
      cursor.getBoolean(26)!!,
      cursor.getBoolean(27)!!,
      cursor.getDouble(28)!!,
      cursor.getDouble(29)!!,
      cursor.getBoolean(30)!!,
      cursor.getBoolean(31)!!,
      cursor.getString(32)!!,
      cursor.getDouble(33)!!,
      cursor.getDouble(34)!!,
      cursor.getString(35)!!,
      prefsUserDataAdapter.ticketsSortStateAdapter.decode(cursor.getLong(36)!!),
      prefsUserDataAdapter.clientsFilterStateAdapter.decode(cursor.getString(37)!!),
      prefsUserDataAdapter.ticketsFilterStateAdapter.decode(cursor.getString(38)!!),
      cursor.getBoolean(39)!!,
      cursor.getDouble(40)!!,
      cursor.getDouble(41)!!,
      cursor.getDouble(42)!!,
      cursor.getDouble(43)!!,
      cursor.getBoolean(44)!!,
      cursor.getBoolean(45)!!,
      cursor.getDouble(46)!!,
      cursor.getString(47)!!,
      cursor.getBoolean(48)!!,
      prefsUserDataAdapter.contactsFilterStateAdapter.decode(cursor.getString(49)!!),
      cursor.getDouble(50)!!,
      cursor.getDouble(51)!!,
      cursor.getDouble(52)!!,
      cursor.getDouble(53)!!,
      cursor.getBoolean(54)!!,
      cursor.getBoolean(55)!!,
      cursor.getDouble(56)!!,
      cursor.getDouble(57)!!,
      cursor.getDouble(58)!!,
      cursor.getDouble(59)!!,
      cursor.getBoolean(60)!!,
      cursor.getBoolean(61)!!
    )
  }

  /**
   * Passes the PrefsUserData constructor as the mapper, so its parameter list must match the
   * mapper signature above, type for type and in order; any mismatch fails to compile. Example: a
   * row whose column 39 holds 1 yields enableNotifyUnreadMessage = true.
   */
  fun get(agentId: String): Query<PrefsUserData> = get(agentId, ::PrefsUserData)

  /**
   * Single-column reads like this one bind only agentId and read ordinal 0, because the SELECT
   * lists a single column. The returned Query runs the SQL again on every execution, so each
   * result is the value stored at that moment, not a snapshot taken when the Query was created.
   */
  fun getBugReportSendingState(agentId: String): Query<Boolean> = GetBugReportSendingStateQuery(agentId) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * Reads only the X coordinate. getRemotePanelPositionY runs a separate SELECT, so the two values
   * come from two statements unless the caller wraps both in a transaction.
   */
  fun getRemotePanelPositionX(agentId: String): Query<Double> = GetRemotePanelPositionXQuery(agentId) { cursor ->
    cursor.getDouble(0)!!
  }

  /**
   * Counterpart of getRemotePanelPositionX. A NULL in remotePanelPositionY makes getDouble return
   * null, and the !! then throws when the query executes, not when this method is called.
   */
  fun getRemotePanelPositionY(agentId: String): Query<Double> = GetRemotePanelPositionYQuery(agentId) { cursor ->
    cursor.getDouble(0)!!
  }

  /**
   * getBoolean maps the stored integer to true or false; updateAllowReconnectRDA and insert write
   * the column with bindBoolean.
   */
  fun getAllowReconnectRDA(agentId: String): Query<Boolean> = GetAllowReconnectRDAQuery(agentId) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * Reads only the switch. The password string itself comes from getRDAConnectionPassword, which
   * runs its own query.
   */
  fun getConnectionRDAWithPassword(agentId: String): Query<Boolean> = GetConnectionRDAWithPasswordQuery(agentId) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * Returns rdaConectionPassword exactly as insert or updateRDAConnectionPassword bound it; no
   * adapter converts this column.
   */
  fun getRDAConnectionPassword(agentId: String): Query<String> = GetRDAConnectionPasswordQuery(agentId) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * X and Y of the talking panel are separate columns read by separate queries, like the remote
   * panel pair above.
   */
  fun getTalkingPanelPositionX(agentId: String): Query<Double> = GetTalkingPanelPositionXQuery(agentId) { cursor ->
    cursor.getDouble(0)!!
  }

  /**
   * Same shape as getTalkingPanelPositionX; only the selected column differs.
   */
  fun getTalkingPanelPositionY(agentId: String): Query<Double> = GetTalkingPanelPositionYQuery(agentId) { cursor ->
    cursor.getDouble(0)!!
  }

  /**
   * The table-state string is passed through unchanged, whereas the three filter states are
   * decoded by adapters.
   */
  fun getTicketsTableState(agentId: String): Query<String> = GetTicketsTableStateQuery(agentId) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Decodes the stored Long with ticketsSortStateAdapter, the adapter that insert and
   * updateTicketsSortState use to encode, so a value written through either method reads back
   * through this one.
   */
  fun getTicketsSortState(agentId: String): Query<Int> = GetTicketsSortStateQuery(agentId) { cursor ->
    prefsUserDataAdapter.ticketsSortStateAdapter.decode(cursor.getLong(0)!!)
  }

  /**
   * The whole filter is decoded from one String column. An exception thrown by the adapter while
   * parsing surfaces when the query executes, because the mapper runs only then.
   */
  fun getClientsFilterState(agentId: String): Query<ClientsFilterStateModel> = GetClientsFilterStateQuery(agentId) { cursor ->
    prefsUserDataAdapter.clientsFilterStateAdapter.decode(cursor.getString(0)!!)
  }

  /**
   * Uses ticketsFilterStateAdapter and decodes lazily, as getClientsFilterState does. Creating the
   * Query runs no SQL; only executing it does.
   */
  fun getTicketsFilterState(agentId: String): Query<TicketsFilterStateData> = GetTicketsFilterStateQuery(agentId) { cursor ->
    prefsUserDataAdapter.ticketsFilterStateAdapter.decode(cursor.getString(0)!!)
  }

  /**
   * The column read is cachedVcsToken, which updateVcsToken and insert write; the method name does
   * not match the column name.
   */
  fun getVCSToken(agentId: String): Query<String> = GetVCSTokenQuery(agentId) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Reads the enableLogging flag that updateEnableLoggingState writes. Like every single-column
   * read, it yields no row for an unknown agentId.
   */
  fun getEnableLoggingState(agentId: String): Query<Boolean> = GetEnableLoggingStateQuery(agentId) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * In get this column sits at ordinal 49; here it is at ordinal 0 because it is the only selected
   * column. Both read paths decode with contactsFilterStateAdapter.
   */
  fun getContactsFilterState(agentId: String): Query<ContactsFilterStateModel> = GetContactsFilterStateQuery(agentId) { cursor ->
    prefsUserDataAdapter.contactsFilterStateAdapter.decode(cursor.getString(0)!!)
  }

  /**
   * Reads the six viewer columns in the order the SELECT names them, so ordinal 0 is viewerPosX
   * and ordinal 5 is viewerIsFullScreen. These ordinals depend only on the SELECT list, not on the
   * table's column order.
   */
  fun <T : Any> getViewerWindowPreference(agentId: String, mapper: (
    viewerPosX: Double,
    viewerPosY: Double,
    viewerWidth: Double,
    viewerHeight: Double,
    viewerIsMaximized: Boolean,
    viewerIsFullScreen: Boolean,
  ) -> T): Query<T> = GetViewerWindowPreferenceQuery(agentId) { cursor ->
    mapper(
      cursor.getDouble(0)!!,
      cursor.getDouble(1)!!,
      cursor.getDouble(2)!!,
      cursor.getDouble(3)!!,
      cursor.getBoolean(4)!!,
      cursor.getBoolean(5)!!
    )
  }

  /**
   * Example: a row with viewerPosX 100.0, viewerPosY 50.0, viewerWidth 800.0, viewerHeight 600.0
   * and flags 0 and 1 produces GetViewerWindowPreference(100.0, 50.0, 800.0, 600.0, false, true).
   */
  fun getViewerWindowPreference(agentId: String): Query<GetViewerWindowPreference> = getViewerWindowPreference(agentId) { viewerPosX, viewerPosY, viewerWidth, viewerHeight, viewerIsMaximized, viewerIsFullScreen ->
    GetViewerWindowPreference(
      viewerPosX,
      viewerPosY,
      viewerWidth,
      viewerHeight,
      viewerIsMaximized,
      viewerIsFullScreen
    )
  }

  /**
   * Mirrors getViewerWindowPreference for the six fm columns. The order of the lambda parameters
   * follows the explicit SELECT list in GetFMWindowPreferenceQuery.
   */
  fun <T : Any> getFMWindowPreference(agentId: String, mapper: (
    fmPosX: Double,
    fmPosY: Double,
    fmWidth: Double,
    fmHeight: Double,
    fmIsMaximized: Boolean,
    fmIsFullScreen: Boolean,
  ) -> T): Query<T> = GetFMWindowPreferenceQuery(agentId) { cursor ->
    mapper(
      cursor.getDouble(0)!!,
      cursor.getDouble(1)!!,
      cursor.getDouble(2)!!,
      cursor.getDouble(3)!!,
      cursor.getBoolean(4)!!,
      cursor.getBoolean(5)!!
    )
  }

  /**
   * Wraps the six fm values in GetFMWindowPreference in the order they are selected. A NULL in any
   * of the six makes the whole mapping throw.
   */
  fun getFMWindowPreference(agentId: String): Query<GetFMWindowPreference> = getFMWindowPreference(agentId) { fmPosX, fmPosY, fmWidth, fmHeight, fmIsMaximized, fmIsFullScreen ->
    GetFMWindowPreference(
      fmPosX,
      fmPosY,
      fmWidth,
      fmHeight,
      fmIsMaximized,
      fmIsFullScreen
    )
  }

  /**
   * Writes a full row with REPLACE. In SQLite this deletes any existing row that conflicts on a
   * uniqueness constraint and then inserts, so the method can also overwrite a row. The column
   * list names 54 columns; enableNotifyUnreadMessage and the ticketStage columns are absent from
   * it and are written only by updateEnablePaneNotifyUnreadMessages and the updateTicketWindow
   * methods.
   */
  fun insert(prefsUserData: PrefsUserData) {
    // The 54 after the SQL is the number of bound parameters and must equal both the count of ?
    // placeholders and the number of bind calls. The leading integer is passed again to
    // notifyQueries below and should stay paired with it.
    driver.execute(-885018047, """
        |REPLACE INTO prefsUserData (
        |    agentId,
        |    notifyBeforeDays,
        |    showHiddenConferences,
        |    posX,
        |    posY,
        |    width,
        |    height,
        |    isMaximized,
        |    isFullScreen,
        |    listSplitterPosition,
        |    isSideInfoOpen,
        |    isSpellCheckingEnabled,
        |    communicationPeriod,
        |    awayStatusFromActivity,
        |    awayStatusWhenScreenLock,
        |    outputSelectedDevice,
        |    outputDeviceVolume,
        |    inputSelectedDevice,
        |    aplifyMicrophone,
        |    inputDeviceVolume,
        |    notificationSelectedDevice,
        |    recentEmoji,
        |    lastOpenDialogDirectory,
        |    bugReportSending,
        |    notifyNewMessage,
        |    notifyNewChatMessage,
        |    notifyIncomingRda,
        |    notifyTechProblem,
        |    remotePanelPositionX,
        |    remotePanelPositionY,
        |    allowReconnectRDA,
        |    connectionRDAWithPassword,
        |    rdaConectionPassword,
        |    talkingPanelPositionX,
        |    talkingPanelPositionY,
        |    ticketsTableState,
        |    ticketsSortState,
        |    clientsFilterState,
        |    ticketsFilterState,
        |    cachedVcsToken,
        |    enableLogging,
        |    contactsFilterState,
        |    viewerPosX,
        |    viewerPosY,
        |    viewerWidth,
        |    viewerHeight,
        |    viewerIsMaximized,
        |    viewerIsFullScreen,
        |    fmPosX,
        |    fmPosY,
        |    fmWidth,
        |    fmHeight,
        |    fmIsMaximized,
        |    fmIsFullScreen
        |)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 54) {
          // Bind indexes are zero-based and follow this column list, not the column order used by
          // get. Index 39 here is cachedVcsToken, while ordinal 39 in get is
          // enableNotifyUnreadMessage, so the read and write index tables differ.
          bindString(0, prefsUserData.agentId)
          // Int fields are encoded to Long by their adapter before binding; get decodes ordinal 1
          // with the same adapter.
          bindLong(1, prefsUserDataAdapter.notifyBeforeDaysAdapter.encode(prefsUserData.notifyBeforeDays))
          bindBoolean(2, prefsUserData.showHiddenConferences)
          bindDouble(3, prefsUserData.posX)
          bindDouble(4, prefsUserData.posY)
          bindDouble(5, prefsUserData.width)
          bindDouble(6, prefsUserData.height)
          bindBoolean(7, prefsUserData.isMaximized)
          bindBoolean(8, prefsUserData.isFullScreen)
          bindDouble(9, prefsUserData.listSplitterPosition)
          bindBoolean(10, prefsUserData.isSideInfoOpen)
          bindBoolean(11, prefsUserData.isSpellCheckingEnabled)
          // communicationPeriod and awayStatusFromActivity each go through their own adapter, so
          // changing one adapter does not affect how the other column is stored.
          bindLong(12, prefsUserDataAdapter.communicationPeriodAdapter.encode(prefsUserData.communicationPeriod))
          bindLong(13, prefsUserDataAdapter.awayStatusFromActivityAdapter.encode(prefsUserData.awayStatusFromActivity))
          bindBoolean(14, prefsUserData.awayStatusWhenScreenLock)
          // Device names are plain strings bound unchanged; an empty string is stored as an empty
          // string, not as NULL.
          bindString(15, prefsUserData.outputSelectedDevice)
          bindLong(16, prefsUserDataAdapter.outputDeviceVolumeAdapter.encode(prefsUserData.outputDeviceVolume))
          bindString(17, prefsUserData.inputSelectedDevice)
          bindBoolean(18, prefsUserData.aplifyMicrophone)
          bindLong(19, prefsUserDataAdapter.inputDeviceVolumeAdapter.encode(prefsUserData.inputDeviceVolume))
          bindString(20, prefsUserData.notificationSelectedDevice)
          bindString(21, prefsUserData.recentEmoji)
          bindString(22, prefsUserData.lastOpenDialogDirectory)
          bindBoolean(23, prefsUserData.bugReportSending)
          bindBoolean(24, prefsUserData.notifyNewMessage)
          bindBoolean(25, prefsUserData.notifyNewChatMessage)
          bindBoolean(26, prefsUserData.notifyIncomingRda)
          bindBoolean(27, prefsUserData.notifyTechProblem)
          bindDouble(28, prefsUserData.remotePanelPositionX)
          bindDouble(29, prefsUserData.remotePanelPositionY)
          bindBoolean(30, prefsUserData.allowReconnectRDA)
          bindBoolean(31, prefsUserData.connectionRDAWithPassword)
          bindString(32, prefsUserData.rdaConectionPassword)
          bindDouble(33, prefsUserData.talkingPanelPositionX)
          bindDouble(34, prefsUserData.talkingPanelPositionY)
          bindString(35, prefsUserData.ticketsTableState)
          bindLong(36, prefsUserDataAdapter.ticketsSortStateAdapter.encode(prefsUserData.ticketsSortState))
          // Filter objects are turned into a String by their adapters before binding. get decodes
          // ordinals 37 and 38 with the same adapters.
          bindString(37, prefsUserDataAdapter.clientsFilterStateAdapter.encode(prefsUserData.clientsFilterState))
          bindString(38, prefsUserDataAdapter.ticketsFilterStateAdapter.encode(prefsUserData.ticketsFilterState))
          bindString(39, prefsUserData.cachedVcsToken)
          bindBoolean(40, prefsUserData.enableLogging)
          bindString(41, prefsUserDataAdapter.contactsFilterStateAdapter.encode(prefsUserData.contactsFilterState))
          // From index 42 the viewer and fm columns are bound. Their ordinals in get are 50 to 61,
          // eight higher, because enableNotifyUnreadMessage and the seven ticketStage columns are
          // absent from this statement.
          bindDouble(42, prefsUserData.viewerPosX)
          bindDouble(43, prefsUserData.viewerPosY)
          bindDouble(44, prefsUserData.viewerWidth)
          bindDouble(45, prefsUserData.viewerHeight)
          bindBoolean(46, prefsUserData.viewerIsMaximized)
          bindBoolean(47, prefsUserData.viewerIsFullScreen)
          bindDouble(48, prefsUserData.fmPosX)
          bindDouble(49, prefsUserData.fmPosY)
          bindDouble(50, prefsUserData.fmWidth)
          bindDouble(51, prefsUserData.fmHeight)
          bindBoolean(52, prefsUserData.fmIsMaximized)
          bindBoolean(53, prefsUserData.fmIsFullScreen)
        }
    // Runs after the statement, so listeners that the inner query classes registered on
    // "prefsUserData" are told to query again. The emitted name must match the string used in
    // addListener, or live queries will not refresh.
    notifyQueries(-885018047) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * After this delete, get and the single-column reads return no rows, so their mappers never run.
   * Deleting an agentId that has no row changes nothing but still notifies listeners.
   */
  fun deleteForAgentId(agentId: String) {
    driver.execute(-281472118, """DELETE FROM prefsUserData WHERE agentId = ?""", 1) {
          bindString(0, agentId)
        }
    notifyQueries(-281472118) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * As with every UPDATE here, an agentId without a row affects zero rows and raises no error. A
   * caller that needs the value stored must make sure the row exists, for example through insert.
   */
  fun updateNotifyBeforeDays(notifyBeforeDays: Int, agentId: String) {
    driver.execute(1436754704, """UPDATE prefsUserData SET notifyBeforeDays = ? WHERE agentId = ?""", 2) {
          bindLong(0, prefsUserDataAdapter.notifyBeforeDaysAdapter.encode(notifyBeforeDays))
          bindString(1, agentId)
        }
    notifyQueries(1436754704) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Toggles one notification flag. getBoolean in get reads it back at ordinal 24.
   */
  fun updateNotifyNewMessage(notifyNewMessage: Boolean, agentId: String) {
    driver.execute(-1826606879, """UPDATE prefsUserData SET notifyNewMessage = ? WHERE agentId = ?""", 2) {
          bindBoolean(0, notifyNewMessage)
          bindString(1, agentId)
        }
    notifyQueries(-1826606879) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Among these methods this is the only writer of enableNotifyUnreadMessage. insert does not set
   * it and no single-column read exists, so the value is read back only through get at ordinal 39.
   */
  fun updateEnablePaneNotifyUnreadMessages(enableNotifyUnreadMessage: Boolean, agentId: String) {
    driver.execute(-2090942816, """UPDATE prefsUserData SET enableNotifyUnreadMessage = ? WHERE agentId = ?""", 2) {
          bindBoolean(0, enableNotifyUnreadMessage)
          bindString(1, agentId)
        }
    notifyQueries(-2090942816) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Writes notifyNewChatMessage, which get reads at ordinal 25.
   */
  fun updateNotifyNewChatMessage(notifyNewChatMessage: Boolean, agentId: String) {
    driver.execute(-1770109591, """UPDATE prefsUserData SET notifyNewChatMessage = ? WHERE agentId = ?""", 2) {
          bindBoolean(0, notifyNewChatMessage)
          bindString(1, agentId)
        }
    notifyQueries(-1770109591) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Writes notifyIncomingRda, which get reads at ordinal 26.
   */
  fun updateNotifyIncomingRda(notifyIncomingRda: Boolean, agentId: String) {
    driver.execute(1265634063, """UPDATE prefsUserData SET notifyIncomingRda = ? WHERE agentId = ?""", 2) {
          bindBoolean(0, notifyIncomingRda)
          bindString(1, agentId)
        }
    notifyQueries(1265634063) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Writes notifyTechProblem, which get reads at ordinal 27.
   */
  fun updateNotifyTechProblem(notifyTechProblem: Boolean, agentId: String) {
    driver.execute(1423548367, """UPDATE prefsUserData SET notifyTechProblem = ? WHERE agentId = ?""", 2) {
          bindBoolean(0, notifyTechProblem)
          bindString(1, agentId)
        }
    notifyQueries(1423548367) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * The method name differs from the column: this writes showHiddenConferences, which get reads at
   * ordinal 2.
   */
  fun updateHiddenConferences(showHiddenConferences: Boolean, agentId: String) {
    driver.execute(1786429052, """UPDATE prefsUserData SET showHiddenConferences = ? WHERE agentId = ?""", 2) {
          bindBoolean(0, showHiddenConferences)
          bindString(1, agentId)
        }
    notifyQueries(1786429052) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Sets both coordinates in one statement, so they cannot end up half-updated. Example:
   * updateAppPostion(120.0, 80.0, "a1") binds 120.0 at index 0, 80.0 at index 1 and "a1" at index
   * 2, setting posX 120.0 and posY 80.0 on that agent's row.
   */
  fun updateAppPostion(
    posX: Double,
    posY: Double,
    agentId: String,
  ) {
    driver.execute(609940792, """UPDATE prefsUserData SET posX = ?, posY = ? WHERE agentId = ?""", 3) {
          bindDouble(0, posX)
          bindDouble(1, posY)
          bindString(2, agentId)
        }
    notifyQueries(609940792) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Same two-coordinate pattern for the viewer window. getViewerWindowPreference reads these
   * values back at ordinals 0 and 1.
   */
  fun updateViewerPosition(
    viewerPosX: Double,
    viewerPosY: Double,
    agentId: String,
  ) {
    driver.execute(-870674420, """UPDATE prefsUserData SET viewerPosX = ?, viewerPosY = ? WHERE agentId = ?""", 3) {
          bindDouble(0, viewerPosX)
          bindDouble(1, viewerPosY)
          bindString(2, agentId)
        }
    notifyQueries(-870674420) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Writes fmPosX and fmPosY together; getFMWindowPreference returns them at ordinals 0 and 1.
   */
  fun updateFMPosition(
    fmPosX: Double,
    fmPosY: Double,
    agentId: String,
  ) {
    driver.execute(376505889, """UPDATE prefsUserData SET fmPosX = ?, fmPosY = ? WHERE agentId = ?""", 3) {
          bindDouble(0, fmPosX)
          bindDouble(1, fmPosY)
          bindString(2, agentId)
        }
    notifyQueries(376505889) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Width binds before height, matching the SET clause; swapping the arguments stores them
   * transposed.
   */
  fun updateAppSize(
    width: Double,
    height: Double,
    agentId: String,
  ) {
    driver.execute(-898074575, """UPDATE prefsUserData SET width = ?, height = ? WHERE agentId = ?""", 3) {
          bindDouble(0, width)
          bindDouble(1, height)
          bindString(2, agentId)
        }
    notifyQueries(-898074575) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Viewer counterpart of updateAppSize; the values surface as viewerWidth and viewerHeight in
   * GetViewerWindowPreference.
   */
  fun updateViewerSize(
    viewerWidth: Double,
    viewerHeight: Double,
    agentId: String,
  ) {
    driver.execute(-1480933276, """UPDATE prefsUserData SET viewerWidth = ?, viewerHeight = ? WHERE agentId = ?""", 3) {
          bindDouble(0, viewerWidth)
          bindDouble(1, viewerHeight)
          bindString(2, agentId)
        }
    notifyQueries(-1480933276) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Writes fmWidth and fmHeight in one statement, in that bind order.
   */
  fun updateFMSize(
    fmWidth: Double,
    fmHeight: Double,
    agentId: String,
  ) {
    driver.execute(-1165915911, """UPDATE prefsUserData SET fmWidth = ?, fmHeight = ? WHERE agentId = ?""", 3) {
          bindDouble(0, fmWidth)
          bindDouble(1, fmHeight)
          bindString(2, agentId)
        }
    notifyQueries(-1165915911) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * The method name differs from the column: this writes listSplitterPosition, which get reads at
   * ordinal 9.
   */
  fun updateListWidth(listSplitterPosition: Double, agentId: String) {
    driver.execute(1812005495, """UPDATE prefsUserData SET listSplitterPosition = ? WHERE agentId = ?""", 2) {
          bindDouble(0, listSplitterPosition)
          bindString(1, agentId)
        }
    notifyQueries(1812005495) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Writes both window flags at once. updateAppMaximized writes isMaximized alone, so a later call
   * to either method overwrites the earlier value of that column.
   */
  fun updateAppFlags(
    isMaximized: Boolean,
    isFullScreen: Boolean,
    agentId: String,
  ) {
    driver.execute(-2082448297, """UPDATE prefsUserData SET isMaximized = ?, isFullScreen = ? WHERE agentId = ?""", 3) {
          bindBoolean(0, isMaximized)
          bindBoolean(1, isFullScreen)
          bindString(2, agentId)
        }
    notifyQueries(-2082448297) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Viewer flags are bound in the order maximized, then full screen, the same order as ordinals 4
   * and 5 in getViewerWindowPreference.
   */
  fun updateViewerFlags(
    viewerIsMaximized: Boolean,
    viewerIsFullScreen: Boolean,
    agentId: String,
  ) {
    driver.execute(1323768452, """UPDATE prefsUserData SET viewerIsMaximized = ?, viewerIsFullScreen = ? WHERE agentId = ?""", 3) {
          bindBoolean(0, viewerIsMaximized)
          bindBoolean(1, viewerIsFullScreen)
          bindString(2, agentId)
        }
    notifyQueries(1323768452) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Writes the fm flags that getFMWindowPreference reads at ordinals 4 and 5.
   */
  fun updateFMFlags(
    fmIsMaximized: Boolean,
    fmIsFullScreen: Boolean,
    agentId: String,
  ) {
    driver.execute(-1795595121, """UPDATE prefsUserData SET fmIsMaximized = ?, fmIsFullScreen = ? WHERE agentId = ?""", 3) {
          bindBoolean(0, fmIsMaximized)
          bindBoolean(1, fmIsFullScreen)
          bindString(2, agentId)
        }
    notifyQueries(-1795595121) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Writes isSideInfoOpen, which get reads at ordinal 10.
   */
  fun updateAppSideState(isSideInfoOpen: Boolean, agentId: String) {
    driver.execute(-1834042550, """UPDATE prefsUserData SET isSideInfoOpen = ? WHERE agentId = ?""", 2) {
          bindBoolean(0, isSideInfoOpen)
          bindString(1, agentId)
        }
    notifyQueries(-1834042550) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Touches only isMaximized and leaves isFullScreen as stored, unlike updateAppFlags, which
   * writes both.
   */
  fun updateAppMaximized(isMaximized: Boolean, agentId: String) {
    driver.execute(71597288, """UPDATE prefsUserData SET isMaximized = ? WHERE agentId = ?""", 2) {
          bindBoolean(0, isMaximized)
          bindString(1, agentId)
        }
    notifyQueries(71597288) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Writes isSpellCheckingEnabled, which get reads at ordinal 11.
   */
  fun updateSpellChecking(isSpellCheckingEnabled: Boolean, agentId: String) {
    driver.execute(318555729, """UPDATE prefsUserData SET isSpellCheckingEnabled = ? WHERE agentId = ?""", 2) {
          bindBoolean(0, isSpellCheckingEnabled)
          bindString(1, agentId)
        }
    notifyQueries(318555729) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * The Int is encoded with communicationPeriodAdapter, the adapter get uses to decode ordinal 12.
   */
  fun updateCommunicationPeriod(communicationPeriod: Int, agentId: String) {
    driver.execute(1235873062, """UPDATE prefsUserData SET communicationPeriod = ? WHERE agentId = ?""", 2) {
          bindLong(0, prefsUserDataAdapter.communicationPeriodAdapter.encode(communicationPeriod))
          bindString(1, agentId)
        }
    notifyQueries(1235873062) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Encoded with awayStatusFromActivityAdapter, which decodes ordinal 13 in get.
   */
  fun updateAwayStatusFromActivity(awayStatusFromActivity: Int, agentId: String) {
    driver.execute(-1361625302, """UPDATE prefsUserData SET awayStatusFromActivity = ? WHERE agentId = ?""", 2) {
          bindLong(0, prefsUserDataAdapter.awayStatusFromActivityAdapter.encode(awayStatusFromActivity))
          bindString(1, agentId)
        }
    notifyQueries(-1361625302) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * A plain Boolean column, bound directly without an adapter.
   */
  fun updateAwayStatusWhenScreenLock(awayStatusWhenScreenLock: Boolean, agentId: String) {
    driver.execute(-1181420382, """UPDATE prefsUserData SET awayStatusWhenScreenLock = ? WHERE agentId = ?""", 2) {
          bindBoolean(0, awayStatusWhenScreenLock)
          bindString(1, agentId)
        }
    notifyQueries(-1181420382) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * The device name is stored as given; the matching volume is a separate column written by
   * updateOutputDeviceVolume.
   */
  fun updateOutputSelectedDevice(outputSelectedDevice: String, agentId: String) {
    driver.execute(-2094533085, """UPDATE prefsUserData SET outputSelectedDevice = ? WHERE agentId = ?""", 2) {
          bindString(0, outputSelectedDevice)
          bindString(1, agentId)
        }
    notifyQueries(-2094533085) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * The volume goes through outputDeviceVolumeAdapter to a Long; get decodes it at ordinal 16.
   */
  fun updateOutputDeviceVolume(outputDeviceVolume: Int, agentId: String) {
    driver.execute(235413218, """UPDATE prefsUserData SET outputDeviceVolume = ? WHERE agentId = ?""", 2) {
          bindLong(0, prefsUserDataAdapter.outputDeviceVolumeAdapter.encode(outputDeviceVolume))
          bindString(1, agentId)
        }
    notifyQueries(235413218) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Input device name, stored unchanged; get reads it at ordinal 17.
   */
  fun updateInputSelectedDevice(inputSelectedDevice: String, agentId: String) {
    driver.execute(-101283030, """UPDATE prefsUserData SET inputSelectedDevice = ? WHERE agentId = ?""", 2) {
          bindString(0, inputSelectedDevice)
          bindString(1, agentId)
        }
    notifyQueries(-101283030) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Writes the aplifyMicrophone column under that spelling; get reads it at ordinal 18.
   */
  fun updateAplifyMicrophone(aplifyMicrophone: Boolean, agentId: String) {
    driver.execute(1593690298, """UPDATE prefsUserData SET aplifyMicrophone = ? WHERE agentId = ?""", 2) {
          bindBoolean(0, aplifyMicrophone)
          bindString(1, agentId)
        }
    notifyQueries(1593690298) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Encoded with inputDeviceVolumeAdapter, which decodes ordinal 19 in get.
   */
  fun updateInputDeviceVolume(inputDeviceVolume: Int, agentId: String) {
    driver.execute(934693289, """UPDATE prefsUserData SET inputDeviceVolume = ? WHERE agentId = ?""", 2) {
          bindLong(0, prefsUserDataAdapter.inputDeviceVolumeAdapter.encode(inputDeviceVolume))
          bindString(1, agentId)
        }
    notifyQueries(934693289) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Writes notificationSelectedDevice, which get reads at ordinal 20.
   */
  fun updateNotificationSelectedDevice(notificationSelectedDevice: String, agentId: String) {
    driver.execute(-389723187, """UPDATE prefsUserData SET notificationSelectedDevice = ? WHERE agentId = ?""", 2) {
          bindString(0, notificationSelectedDevice)
          bindString(1, agentId)
        }
    notifyQueries(-389723187) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * The whole recentEmoji string replaces the previous value; nothing is appended.
   */
  fun updateRecentEmoji(recentEmoji: String, agentId: String) {
    driver.execute(-1824203366, """UPDATE prefsUserData SET recentEmoji = ? WHERE agentId = ?""", 2) {
          bindString(0, recentEmoji)
          bindString(1, agentId)
        }
    notifyQueries(-1824203366) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Writes lastOpenDialogDirectory as given, and get reads it at ordinal 22.
   */
  fun updateLastOpenDialogDirectory(lastOpenDialogDirectory: String, agentId: String) {
    driver.execute(-833938348, """UPDATE prefsUserData SET lastOpenDialogDirectory = ? WHERE agentId = ?""", 2) {
          bindString(0, lastOpenDialogDirectory)
          bindString(1, agentId)
        }
    notifyQueries(-833938348) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * getBugReportSendingState reads this column back without loading the full row.
   */
  fun updateBugReportSending(bugReportSending: Boolean, agentId: String) {
    driver.execute(-66096157, """UPDATE prefsUserData SET bugReportSending = ? WHERE agentId = ?""", 2) {
          bindBoolean(0, bugReportSending)
          bindString(1, agentId)
        }
    notifyQueries(-66096157) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * The first parameter is the new id and agentId_ is the existing one: the new value is bound
   * into SET and the old into WHERE, so swapping the arguments renames in the wrong direction.
   * Query objects created earlier keep their captured agentId and find no row after the rename.
   */
  fun updateAgentId(agentId: String, agentId_: String) {
    driver.execute(-1165082257, """UPDATE prefsUserData SET agentId = ? WHERE agentId = ?""", 2) {
          bindString(0, agentId)
          bindString(1, agentId_)
        }
    notifyQueries(-1165082257) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * getRemotePanelPositionX reads this column back; the Y coordinate has its own update method.
   */
  fun updateRemotePanelPositionX(remotePanelPositionX: Double, agentId: String) {
    driver.execute(1581286018, """UPDATE prefsUserData SET remotePanelPositionX = ? WHERE agentId = ?""", 2) {
          bindDouble(0, remotePanelPositionX)
          bindString(1, agentId)
        }
    notifyQueries(1581286018) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Y counterpart of updateRemotePanelPositionX, updated in its own statement.
   */
  fun updateRemotePanelPositionY(remotePanelPositionY: Double, agentId: String) {
    driver.execute(1581286019, """UPDATE prefsUserData SET remotePanelPositionY = ? WHERE agentId = ?""", 2) {
          bindDouble(0, remotePanelPositionY)
          bindString(1, agentId)
        }
    notifyQueries(1581286019) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Writes allowReconnectRDA, which getAllowReconnectRDA reads back.
   */
  fun updateAllowReconnectRDA(allowReconnectRDA: Boolean, agentId: String) {
    driver.execute(935478064, """UPDATE prefsUserData SET allowReconnectRDA = ? WHERE agentId = ?""", 2) {
          bindBoolean(0, allowReconnectRDA)
          bindString(1, agentId)
        }
    notifyQueries(935478064) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Changes only the switch; the stored password is left as it was.
   */
  fun updateConnectionRDAWithPassword(connectionRDAWithPassword: Boolean, agentId: String) {
    driver.execute(-800003711, """UPDATE prefsUserData SET connectionRDAWithPassword = ? WHERE agentId = ?""", 2) {
          bindBoolean(0, connectionRDAWithPassword)
          bindString(1, agentId)
        }
    notifyQueries(-800003711) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * The parameter name matches the column spelling rdaConectionPassword, and the value is bound
   * unchanged.
   */
  fun updateRDAConnectionPassword(rdaConectionPassword: String, agentId: String) {
    driver.execute(1865344663, """UPDATE prefsUserData SET rdaConectionPassword = ? WHERE agentId = ?""", 2) {
          bindString(0, rdaConectionPassword)
          bindString(1, agentId)
        }
    notifyQueries(1865344663) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * getTalkingPanelPositionX reads this column back.
   */
  fun updateTalkingPanelPositionX(talkingPanelPositionX: Double, agentId: String) {
    driver.execute(-944045008, """UPDATE prefsUserData SET talkingPanelPositionX = ? WHERE agentId = ?""", 2) {
          bindDouble(0, talkingPanelPositionX)
          bindString(1, agentId)
        }
    notifyQueries(-944045008) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Y counterpart, written separately from X.
   */
  fun updateTalkingPanelPositionY(talkingPanelPositionY: Double, agentId: String) {
    driver.execute(-944045007, """UPDATE prefsUserData SET talkingPanelPositionY = ? WHERE agentId = ?""", 2) {
          bindDouble(0, talkingPanelPositionY)
          bindString(1, agentId)
        }
    notifyQueries(-944045007) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * The string is stored unchanged, and getTicketsTableState returns it as stored.
   */
  fun updateTicketsTableState(ticketsTableState: String, agentId: String) {
    driver.execute(-1894380711, """UPDATE prefsUserData SET ticketsTableState = ? WHERE agentId = ?""", 2) {
          bindString(0, ticketsTableState)
          bindString(1, agentId)
        }
    notifyQueries(-1894380711) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Encoded with ticketsSortStateAdapter, which getTicketsSortState also uses to decode.
   */
  fun updateTicketsSortState(ticketsSortState: Int, agentId: String) {
    driver.execute(241850589, """UPDATE prefsUserData SET ticketsSortState = ? WHERE agentId = ?""", 2) {
          bindLong(0, prefsUserDataAdapter.ticketsSortStateAdapter.encode(ticketsSortState))
          bindString(1, agentId)
        }
    notifyQueries(241850589) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * The filter object is encoded to a String by clientsFilterStateAdapter before binding, and
   * getClientsFilterState decodes it with the same adapter.
   */
  fun updateClientsFilterState(clientsFilterState: ClientsFilterStateModel, agentId: String) {
    driver.execute(296276738, """UPDATE prefsUserData SET clientsFilterState = ? WHERE agentId = ?""", 2) {
          bindString(0, prefsUserDataAdapter.clientsFilterStateAdapter.encode(clientsFilterState))
          bindString(1, agentId)
        }
    notifyQueries(296276738) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Encoded with ticketsFilterStateAdapter; the encoded value replaces the previous one entirely.
   */
  fun updateTicketsFilterState(ticketsFilterState: TicketsFilterStateData, agentId: String) {
    driver.execute(239628483, """UPDATE prefsUserData SET ticketsFilterState = ? WHERE agentId = ?""", 2) {
          bindString(0, prefsUserDataAdapter.ticketsFilterStateAdapter.encode(ticketsFilterState))
          bindString(1, agentId)
        }
    notifyQueries(239628483) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Writes ticketStagePosX and ticketStagePosY. insert never sets these columns, so this method is
   * their only writer here; get reads them at ordinals 40 and 41.
   */
  fun updateTicketWindowPostion(ticketStagePosX: Double, ticketStagePosY: Double, agentId: String) {
    driver.execute(-1986808421, """UPDATE prefsUserData SET ticketStagePosX = ?, ticketStagePosY = ? WHERE agentId = ?""", 3) {
          bindDouble(0, ticketStagePosX)
          bindDouble(1, ticketStagePosY)
          bindString(2, agentId)
        }
    notifyQueries(-1986808421) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Writes the ticket window size, which get reads back at ordinals 42 and 43.
   */
  fun updateTicketWindowSize(ticketStageWidth: Double, ticketStageHeight: Double, agentId: String) {
    driver.execute(-1053865298, """UPDATE prefsUserData SET ticketStageWidth = ?, ticketStageHeight = ? WHERE agentId = ?""", 3) {
          bindDouble(0, ticketStageWidth)
          bindDouble(1, ticketStageHeight)
          bindString(2, agentId)
        }
    notifyQueries(-1053865298) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Sets the divider position that get reads at ordinal 46.
   */
  fun updateTicketWindowDivider(ticketStageDividerPosition: Double, agentId: String) {
    driver.execute(78712140, """UPDATE prefsUserData SET ticketStageDividerPosition = ? WHERE agentId = ?""", 2) {
          bindDouble(0, ticketStageDividerPosition)
          bindString(1, agentId)
        }
    notifyQueries(78712140) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Writes both ticket window flags, which get reads at ordinals 44 and 45.
   */
  fun updateTicketWindowFlags(
    ticketStageIsMaximized: Boolean,
    ticketStageIsFullScreen: Boolean,
    agentId: String,
  ) {
    driver.execute(1677973882, """UPDATE prefsUserData SET ticketStageIsMaximized = ?, ticketStageIsFullScreen = ? WHERE agentId = ?""", 3) {
          bindBoolean(0, ticketStageIsMaximized)
          bindBoolean(1, ticketStageIsFullScreen)
          bindString(2, agentId)
        }
    notifyQueries(1677973882) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Writes cachedVcsToken, which getVCSToken returns unchanged.
   */
  fun updateVcsToken(cachedVcsToken: String, agentId: String) {
    driver.execute(1603100068, """UPDATE prefsUserData SET cachedVcsToken = ? WHERE agentId = ?""", 2) {
          bindString(0, cachedVcsToken)
          bindString(1, agentId)
        }
    notifyQueries(1603100068) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Writes enableLogging, which getEnableLoggingState reads back.
   */
  fun updateEnableLoggingState(enableLogging: Boolean, agentId: String) {
    driver.execute(-1780257850, """UPDATE prefsUserData SET enableLogging = ? WHERE agentId = ?""", 2) {
          bindBoolean(0, enableLogging)
          bindString(1, agentId)
        }
    notifyQueries(-1780257850) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Encoded with contactsFilterStateAdapter, which decodes the column both in get and in
   * getContactsFilterState.
   */
  fun updateContactsFilterState(contactsFilterState: ContactsFilterStateModel, agentId: String) {
    driver.execute(-1271083627, """UPDATE prefsUserData SET contactsFilterState = ? WHERE agentId = ?""", 2) {
          bindString(0, prefsUserDataAdapter.contactsFilterStateAdapter.encode(contactsFilterState))
          bindString(1, agentId)
        }
    notifyQueries(-1271083627) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Declared inner so it can reach the outer driver. It captures agentId once and binds it on
   * every execution, so a given Query object always targets the same agent.
   */
  private inner class GetQuery<out T : Any>(
    public val agentId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listeners are keyed by table name only, so any write that emits "prefsUserData", for any
     * agent, reaches this listener.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("prefsUserData", listener = listener)
    }

    /**
     * Must receive the same listener object that addListener registered, or the registration stays
     * in place.
     */
    override fun removeListener(listener: Listener) {
      driver.removeListener("prefsUserData", listener = listener)
    }

    /**
     * SELECT * ties the ordinals used by get's mapper to the table's declared column order. The
     * mapper received here wraps the per-row mapper stored by Query.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1291586766, """SELECT * FROM prefsUserData WHERE agentId = ?""", mapper, 1) {
      bindString(0, agentId)
    }

    /**
     * The label returned here identifies the query and has no effect on the SQL.
     */
    override fun toString(): String = "PrefsUserData.sq:get"
  }

  /**
   * Backs getBugReportSendingState. It has the same structure as GetQuery and differs only in the
   * selected column and the label.
   */
  private inner class GetBugReportSendingStateQuery<out T : Any>(
    public val agentId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("prefsUserData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("prefsUserData", listener = listener)
    }

    /**
     * Selecting a single column places it at ordinal 0, which is the only ordinal the outer mapper
     * reads.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1969614319, """SELECT bugReportSending FROM prefsUserData WHERE agentId = ?""", mapper, 1) {
      bindString(0, agentId)
    }

    override fun toString(): String = "PrefsUserData.sq:getBugReportSendingState"
  }

  /**
   * Backs getRemotePanelPositionX and listens on the same table name as every other query class
   * here.
   */
  private inner class GetRemotePanelPositionXQuery<out T : Any>(
    public val agentId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("prefsUserData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("prefsUserData", listener = listener)
    }

    /**
     * Each execution runs the SELECT again with the captured agentId.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-557627777, """SELECT remotePanelPositionX FROM prefsUserData WHERE agentId = ?""", mapper, 1) {
      bindString(0, agentId)
    }

    override fun toString(): String = "PrefsUserData.sq:getRemotePanelPositionX"
  }

  /**
   * Backs getRemotePanelPositionY; it is identical to the X class apart from the column and the
   * label.
   */
  private inner class GetRemotePanelPositionYQuery<out T : Any>(
    public val agentId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("prefsUserData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("prefsUserData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-557627776, """SELECT remotePanelPositionY FROM prefsUserData WHERE agentId = ?""", mapper, 1) {
      bindString(0, agentId)
    }

    override fun toString(): String = "PrefsUserData.sq:getRemotePanelPositionY"
  }

  /**
   * Backs getAllowReconnectRDA.
   */
  private inner class GetAllowReconnectRDAQuery<out T : Any>(
    public val agentId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("prefsUserData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("prefsUserData", listener = listener)
    }

    /**
     * Binds agentId at index 0, the only placeholder.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(817186899, """SELECT allowReconnectRDA FROM prefsUserData WHERE agentId = ?""", mapper, 1) {
      bindString(0, agentId)
    }

    override fun toString(): String = "PrefsUserData.sq:getAllowReconnectRDA"
  }

  /**
   * Backs getConnectionRDAWithPassword.
   */
  private inner class GetConnectionRDAWithPasswordQuery<out T : Any>(
    public val agentId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("prefsUserData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("prefsUserData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1043719260, """SELECT connectionRDAWithPassword FROM prefsUserData WHERE agentId = ?""", mapper, 1) {
      bindString(0, agentId)
    }

    override fun toString(): String = "PrefsUserData.sq:getConnectionRDAWithPassword"
  }

  /**
   * Backs getRDAConnectionPassword and returns the stored string to the outer mapper.
   */
  private inner class GetRDAConnectionPasswordQuery<out T : Any>(
    public val agentId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("prefsUserData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("prefsUserData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-16473542, """SELECT rdaConectionPassword FROM prefsUserData WHERE agentId = ?""", mapper, 1) {
      bindString(0, agentId)
    }

    override fun toString(): String = "PrefsUserData.sq:getRDAConnectionPassword"
  }

  /**
   * Backs getTalkingPanelPositionX.
   */
  private inner class GetTalkingPanelPositionXQuery<out T : Any>(
    public val agentId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("prefsUserData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("prefsUserData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1469104083, """SELECT talkingPanelPositionX FROM prefsUserData WHERE agentId = ?""", mapper, 1) {
      bindString(0, agentId)
    }

    override fun toString(): String = "PrefsUserData.sq:getTalkingPanelPositionX"
  }

  /**
   * Backs getTalkingPanelPositionY.
   */
  private inner class GetTalkingPanelPositionYQuery<out T : Any>(
    public val agentId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("prefsUserData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("prefsUserData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1469104084, """SELECT talkingPanelPositionY FROM prefsUserData WHERE agentId = ?""", mapper, 1) {
      bindString(0, agentId)
    }

    override fun toString(): String = "PrefsUserData.sq:getTalkingPanelPositionY"
  }

  /**
   * Backs getTicketsTableState.
   */
  private inner class GetTicketsTableStateQuery<out T : Any>(
    public val agentId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("prefsUserData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("prefsUserData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-2012671876, """SELECT ticketsTableState FROM prefsUserData WHERE agentId = ?""", mapper, 1) {
      bindString(0, agentId)
    }

    override fun toString(): String = "PrefsUserData.sq:getTicketsTableState"
  }

  /**
   * Backs getTicketsSortState; the Long it yields is decoded by the outer mapper, not here.
   */
  private inner class GetTicketsSortStateQuery<out T : Any>(
    public val agentId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("prefsUserData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("prefsUserData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1346413402, """SELECT ticketsSortState FROM prefsUserData WHERE agentId = ?""", mapper, 1) {
      bindString(0, agentId)
    }

    override fun toString(): String = "PrefsUserData.sq:getTicketsSortState"
  }

  /**
   * Backs getClientsFilterState; the adapter decoding happens in the outer mapper after the row is
   * read.
   */
  private inner class GetClientsFilterStateQuery<out T : Any>(
    public val agentId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("prefsUserData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("prefsUserData", listener = listener)
    }

    /**
     * Only the raw String column is fetched here; turning it into a filter object is left to the
     * mapper.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(924217919, """SELECT clientsFilterState FROM prefsUserData WHERE agentId = ?""", mapper, 1) {
      bindString(0, agentId)
    }

    override fun toString(): String = "PrefsUserData.sq:getClientsFilterState"
  }

  /**
   * Backs getTicketsFilterState.
   */
  private inner class GetTicketsFilterStateQuery<out T : Any>(
    public val agentId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("prefsUserData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("prefsUserData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(867569664, """SELECT ticketsFilterState FROM prefsUserData WHERE agentId = ?""", mapper, 1) {
      bindString(0, agentId)
    }

    override fun toString(): String = "PrefsUserData.sq:getTicketsFilterState"
  }

  /**
   * Backs getVCSToken and selects cachedVcsToken.
   */
  private inner class GetVCSTokenQuery<out T : Any>(
    public val agentId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("prefsUserData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("prefsUserData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1704851745, """SELECT cachedVcsToken FROM prefsUserData WHERE agentId = ?""", mapper, 1) {
      bindString(0, agentId)
    }

    override fun toString(): String = "PrefsUserData.sq:getVCSToken"
  }

  /**
   * Backs getEnableLoggingState.
   */
  private inner class GetEnableLoggingStateQuery<out T : Any>(
    public val agentId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("prefsUserData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("prefsUserData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1152316669, """SELECT enableLogging FROM prefsUserData WHERE agentId = ?""", mapper, 1) {
      bindString(0, agentId)
    }

    override fun toString(): String = "PrefsUserData.sq:getEnableLoggingState"
  }

  /**
   * Backs getContactsFilterState.
   */
  private inner class GetContactsFilterStateQuery<out T : Any>(
    public val agentId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("prefsUserData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("prefsUserData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1015223800, """SELECT contactsFilterState FROM prefsUserData WHERE agentId = ?""", mapper, 1) {
      bindString(0, agentId)
    }

    override fun toString(): String = "PrefsUserData.sq:getContactsFilterState"
  }

  /**
   * Names its six columns explicitly, so its ordinals stay fixed even if the table's columns are
   * reordered, unlike GetQuery.
   */
  private inner class GetViewerWindowPreferenceQuery<out T : Any>(
    public val agentId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("prefsUserData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("prefsUserData", listener = listener)
    }

    /**
     * The order of the SELECT list defines ordinals 0 to 5 for getViewerWindowPreference;
     * reordering it requires reordering that mapper too.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1764648331, """SELECT viewerPosX, viewerPosY, viewerWidth, viewerHeight, viewerIsMaximized, viewerIsFullScreen FROM prefsUserData WHERE agentId = ?""", mapper, 1) {
      bindString(0, agentId)
    }

    override fun toString(): String = "PrefsUserData.sq:getViewerWindowPreference"
  }

  /**
   * Backs getFMWindowPreference, with the same explicit six-column pattern as the viewer query.
   */
  private inner class GetFMWindowPreferenceQuery<out T : Any>(
    public val agentId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("prefsUserData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("prefsUserData", listener = listener)
    }

    /**
     * The fm columns are selected in position, size, then flags order, matching ordinals 0 to 5 in
     * getFMWindowPreference.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1826086176, """SELECT fmPosX, fmPosY, fmWidth, fmHeight, fmIsMaximized, fmIsFullScreen FROM prefsUserData WHERE agentId = ?""", mapper, 1) {
      bindString(0, agentId)
    }

    override fun toString(): String = "PrefsUserData.sq:getFMWindowPreference"
  }
}
