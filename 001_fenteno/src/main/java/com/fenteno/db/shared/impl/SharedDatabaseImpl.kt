/*
 * Defines the database object and its schema over one SQLDelight SqlDriver. Four query objects
 * share that driver, and the nested Schema either builds every table at version 27 or upgrades an
 * older file to that version. A fresh database goes only through create, which writes the full
 * current table layouts and seeds the one global preferences row. An existing database goes
 * through migrate, which splits the version range at each AfterVersion callback and passes each
 * slice to migrateInternal. There, steps are keyed on the version being left and run in ascending
 * order. Adding a column takes an edit in create, a new step in migrateInternal and a raise of
 * version.
 */
package com.fenteno.db.shared.impl

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.fenteno.db.shared.SharedDatabase
import com.fenteno.db.shared.prefs.PrefsGlobalData
import com.fenteno.db.shared.prefs.PrefsGlobalDataQueries
import com.fenteno.db.shared.prefs.PrefsUserData
import com.fenteno.db.shared.prefs.PrefsUserDataQueries
import com.fenteno.db.shared.prefs.PrefsUserRDA
import com.fenteno.db.shared.prefs.PrefsUserRDAQueries
import com.fenteno.db.shared.session.AuthDataQueries

/**
 * Exposes the query objects for SharedDatabase. TransacterImpl is handed the same driver that
 * every query field is built from. Each adapter goes only to the query class for its own table.
 */
