package com.fenteno.desktop.data.services.database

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
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.services.database.adapters.BotMenuDataAdapter
import com.fenteno.desktop.data.services.database.adapters.ClientsFilterStateAdapter
import com.fenteno.desktop.data.services.database.adapters.HashSetStringColumnAdapter
import com.fenteno.desktop.data.services.database.adapters.IntLongColumnAdapter
import com.fenteno.desktop.data.services.database.adapters.LinkedHashSetStringColumnAdapter
import com.fenteno.desktop.data.services.database.adapters.LongLongColumnAdapter
import com.fenteno.desktop.data.services.database.adapters.TicketAdditionalFieldColumnAdapter
import com.fenteno.desktop.data.services.database.adapters.TicketsFilterStateAdapter
import com.fenteno.desktop.data.services.database.drivers.ConnectJdbcSqliteDriver
import com.fenteno.desktop.utils.ApplicationContext

import java.io.File

import org.sqlite.SQLiteException

/**
 * Owns the shared driver for its whole life and at most one profile driver at a time. The profile
 * driver is replaced on each prepareDataDatabase call and cleared by close and deleteCurrentData,
 * so dataDatabase and dataDatabaseDriver are null until a profile is prepared.
 */
class DatabaseService(private val context: ApplicationContext) {
    companion object {
        private const val TAG = "DatabaseService"

        /**
         * Builds a PrefsUserData row that is identical to the given one except for agentID, so
         * transferAccount can re-insert a user's settings under a new key. Every field is passed
         * by name. A column added to PrefsUserData must be listed here too, or its value will not
         * follow the account.
         */
        fun updateAgentIdForPrefsUserData(newAgentId: String, prefsUserData: PrefsUserData): PrefsUserData {
            return PrefsUserData(
                agentID = newAgentId,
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
            )
        }

        /**
         * Does the same for PrefsUserRDA: it copies each remote-access setting, including
         * hotKeyList, and replaces only agentID.
         */
        fun updateAgentIdForPrefsUserRDA(newAgentId: String, prefsUserRDA: PrefsUserRDA): PrefsUserRDA {
            return PrefsUserRDA(
                agentID = newAgentId,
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
    }

    /**
     * The path is plain string concatenation with no separator added, so getSharedDirPath must
     * already end with one. For a directory "/cfg/", the file is "/cfg/shared.settings".
     */
    val sharedDatabasePath: String = context.getSharedDirPath()+"shared.settings"
    /**
     * Profiles directory prefix. Profile files are built from it as "<prefix><agentId>.profile",
     * so it must also end with a separator.
     */
    private val dataDatabasePath: String = context.getProfilesDirPath()
    /**
     * Assigned once in init and closed by close. It is never reopened, so the instance cannot use
     * the shared database after close.
     */
    private var sharedDatabaseDriver: SqlDriver
    private var dataDatabaseDriver: SqlDriver? = null

    var sharedDatabase: SharedDatabase
    var dataDatabase: DataDatabase? = null

    /**
     * One instance of each adapter is handed to every column of both databases that uses it.
     * Collection and filter adapters, by contrast, are created fresh per column.
     */
    private val intLongColumnAdapter = IntLongColumnAdapter()
    private val longLongColumnAdapter = LongLongColumnAdapter()

    init {
        // The shared database is opened eagerly, so constructing this service touches the settings
        // file on disk.
        LogUtils.info(TAG, "Init share database...")

        val sharedDatabaseFile = File(sharedDatabasePath)
        // The existence check runs before the driver is built, so it reflects the disk state
        // before any connection. That decides between create and migrate below.
        val isClearSharedDatabase = !sharedDatabaseFile.exists()

        val encodedSharedDatabasePath = encodePath(sharedDatabasePath)
        // The SQLite JDBC URL uses the "file:" URI form. That is why the path goes through
        // encodePath first.
        val sharedDatabaseParams = "jdbc:sqlite:file:$encodedSharedDatabasePath"
        sharedDatabaseDriver = ConnectJdbcSqliteDriver(sharedDatabaseParams, this.context)
        // Each named Adapter bundles the column adapters that SQLDelight needs to convert the
        // typed columns of that table. A column that is missing here will not match the generated
        // constructor.
        sharedDatabase = SharedDatabase(
            sharedDatabaseDriver,
            PrefsGlobalDataAdapter = PrefsGlobalData.Adapter(
                profilesDirAdapter = intLongColumnAdapter,
                translateAdapter = intLongColumnAdapter,
                autoStartMinimizedAdapter = intLongColumnAdapter,
                reminderNotifyAdapter = intLongColumnAdapter
            ),
            PrefsUserDataAdapter = PrefsUserData.Adapter(
                notifyBeforeDaysAdapter = intLongColumnAdapter,
                showHiddenConferencesAdapter = intLongColumnAdapter,
                posXAdapter = intLongColumnAdapter,
                posYAdapter = intLongColumnAdapter,
                widthAdapter = intLongColumnAdapter,
                heightAdapter = intLongColumnAdapter,
                clientsFilterStateAdapter = ClientsFilterStateAdapter(),
                ticketsFilterStateAdapter = TicketsFilterStateAdapter()
            ),
            PrefsUserRDAAdapter = PrefsUserRDA.Adapter(
                hotKeyListAdapter = LinkedHashSetStringColumnAdapter()
            )
        )

        // Проверка наличия необходимых таблиц в общей базе данных
        createOrMigrateScheme(isClearSharedDatabase, sharedDatabaseDriver, SharedDatabase.Schema)
        // Runs after createOrMigrateScheme, so prefsGlobalData already exists when its columns are
        // inspected. It is applied only to the shared database.
        checkExistAndCreateThemeField(sharedDatabaseDriver, SharedDatabase.Schema)

        LogUtils.debug(TAG, "Shared database opened - "+sharedDatabasePath)
    }

    /**
     * Closes the shared driver first and then the profile driver if one is open. Only the profile
     * driver reference is cleared.
     */
    fun close() {
        LogUtils.info(TAG, "Closing shared database...")
        sharedDatabaseDriver.close()
        dataDatabaseDriver?.close()
        dataDatabaseDriver = null
    }

    // Сбрасывает сохранённую версию приложения текущего пользователя после миграции схемы
    private fun cleanAppVersionOnMigrate(){
        // The whole chain is null-safe: it does nothing when no profile database is open yet, when
        // no current user row exists, or when any query object is null. In the constructor
        // dataDatabase is still null, so a shared-database migration never reaches the update. In
        // prepareDataDatabase, dataDatabase is assigned before the migration, so the update
        // applies to the freshly migrated profile. The row's id is used as agentId for the update.
        dataDatabase?.let { dataDatabaseLocal ->
            dataDatabaseLocal.currentUserDataQueries?.let { queriesLocal ->
                queriesLocal.getCurrentUserData()?.let{ notNullableData ->
                    notNullableData.executeAsOneOrNull()?.let { notNullableCurrentUserData ->
                        dataDatabase?.let { dataDatabaseLocal2 ->
                            dataDatabaseLocal2.currentUserDataQueries?.let { queries1Local ->
                                queries1Local.updateUsedAppVersion(
                                    appVersionName = "", agentId = notNullableCurrentUserData.id
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only '#' is rewritten, because in a file URI it would otherwise start a fragment and cut the
     * path short. Example: "/data/a#b/shared.settings" becomes "/data/a%23b/shared.settings". No
     * other character is changed.
     */
    private fun encodePath(path: String): String{ // Метод позволяет заменить зарезервированный символ в пути "#"
        return path.replace("#", "%23")
    }

    private fun getCurrentDataDatabaseFile(agentId: String): String{
        // Example: with prefix "/profiles/" and agentId "42", the result is
        // "/profiles/42.profile". isExistsDataDatabaseFile builds the same name on its own, so the
        // two must stay in sync.
        return "$dataDatabasePath$agentId.profile"
    }

    /**
     * Opens, or creates and then opens, the profile database for userID, assigns the driver and
     * the database objects, and then brings the schema up to date. It always returns true;
     * failures from the driver or from migration propagate as exceptions.
     */
    fun prepareDataDatabase(userID: String): Boolean{
        LogUtils.info(TAG, "Data database init...")
        // Checked before the driver is constructed, just as for the shared file, so a missing file
        // leads to schema creation rather than migration from version 0.
        val isClearDataDatabase = !isExistsDataDatabaseFile(userID)

        val currentDatabasePath = getCurrentDataDatabaseFile(userID)
        val encodedCurrentDatabasePath = encodePath(currentDatabasePath)
        val dataDatabaseParams = "jdbc:sqlite:file:$encodedCurrentDatabasePath"
        // The new driver replaces the field without closing any driver that was already there.
        // Callers switching profiles go through transferAccount, which closes the previous driver
        // first.
        dataDatabaseDriver = ConnectJdbcSqliteDriver(dataDatabaseParams, this.context)
        dataDatabase = DataDatabase(
            dataDatabaseDriver!!,
            ConferenceDataAdapter = ConferenceData.Adapter(
                addingDateAdapter = HashSetStringColumnAdapter(),
                activityAdapter = intLongColumnAdapter,
                typeAdapter = intLongColumnAdapter,
                endpointAdapter = intLongColumnAdapter
            ),
            SupportLineDataAdapter = SupportLineData.Adapter(
                companyOrderAdapter = intLongColumnAdapter,
                isNotAutodeleteMessageAdapter = intLongColumnAdapter,
                isDeletedAdapter = intLongColumnAdapter,
                isUsedForCompanyAdapter = HashSetStringColumnAdapter(),
                showTreatmentQualityFormAdapter = intLongColumnAdapter,
                showTreatmentQualityToAdapter = HashSetStringColumnAdapter(),
                endEncryptionAdapter = intLongColumnAdapter,
                botMnuAdapter = BotMenuDataAdapter(),
                viewReadUnreactedEstimationAdapter = intLongColumnAdapter,
                viewReadValuedEstimationAdapter = intLongColumnAdapter,
            ),
            TicketKindsDataAdapter = TicketKindsData.Adapter(
                notInvolvedAdapter = HashSetStringColumnAdapter(),
                LineToAdapter = HashSetStringColumnAdapter()
            ),
            TicketsFilterDataAdapter = TicketsFilterData.Adapter(
                selectedTicketKindsAdapter = HashSetStringColumnAdapter()
            ),
            TicketStatusesDataAdapter = TicketStatusesData.Adapter(
                lineToAdapter = HashSetStringColumnAdapter(),
                notInvolvedAdapter = HashSetStringColumnAdapter()
            ),
            TicketTypesDataAdapter = TicketTypesData.Adapter(
                additionalFieldDataAdapter = TicketAdditionalFieldColumnAdapter()
            ),
            AgentDataAdapter = AgentData.Adapter(
                companyIdAdapter = intLongColumnAdapter,
                isWorkingAdapter = intLongColumnAdapter
            ),
            BusinessContactDataAdapter = BusinessContactData.Adapter(
                fleetIdAdapter = intLongColumnAdapter,
                agentIdAdapter = intLongColumnAdapter,
                counterpartIdAdapter = intLongColumnAdapter,
                isBusinessAdapter = intLongColumnAdapter
            ),
            ClientUserDataAdapter = ClientUserData.Adapter(
                companyIdAdapter = intLongColumnAdapter,
                isWorkingAdapter = intLongColumnAdapter
            ),
            ColleagueDataAdapter = ColleagueData.Adapter(
                companyIdAdapter = intLongColumnAdapter,
                isWorkingAdapter = intLongColumnAdapter
            ),
            ConferenceMemberDataAdapter = ConferenceMemberData.Adapter(
                conferenceIdAdapter = intLongColumnAdapter,
                agentIdAdapter = intLongColumnAdapter
            ),
            ConferenceMessageDataAdapter = ConferenceMessageData.Adapter(
                agentIdAdapter = intLongColumnAdapter
            ),
            CounterpartDetailDataAdapter = CounterpartDetailData.Adapter(
                counterpartIdAdapter = intLongColumnAdapter
            ),
            CounterpartParameterDataAdapter = CounterpartParameterData.Adapter(
                counterpartIdAdapter = intLongColumnAdapter
            ),
            CurrentUserDataAdapter = CurrentUserData.Adapter(
                roleAdapter = intLongColumnAdapter,
                companyIdAdapter = intLongColumnAdapter,
                isAllowTicketsAdapter = intLongColumnAdapter,
                isDeletedAdapter = intLongColumnAdapter
            ),
            EndpointDataAdapter = EndpointData.Adapter(
                flagAdapter = intLongColumnAdapter,
                typeAdapter = intLongColumnAdapter
            ),
            P2pMessageDataAdapter = P2pMessageData.Adapter(
                agentIDAdapter = intLongColumnAdapter
            ),
            RemoteStatisticsDataAdapter = RemoteStatisticsData.Adapter(
                receivedMsAdapter = intLongColumnAdapter,
                linkMsAdapter = intLongColumnAdapter,
                deltaTimeAdapter = intLongColumnAdapter,
                currentChunkIdAdapter = longLongColumnAdapter,
                bufferSizeAdapter = intLongColumnAdapter
            ),
            RemoteStatisticsTransferFilesDataAdapter = RemoteStatisticsTransferFilesData.Adapter(
                fileSizeAdapter = longLongColumnAdapter,
                transferedSizeAdapter = longLongColumnAdapter,
                percentProgressAdapter = intLongColumnAdapter
            ),
            SessionInfoDataAdapter = SessionInfoData.Adapter(
                dateAdapter = intLongColumnAdapter
            ),
            SupportLineMessageDataAdapter = SupportLineMessageData.Adapter(
                agentIDDataAdapter = intLongColumnAdapter
            ),
            TreatmentQualitieDataAdapter = TreatmentQualitieData.Adapter(
                castTimeAdapter = intLongColumnAdapter

            ),
            ActiveTokensDataAdapter = ActiveTokensData.Adapter(
                expirationDateAdapter = intLongColumnAdapter
            ),
            RemoteConnectionSessionByCodeDataAdapter = RemoteConnectionSessionByCodeData.Adapter(
                t23_idAdapter = longLongColumnAdapter,
                companyIdAdapter = intLongColumnAdapter,
                createDateAdapter = longLongColumnAdapter,
                typeAdapter = intLongColumnAdapter,
                statusAdapter = intLongColumnAdapter,
                connectionIDAdapter = longLongColumnAdapter,
                receivedMsAdapter = longLongColumnAdapter
            ),
            LinkedMessageDataAdapter = LinkedMessageData.Adapter(
                ticketIdAdapter = intLongColumnAdapter
            ),
        )

        // dataDatabase is already set at this point. That lets cleanAppVersionOnMigrate, which
        // createOrMigrateScheme calls after a migration, reach this profile's currentUserData.
        createOrMigrateScheme(isClearDataDatabase, dataDatabaseDriver!!, DataDatabase.Schema)

        // Logs the full JDBC URL, including the encoded profile path.
        LogUtils.info(TAG, "User profile data database opened - " + dataDatabaseParams)
        return true
    }

    /**
     * Closes and forgets the profile driver, but only if a profile database was prepared. The
     * profile file stays on disk and nothing is deleted here, despite the method name.
     */
    fun deleteCurrentData(){
        LogUtils.debug(TAG, "Close data database...")
        if(dataDatabase != null){
            dataDatabaseDriver?.close()
            dataDatabaseDriver = null
        }
    }

    fun deleteProfile() {
        // Removes the stored auth rows from the shared database. User preferences and profile
        // files are left in place.
        sharedDatabase.authDataQueries.delete()
    }

    // Переносит настройки и авторизацию с текущего агента на новый и открывает его базу данных
    fun transferAccount(currentAgentId: String, newAgentId: String, newLoginNumber: String) {
        // The profile connection is closed first, so the file can be deleted on the next line.
        dataDatabaseDriver?.close()
        // A failed delete, for example because the file is already missing, is only logged, and
        // the transfer continues.
        if (!File(getCurrentDataDatabaseFile(currentAgentId)).delete()) {
            LogUtils.warning(TAG, "Remove data database failed")
        }

        // All rows are read before anything is deleted. executeAsOne throws if there is no auth
        // row or no preferences row for currentAgentId, and in that case nothing in the shared
        // database has changed yet. RDA settings are optional and may be null.
        val authData = sharedDatabase.authDataQueries.get().executeAsOne()
        val prefsUserData = sharedDatabase.prefsUserDataQueries.get(currentAgentId).executeAsOne()
        val prefsUserRDA = sharedDatabase.prefsUserRDAQueries.get(currentAgentId).executeAsOneOrNull()

        val newPrefsUserData = updateAgentIdForPrefsUserData(newAgentId, prefsUserData)
        val newPrefsUserRDA = prefsUserRDA?.let { updateAgentIdForPrefsUserRDA(newAgentId, it) }

        // The old rows are deleted before the new ones are inserted. This also covers
        // currentAgentId equal to newAgentId, where the insert would otherwise meet the row it
        // replaces.
        sharedDatabase.prefsUserDataQueries.deleteForAgentId(currentAgentId)
        sharedDatabase.prefsUserRDAQueries.deleteForAgentId(currentAgentId)
        sharedDatabase.prefsUserDataQueries.insert(newPrefsUserData)
        // If the old agent had no RDA row, the new agent gets none either.
        newPrefsUserRDA?.let { sharedDatabase.prefsUserRDAQueries.insert(it) }

        sharedDatabase.authDataQueries.delete()
        // Token, time delta and remember-me flag are carried over unchanged; only the agent id and
        // login number change.
        sharedDatabase.authDataQueries.update(
            newAgentId, newLoginNumber, authData.token, authData.timeDelta, authData.rememberMe
        )

        // Opens, or creates, the profile database for the new agent, so the service ends with the
        // new profile active.
        prepareDataDatabase(newAgentId)
    }

    fun isExistsDataDatabaseFile(userId: String): Boolean{
        // Builds the same "<prefix><userId>.profile" path as getCurrentDataDatabaseFile. The local
        // variable shadows the field of the same name.
        val dataDatabasePath = "$dataDatabasePath$userId${".profile"}"
        val dataDatabaseFile = File(dataDatabasePath)
        return dataDatabaseFile.exists()
    }

    private fun getVersion(driver: SqlDriver): Long{
        return driver.executeQuery<Long>(null, "PRAGMA user_version;", {
                sqlCursor -> QueryResult.Value(sqlCursor.getLong(0))
        },0).value!!
    }

    private fun setVersion(driver: SqlDriver, version: Long){
        // The version is inlined into the SQL text with %d, so only the decimal digits of a Long
        // reach the statement.
        driver.execute(null, "PRAGMA user_version = %d;".format(version), 0, null)
        LogUtils.info(TAG, "Set database schema version: $version")
    }

    /**
     * Used for both databases. isClearDatabase is tested first, so a new file is created at the
     * current schema version instead of being migrated from 0. Example: an existing file at
     * version 18 with a schema at 21 triggers migrate(18, 21), then user_version is set to 21 and
     * the app version is cleared. A file whose version is equal to or higher than the schema's
     * falls into the last branch and is left untouched, so there is no downgrade.
     */
    private fun createOrMigrateScheme(isClearDatabase: Boolean, databaseDriver: SqlDriver, databaseSchema: SqlSchema<QueryResult.Value<Unit>>){
        val currentVersion = getVersion(databaseDriver)
        LogUtils.info(TAG, "Current version of the database schema: $currentVersion")
        val schemaVersion = databaseSchema.version
        LogUtils.info(TAG, "Database schema version: $schemaVersion")

        when{
            isClearDatabase -> {
                databaseSchema.create(databaseDriver)
                // create does not record the version itself, so it is stored explicitly. Without
                // it, the next start would read 0 and try to migrate a database that is already
                // current.
                setVersion(databaseDriver, schemaVersion)
                LogUtils.info(TAG, "Schema of database created!")
            }
            schemaVersion > currentVersion -> {
                LogUtils.info(TAG, "Schema of database need migrate")
                databaseSchema.migrate(databaseDriver, currentVersion, schemaVersion)
                // The version is stored only after migrate returns. If migrate throws, the old
                // version stays and the migration runs again on the next start.
                setVersion(databaseDriver, schemaVersion)
                LogUtils.info(TAG, "Schema of database migrated to last version")
                // Runs after the new version is stored. It affects only the profile database and
                // only when one is open.
                cleanAppVersionOnMigrate()
            }
            else -> {
                LogUtils.info(TAG, "Schema of database is up-to-date")
            }
        }
    }

    // Начиная с версии схемы 20 добавляет поле "theme" в prefsGlobalData, если его нет
    private fun checkExistAndCreateThemeField(
        driver: SqlDriver,
        databaseSchema: SqlSchema<QueryResult.Value<Unit>>
    ) {
        // Schemas older than version 20 have no theme column, so the check is skipped for them.
        if(databaseSchema.version < 20L) return
        val existThemeField: Boolean = try {
            // Counts the columns named theme in prefsGlobalData, and getBoolean reads the count: 0
            // means absent and 1 means present.
            driver.executeQuery(
                null,
                "SELECT COUNT(*) AS fieldCnt FROM pragma_table_info('prefsGlobalData') WHERE name='theme'",
                {sqlCursor -> QueryResult.Value(sqlCursor.getBoolean(0)) }, 0
            ).value!!
        } catch (ex: SQLiteException) {
            LogUtils.warning(TAG, "Error when try get field \"theme\" in sharedDatabase.  ${ex.message}")
            // An SQLite error is treated as "column absent", so the ALTER below is still
            // attempted.
            false
        } catch (ex: Exception) {
            LogUtils.warning(TAG, "Unexpected exception from execute sql query.  ${ex.message}")
            // Any other exception leaves the table untouched and ends the method.
            return
        }

        when {
            !existThemeField -> {
                try {
                    LogUtils.info(TAG, "Try to create non existing field \"theme\" in sharedDatabase")
                    // Adds the column as NOT NULL with a default, so existing rows get a value and
                    // the ALTER succeeds on a table that is not empty.
                    driver.execute(null, "ALTER TABLE prefsGlobalData ADD COLUMN theme TEXT DEFAULT \"\" NOT NULL;",   0, null)
                }catch (error: Exception) {
                    // A failed ALTER is logged only, and startup continues without the column.
                    LogUtils.warning(TAG, "Error when try update field \"theme\" in sharedDatabase.  ${error.message}")
                }
            }
            else -> {
                LogUtils.info(TAG, "Field \"theme\" exist in sharedDatabase. Ignore create this field.")
            }
        }
    }

    /**
     * Runs arbitrary SQL against the active profile database only, never the shared one. It throws
     * IllegalArgumentException when no profile driver is open: before prepareDataDatabase, or
     * after close or deleteCurrentData. The number of bound parameters equals arguments.size.
     */
    fun <R> executeCustomSqlQuery(sqlText: String, arguments: List<Any> = emptyList(), mapper: (SqlCursor)->QueryResult<R>): QueryResult<R>{
        return if(dataDatabaseDriver != null) dataDatabaseDriver!!.executeQuery(null, sqlText, mapper, arguments.size){
            // Values are bound by their position in the list. Double and Float are checked before
            // Number so that fractions are kept: 2.5f is bound as the double 2.5, while 7 or 7L is
            // bound as the long 7. Any other Number is converted with toLong, so fractional types
            // other than Double and Float lose their fraction. Byte arrays are bound as blobs.
            // Everything else, such as a Boolean true, is bound as its toString text "true".
            arguments.forEachIndexed{
                    index, value -> when(value){
                is Double -> bindDouble(index, value)
                is Float -> bindDouble(index, value.toDouble())
                is Number -> bindLong(index, value.toLong())
                is ByteArray -> bindBytes(index, value)
                else -> bindString(index, value.toString())
            }
            }
        } else throw IllegalArgumentException("DataDatabaseDriver is not defined")
    }
}
