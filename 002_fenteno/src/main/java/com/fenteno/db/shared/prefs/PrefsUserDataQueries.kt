/*
 * Reads and writes one row of desktop preferences per agent in the prefsUserData table through a
 * SqlDriver, keyed by agentId. Each read returns a lazy Query built from a private inner class.
 * That class binds the agentId, runs one SELECT and hands the cursor to a mapper. Int and
 * custom-typed columns pass through PrefsUserData.Adapter: decode on the way out, encode on the
 * way in. Each write runs one statement through driver.execute and then calls notifyQueries with
 * the table name, which re-runs every listener those Query classes registered. An update changes
 * nothing until insert has stored a row with that agentId, since each UPDATE matches only by
 * agentId.
 */
package com.fenteno.db.shared.prefs

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

import com.fenteno.desktop.domain.entities.clients.ClientsFilterStateModel
import com.fenteno.desktop.ui.stages.main.childs.tickets.dialogs.filter.TicketsFilterStateData

/**
 * Extends TransacterImpl, so callers can group several of the writes below in one transaction;
 * inside one, the notifyQueries calls are held until it commits. The driver passed in carries
 * every statement and listener here. The adapter converts the columns whose Kotlin types differ
 * from what the driver binds.
 */
public class PrefsUserDataQueries(
  driver: SqlDriver,
  private val prefsUserDataAdapter: PrefsUserData.Adapter,
) : TransacterImpl(driver) {
  /**
   * Maps the single row matching agentId into any type T by reading the cursor at positions 0 to
   * 48. That order is the order in which SELECT * returns the table's columns, so adding, removing
   * or reordering a table column shifts every later index. Each value is forced with !!, so a NULL
   * in any column throws NullPointerException during mapping. Positions 1, 12, 13, 16, 19 and 36
   * are read as Long and decoded to Int by their adapters. Positions 37 and 38 are read as strings
   * and decoded to the two filter-state types.
   */
  public fun <T : Any> get(agentId: String, mapper: (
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
      cursor.getBoolean(48)!!
    )
  }

  /**
   * Forwards all 49 mapped values straight into the PrefsUserData constructor, so this argument
   * order must match both the mapper's parameter order and the constructor's. Swapping same-typed
   * neighbours such as posX and posY would still compile but put each value in the other's field.
   * agentId_ is the value read from the row, not the method argument; both hold the same string
   * because the SELECT filters on it.
   */
  public fun get(agentId: String): Query<PrefsUserData> = get(agentId, { agentId_, notifyBeforeDays,
      showHiddenConferences, posX, posY, width, height, isMaximized, isFullScreen,
      listSplitterPosition, isSideInfoOpen, isSpellCheckingEnabled, communicationPeriod,
      awayStatusFromActivity, awayStatusWhenScreenLock, outputSelectedDevice, outputDeviceVolume,
      inputSelectedDevice, aplifyMicrophone, inputDeviceVolume, notificationSelectedDevice,
      recentEmoji, lastOpenDialogDirectory, bugReportSending, notifyNewMessage, notifyNewChatMessage,
      notifyIncomingRda, notifyTechProblem, remotePanelPositionX, remotePanelPositionY,
      allowReconnectRDA, connectionRDAWithPassword, rdaConectionPassword, talkingPanelPositionX,
      talkingPanelPositionY, ticketsTableState, ticketsSortState, clientsFilterState,
      ticketsFilterState, enableNotifyUnreadMessage, ticketStagePosX, ticketStagePosY,
      ticketStageWidth, ticketStageHeight, ticketStageIsMaximized, ticketStageIsFullScreen,
      ticketStageDividerPosition, cachedVcsToken, enableLogging -> PrefsUserData(
    agentId_,
    notifyBeforeDays,
    showHiddenConferences,
    posX,
    posY,
    width,
    height,
    isMaximized,
    isFullScreen,
    listSplitterPosition,
    isSideInfoOpen,
    isSpellCheckingEnabled,
    communicationPeriod,
    awayStatusFromActivity,
    awayStatusWhenScreenLock,
    outputSelectedDevice,
    outputDeviceVolume,
    inputSelectedDevice,
    aplifyMicrophone,
    inputDeviceVolume,
    notificationSelectedDevice,
    recentEmoji,
    lastOpenDialogDirectory,
    bugReportSending,
    notifyNewMessage,
    notifyNewChatMessage,
    notifyIncomingRda,
    notifyTechProblem,
    remotePanelPositionX,
    remotePanelPositionY,
    allowReconnectRDA,
    connectionRDAWithPassword,
    rdaConectionPassword,
    talkingPanelPositionX,
    talkingPanelPositionY,
    ticketsTableState,
    ticketsSortState,
    clientsFilterState,
    ticketsFilterState,
    enableNotifyUnreadMessage,
    ticketStagePosX,
    ticketStagePosY,
    ticketStageWidth,
    ticketStageHeight,
    ticketStageIsMaximized,
    ticketStageIsFullScreen,
    ticketStageDividerPosition,
    cachedVcsToken,
    enableLogging
  ) })

  /**
   * Reads one flag, yet the Query still re-runs after any write to prefsUserData, not only after
   * bugReportSending changes. A NULL in that column throws from !!.
   */
  public fun getBugReportSendingState(agentId: String): Query<Boolean> =
      GetBugReportSendingStateQuery(agentId) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * If no row has this agentId the mapper never runs; what the caller then gets depends on the
   * execute method it picks, for example null from executeAsOneOrNull.
   */
  public fun getRemotePanelPositionX(agentId: String): Query<Double> =
      GetRemotePanelPositionXQuery(agentId) { cursor ->
    cursor.getDouble(0)!!
  }

  /**
   * Reading X and Y takes two separate queries, so a write that lands between them can give a pair
   * from two different states.
   */
  public fun getRemotePanelPositionY(agentId: String): Query<Double> =
      GetRemotePanelPositionYQuery(agentId) { cursor ->
    cursor.getDouble(0)!!
  }

  /**
   * Like every single-column getter here, this forces the value with !!, so a NULL in
   * allowReconnectRDA fails while mapping.
   */
  public fun getAllowReconnectRDA(agentId: String): Query<Boolean> =
      GetAllowReconnectRDAQuery(agentId) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * Each of this flag and the string from getRDAConnectionPassword comes from its own SELECT.
   */
  public fun getConnectionRDAWithPassword(agentId: String): Query<Boolean> =
      GetConnectionRDAWithPasswordQuery(agentId) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * No adapter sits between the cursor and the caller, so the string comes back exactly as insert
   * or updateRDAConnectionPassword bound it.
   */
  public fun getRDAConnectionPassword(agentId: String): Query<String> =
      GetRDAConnectionPasswordQuery(agentId) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * The Y coordinate comes from getTalkingPanelPositionY as a separate query.
   */
  public fun getTalkingPanelPositionX(agentId: String): Query<Double> =
      GetTalkingPanelPositionXQuery(agentId) { cursor ->
    cursor.getDouble(0)!!
  }

  public fun getTalkingPanelPositionY(agentId: String): Query<Double> =
      GetTalkingPanelPositionYQuery(agentId) { cursor ->
    cursor.getDouble(0)!!
  }

  /**
   * The string is returned as-is; this class neither parses nor checks it, so its format is
   * whatever the writer stored.
   */
  public fun getTicketsTableState(agentId: String): Query<String> =
      GetTicketsTableStateQuery(agentId) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * The stored Long goes through ticketsSortStateAdapter.decode. That must stay the inverse of the
   * encode used by insert and updateTicketsSortState, or a round trip changes the value.
   */
  public fun getTicketsSortState(agentId: String): Query<Int> = GetTicketsSortStateQuery(agentId) {
      cursor ->
    prefsUserDataAdapter.ticketsSortStateAdapter.decode(cursor.getLong(0)!!)
  }

  /**
   * If clientsFilterStateAdapter.decode fails on the stored string, the error surfaces when the
   * Query executes, not when it is created.
   */
  public fun getClientsFilterState(agentId: String): Query<ClientsFilterStateModel> =
      GetClientsFilterStateQuery(agentId) { cursor ->
    prefsUserDataAdapter.clientsFilterStateAdapter.decode(cursor.getString(0)!!)
  }

  /**
   * Decoding uses the same adapter that encodes in insert and updateTicketsFilterState, so both
   * sides must agree on the string form.
   */
  public fun getTicketsFilterState(agentId: String): Query<TicketsFilterStateData> =
      GetTicketsFilterStateQuery(agentId) { cursor ->
    prefsUserDataAdapter.ticketsFilterStateAdapter.decode(cursor.getString(0)!!)
  }

  /**
   * Returns cachedVcsToken unchanged from the column.
   */
  public fun getVCSToken(agentId: String): Query<String> = GetVCSTokenQuery(agentId) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Reads only enableLogging; a missing row yields no value rather than a default.
   */
  public fun getEnableLoggingState(agentId: String): Query<Boolean> =
      GetEnableLoggingStateQuery(agentId) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * Writes a whole row with REPLACE INTO, binding 41 values at 0-based indexes 0 to 40 in the
   * order of the column list. The count passed to execute must equal the number of ? markers.
   * enableNotifyUnreadMessage and the seven ticketStage columns are not listed, so they change
   * only through their own update methods. Under SQLite's REPLACE, a key conflict deletes the old
   * row before inserting, and unlisted columns then take the table's defaults rather than their
   * earlier values.
   */
  public fun insert(prefsUserData: PrefsUserData) {
    // The driver uses this statement identifier to reuse a prepared statement, and the same
    // identifier is passed to notifyQueries below.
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
        |    enableLogging
        |)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 41) {
          // Index 0 fills the first ? and so the first listed column, agentId.
          bindString(0, prefsUserData.agentId)
          // Int fields are encoded to Long before binding, because they are read back with getLong
          // and decoded with the same adapter.
          bindLong(1,
              prefsUserDataAdapter.notifyBeforeDaysAdapter.encode(prefsUserData.notifyBeforeDays))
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
          bindLong(12,
              prefsUserDataAdapter.communicationPeriodAdapter.encode(prefsUserData.communicationPeriod))
          bindLong(13,
              prefsUserDataAdapter.awayStatusFromActivityAdapter.encode(prefsUserData.awayStatusFromActivity))
          bindBoolean(14, prefsUserData.awayStatusWhenScreenLock)
          bindString(15, prefsUserData.outputSelectedDevice)
          bindLong(16,
              prefsUserDataAdapter.outputDeviceVolumeAdapter.encode(prefsUserData.outputDeviceVolume))
          bindString(17, prefsUserData.inputSelectedDevice)
          bindBoolean(18, prefsUserData.aplifyMicrophone)
          bindLong(19,
              prefsUserDataAdapter.inputDeviceVolumeAdapter.encode(prefsUserData.inputDeviceVolume))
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
          bindLong(36,
              prefsUserDataAdapter.ticketsSortStateAdapter.encode(prefsUserData.ticketsSortState))
          // Both filter-state objects are stored as strings produced by their adapters.
          bindString(37,
              prefsUserDataAdapter.clientsFilterStateAdapter.encode(prefsUserData.clientsFilterState))
          bindString(38,
              prefsUserDataAdapter.ticketsFilterStateAdapter.encode(prefsUserData.ticketsFilterState))
          // Index 39 here is cachedVcsToken, whereas get reads enableNotifyUnreadMessage at 39 and
          // cachedVcsToken at 47, because this column list leaves out eight columns.
          bindString(39, prefsUserData.cachedVcsToken)
          bindBoolean(40, prefsUserData.enableLogging)
        }
    // Emitting the table name re-runs every Query here with a listener on prefsUserData, so
    // observers of any column refresh after a full write.
    notifyQueries(-885018047) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Once the row is gone, every getter for this agentId finds nothing, and the update methods
   * match no row until insert runs again.
   */
  public fun deleteForAgentId(agentId: String) {
    driver.execute(-281472118, """DELETE FROM prefsUserData WHERE agentId = ?""", 1) {
          bindString(0, agentId)
        }
    // Listeners are notified even when nothing was deleted, since notifyQueries runs after execute
    // without checking the affected row count.
    notifyQueries(-281472118) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * The UPDATE changes nothing when no row has this agentId, but listeners are still notified. The
   * value is encoded by the same adapter that get decodes at index 1.
   */
  public fun updateNotifyBeforeDays(notifyBeforeDays: Int, agentId: String) {
    driver.execute(1436754704,
        """UPDATE prefsUserData SET notifyBeforeDays = ? WHERE agentId = ?""", 2) {
          bindLong(0,
              prefsUserDataAdapter.notifyBeforeDaysAdapter.encode(notifyBeforeDays))
          bindString(1, agentId)
        }
    notifyQueries(1436754704) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Changes only notifyNewMessage; every other column keeps its value, unlike insert, which
   * rewrites the row.
   */
  public fun updateNotifyNewMessage(notifyNewMessage: Boolean, agentId: String) {
    driver.execute(-1826606879,
        """UPDATE prefsUserData SET notifyNewMessage = ? WHERE agentId = ?""", 2) {
          bindBoolean(0, notifyNewMessage)
          bindString(1, agentId)
        }
    notifyQueries(-1826606879) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * This is the only method that writes enableNotifyUnreadMessage, because insert leaves that
   * column out; get reads it at cursor index 39.
   */
  public fun updateEnablePaneNotifyUnreadMessages(enableNotifyUnreadMessage: Boolean,
      agentId: String) {
    driver.execute(-2090942816,
        """UPDATE prefsUserData SET enableNotifyUnreadMessage = ? WHERE agentId = ?""", 2) {
          bindBoolean(0, enableNotifyUnreadMessage)
          bindString(1, agentId)
        }
    notifyQueries(-2090942816) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Sets notifyNewChatMessage alone, read back by get at index 25.
   */
  public fun updateNotifyNewChatMessage(notifyNewChatMessage: Boolean, agentId: String) {
    driver.execute(-1770109591,
        """UPDATE prefsUserData SET notifyNewChatMessage = ? WHERE agentId = ?""", 2) {
          bindBoolean(0, notifyNewChatMessage)
          bindString(1, agentId)
        }
    notifyQueries(-1770109591) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Sets notifyIncomingRda alone, read back by get at index 26.
   */
  public fun updateNotifyIncomingRda(notifyIncomingRda: Boolean, agentId: String) {
    driver.execute(1265634063,
        """UPDATE prefsUserData SET notifyIncomingRda = ? WHERE agentId = ?""", 2) {
          bindBoolean(0, notifyIncomingRda)
          bindString(1, agentId)
        }
    notifyQueries(1265634063) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Sets notifyTechProblem alone, read back by get at index 27.
   */
  public fun updateNotifyTechProblem(notifyTechProblem: Boolean, agentId: String) {
    driver.execute(1423548367,
        """UPDATE prefsUserData SET notifyTechProblem = ? WHERE agentId = ?""", 2) {
          bindBoolean(0, notifyTechProblem)
          bindString(1, agentId)
        }
    notifyQueries(1423548367) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Writes the showHiddenConferences column, which get reads at index 2.
   */
  public fun updateHiddenConferences(showHiddenConferences: Boolean, agentId: String) {
    driver.execute(1786429052,
        """UPDATE prefsUserData SET showHiddenConferences = ? WHERE agentId = ?""", 2) {
          bindBoolean(0, showHiddenConferences)
          bindString(1, agentId)
        }
    notifyQueries(1786429052) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Writes both coordinates in one statement, so no listener sees one updated without the other.
   * The binding order is X at 0, Y at 1 and agentId at 2.
   */
  public fun updateAppPostion(posX: Double, posY: Double, agentId: String) {
    driver.execute(609940792,
        """UPDATE prefsUserData SET posX = ?, posY = ? WHERE agentId = ?""", 3) {
          bindDouble(0, posX)
          bindDouble(1, posY)
          bindString(2, agentId)
        }
    notifyQueries(609940792) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * For width 1280.0 and height 720.0, index 0 binds 1280.0, index 1 binds 720.0 and index 2 binds
   * the agentId.
   */
  public fun updateAppSize(width: Double, height: Double, agentId: String) {
    driver.execute(-898074575,
        """UPDATE prefsUserData SET width = ?, height = ? WHERE agentId = ?""", 3) {
          bindDouble(0, width)
          bindDouble(1, height)
          bindString(2, agentId)
        }
    notifyQueries(-898074575) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Stores listSplitterPosition as a raw Double; no range check happens here.
   */
  public fun updateListWidth(listSplitterPosition: Double, agentId: String) {
    driver.execute(1812005495,
        """UPDATE prefsUserData SET listSplitterPosition = ? WHERE agentId = ?""", 2) {
          bindDouble(0, listSplitterPosition)
          bindString(1, agentId)
        }
    notifyQueries(1812005495) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Sets both window flags together. updateAppMaximized writes isMaximized alone, so calling both
   * leaves isMaximized with whichever ran last.
   */
  public fun updateAppFlags(
    isMaximized: Boolean,
    isFullScreen: Boolean,
    agentId: String,
  ) {
    driver.execute(-2082448297,
        """UPDATE prefsUserData SET isMaximized = ?, isFullScreen = ? WHERE agentId = ?""", 3) {
          bindBoolean(0, isMaximized)
          bindBoolean(1, isFullScreen)
          bindString(2, agentId)
        }
    notifyQueries(-2082448297) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Writes isSideInfoOpen, read back by get at index 10.
   */
  public fun updateAppSideState(isSideInfoOpen: Boolean, agentId: String) {
    driver.execute(-1834042550,
        """UPDATE prefsUserData SET isSideInfoOpen = ? WHERE agentId = ?""", 2) {
          bindBoolean(0, isSideInfoOpen)
          bindString(1, agentId)
        }
    notifyQueries(-1834042550) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Leaves isFullScreen untouched, unlike updateAppFlags.
   */
  public fun updateAppMaximized(isMaximized: Boolean, agentId: String) {
    driver.execute(71597288,
        """UPDATE prefsUserData SET isMaximized = ? WHERE agentId = ?""", 2) {
          bindBoolean(0, isMaximized)
          bindString(1, agentId)
        }
    notifyQueries(71597288) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Writes isSpellCheckingEnabled, read back by get at index 11.
   */
  public fun updateSpellChecking(isSpellCheckingEnabled: Boolean, agentId: String) {
    driver.execute(318555729,
        """UPDATE prefsUserData SET isSpellCheckingEnabled = ? WHERE agentId = ?""", 2) {
          bindBoolean(0, isSpellCheckingEnabled)
          bindString(1, agentId)
        }
    notifyQueries(318555729) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * The Int is encoded to Long with communicationPeriodAdapter, the same adapter get uses to
   * decode index 12.
   */
  public fun updateCommunicationPeriod(communicationPeriod: Int, agentId: String) {
    driver.execute(1235873062,
        """UPDATE prefsUserData SET communicationPeriod = ? WHERE agentId = ?""", 2) {
          bindLong(0,
              prefsUserDataAdapter.communicationPeriodAdapter.encode(communicationPeriod))
          bindString(1, agentId)
        }
    notifyQueries(1235873062) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * The Int is encoded with awayStatusFromActivityAdapter, the same adapter get uses to decode
   * index 13.
   */
  public fun updateAwayStatusFromActivity(awayStatusFromActivity: Int, agentId: String) {
    driver.execute(-1361625302,
        """UPDATE prefsUserData SET awayStatusFromActivity = ? WHERE agentId = ?""", 2) {
          bindLong(0,
              prefsUserDataAdapter.awayStatusFromActivityAdapter.encode(awayStatusFromActivity))
          bindString(1, agentId)
        }
    notifyQueries(-1361625302) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Writes the awayStatusWhenScreenLock flag alone.
   */
  public fun updateAwayStatusWhenScreenLock(awayStatusWhenScreenLock: Boolean, agentId: String) {
    driver.execute(-1181420382,
        """UPDATE prefsUserData SET awayStatusWhenScreenLock = ? WHERE agentId = ?""", 2) {
          bindBoolean(0, awayStatusWhenScreenLock)
          bindString(1, agentId)
        }
    notifyQueries(-1181420382) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * The device name is stored verbatim; nothing here checks that such a device exists.
   */
  public fun updateOutputSelectedDevice(outputSelectedDevice: String, agentId: String) {
    driver.execute(-2094533085,
        """UPDATE prefsUserData SET outputSelectedDevice = ? WHERE agentId = ?""", 2) {
          bindString(0, outputSelectedDevice)
          bindString(1, agentId)
        }
    notifyQueries(-2094533085) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * The volume passes through outputDeviceVolumeAdapter.encode; this method does no clamping, so
   * any Int the adapter accepts is stored.
   */
  public fun updateOutputDeviceVolume(outputDeviceVolume: Int, agentId: String) {
    driver.execute(235413218,
        """UPDATE prefsUserData SET outputDeviceVolume = ? WHERE agentId = ?""", 2) {
          bindLong(0,
              prefsUserDataAdapter.outputDeviceVolumeAdapter.encode(outputDeviceVolume))
          bindString(1, agentId)
        }
    notifyQueries(235413218) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Stores the input device name verbatim, read back by get at index 17.
   */
  public fun updateInputSelectedDevice(inputSelectedDevice: String, agentId: String) {
    driver.execute(-101283030,
        """UPDATE prefsUserData SET inputSelectedDevice = ? WHERE agentId = ?""", 2) {
          bindString(0, inputSelectedDevice)
          bindString(1, agentId)
        }
    notifyQueries(-101283030) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Writes aplifyMicrophone, read back by get at index 18.
   */
  public fun updateAplifyMicrophone(aplifyMicrophone: Boolean, agentId: String) {
    driver.execute(1593690298,
        """UPDATE prefsUserData SET aplifyMicrophone = ? WHERE agentId = ?""", 2) {
          bindBoolean(0, aplifyMicrophone)
          bindString(1, agentId)
        }
    notifyQueries(1593690298) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * The Int is encoded with inputDeviceVolumeAdapter, the counterpart of the decode in get at
   * index 19.
   */
  public fun updateInputDeviceVolume(inputDeviceVolume: Int, agentId: String) {
    driver.execute(934693289,
        """UPDATE prefsUserData SET inputDeviceVolume = ? WHERE agentId = ?""", 2) {
          bindLong(0,
              prefsUserDataAdapter.inputDeviceVolumeAdapter.encode(inputDeviceVolume))
          bindString(1, agentId)
        }
    notifyQueries(934693289) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Stores the notification device name verbatim, read back by get at index 20.
   */
  public fun updateNotificationSelectedDevice(notificationSelectedDevice: String,
      agentId: String) {
    driver.execute(-389723187,
        """UPDATE prefsUserData SET notificationSelectedDevice = ? WHERE agentId = ?""", 2) {
          bindString(0, notificationSelectedDevice)
          bindString(1, agentId)
        }
    notifyQueries(-389723187) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * recentEmoji is a single string column; any structure inside it is up to the caller.
   */
  public fun updateRecentEmoji(recentEmoji: String, agentId: String) {
    driver.execute(-1824203366,
        """UPDATE prefsUserData SET recentEmoji = ? WHERE agentId = ?""", 2) {
          bindString(0, recentEmoji)
          bindString(1, agentId)
        }
    notifyQueries(-1824203366) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Replaces the stored directory string as a whole.
   */
  public fun updateLastOpenDialogDirectory(lastOpenDialogDirectory: String, agentId: String) {
    driver.execute(-833938348,
        """UPDATE prefsUserData SET lastOpenDialogDirectory = ? WHERE agentId = ?""", 2) {
          bindString(0, lastOpenDialogDirectory)
          bindString(1, agentId)
        }
    notifyQueries(-833938348) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * The new value becomes visible through getBugReportSendingState once its listener re-runs.
   */
  public fun updateBugReportSending(bugReportSending: Boolean, agentId: String) {
    driver.execute(-66096157,
        """UPDATE prefsUserData SET bugReportSending = ? WHERE agentId = ?""", 2) {
          bindBoolean(0, bugReportSending)
          bindString(1, agentId)
        }
    notifyQueries(-66096157) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Renames the row's key: the first parameter is the new agentId bound in SET, and agentId_ is
   * the current one matched in WHERE. For example, updateAgentId("b", "a") moves the row stored
   * under "a" to "b". Queries created earlier still bind the old agentId, so when notified they
   * re-run against the old key and find no row.
   */
  public fun updateAgentId(agentId: String, agentId_: String) {
    driver.execute(-1165082257,
        """UPDATE prefsUserData SET agentId = ? WHERE agentId = ?""", 2) {
          bindString(0, agentId)
          bindString(1, agentId_)
        }
    notifyQueries(-1165082257) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Moves only the X coordinate. Updating X and Y takes two calls, each with its own notification,
   * so listeners may run between them.
   */
  public fun updateRemotePanelPositionX(remotePanelPositionX: Double, agentId: String) {
    driver.execute(1581286018,
        """UPDATE prefsUserData SET remotePanelPositionX = ? WHERE agentId = ?""", 2) {
          bindDouble(0, remotePanelPositionX)
          bindString(1, agentId)
        }
    notifyQueries(1581286018) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Moves only the Y coordinate, which getRemotePanelPositionY reads back.
   */
  public fun updateRemotePanelPositionY(remotePanelPositionY: Double, agentId: String) {
    driver.execute(1581286019,
        """UPDATE prefsUserData SET remotePanelPositionY = ? WHERE agentId = ?""", 2) {
          bindDouble(0, remotePanelPositionY)
          bindString(1, agentId)
        }
    notifyQueries(1581286019) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Writes allowReconnectRDA, read back by get at index 30.
   */
  public fun updateAllowReconnectRDA(allowReconnectRDA: Boolean, agentId: String) {
    driver.execute(935478064,
        """UPDATE prefsUserData SET allowReconnectRDA = ? WHERE agentId = ?""", 2) {
          bindBoolean(0, allowReconnectRDA)
          bindString(1, agentId)
        }
    notifyQueries(935478064) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Writes connectionRDAWithPassword, read back by get at index 31.
   */
  public fun updateConnectionRDAWithPassword(connectionRDAWithPassword: Boolean, agentId: String) {
    driver.execute(-800003711,
        """UPDATE prefsUserData SET connectionRDAWithPassword = ? WHERE agentId = ?""", 2) {
          bindBoolean(0, connectionRDAWithPassword)
          bindString(1, agentId)
        }
    notifyQueries(-800003711) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * The parameter keeps the column's own spelling, rdaConectionPassword, and the string is bound
   * as given, with no adapter.
   */
  public fun updateRDAConnectionPassword(rdaConectionPassword: String, agentId: String) {
    driver.execute(1865344663,
        """UPDATE prefsUserData SET rdaConectionPassword = ? WHERE agentId = ?""", 2) {
          bindString(0, rdaConectionPassword)
          bindString(1, agentId)
        }
    notifyQueries(1865344663) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Moves only the talking panel's X coordinate; Y needs updateTalkingPanelPositionY.
   */
  public fun updateTalkingPanelPositionX(talkingPanelPositionX: Double, agentId: String) {
    driver.execute(-944045008,
        """UPDATE prefsUserData SET talkingPanelPositionX = ? WHERE agentId = ?""", 2) {
          bindDouble(0, talkingPanelPositionX)
          bindString(1, agentId)
        }
    notifyQueries(-944045008) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Moves only the talking panel's Y coordinate.
   */
  public fun updateTalkingPanelPositionY(talkingPanelPositionY: Double, agentId: String) {
    driver.execute(-944045007,
        """UPDATE prefsUserData SET talkingPanelPositionY = ? WHERE agentId = ?""", 2) {
          bindDouble(0, talkingPanelPositionY)
          bindString(1, agentId)
        }
    notifyQueries(-944045007) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Overwrites ticketsTableState with the given string as a whole.
   */
  public fun updateTicketsTableState(ticketsTableState: String, agentId: String) {
    driver.execute(-1894380711,
        """UPDATE prefsUserData SET ticketsTableState = ? WHERE agentId = ?""", 2) {
          bindString(0, ticketsTableState)
          bindString(1, agentId)
        }
    notifyQueries(-1894380711) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Encodes with ticketsSortStateAdapter, the same adapter getTicketsSortState decodes with.
   */
  public fun updateTicketsSortState(ticketsSortState: Int, agentId: String) {
    driver.execute(241850589,
        """UPDATE prefsUserData SET ticketsSortState = ? WHERE agentId = ?""", 2) {
          bindLong(0,
              prefsUserDataAdapter.ticketsSortStateAdapter.encode(ticketsSortState))
          bindString(1, agentId)
        }
    notifyQueries(241850589) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * The model is turned into a string by clientsFilterStateAdapter.encode before binding at index
   * 0.
   */
  public fun updateClientsFilterState(clientsFilterState: ClientsFilterStateModel, agentId: String) {
    driver.execute(296276738,
        """UPDATE prefsUserData SET clientsFilterState = ? WHERE agentId = ?""", 2) {
          bindString(0,
              prefsUserDataAdapter.clientsFilterStateAdapter.encode(clientsFilterState))
          bindString(1, agentId)
        }
    notifyQueries(296276738) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * The filter data is turned into a string by ticketsFilterStateAdapter.encode before binding.
   */
  public fun updateTicketsFilterState(ticketsFilterState: TicketsFilterStateData, agentId: String) {
    driver.execute(239628483,
        """UPDATE prefsUserData SET ticketsFilterState = ? WHERE agentId = ?""", 2) {
          bindString(0,
              prefsUserDataAdapter.ticketsFilterStateAdapter.encode(ticketsFilterState))
          bindString(1, agentId)
        }
    notifyQueries(239628483) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * These columns are the ticket window's counterparts of posX and posY. insert never sets them,
   * so this method is the only way they change.
   */
  public fun updateTicketWindowPostion(
    ticketStagePosX: Double,
    ticketStagePosY: Double,
    agentId: String,
  ) {
    driver.execute(-1986808421,
        """UPDATE prefsUserData SET ticketStagePosX = ?, ticketStagePosY = ? WHERE agentId = ?""", 3) {
          bindDouble(0, ticketStagePosX)
          bindDouble(1, ticketStagePosY)
          bindString(2, agentId)
        }
    notifyQueries(-1986808421) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Writes both ticket window dimensions in one statement, the counterpart of updateAppSize.
   */
  public fun updateTicketWindowSize(
    ticketStageWidth: Double,
    ticketStageHeight: Double,
    agentId: String,
  ) {
    driver.execute(-1053865298,
        """UPDATE prefsUserData SET ticketStageWidth = ?, ticketStageHeight = ? WHERE agentId = ?""", 3) {
          bindDouble(0, ticketStageWidth)
          bindDouble(1, ticketStageHeight)
          bindString(2, agentId)
        }
    notifyQueries(-1053865298) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Writes ticketStageDividerPosition, which get reads at index 46 and insert never sets.
   */
  public fun updateTicketWindowDivider(ticketStageDividerPosition: Double, agentId: String) {
    driver.execute(78712140,
        """UPDATE prefsUserData SET ticketStageDividerPosition = ? WHERE agentId = ?""", 2) {
          bindDouble(0, ticketStageDividerPosition)
          bindString(1, agentId)
        }
    notifyQueries(78712140) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Sets both ticket window flags together; no method here writes only one of them.
   */
  public fun updateTicketWindowFlags(
    ticketStageIsMaximized: Boolean,
    ticketStageIsFullScreen: Boolean,
    agentId: String,
  ) {
    driver.execute(1677973882,
        """UPDATE prefsUserData SET ticketStageIsMaximized = ?, ticketStageIsFullScreen = ? WHERE agentId = ?""", 3) {
          bindBoolean(0, ticketStageIsMaximized)
          bindBoolean(1, ticketStageIsFullScreen)
          bindString(2, agentId)
        }
    notifyQueries(1677973882) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * getVCSToken returns whatever string was last stored here or by insert.
   */
  public fun updateVcsToken(cachedVcsToken: String, agentId: String) {
    driver.execute(1603100068,
        """UPDATE prefsUserData SET cachedVcsToken = ? WHERE agentId = ?""", 2) {
          bindString(0, cachedVcsToken)
          bindString(1, agentId)
        }
    notifyQueries(1603100068) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Writes enableLogging, read back by getEnableLoggingState and by get at index 48.
   */
  public fun updateEnableLoggingState(enableLogging: Boolean, agentId: String) {
    driver.execute(-1780257850,
        """UPDATE prefsUserData SET enableLogging = ? WHERE agentId = ?""", 2) {
          bindBoolean(0, enableLogging)
          bindString(1, agentId)
        }
    notifyQueries(-1780257850) { emit ->
      emit("prefsUserData")
    }
  }

  /**
   * Backs both get overloads by holding the agentId to bind and passing the cursor to the mapper
   * given by the outer get. Its listeners are keyed by table name, so it re-runs after any write
   * in this class, whichever column changed.
   */
  private inner class GetQuery<out T : Any>(
    public val agentId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * The key must match the name that the write methods emit through notifyQueries, or this query
     * is never told to refresh.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("prefsUserData", listener = listener)
    }

    /**
     * Uses the same table key as addListener, so the listener removed is the one that was added.
     */
    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("prefsUserData", listener = listener)
    }

    /**
     * SELECT * returns the columns in table order, which is exactly the order the outer get's
     * mapper assumes when it reads by index.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1291586766, """SELECT * FROM prefsUserData WHERE agentId = ?""", mapper,
        1) {
      // Each re-run after a notification binds the agentId fixed when the query was created.
      bindString(0, agentId)
    }

    /**
     * The label identifies the query when it is printed, for example in logs.
     */
    override fun toString(): String = "PrefsUserData.sq:get"
  }

  /**
   * Same structure as GetQuery, but the SELECT returns only bugReportSending, so the cursor has
   * one column at index 0.
   */
  private inner class GetBugReportSendingStateQuery<out T : Any>(
    public val agentId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("prefsUserData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("prefsUserData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1969614319,
        """SELECT bugReportSending FROM prefsUserData WHERE agentId = ?""", mapper, 1) {
      bindString(0, agentId)
    }

    override fun toString(): String = "PrefsUserData.sq:getBugReportSendingState"
  }

  /**
   * Each single-column query class passes its own identifier to executeQuery, so the driver keeps
   * a separate statement for each SQL text.
   */
  private inner class GetRemotePanelPositionXQuery<out T : Any>(
    public val agentId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("prefsUserData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("prefsUserData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-557627777,
        """SELECT remotePanelPositionX FROM prefsUserData WHERE agentId = ?""", mapper, 1) {
      bindString(0, agentId)
    }

    override fun toString(): String = "PrefsUserData.sq:getRemotePanelPositionX"
  }

  /**
   * Mirrors the X query for remotePanelPositionY, with the same table-wide listener key.
   */
  private inner class GetRemotePanelPositionYQuery<out T : Any>(
    public val agentId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("prefsUserData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("prefsUserData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-557627776,
        """SELECT remotePanelPositionY FROM prefsUserData WHERE agentId = ?""", mapper, 1) {
      bindString(0, agentId)
    }

    override fun toString(): String = "PrefsUserData.sq:getRemotePanelPositionY"
  }

  /**
   * Selects only allowReconnectRDA; the getter's mapper reads it at index 0.
   */
  private inner class GetAllowReconnectRDAQuery<out T : Any>(
    public val agentId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("prefsUserData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("prefsUserData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(817186899,
        """SELECT allowReconnectRDA FROM prefsUserData WHERE agentId = ?""", mapper, 1) {
      bindString(0, agentId)
    }

    override fun toString(): String = "PrefsUserData.sq:getAllowReconnectRDA"
  }

  /**
   * Selects only connectionRDAWithPassword for the bound agentId.
   */
  private inner class GetConnectionRDAWithPasswordQuery<out T : Any>(
    public val agentId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("prefsUserData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("prefsUserData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1043719260,
        """SELECT connectionRDAWithPassword FROM prefsUserData WHERE agentId = ?""", mapper, 1) {
      bindString(0, agentId)
    }

    override fun toString(): String = "PrefsUserData.sq:getConnectionRDAWithPassword"
  }

  /**
   * Selects only the rdaConectionPassword column; the mapper in getRDAConnectionPassword returns
   * the string unchanged.
   */
  private inner class GetRDAConnectionPasswordQuery<out T : Any>(
    public val agentId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("prefsUserData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("prefsUserData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-16473542,
        """SELECT rdaConectionPassword FROM prefsUserData WHERE agentId = ?""", mapper, 1) {
      bindString(0, agentId)
    }

    override fun toString(): String = "PrefsUserData.sq:getRDAConnectionPassword"
  }

  /**
   * Selects talkingPanelPositionX for one agent and re-runs on any write to the table.
   */
  private inner class GetTalkingPanelPositionXQuery<out T : Any>(
    public val agentId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("prefsUserData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("prefsUserData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1469104083,
        """SELECT talkingPanelPositionX FROM prefsUserData WHERE agentId = ?""", mapper, 1) {
      bindString(0, agentId)
    }

    override fun toString(): String = "PrefsUserData.sq:getTalkingPanelPositionX"
  }

  /**
   * Selects talkingPanelPositionY; the X and Y classes differ only in the column and identifier.
   */
  private inner class GetTalkingPanelPositionYQuery<out T : Any>(
    public val agentId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("prefsUserData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("prefsUserData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1469104084,
        """SELECT talkingPanelPositionY FROM prefsUserData WHERE agentId = ?""", mapper, 1) {
      bindString(0, agentId)
    }

    override fun toString(): String = "PrefsUserData.sq:getTalkingPanelPositionY"
  }

  /**
   * Selects the opaque ticketsTableState string.
   */
  private inner class GetTicketsTableStateQuery<out T : Any>(
    public val agentId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("prefsUserData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("prefsUserData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-2012671876,
        """SELECT ticketsTableState FROM prefsUserData WHERE agentId = ?""", mapper, 1) {
      bindString(0, agentId)
    }

    override fun toString(): String = "PrefsUserData.sq:getTicketsTableState"
  }

  /**
   * Yields the raw Long column; decoding to Int happens in the mapper passed by
   * getTicketsSortState, not here.
   */
  private inner class GetTicketsSortStateQuery<out T : Any>(
    public val agentId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("prefsUserData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("prefsUserData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1346413402,
        """SELECT ticketsSortState FROM prefsUserData WHERE agentId = ?""", mapper, 1) {
      bindString(0, agentId)
    }

    override fun toString(): String = "PrefsUserData.sq:getTicketsSortState"
  }

  /**
   * Yields the encoded string, and the mapper from getClientsFilterState decodes it to a
   * ClientsFilterStateModel.
   */
  private inner class GetClientsFilterStateQuery<out T : Any>(
    public val agentId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("prefsUserData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("prefsUserData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(924217919,
        """SELECT clientsFilterState FROM prefsUserData WHERE agentId = ?""", mapper, 1) {
      bindString(0, agentId)
    }

    override fun toString(): String = "PrefsUserData.sq:getClientsFilterState"
  }

  /**
   * Yields the encoded string, which the mapper from getTicketsFilterState decodes.
   */
  private inner class GetTicketsFilterStateQuery<out T : Any>(
    public val agentId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("prefsUserData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("prefsUserData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(867569664,
        """SELECT ticketsFilterState FROM prefsUserData WHERE agentId = ?""", mapper, 1) {
      bindString(0, agentId)
    }

    override fun toString(): String = "PrefsUserData.sq:getTicketsFilterState"
  }

  /**
   * Selects cachedVcsToken; the label differs from the column name and matches the getter
   * getVCSToken.
   */
  private inner class GetVCSTokenQuery<out T : Any>(
    public val agentId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("prefsUserData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("prefsUserData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1704851745,
        """SELECT cachedVcsToken FROM prefsUserData WHERE agentId = ?""", mapper, 1) {
      bindString(0, agentId)
    }

    override fun toString(): String = "PrefsUserData.sq:getVCSToken"
  }

  /**
   * Selects only enableLogging; like the other queries it listens on the whole table, so unrelated
   * writes also re-run it.
   */
  private inner class GetEnableLoggingStateQuery<out T : Any>(
    public val agentId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("prefsUserData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("prefsUserData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1152316669,
        """SELECT enableLogging FROM prefsUserData WHERE agentId = ?""", mapper, 1) {
      bindString(0, agentId)
    }

    override fun toString(): String = "PrefsUserData.sq:getEnableLoggingState"
  }
}
