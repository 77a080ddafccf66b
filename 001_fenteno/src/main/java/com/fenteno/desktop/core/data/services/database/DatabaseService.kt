package com.fenteno.desktop.core.data.services.database

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

import com.fenteno.db.data.ActiveTokensData
import com.fenteno.db.data.AgentData
import com.fenteno.db.data.BusinessContactData
import com.fenteno.db.data.ClientUserData
import com.fenteno.db.data.ColleagueData
import com.fenteno.db.data.ConferenceData
import com.fenteno.db.data.ConferenceMemberData
import com.fenteno.db.data.ConferenceMessageData
import com.fenteno.db.data.CounterpartDetailData
import com.fenteno.db.data.CounterpartParameterData
import com.fenteno.db.data.CurrentUserData
import com.fenteno.db.data.DataDatabase
import com.fenteno.db.data.EndpointData
import com.fenteno.db.data.LinkedMessageData
import com.fenteno.db.data.P2pMessageData
import com.fenteno.db.data.RemoteConnectionSessionByCodeData
import com.fenteno.db.data.RemoteStatisticsData
import com.fenteno.db.data.RemoteStatisticsTransferFilesData
import com.fenteno.db.data.SessionInfoData
import com.fenteno.db.data.SupportLineData
import com.fenteno.db.data.SupportLineMessageData
import com.fenteno.db.data.TicketKindsData
import com.fenteno.db.data.TicketStatusesData
import com.fenteno.db.data.TicketTypesData
import com.fenteno.db.data.TicketsFilterData
import com.fenteno.db.data.TreatmentQualitieData
import com.fenteno.db.shared.SharedDatabase
import com.fenteno.db.shared.prefs.PrefsGlobalData
import com.fenteno.db.shared.prefs.PrefsUserData
import com.fenteno.db.shared.prefs.PrefsUserRDA
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.services.database.adapters.BotMenuDataAdapter
import com.fenteno.desktop.core.data.services.database.adapters.ClientsFilterStateAdapter
import com.fenteno.desktop.core.data.services.database.adapters.ContactsFilterStateAdapter
import com.fenteno.desktop.core.data.services.database.adapters.HashSetStringColumnAdapter
import com.fenteno.desktop.core.data.services.database.adapters.IntLongColumnAdapter
import com.fenteno.desktop.core.data.services.database.adapters.LinkedHashSetStringColumnAdapter
import com.fenteno.desktop.core.data.services.database.adapters.LongLongColumnAdapter
import com.fenteno.desktop.core.data.services.database.adapters.TicketAdditionalFieldColumnAdapter
import com.fenteno.desktop.core.data.services.database.adapters.TicketsFilterStateAdapter
import com.fenteno.desktop.core.data.services.database.drivers.ConnectJdbcSqliteDriver
import com.fenteno.desktop.logger.ILogService

import java.io.File

import org.sqlite.SQLiteException

/**
 * Holds one shared-database driver for its whole life and at most one data-database driver at a
 * time, replaced on each prepareDataDatabase or transferAccount.
 */
class DatabaseService(private val context: IApplicationContext) {