internal class SharedDatabaseImpl(
  driver: SqlDriver,
  prefsGlobalDataAdapter: PrefsGlobalData.Adapter,
  prefsUserDataAdapter: PrefsUserData.Adapter,
  prefsUserRDAAdapter: PrefsUserRDA.Adapter,
) : TransacterImpl(driver),
    SharedDatabase {
  /**
   * Built from the driver alone, with no adapter, unlike the three prefs query objects.
   */
  public override val authDataQueries: AuthDataQueries = AuthDataQueries(driver)

  /**
   * Each prefs query object is paired with its own table's adapter. All fields are built once, at
   * construction, and kept for the object's lifetime.
   */
  public override val prefsGlobalDataQueries: PrefsGlobalDataQueries =
      PrefsGlobalDataQueries(driver, prefsGlobalDataAdapter)

  public override val prefsUserDataQueries: PrefsUserDataQueries =
      PrefsUserDataQueries(driver, prefsUserDataAdapter)

  public override val prefsUserRDAQueries: PrefsUserRDAQueries =
      PrefsUserRDAQueries(driver, prefsUserRDAAdapter)

  /**
   * Holds no state of its own. Every method works only through the driver passed in, so the one
   * object serves any database file.
   */
  public object Schema : SqlSchema<QueryResult.Value<Unit>> {
    // Must be one above the highest step key in migrateInternal (26 → 27). A new step keyed on 27
    // needs this raised to 28, or migrate is never called with a newVersion large enough to reach
    // it.
    public override val version: Long
      get() = 27

    // Builds a database straight at the current version, and no migration step runs on this path,
    // so these layouts must already hold every column the steps add. The tables are created first,
    // then the INSERT, which needs prefsGlobalData to exist. Each call passes a null identifier
    // and 0 parameters, since the SQL text has no placeholders to bind.
    public override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      // trimMargin strips the leading "|" from each line before SQLite sees the text. The primary
      // key allows one row per userId, so a second plain insert with an existing userId violates
      // it.
      driver.execute(null, """
          |CREATE TABLE authData (
          |    userId TEXT NOT NULL,
          |    login TEXT NOT NULL,
          |    token TEXT NOT NULL,
          |    timeDelta INTEGER NOT NULL,
          |    rememberMe INTEGER DEFAULT 1 NOT NULL,
          |    PRIMARY KEY (userId)
          |)
          """.trimMargin(), 0)
      // Declares no primary key. create seeds exactly one row below, and the UPDATE steps in
      // migrateInternal carry no WHERE clause, so they apply to every row this table holds.
      driver.execute(null, """
          |CREATE TABLE prefsGlobalData (
          |    startWithOs INTEGER DEFAULT 1 NOT NULL,
          |    language TEXT NOT NULL,
          |    proxyConnectionType INTEGER NOT NULL,
          |    proxyHost TEXT NOT NULL,
          |    proxyPort INTEGER NOT NULL,
          |    proxyLogin TEXT NOT NULL,
          |    proxyPass TEXT NOT NULL,
          |    apiUrl TEXT NOT NULL,
          |    legacyApiUrl TEXT NOT NULL,
          |    windowsIconCacheResetFlag INTEGER DEFAULT 0 NOT NULL,
          |    fileSavingMode INTEGER DEFAULT 0 NOT NULL,
          |    pathToSaveFile TEXT DEFAULT "" NOT NULL,
          |    theme TEXT DEFAULT "" NOT NULL,
          |    noipApiUrl TEXT NOT NULL,
          |    connectionRDAByCodeWithPassword INTEGER DEFAULT 0 NOT NULL,
          |    rdaByCodeConnectionPassword TEXT DEFAULT "" NOT NULL,
          |    autoDownloadFileSize INTEGER DEFAULT 1 NOT NULL,
          |    autoDownloadInLine INTEGER DEFAULT 1 NOT NULL,
          |    autoDownloadInTickets INTEGER DEFAULT 1 NOT NULL,
          |    autoDownloadInPersonalChats INTEGER DEFAULT 1 NOT NULL,
          |    autoDownloadInGroups INTEGER DEFAULT 1 NOT NULL,
          |    startMinimized INTEGER DEFAULT 0 NOT NULL,
          |    autoUpdateEnabled INTEGER DEFAULT 1 NOT NULL
          |)
          """.trimMargin(), 0)
      // One row per agentId, enforced by the primary key. create inserts no rows here. Window
      // positions default to -1.0, and ticketStageWidth and ticketStageHeight default to 878.0 and
      // 832.0.
      driver.execute(null, """
          |CREATE TABLE prefsUserData (
          |    agentId TEXT NOT NULL,
          |    notifyBeforeDays INTEGER NOT NULL,
          |    showHiddenConferences INTEGER NOT NULL,
          |    posX REAL NOT NULL,
          |    posY REAL NOT NULL,
          |    width REAL NOT NULL,
          |    height REAL NOT NULL,
          |    isMaximized INTEGER NOT NULL,
          |    isFullScreen INTEGER NOT NULL,
          |    listSplitterPosition REAL NOT NULL,
          |    isSideInfoOpen INTEGER NOT NULL,
          |    isSpellCheckingEnabled INTEGER NOT NULL,
          |    communicationPeriod INTEGER NOT NULL,
          |    awayStatusFromActivity INTEGER NOT NULL,
          |    awayStatusWhenScreenLock INTEGER NOT NULL,
          |    outputSelectedDevice TEXT NOT NULL,
          |    outputDeviceVolume INTEGER NOT NULL,
          |    inputSelectedDevice TEXT NOT NULL,
          |    aplifyMicrophone INTEGER NOT NULL,
          |    inputDeviceVolume INTEGER NOT NULL,
          |    notificationSelectedDevice TEXT NOT NULL,
          |    recentEmoji TEXT NOT NULL DEFAULT '',
          |    lastOpenDialogDirectory TEXT NOT NULL DEFAULT '',
          |    bugReportSending INTEGER NOT NULL,
          |    notifyNewMessage INTEGER DEFAULT 1 NOT NULL,
          |    notifyNewChatMessage INTEGER DEFAULT 1 NOT NULL,
          |    notifyIncomingRda INTEGER DEFAULT 1 NOT NULL,
          |    notifyTechProblem INTEGER DEFAULT 1 NOT NULL,
          |    remotePanelPositionX REAL DEFAULT -1 NOT NULL,
          |    remotePanelPositionY REAL DEFAULT -1 NOT NULL,
          |    allowReconnectRDA INTEGER DEFAULT 1 NOT NULL,
          |    connectionRDAWithPassword INTEGER DEFAULT 0 NOT NULL,
          |    rdaConectionPassword TEXT DEFAULT "" NOT NULL,
          |    talkingPanelPositionX REAL DEFAULT -1.0 NOT NULL,
          |    talkingPanelPositionY REAL DEFAULT -1.0 NOT NULL,
          |    ticketsTableState TEXT DEFAULT "" NOT NULL,
          |    ticketsSortState INTEGER DEFAULT 0 NOT NULL,
          |    clientsFilterState TEXT DEFAULT "" NOT NULL,
          |    ticketsFilterState TEXT DEFAULT "" NOT NULL,
          |    enableNotifyUnreadMessage INTEGER DEFAULT 1 NOT NULL,
          |    ticketStagePosX REAL DEFAULT -1.0 NOT NULL,
          |    ticketStagePosY REAL DEFAULT -1.0 NOT NULL,
          |    ticketStageWidth REAL DEFAULT 878.0 NOT NULL,
          |    ticketStageHeight REAL DEFAULT 832.0 NOT NULL,
          |    ticketStageIsMaximized INTEGER DEFAULT 0 NOT NULL,
          |    ticketStageIsFullScreen INTEGER DEFAULT 0 NOT NULL,
          |    ticketStageDividerPosition REAL DEFAULT 0.5 NOT NULL,
          |    cachedVcsToken TEXT DEFAULT "" NOT NULL,
          |    enableLogging INTEGER NOT NULL,
          |    contactsFilterState TEXT DEFAULT "" NOT NULL,
          |    viewerPosX REAL DEFAULT -1.0 NOT NULL,
          |    viewerPosY REAL DEFAULT -1.0 NOT NULL,
          |    viewerWidth REAL DEFAULT 0.0 NOT NULL,
          |    viewerHeight REAL DEFAULT 0.0 NOT NULL,
          |    viewerIsMaximized INTEGER DEFAULT 0 NOT NULL,
          |    viewerIsFullScreen INTEGER DEFAULT 0 NOT NULL,
          |    fmPosX REAL DEFAULT -1.0 NOT NULL,
          |    fmPosY REAL DEFAULT -1.0 NOT NULL,
          |    fmWidth REAL DEFAULT 0.0 NOT NULL,
          |    fmHeight REAL DEFAULT 0.0 NOT NULL,
          |    fmIsMaximized INTEGER DEFAULT 0 NOT NULL,
          |    fmIsFullScreen INTEGER DEFAULT 0 NOT NULL,
          |    PRIMARY KEY (agentId)
          |)
          """.trimMargin(), 0)
      // Also left empty by create. Every column except agentId carries a default, so an insert
      // that gives only agentId fills the rest from these defaults.
      driver.execute(null, """
          |CREATE TABLE prefsUserRDA (
          |    agentId TEXT NOT NULL,
          |    scaleScreen TEXT DEFAULT '' NOT NULL,
          |    followMousePointer INTEGER DEFAULT 1 NOT NULL,
          |    quality TEXT DEFAULT '' NOT NULL,
          |    captureHostAudio INTEGER DEFAULT 0 NOT NULL,
          |    autoRecordScreen INTEGER DEFAULT 0 NOT NULL,
          |    saveRecordPath TEXT DEFAULT '' NOT NULL,
          |    controlHosts INTEGER DEFAULT 1 NOT NULL,
          |    showHostMouse INTEGER DEFAULT 0 NOT NULL,
          |    useSharedClipboard INTEGER DEFAULT 1 NOT NULL,
          |    flushHostBuffer INTEGER DEFAULT 1 NOT NULL,
          |    sendAllKeysToHost INTEGER DEFAULT 1 NOT NULL,
          |    hotKeyList TEXT DEFAULT '' NOT NULL
          |)
          """.trimMargin(), 0)
      // Seeds the global row. Values match the column list by position (22 columns, 22 values), so
      // reordering one list without the other shifts values into the wrong columns. theme is the
      // one column left out, and it takes its DEFAULT. Columns declared without a default, such as
      // language, proxyHost, apiUrl and noipApiUrl, must appear here, or NOT NULL rejects the
      // insert.
      driver.execute(null, """
          |INSERT INTO prefsGlobalData (
          |    startWithOs,
          |    language,
          |    proxyConnectionType,
          |    proxyHost,
          |    proxyPort,
          |    proxyLogin,
          |    proxyPass,
          |    apiUrl,
          |    legacyApiUrl,
          |    windowsIconCacheResetFlag,
          |    fileSavingMode,
          |    pathToSaveFile,
          |    noipApiUrl,
          |    connectionRDAByCodeWithPassword,
          |    rdaByCodeConnectionPassword,
          |    autoDownloadFileSize,
          |    autoDownloadInLine,
          |    autoDownloadInTickets,
          |    autoDownloadInPersonalChats,
          |    autoDownloadInGroups,
          |    startMinimized,
          |    autoUpdateEnabled
          |)
          |VALUES (1, 'RU', 0, '', 0, '', '', '', '', 0, 0, '', '', 0, '', 1, 1, 1, 1, 1, 0, 1)
          """.trimMargin(), 0)
      return QueryResult.Unit
    }

    // Applies every step whose key k satisfies oldVersion <= k < newVersion, each moving the
    // schema from k to k+1, in ascending order. Example: oldVersion 12 and newVersion 15 run the
    // steps keyed 12, 13 and 14 and skip the rest. When oldVersion >= newVersion, no step runs. No
    // step is keyed on 20, so going from 20 to 21 changes nothing. No transaction is opened here,
    // so a failing statement leaves the earlier ones applied unless the caller wraps the call.
    private fun migrateInternal(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
    ): QueryResult.Value<Unit> {
      // SQLite accepts ADD COLUMN with NOT NULL only when a non-null DEFAULT is given. That
      // default is also what fills the new column in rows that already exist, which is why each
      // added column in these steps carries one.
      if (oldVersion <= 1 && newVersion > 1) {
        driver.execute(null, """ALTER TABLE prefsUserData ADD COLUMN notifyNewMessage INTEGER DEFAULT 1 NOT NULL""",
            0)
        driver.execute(null, """ALTER TABLE prefsUserData ADD COLUMN notifyNewChatMessage INTEGER DEFAULT 1 NOT NULL""",
            0)
        driver.execute(null, """ALTER TABLE prefsUserData ADD COLUMN notifyIncomingRda INTEGER DEFAULT 1 NOT NULL""",
            0)
        driver.execute(null, """ALTER TABLE prefsUserData ADD COLUMN notifyTechProblem INTEGER DEFAULT 1 NOT NULL""",
            0)
      }

      if (oldVersion <= 2 && newVersion > 2) {
        driver.execute(null, """ALTER TABLE prefsUserData ADD COLUMN remotePanelPositionX REAL DEFAULT -1.0 NOT NULL""",
            0)
        driver.execute(null, """ALTER TABLE prefsUserData ADD COLUMN remotePanelPositionY REAL DEFAULT -1.0 NOT NULL""",
            0)
      }

      if (oldVersion <= 3 && newVersion > 3) {
        driver.execute(null, """ALTER TABLE prefsUserData ADD COLUMN allowReconnectRDA INTEGER DEFAULT 1 NOT NULL""",
            0)
        driver.execute(null, """ALTER TABLE prefsUserData ADD COLUMN connectionRDAWithPassword INTEGER DEFAULT 0 NOT NULL""",
            0)
        driver.execute(null, """ALTER TABLE prefsUserData ADD COLUMN rdaConectionPassword TEXT DEFAULT "" NOT NULL""",
            0)
      }

      if (oldVersion <= 4 && newVersion > 4) {
        driver.execute(null, """ALTER TABLE prefsUserData ADD COLUMN talkingPanelPositionX REAL DEFAULT -1.0 NOT NULL""",
            0)
        driver.execute(null, """ALTER TABLE prefsUserData ADD COLUMN talkingPanelPositionY REAL DEFAULT -1.0 NOT NULL""",
            0)
      }

      if (oldVersion <= 5 && newVersion > 5) {
        driver.execute(null, """ALTER TABLE prefsUserData ADD COLUMN ticketsTableState TEXT DEFAULT "" NOT NULL""",
            0)
      }

      if (oldVersion <= 6 && newVersion > 6) {
        driver.execute(null, """ALTER TABLE prefsUserData ADD COLUMN ticketsSortState INTEGER DEFAULT 0 NOT NULL""",
            0)
      }

      if (oldVersion <= 7 && newVersion > 7) {
        driver.execute(null, """ALTER TABLE prefsUserData ADD COLUMN clientsFilterState TEXT DEFAULT "" NOT NULL""",
            0)
      }

      if (oldVersion <= 8 && newVersion > 8) {
        driver.execute(null, """ALTER TABLE prefsUserData ADD COLUMN ticketsFilterState TEXT DEFAULT "" NOT NULL""",
            0)
      }

      if (oldVersion <= 9 && newVersion > 9) {
        driver.execute(null, """ALTER TABLE prefsUserData ADD COLUMN enableNotifyUnreadMessage INTEGER DEFAULT 1 NOT NULL""",
            0)
      }

      // Adds the column that the UPDATE steps keyed on 11, 17 and 19 write to. Those steps come
      // later in the order, so a database starting at 10 gets the column before they run.
      if (oldVersion <= 10 && newVersion > 10) {
        driver.execute(null, """ALTER TABLE prefsGlobalData ADD COLUMN windowsIconCacheResetFlag INTEGER DEFAULT 0 NOT NULL""",
            0)
      }

      // Has no WHERE clause, so every prefsGlobalData row gets 0. The same reset appears again at
      // 17 and 19, and each one runs only when the upgrade crosses its own key.
      if (oldVersion <= 11 && newVersion > 11) {
        driver.execute(null, """UPDATE prefsGlobalData SET windowsIconCacheResetFlag = 0""",
            0)
      }

      if (oldVersion <= 12 && newVersion > 12) {
        driver.execute(null, """ALTER TABLE prefsGlobalData ADD COLUMN fileSavingMode INTEGER DEFAULT 0 NOT NULL""",
            0)
        driver.execute(null, """ALTER TABLE prefsGlobalData ADD COLUMN pathToSaveFile TEXT DEFAULT "" NOT NULL""",
            0)
      }

      // Existing rows take the defaults given here, for example ticketStageWidth 878.0 and
      // ticketStageDividerPosition 0.5, the same values create declares.
      if (oldVersion <= 13 && newVersion > 13) {
        driver.execute(null, """ALTER TABLE prefsUserData ADD COLUMN ticketStagePosX REAL DEFAULT -1.0 NOT NULL""",
            0)
        driver.execute(null, """ALTER TABLE prefsUserData ADD COLUMN ticketStagePosY REAL DEFAULT -1.0 NOT NULL""",
            0)
        driver.execute(null, """ALTER TABLE prefsUserData ADD COLUMN ticketStageWidth REAL DEFAULT 878.0 NOT NULL""",
            0)
        driver.execute(null, """ALTER TABLE prefsUserData ADD COLUMN ticketStageHeight REAL DEFAULT 832.0 NOT NULL""",
            0)
        driver.execute(null, """ALTER TABLE prefsUserData ADD COLUMN ticketStageIsMaximized INTEGER DEFAULT 0 NOT NULL""",
            0)
        driver.execute(null, """ALTER TABLE prefsUserData ADD COLUMN ticketStageIsFullScreen INTEGER DEFAULT 0 NOT NULL""",
            0)
        driver.execute(null, """ALTER TABLE prefsUserData ADD COLUMN ticketStageDividerPosition REAL DEFAULT 0.5 NOT NULL""",
            0)
      }

      if (oldVersion <= 14 && newVersion > 14) {
        driver.execute(null, """ALTER TABLE prefsUserData ADD COLUMN cachedVcsToken TEXT DEFAULT "" NOT NULL""", 0)
      }

      // Changes authData rather than a prefs table. Stored logins back-fill with rememberMe 1.
      if (oldVersion <= 15 && newVersion > 15) {
        driver.execute(null, """ALTER TABLE authData ADD COLUMN rememberMe INTEGER DEFAULT 1 NOT NULL""", 0)
      }

      // IF NOT EXISTS turns this step into a no-op when prefsUserRDA is already present. Either
      // way, the step adds no rows.
      if (oldVersion <= 16 && newVersion > 16) {
        driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS prefsUserRDA (
            |    agentId TEXT NOT NULL,
            |    scaleScreen TEXT DEFAULT 'AUTOCOMPRESSED' NOT NULL,
            |    followMousePointer INTEGER DEFAULT 1 NOT NULL,
            |    quality TEXT DEFAULT 'HIGH' NOT NULL,
            |    captureHostAudio INTEGER DEFAULT 0 NOT NULL,
            |    autoRecordScreen INTEGER DEFAULT 0 NOT NULL,
            |    saveRecordPath TEXT DEFAULT '' NOT NULL,
            |    controlHosts INTEGER DEFAULT 1 NOT NULL,
            |    showHostMouse INTEGER DEFAULT 0 NOT NULL,
            |    useSharedClipboard INTEGER DEFAULT 1 NOT NULL,
            |    flushHostBuffer INTEGER DEFAULT 1 NOT NULL,
            |    sendAllKeysToHost INTEGER DEFAULT 1 NOT NULL,
            |    hotKeyList TEXT DEFAULT '' NOT NULL
            |)
            """.trimMargin(), 0)
      }

      if (oldVersion <= 17 && newVersion > 17) {
        driver.execute(null, """UPDATE prefsGlobalData SET windowsIconCacheResetFlag = 0""", 0)
      }

      // Sets captureHostAudio to 0 on every prefsUserRDA row, discarding the values stored per
      // row. On an upgrade that also crosses 16, the table was just created empty, so nothing
      // changes.
      if (oldVersion <= 18 && newVersion > 18) {
        driver.execute(null, """UPDATE prefsUserRDA SET captureHostAudio = 0""", 0)
      }

      // The ALTER and the reset touch different columns, so neither statement depends on the
      // other.
      if (oldVersion <= 19 && newVersion > 19) {
        driver.execute(null, """ALTER TABLE prefsGlobalData ADD COLUMN theme TEXT DEFAULT "" NOT NULL""", 0)
        driver.execute(null, """UPDATE prefsGlobalData SET windowsIconCacheResetFlag = 0""", 0)
      }

      // noipApiUrl back-fills with "" here, while create declares it with no default, so a fresh
      // database relies on the seeding INSERT to set it.
      if (oldVersion <= 21 && newVersion > 21) {
        driver.execute(null, """ALTER TABLE prefsGlobalData ADD COLUMN noipApiUrl TEXT DEFAULT "" NOT NULL""", 0)
        driver.execute(null, """ALTER TABLE prefsGlobalData ADD COLUMN connectionRDAByCodeWithPassword INTEGER DEFAULT 0 NOT NULL""",
            0)
        driver.execute(null, """ALTER TABLE prefsGlobalData ADD COLUMN rdaByCodeConnectionPassword TEXT DEFAULT "" NOT NULL""",
            0)
      }

      if (oldVersion <= 22 && newVersion > 22) {
        driver.execute(null, """ALTER TABLE prefsGlobalData ADD COLUMN autoDownloadFileSize INTEGER DEFAULT 1 NOT NULL""",
            0)
        driver.execute(null, """ALTER TABLE prefsGlobalData ADD COLUMN autoDownloadInLine INTEGER DEFAULT 1 NOT NULL""",
            0)
        driver.execute(null, """ALTER TABLE prefsGlobalData ADD COLUMN autoDownloadInTickets INTEGER DEFAULT 1 NOT NULL""",
            0)
        driver.execute(null, """ALTER TABLE prefsGlobalData ADD COLUMN autoDownloadInPersonalChats INTEGER DEFAULT 1 NOT NULL""",
            0)
        driver.execute(null, """ALTER TABLE prefsGlobalData ADD COLUMN autoDownloadInGroups INTEGER DEFAULT 1 NOT NULL""",
            0)
      }

      // The one step that alters two tables: enableLogging goes to prefsUserData with default 1,
      // and startMinimized goes to prefsGlobalData with default 0.
      if (oldVersion <= 23 && newVersion > 23) {
        driver.execute(null, """ALTER TABLE prefsUserData ADD COLUMN enableLogging INTEGER DEFAULT 1 NOT NULL""", 0)
        driver.execute(null, """ALTER TABLE prefsGlobalData ADD COLUMN startMinimized INTEGER DEFAULT 0 NOT NULL""",
            0)
      }

      if (oldVersion <= 24 && newVersion > 24) {
        driver.execute(null, """ALTER TABLE prefsUserData ADD COLUMN contactsFilterState TEXT DEFAULT "" NOT NULL""",
            0)
      }

      if (oldVersion <= 25 && newVersion > 25) {
        driver.execute(null, """ALTER TABLE prefsGlobalData ADD COLUMN autoUpdateEnabled INTEGER DEFAULT 1 NOT NULL""",
            0)
      }

      // The highest key, matching version 27, so any upgrade to 27 ends with this step. Twelve
      // columns are added for the viewer and fm window states: positions back-fill with -1.0,
      // sizes with 0.0 and the flags with 0.
      if (oldVersion <= 26 && newVersion > 26) {
        driver.execute(null, """ALTER TABLE prefsUserData ADD COLUMN viewerPosX REAL DEFAULT -1.0 NOT NULL""", 0)
        driver.execute(null, """ALTER TABLE prefsUserData ADD COLUMN viewerPosY REAL DEFAULT -1.0 NOT NULL""", 0)
        driver.execute(null, """ALTER TABLE prefsUserData ADD COLUMN viewerWidth REAL DEFAULT 0.0 NOT NULL""", 0)
        driver.execute(null, """ALTER TABLE prefsUserData ADD COLUMN viewerHeight REAL DEFAULT 0.0 NOT NULL""", 0)
        driver.execute(null, """ALTER TABLE prefsUserData ADD COLUMN viewerIsMaximized INTEGER DEFAULT 0 NOT NULL""",
            0)
        driver.execute(null, """ALTER TABLE prefsUserData ADD COLUMN viewerIsFullScreen INTEGER DEFAULT 0 NOT NULL""",
            0)
        driver.execute(null, """ALTER TABLE prefsUserData ADD COLUMN fmPosX REAL DEFAULT -1.0 NOT NULL""", 0)
        driver.execute(null, """ALTER TABLE prefsUserData ADD COLUMN fmPosY REAL DEFAULT -1.0 NOT NULL""", 0)
        driver.execute(null, """ALTER TABLE prefsUserData ADD COLUMN fmWidth REAL DEFAULT 0.0 NOT NULL""", 0)
        driver.execute(null, """ALTER TABLE prefsUserData ADD COLUMN fmHeight REAL DEFAULT 0.0 NOT NULL""", 0)
        driver.execute(null, """ALTER TABLE prefsUserData ADD COLUMN fmIsMaximized INTEGER DEFAULT 0 NOT NULL""", 0)
        driver.execute(null, """ALTER TABLE prefsUserData ADD COLUMN fmIsFullScreen INTEGER DEFAULT 0 NOT NULL""", 0)
      }

      return QueryResult.Unit
    }

    // Upgrades from oldVersion to newVersion, stopping at each callback. Example: oldVersion 10,
    // newVersion 27, callbacks after 15 and after 30. The one after 30 falls outside 10 until 27
    // and is dropped. migrateInternal(10, 16) runs steps 10 to 15, the block runs, then
    // migrateInternal(16, 27) runs steps 16 to 26. sortedBy is stable, so callbacks on the same
    // version keep their argument order.
    public override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion,
    ): QueryResult.Value<Unit> {
      // The first version not yet migrated. Each callback advances it to one past its
      // afterVersion.
      var lastVersion = oldVersion

      // Migrate step by step, running each callback right after the version it is bound to.
      callbacks.filter { it.afterVersion in oldVersion until newVersion }
          .sortedBy { it.afterVersion }
          .forEach { callback ->
            migrateInternal(driver, oldVersion = lastVersion, newVersion = callback.afterVersion + 1)
            // The block sees the schema exactly at afterVersion + 1, with no later step applied
            // yet. For a second callback on the same version, the preceding migrateInternal(16,
            // 16) runs nothing, so both blocks see the same layout.
            callback.block(driver)
            // The next slice starts where this one ended, so no step runs twice and none is
            // skipped.
            lastVersion = callback.afterVersion + 1
          }

      // Runs the steps after the last callback. This is skipped when a callback sat at newVersion
      // - 1, since lastVersion then already equals newVersion. With no callbacks, this is the only
      // call and covers the whole range.
      if (lastVersion < newVersion) {
        migrateInternal(driver, lastVersion, newVersion)
      }
      return QueryResult.Unit
    }
  }
}
