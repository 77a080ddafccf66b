/*
 * Defines the shared database on the SQLDelight runtime. A transacter hands out query objects for
 * one auth table and three preference tables. A schema object builds or upgrades those tables. The
 * transacter and every query object wrap the one driver given to the constructor, so they share
 * its connection and transactions. A new database goes through Schema.create, which builds the
 * current layout and seeds one global-preferences row. An existing database goes through
 * Schema.migrate, which runs numbered upgrade steps in ascending order and runs any after-version
 * callbacks between them.
 */
package com.fenteno.db.shared.app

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
 * Extends TransacterImpl on the same driver the query objects use, so a transaction opened here
 * covers their statements. Each adapter goes only to the query class of its own table, and
 * authData's queries take none.
 */
internal class SharedDatabaseImpl(
  driver: SqlDriver,
  prefsGlobalDataAdapter: PrefsGlobalData.Adapter,
  prefsUserDataAdapter: PrefsUserData.Adapter,
  prefsUserRDAAdapter: PrefsUserRDA.Adapter,
) : TransacterImpl(driver),
    SharedDatabase {
  /**
   * All four query objects are built eagerly at construction, before any schema call, and each
   * holds the constructor's driver.
   */
  public override val authDataQueries: AuthDataQueries = AuthDataQueries(driver)

  public override val prefsGlobalDataQueries: PrefsGlobalDataQueries =
      PrefsGlobalDataQueries(driver, prefsGlobalDataAdapter)

  public override val prefsUserDataQueries: PrefsUserDataQueries =
      PrefsUserDataQueries(driver, prefsUserDataAdapter)

  public override val prefsUserRDAQueries: PrefsUserRDAQueries =
      PrefsUserRDAQueries(driver, prefsUserRDAAdapter)

  /**
   * Holds the target version, the statements for a new database and the stepwise upgrade for an
   * older one. Both create and migrate run their statements directly on the driver and return
   * QueryResult.Unit.
   */
  public object Schema : SqlSchema<QueryResult.Value<Unit>> {
    // The highest upgrade step in migrateInternal fires for oldVersion <= 23, so an upgrade ending
    // at 24 reaches it.
    public override val version: Long
      get() = 24

    // Builds the full current layout in one pass without replaying any migration step. Each
    // execute passes a null identifier, so no prepared statement is cached, and 0 bound
    // parameters.
    public override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      // userId is the primary key, so there is at most one auth row per user. rememberMe is 1 when
      // an insert leaves it out.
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
      // prefsGlobalData has no primary key. create gives it exactly one row, inserted at the end
      // of this method.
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
          |    startMinimized INTEGER DEFAULT 0 NOT NULL
          |)
          """.trimMargin(), 0)
      // One row per agentId. Columns with a DEFAULT can be left out of an insert, but the others,
      // such as enableLogging here, must be supplied.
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
          |    PRIMARY KEY (agentId)
          |)
          """.trimMargin(), 0)
      // This table declares no primary key, so the table itself does not stop two rows with the
      // same agentId.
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
      // Seeds the single global-preferences row with 21 values for the 21 listed columns, in
      // order. theme is not listed, so it takes its column default.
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
          |    startMinimized
          |)
          |VALUES (1, 'RU', 0, '', 0, '', '', '', '', 0, 0, '', '', 0, '', 1, 1, 1, 1, 1, 0)
          """.trimMargin(), 0)
      return QueryResult.Unit
    }

    // Applies every step N with oldVersion <= N < newVersion, in ascending N, moving the database
    // one version at a time. For example, going from 5 to 8 runs steps 5, 6 and 7
    // (ticketsTableState, ticketsSortState, clientsFilterState) and skips step 8. When oldVersion
    // >= newVersion, no step runs. oldVersion must be the real stored version, because a step that
    // runs again would try to add a column that already exists.
    private fun migrateInternal(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
    ): QueryResult.Value<Unit> {
      // Adding a NOT NULL column needs a default so that existing rows get a value. Every NOT NULL
      // column added below has one, and rows already present take it.
      if (oldVersion <= 1 && newVersion > 1) {
        driver.execute(null,
            "ALTER TABLE prefsUserData ADD COLUMN notifyNewMessage INTEGER DEFAULT 1 NOT NULL", 0)
        driver.execute(null,
            "ALTER TABLE prefsUserData ADD COLUMN notifyNewChatMessage INTEGER DEFAULT 1 NOT NULL",
            0)
        driver.execute(null,
            "ALTER TABLE prefsUserData ADD COLUMN notifyIncomingRda INTEGER DEFAULT 1 NOT NULL", 0)
        driver.execute(null,
            "ALTER TABLE prefsUserData ADD COLUMN notifyTechProblem INTEGER DEFAULT 1 NOT NULL", 0)
      }

      if (oldVersion <= 2 && newVersion > 2) {
        driver.execute(null,
            "ALTER TABLE prefsUserData ADD COLUMN remotePanelPositionX REAL DEFAULT -1.0 NOT NULL",
            0)
        driver.execute(null,
            "ALTER TABLE prefsUserData ADD COLUMN remotePanelPositionY REAL DEFAULT -1.0 NOT NULL",
            0)
      }

      if (oldVersion <= 3 && newVersion > 3) {
        driver.execute(null,
            "ALTER TABLE prefsUserData ADD COLUMN allowReconnectRDA INTEGER DEFAULT 1 NOT NULL", 0)
        driver.execute(null,
            "ALTER TABLE prefsUserData ADD COLUMN connectionRDAWithPassword INTEGER DEFAULT 0 NOT NULL",
            0)
        driver.execute(null,
            "ALTER TABLE prefsUserData ADD COLUMN rdaConectionPassword TEXT DEFAULT \"\" NOT NULL",
            0)
      }

      if (oldVersion <= 4 && newVersion > 4) {
        driver.execute(null,
            "ALTER TABLE prefsUserData ADD COLUMN talkingPanelPositionX REAL DEFAULT -1.0 NOT NULL",
            0)
        driver.execute(null,
            "ALTER TABLE prefsUserData ADD COLUMN talkingPanelPositionY REAL DEFAULT -1.0 NOT NULL",
            0)
      }

      if (oldVersion <= 5 && newVersion > 5) {
        driver.execute(null,
            "ALTER TABLE prefsUserData ADD COLUMN ticketsTableState TEXT DEFAULT \"\" NOT NULL", 0)
      }

      if (oldVersion <= 6 && newVersion > 6) {
        driver.execute(null,
            "ALTER TABLE prefsUserData ADD COLUMN ticketsSortState INTEGER DEFAULT 0 NOT NULL", 0)
      }

      if (oldVersion <= 7 && newVersion > 7) {
        driver.execute(null,
            "ALTER TABLE prefsUserData ADD COLUMN clientsFilterState TEXT DEFAULT \"\" NOT NULL", 0)
      }

      if (oldVersion <= 8 && newVersion > 8) {
        driver.execute(null,
            "ALTER TABLE prefsUserData ADD COLUMN ticketsFilterState TEXT DEFAULT \"\" NOT NULL", 0)
      }

      if (oldVersion <= 9 && newVersion > 9) {
        driver.execute(null,
            "ALTER TABLE prefsUserData ADD COLUMN enableNotifyUnreadMessage INTEGER DEFAULT 1 NOT NULL",
            0)
      }

      // Adds the flag that steps 11, 17 and 19 later set to 0. In an upgrade from 10 or lower,
      // this step runs before all of them.
      if (oldVersion <= 10 && newVersion > 10) {
        driver.execute(null,
            "ALTER TABLE prefsGlobalData ADD COLUMN windowsIconCacheResetFlag INTEGER DEFAULT 0 NOT NULL",
            0)
      }

      // There is no WHERE clause, so every row is reset. The column must already exist from step
      // 10.
      if (oldVersion <= 11 && newVersion > 11) {
        driver.execute(null, "UPDATE prefsGlobalData SET windowsIconCacheResetFlag = 0", 0)
      }

      if (oldVersion <= 12 && newVersion > 12) {
        driver.execute(null,
            "ALTER TABLE prefsGlobalData ADD COLUMN fileSavingMode INTEGER DEFAULT 0 NOT NULL", 0)
        driver.execute(null,
            "ALTER TABLE prefsGlobalData ADD COLUMN pathToSaveFile TEXT DEFAULT \"\" NOT NULL", 0)
      }

      // Adds seven ticket-window columns. Existing rows start at position -1.0, size 878.0 by
      // 832.0 and divider 0.5.
      if (oldVersion <= 13 && newVersion > 13) {
        driver.execute(null,
            "ALTER TABLE prefsUserData ADD COLUMN ticketStagePosX REAL DEFAULT -1.0 NOT NULL", 0)
        driver.execute(null,
            "ALTER TABLE prefsUserData ADD COLUMN ticketStagePosY REAL DEFAULT -1.0 NOT NULL", 0)
        driver.execute(null,
            "ALTER TABLE prefsUserData ADD COLUMN ticketStageWidth REAL DEFAULT 878.0 NOT NULL", 0)
        driver.execute(null,
            "ALTER TABLE prefsUserData ADD COLUMN ticketStageHeight REAL DEFAULT 832.0 NOT NULL", 0)
        driver.execute(null,
            "ALTER TABLE prefsUserData ADD COLUMN ticketStageIsMaximized INTEGER DEFAULT 0 NOT NULL",
            0)
        driver.execute(null,
            "ALTER TABLE prefsUserData ADD COLUMN ticketStageIsFullScreen INTEGER DEFAULT 0 NOT NULL",
            0)
        driver.execute(null,
            "ALTER TABLE prefsUserData ADD COLUMN ticketStageDividerPosition REAL DEFAULT 0.5 NOT NULL",
            0)
      }

      if (oldVersion <= 14 && newVersion > 14) {
        driver.execute(null,
            "ALTER TABLE prefsUserData ADD COLUMN cachedVcsToken TEXT DEFAULT \"\" NOT NULL", 0)
      }

      // The only step in this chain that alters authData.
      if (oldVersion <= 15 && newVersion > 15) {
        driver.execute(null,
            "ALTER TABLE authData ADD COLUMN rememberMe INTEGER DEFAULT 1 NOT NULL", 0)
      }

      // IF NOT EXISTS lets this step pass on a database that already has prefsUserRDA. In that
      // case the existing table and its defaults stay as they are.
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
        driver.execute(null, "UPDATE prefsGlobalData SET windowsIconCacheResetFlag = 0", 0)
      }

      // Relies on prefsUserRDA existing from step 16. It sets captureHostAudio to 0 on every row
      // present.
      if (oldVersion <= 18 && newVersion > 18) {
        driver.execute(null, "UPDATE prefsUserRDA SET captureHostAudio = 0", 0)
      }

      // Adds theme, then sets windowsIconCacheResetFlag to 0 on all rows, within the same step.
      if (oldVersion <= 19 && newVersion > 19) {
        driver.execute(null,
            "ALTER TABLE prefsGlobalData ADD COLUMN theme TEXT DEFAULT \"\" NOT NULL", 0)
        driver.execute(null, "UPDATE prefsGlobalData SET windowsIconCacheResetFlag = 0", 0)
      }

      // Runs for any oldVersion up to 21 when newVersion is above 21. For example, going from 19
      // to 24 runs steps 19, 21, 22 and 23.
      if (oldVersion <= 21 && newVersion > 21) {
        driver.execute(null,
            "ALTER TABLE prefsGlobalData ADD COLUMN noipApiUrl TEXT DEFAULT \"\" NOT NULL", 0)
        driver.execute(null,
            "ALTER TABLE prefsGlobalData ADD COLUMN connectionRDAByCodeWithPassword INTEGER DEFAULT 0 NOT NULL",
            0)
        driver.execute(null,
            "ALTER TABLE prefsGlobalData ADD COLUMN rdaByCodeConnectionPassword TEXT DEFAULT \"\" NOT NULL",
            0)
      }

      // Adds five auto-download switches to the global row, each starting at 1.
      if (oldVersion <= 22 && newVersion > 22) {
        driver.execute(null,
            "ALTER TABLE prefsGlobalData ADD COLUMN autoDownloadFileSize INTEGER DEFAULT 1 NOT NULL",
            0)
        driver.execute(null,
            "ALTER TABLE prefsGlobalData ADD COLUMN autoDownloadInLine INTEGER DEFAULT 1 NOT NULL", 0)
        driver.execute(null,
            "ALTER TABLE prefsGlobalData ADD COLUMN autoDownloadInTickets INTEGER DEFAULT 1 NOT NULL",
            0)
        driver.execute(null,
            "ALTER TABLE prefsGlobalData ADD COLUMN autoDownloadInPersonalChats INTEGER DEFAULT 1 NOT NULL",
            0)
        driver.execute(null,
            "ALTER TABLE prefsGlobalData ADD COLUMN autoDownloadInGroups INTEGER DEFAULT 1 NOT NULL",
            0)
      }

      // The only step that touches two tables: it adds enableLogging to prefsUserData (1 for
      // existing rows) and startMinimized to prefsGlobalData (0).
      if (oldVersion <= 23 && newVersion > 23) {
        driver.execute(null,
            "ALTER TABLE prefsUserData ADD COLUMN enableLogging INTEGER DEFAULT 1 NOT NULL", 0)
        driver.execute(null,
            "ALTER TABLE prefsGlobalData ADD COLUMN startMinimized INTEGER DEFAULT 0 NOT NULL", 0)
      }

      return QueryResult.Unit
    }

    // Splits the upgrade at each callback so that its block sees the schema as of afterVersion +
    // 1. For example, with oldVersion 10, newVersion 24 and one callback at 15, steps 10 to 15
    // run, then the callback, then steps 16 to 23.
    public override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion,
    ): QueryResult.Value<Unit> {
      // Tracks the version already reached. It starts at oldVersion so that, with no callbacks,
      // one migrateInternal call covers the whole range.
      var lastVersion = oldVersion
      // Keeps only callbacks with oldVersion <= afterVersion < newVersion, so one at 9 with
      // oldVersion 10, or one at newVersion itself, is dropped. Sorting keeps the steps in
      // ascending order across callbacks.
      callbacks.filter { it.afterVersion in oldVersion until newVersion }.sortedBy { it.afterVersion
          }.forEach { callback ->
        migrateInternal(driver, lastVersion, callback.afterVersion + 1)
        // The callback runs after the step numbered afterVersion and before any later step.
        callback.block(driver)
        // The next segment starts where this callback left off, so no step runs twice.
        lastVersion = callback.afterVersion + 1
      }
      // Runs the steps left after the last callback. It is skipped when a callback already reached
      // newVersion, or when oldVersion >= newVersion.
      if (lastVersion < newVersion) {
        migrateInternal(driver, lastVersion, newVersion)
      }
      return QueryResult.Unit
    }
  }
}