    companion object {
        private const val TAG = "DatabaseService"

        /**
         * Builds a new row value that differs from the given one only in agentId. For example,
         * agent "a1" with quality 3 becomes agent "b2" with quality 3. Every other property is
         * passed through by name, so a column added to the RDA preferences table needs a matching
         * argument here.
         */
        fun updateAgentIdForPrefsUserRDA(newAgentId: String, prefsUserRDA: PrefsUserRDA): PrefsUserRDA {
            return PrefsUserRDA(
                agentId = newAgentId,
                scaleScreen = prefsUserRDA.scaleScreen,
                followMousePointer = prefsUserRDA.followMousePointer,
                quality = prefsUserRDA.quality,
                captureHostAudio = prefsUserRDA.captureHostAudio,
                autoRecordScreen = prefsUserRDA.autoRecordScreen,
                saveRecordPath = prefsUserRDA.saveRecordPath,
                controlHosts = prefsUserRDA.controlHosts,
                showHostMouse = prefsUserRDA.showHostMouse,
                useSharedClipboard = prefsUserRDA.useSharedClipboard,
                flushHostBuffer = prefsUserRDA.flushHostBuffer,
                sendAllKeysToHost = prefsUserRDA.sendAllKeysToHost,
                hotKeyList = prefsUserRDA.hotKeyList
            )
        }

        /**
         * Same copy-with-new-agentId as above for the user preferences row. transferAccount relies
         * on this to keep window positions, device choices, filters and the cached token across
         * the id change. Each property is listed by name, so a new column in the table needs a
         * matching line here.
         */
        fun updateAgentIdForPrefsUserData(newAgentId: String, prefsUserData: PrefsUserData): PrefsUserData {
            return PrefsUserData(
                agentId = newAgentId,
                notifyBeforeDays = prefsUserData.notifyBeforeDays,
                showHiddenConferences = prefsUserData.showHiddenConferences,
                posX = prefsUserData.posX,
                posY = prefsUserData.posY,
                width = prefsUserData.width,
                height = prefsUserData.height,
                isMaximized = prefsUserData.isMaximized,
                isFullScreen = prefsUserData.isFullScreen,
                listSplitterPosition = prefsUserData.listSplitterPosition,
                isSideInfoOpen = prefsUserData.isSideInfoOpen,
                isSpellCheckingEnabled = prefsUserData.isSpellCheckingEnabled,
                communicationPeriod = prefsUserData.communicationPeriod,
                awayStatusFromActivity = prefsUserData.awayStatusFromActivity,
                awayStatusWhenScreenLock = prefsUserData.awayStatusWhenScreenLock,
                outputSelectedDevice = prefsUserData.outputSelectedDevice,
                outputDeviceVolume = prefsUserData.outputDeviceVolume,
                inputSelectedDevice = prefsUserData.inputSelectedDevice,
                aplifyMicrophone = prefsUserData.aplifyMicrophone,
                inputDeviceVolume = prefsUserData.inputDeviceVolume,
                notificationSelectedDevice = prefsUserData.notificationSelectedDevice,
                recentEmoji = prefsUserData.recentEmoji,
                lastOpenDialogDirectory = prefsUserData.lastOpenDialogDirectory,
                bugReportSending = prefsUserData.bugReportSending,
                notifyNewMessage = prefsUserData.notifyNewMessage,
                notifyNewChatMessage = prefsUserData.notifyNewChatMessage,
                notifyIncomingRda = prefsUserData.notifyIncomingRda,
                notifyTechProblem = prefsUserData.notifyTechProblem,
                remotePanelPositionX = prefsUserData.remotePanelPositionX,
                remotePanelPositionY = prefsUserData.remotePanelPositionY,
                allowReconnectRDA = prefsUserData.allowReconnectRDA,
                connectionRDAWithPassword = prefsUserData.connectionRDAWithPassword,
                rdaConectionPassword = prefsUserData.rdaConectionPassword,
                talkingPanelPositionX = prefsUserData.talkingPanelPositionX,
                talkingPanelPositionY = prefsUserData.talkingPanelPositionY,
                ticketsTableState = prefsUserData.ticketsTableState,
                ticketsSortState = prefsUserData.ticketsSortState,
                clientsFilterState = prefsUserData.clientsFilterState,
                ticketsFilterState = prefsUserData.ticketsFilterState,
                enableNotifyUnreadMessage = prefsUserData.enableNotifyUnreadMessage,
                ticketStagePosX = prefsUserData.ticketStagePosX,
                ticketStagePosY = prefsUserData.ticketStagePosY,
                ticketStageWidth = prefsUserData.ticketStageWidth,
                ticketStageHeight = prefsUserData.ticketStageHeight,
                ticketStageIsMaximized = prefsUserData.ticketStageIsMaximized,
                ticketStageIsFullScreen = prefsUserData.ticketStageIsFullScreen,
                ticketStageDividerPosition = prefsUserData.ticketStageDividerPosition,
                cachedVcsToken = prefsUserData.cachedVcsToken,
                enableLogging = prefsUserData.enableLogging,
                contactsFilterState = prefsUserData.contactsFilterState,
                viewerPosX = prefsUserData.viewerPosX,
                viewerPosY = prefsUserData.viewerPosY,
                viewerWidth = prefsUserData.viewerWidth,
                viewerHeight = prefsUserData.viewerHeight,
                viewerIsMaximized = prefsUserData.viewerIsMaximized,
                viewerIsFullScreen = prefsUserData.viewerIsFullScreen,
                fmPosX = prefsUserData.fmPosX,
                fmPosY = prefsUserData.fmPosY,
                fmWidth = prefsUserData.fmWidth,
                fmHeight = prefsUserData.fmHeight,
                fmIsMaximized = prefsUserData.fmIsMaximized,
                fmIsFullScreen = prefsUserData.fmIsFullScreen,
            )

        }

    }

    /**
     * Plain concatenation with no separator, so sharedDirPath must already end with one. For
     * example "/home/u/shared/" gives "/home/u/shared/shared.settings".
     */
    val sharedDatabasePath = context.sharedDirPath + "shared.settings"
    /**
     * Directory prefix for profile files. getCurrentDataDatabaseFile and isExistsDataDatabaseFile
     * append "<agentId>.profile" to it directly.
     */
    private val dataDatabasePath = context.profilesDirPath

    /**
     * Single adapter instances, reused for every adapted column below instead of building one per
     * column.
     */
    private val intLongColumnAdapter = IntLongColumnAdapter()
    private val longLongColumnAdapter = LongLongColumnAdapter()

    /**
     * Null until enableLogger is called. Every log call uses ?., so logging is simply skipped
     * while it is unset.
     */
    var logService: ILogService? = null

    /**
     * Assigned in init and never reassigned, so it needs no initializer even though it is a var.
     */
    private var sharedDatabaseDriver: SqlDriver
    var sharedDatabase: SharedDatabase

    /**
     * Null until prepareDataDatabase runs, and set back to null by close and deleteCurrentData.
     * executeCustomSqlQuery throws while it is null.
     */
    private var dataDatabaseDriver: SqlDriver? = null
    var dataDatabase: DataDatabase? = null

    init {
        logService?.info(TAG, "Init share database...")
        val sharedDatabaseFile = File(sharedDatabasePath)
        // Read before the driver is built, because opening the connection may create the file. The
        // flag must reflect whether the file existed beforehand, so an empty new file gets created
        // from the schema rather than migrated.
        val isClearSharedDatabase = !sharedDatabaseFile.exists()

        val encodedSharedDatabasePath = encodePath(sharedDatabasePath)
        // The path is placed in a SQLite file URI, which is why '#' is encoded first.
        val sharedDatabaseParams = "jdbc:sqlite:file:$encodedSharedDatabasePath"
        sharedDatabaseDriver = ConnectJdbcSqliteDriver(sharedDatabaseParams, context)
        // The generated Adapter constructors take their column adapters by position, so the order
        // in each list must match the order of adapted columns in the generated tables.
        sharedDatabase = SharedDatabase.invoke(
            sharedDatabaseDriver,
            PrefsGlobalData.Adapter(
                intLongColumnAdapter,
                intLongColumnAdapter,
                intLongColumnAdapter,
                intLongColumnAdapter
            ),
            PrefsUserData.Adapter(
                intLongColumnAdapter,
                intLongColumnAdapter,
                intLongColumnAdapter,
                intLongColumnAdapter,
                intLongColumnAdapter,
                intLongColumnAdapter,
                ClientsFilterStateAdapter(),
                TicketsFilterStateAdapter(),
                ContactsFilterStateAdapter()
            ),
            PrefsUserRDA.Adapter(
                LinkedHashSetStringColumnAdapter()
            )
        )

        // Must run after SharedDatabase is built and before any query, so that the tables exist at
        // the current schema version.
        createOrMigrateScheme(isClearSharedDatabase, sharedDatabaseDriver, SharedDatabase.Schema)
        // Runs on every start, including right after creation or migration, and only adds the
        // column when it is missing.
        checkExistAndCreateThemeField(sharedDatabaseDriver, SharedDatabase.Schema)

        logService?.debug(TAG, "Shared database opened - $sharedDatabasePath", )
    }

    fun enableLogger(logService: ILogService) { this.logService = logService }

    /**
     * Closing sets only the data driver to null. After this, executeCustomSqlQuery throws until
     * prepareDataDatabase runs again.
     */
    fun close() {
        logService?.info(TAG, "Closing shared database...")
        sharedDatabaseDriver.close()
        dataDatabaseDriver?.close()
        dataDatabaseDriver = null
    }

    private fun getCurrentDataDatabaseFile(agentId: String): String {
        // For example, prefix "/p/" and agent "42" give "/p/42.profile". This must stay in step
        // with isExistsDataDatabaseFile, which builds the same path on its own.
        return dataDatabasePath + agentId + ".profile"
    }

    /**
     * Always returns true once it completes. Failures to open or migrate surface as exceptions
     * instead.
     */
    fun prepareDataDatabase(userID: String): Boolean {
        logService?.info(TAG, "Data database init...")

        // As in init, existence is checked before the driver may create the file. A missing
        // profile is created from the schema, while an existing one is migrated when needed.
        val isClearDataDatabase = !isExistsDataDatabaseFile(userID)
        val currentDatabasePath = getCurrentDataDatabaseFile(userID)

        val encodedCurrentDatabasePath = encodePath(currentDatabasePath)
        val dataDatabaseParams = "jdbc:sqlite:file:$encodedCurrentDatabasePath"

        dataDatabaseDriver = ConnectJdbcSqliteDriver(dataDatabaseParams, context)
        // dataDatabase is assigned before createOrMigrateScheme runs, so cleanAppVersionOnMigrate
        // can reach this user's tables during a migration.
        dataDatabase = DataDatabase.invoke(
            dataDatabaseDriver!!,
            ActiveTokensData.Adapter(intLongColumnAdapter),
            AgentData.Adapter(intLongColumnAdapter, intLongColumnAdapter),
            BusinessContactData.Adapter(intLongColumnAdapter, intLongColumnAdapter, intLongColumnAdapter, intLongColumnAdapter),
            ClientUserData.Adapter(intLongColumnAdapter, intLongColumnAdapter),
            ColleagueData.Adapter(intLongColumnAdapter, intLongColumnAdapter),
            ConferenceData.Adapter(HashSetStringColumnAdapter(), intLongColumnAdapter, intLongColumnAdapter, intLongColumnAdapter),
            ConferenceMemberData.Adapter(intLongColumnAdapter, intLongColumnAdapter),
            ConferenceMessageData.Adapter(intLongColumnAdapter),
            CounterpartDetailData.Adapter(intLongColumnAdapter),
            CounterpartParameterData.Adapter(intLongColumnAdapter),
            CurrentUserData.Adapter(intLongColumnAdapter, intLongColumnAdapter, intLongColumnAdapter, intLongColumnAdapter),
            EndpointData.Adapter(intLongColumnAdapter, intLongColumnAdapter),
            LinkedMessageData.Adapter(intLongColumnAdapter),
            P2pMessageData.Adapter(intLongColumnAdapter),
            RemoteConnectionSessionByCodeData.Adapter(
                longLongColumnAdapter,
                intLongColumnAdapter,
                longLongColumnAdapter,
                intLongColumnAdapter,
                intLongColumnAdapter,
                longLongColumnAdapter,
                longLongColumnAdapter
            ),
            RemoteStatisticsData.Adapter(
                intLongColumnAdapter,
                intLongColumnAdapter,
                intLongColumnAdapter,
                longLongColumnAdapter,
                intLongColumnAdapter,
            ),
            RemoteStatisticsTransferFilesData.Adapter(
                longLongColumnAdapter, longLongColumnAdapter, intLongColumnAdapter
            ),
            SessionInfoData.Adapter(intLongColumnAdapter),
            SupportLineData.Adapter(
                intLongColumnAdapter, intLongColumnAdapter, intLongColumnAdapter,
                HashSetStringColumnAdapter(), intLongColumnAdapter,
                HashSetStringColumnAdapter(), intLongColumnAdapter,
                BotMenuDataAdapter(), intLongColumnAdapter, intLongColumnAdapter,
            ),
            SupportLineMessageData.Adapter(intLongColumnAdapter),
            TicketKindsData.Adapter(HashSetStringColumnAdapter(), HashSetStringColumnAdapter()),
            TicketStatusesData.Adapter(HashSetStringColumnAdapter(), HashSetStringColumnAdapter()),
            TicketTypesData.Adapter(TicketAdditionalFieldColumnAdapter()),
            TicketsFilterData.Adapter(HashSetStringColumnAdapter()),
            TreatmentQualitieData.Adapter(intLongColumnAdapter),
        )
        // Creates or migrates the profile schema through the driver that was just opened.
        createOrMigrateScheme(isClearDataDatabase, dataDatabaseDriver!!, DataDatabase.Schema)
        logService?.info(TAG,"User profile data database opened - $dataDatabaseParams")
        return true
    }

    /**
     * This only closes the data driver, and no data database is open after it (the repositories then write nothing and
     * read empty, as before the sign-in). The profile file stays on disk.
     */
    fun deleteCurrentData() {
        // The data driver is closed only when dataDatabase was set. A driver without a database
        // object is left as it is.
        logService?.debug(TAG, "Close data database...")
        if (dataDatabase != null) {
            dataDatabase = null
            dataDatabaseDriver?.close()
            dataDatabaseDriver = null
            dataDatabase = null
        }
    }

    fun deleteProfile() {
        // Removes only the auth rows in the shared database. The preference rows and the profile
        // file remain.
        sharedDatabase.authDataQueries.delete()
    }

    /**
     * The order of steps matters. The old profile is closed and deleted, the preference rows are
     * re-keyed to newAgentId, the auth row is rewritten with the old token, timeDelta and
     * rememberMe, and a new profile is opened last, under the new id.
     */
    fun transferAccount(
        currentAgentId: String,
        newAgentId: String,
        newLoginNumber: String
    ) {
        dataDatabaseDriver?.close()
        val currentDatabasePath = getCurrentDataDatabaseFile(currentAgentId)
        // A failed delete is only logged. The old file then stays on disk, and the transfer
        // carries on.
        if (!File(currentDatabasePath).delete())
            logService?.warning(TAG, "Remove data database failed")

        // executeAsOne throws unless exactly one row matches, so an auth row must exist. A user
        // preferences row for currentAgentId must also exist, while the RDA preferences row is
        // optional.
        val authData = sharedDatabase.authDataQueries.get().executeAsOne()

        val prefsUserData = sharedDatabase.prefsUserDataQueries.get(currentAgentId).executeAsOne()
        val prefsUserRDA = sharedDatabase.prefsUserRDAQueries.get(currentAgentId).executeAsOneOrNull()

        val newPrefsUserData = updateAgentIdForPrefsUserData(newAgentId, prefsUserData)
        val newPrefsUserRDA = prefsUserRDA?.let { updateAgentIdForPrefsUserRDA(newAgentId, it) }

        // The old rows are removed before the new ones are inserted, so each agent id ends up with
        // one row.
        sharedDatabase.prefsUserDataQueries.deleteForAgentId(currentAgentId)
        sharedDatabase.prefsUserRDAQueries.deleteForAgentId(currentAgentId)

        sharedDatabase.prefsUserDataQueries.insert(newPrefsUserData)
        newPrefsUserRDA?.let { sharedDatabase.prefsUserRDAQueries.insert(it) }

        sharedDatabase.authDataQueries.delete()
        sharedDatabase.authDataQueries.update(
            newAgentId, newLoginNumber, authData.token, authData.timeDelta, authData.rememberMe
        )
        // The new agent normally has no profile file yet, so this creates a fresh schema rather
        // than migrating.
        prepareDataDatabase(newAgentId)
    }

    fun isExistsDataDatabaseFile(userId: String) =
        File(dataDatabasePath + userId + ".profile").exists()

    private fun getVersion(driver: SqlDriver): Long {
        return driver.executeQuery(
            null, "PRAGMA user_version;", { cursor ->
                QueryResult.Value(cursor.getLong(0))
            }, 0
        ).value!!
    }

    private fun setVersion(driver: SqlDriver, version: Long) {
        // The version is formatted into the SQL text rather than passed as an argument.
        driver.execute(null, String.format("PRAGMA user_version = %d;", version), 0)
        logService?.info(TAG, "Set database schema version: $version")
    }

    /**
     * Three cases apply. A new file is created and stamped with the schema version. For a stored
     * version below the schema version, for example 18 against 20, migrate(18, 20) runs and the
     * file is stamped 20. A stored version equal to or above the schema version is left untouched.
     */
    private fun createOrMigrateScheme(
        isClearDatabase: Boolean,
        databaseDriver: SqlDriver,
        databaseSchema: SqlSchema<QueryResult.Value<Unit>>,
    ) {
        val currentVersion = getVersion(databaseDriver)
        logService?.info(TAG, "Current version of the database schema: $currentVersion")

        val schemaVersion = databaseSchema.version
        logService?.info(TAG, "Database schema version: $schemaVersion")

        if (isClearDatabase) {
            databaseSchema.create(databaseDriver)
            setVersion(databaseDriver, schemaVersion)
            logService?.info(TAG, "Schema of database created!")
        } else if (schemaVersion > currentVersion) {
            logService?.info(TAG, "Schema of database need migrate")
            databaseSchema.migrate(databaseDriver, currentVersion, schemaVersion)
            setVersion(databaseDriver, schemaVersion)
            logService?.info(TAG, "Schema of database migrated to last version")
            // Clears the stored app version only after a migration. While init opens the shared
            // database, dataDatabase is still null, so this step does nothing there.
            cleanAppVersionOnMigrate()
        } else {
            logService?.info(TAG, "Schema of database is up-to-date")
        }
    }

    // Adds the "theme" column to prefsGlobalData when it is missing from an existing shared database.
    private fun checkExistAndCreateThemeField(
        driver: SqlDriver,
        databaseSchema: SqlSchema<QueryResult.Value<Unit>>,
    ) {
        // Applies only when the generated shared schema is at version 20 or above, for example 20
        // or 21. Below that, the table is left as it is.
        if (databaseSchema.version >= 20) {
            val existThemeField = try {
                // COUNT(*) gives 0 or 1 here, read as a boolean, so 0 means the column is absent.
                driver.executeQuery(
                    null,
                    "SELECT COUNT(*) AS fieldCnt FROM pragma_table_info('prefsGlobalData') WHERE name='theme'",
                    { cursor: SqlCursor -> QueryResult.Value(cursor.getBoolean(0)) },
                    0
                ).value!!
            } catch (e: SQLiteException) {
                // A SQLite error while checking is treated as "column missing", so the ALTER below
                // is still attempted.
                logService?.warning(TAG, "Error when try get field \"theme\" in sharedDatabase.  ${e.message}")
                false
            } catch (e: Exception) {
                logService?.warning(TAG, "Unexpected exception from execute sql query.  ${e.message}")
                // Any other exception ends the check without trying the ALTER.
                return
            }
            if (!existThemeField) {
                try {
                    logService?.info(TAG, "Try to create non existing field \"theme\" in sharedDatabase")
                    // The NOT NULL column gets a default, so existing rows receive a value when it
                    // is added. A failure here is only logged.
                    driver.execute(null, "ALTER TABLE prefsGlobalData ADD COLUMN theme TEXT DEFAULT \"\" NOT NULL;", 0)
                } catch (e: Exception) {
                    logService?.warning(TAG, "Error when try update field \"theme\" in sharedDatabase.  ${e.message}")
                }
            } else {
                logService?.info(TAG, "Field \"theme\" exist in sharedDatabase. Ignore create this field.")
            }
        }
    }

    /**
     * Runs arbitrary SQL on the profile database only, never on the shared one. Arguments are
     * bound in list order, so the count of placeholders in sqlText must equal arguments.size.
     */
    fun  <R: Any> executeCustomSqlQuery(
        sqlText: String,
        arguments: List<Any> = emptyList(),
        mapper: (SqlCursor) -> QueryResult<R>
    ): QueryResult<R> {
        if (dataDatabaseDriver != null) {
            return dataDatabaseDriver!!.executeQuery(
                null,
                sqlText,
                mapper,
                arguments.size)
            {
                // Branch order decides the binding. Double and Float bind as double. Any other
                // Number binds as long through toLong(), so a fractional BigDecimal such as 2.5
                // becomes 2. ByteArray binds as bytes. Everything else, Boolean included, binds as
                // its toString() text, for example "true".
                arguments.forEachIndexed() { index, arg ->
                    when(arg) {
                        is Double -> bindDouble(index, arg)
                        is Float -> bindDouble(index, arg.toDouble())
                        is Number -> bindLong(index, arg.toLong())
                        is ByteArray -> bindBytes(index, arg)
                        else -> bindString(index, arg.toString())
                    }
                }
            }
        }
        // Reached before prepareDataDatabase, or after close or deleteCurrentData has set the
        // driver back to null.
        throw IllegalArgumentException("DataDatabaseDriver is not defined")
    }

    private fun cleanAppVersionOnMigrate() {
        // Does nothing when there is no data database or no current user row.
        val currentUser = dataDatabase?.currentUserDataQueries?.getCurrentUserData()?.executeAsOneOrNull()
        if (currentUser != null) {
            dataDatabase?.currentUserDataQueries?.updateUsedAppVersion("", currentUser.id)
        }
    }

    // '#' would otherwise end the path part of the SQLite file URI.
    private fun encodePath(path: String): String {
        val stringDiez = "#"
        val code = "%23"
        // For example, "/data/a#b/" becomes "/data/a%23b/". Only '#' is replaced, and every other
        // character passes through unchanged.
        return path.replace(stringDiez, code)
    }
}
