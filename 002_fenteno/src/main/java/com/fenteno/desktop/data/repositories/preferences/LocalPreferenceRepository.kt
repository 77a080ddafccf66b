/*
 * Stores and reads the desktop client's settings in the shared database. Per-user values live in
 * rows keyed by the current user id, and application-wide values live in one global row. Most
 * per-user methods first read the current user id from the auth queries and then run a single
 * prefs query with it, while global methods call the global prefs queries directly.
 * getUserApplicationPreferences inserts a default row for a user who has none. Every proxy path
 * goes through getProxyParams, whose result setupProxyConnection passes to ConnectApiService and
 * getConnectionProxyParams reshapes into ProxyInfo. The download-path methods combine the stored
 * path, the OS downloads folder and folder creation on disk.
 */
package com.fenteno.desktop.data.repositories.preferences

import com.fenteno.db.shared.prefs.PrefsUserData
import com.fenteno.desktop.base.data.proxy.ProxyInfo
import com.fenteno.desktop.base.ui.utils.Constants
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.utils.getScreenCoordinatesToCenterStage
import com.fenteno.desktop.data.enums.PrefsProxyConnectionType
import com.fenteno.desktop.data.enums.ProxyConnectionState
import com.fenteno.desktop.data.services.IAutorunService
import com.fenteno.desktop.data.services.api.ConnectApiService
import com.fenteno.desktop.data.services.api.authenticator.ProxyAuthenticator
import com.fenteno.desktop.data.services.database.DatabaseService
import com.fenteno.desktop.data.services.registry.RegistryService
import com.fenteno.desktop.domain.entities.CurrentUserApplicationPreferenceEntity
import com.fenteno.desktop.domain.entities.GlobalApplicationPreferenceEntity
import com.fenteno.desktop.domain.entities.clients.ClientsFilterStateModel
import com.fenteno.desktop.ui.stages.main.childs.tickets.dialogs.filter.TicketsFilterStateData
import com.fenteno.desktop.ui.stages.ticket.stages.TicketStage
import com.fenteno.desktop.utils.ApplicationContext
import com.fenteno.desktop.utils.getShortClassName
import com.github.markusbernhardt.proxy.ProxySearch
import com.sun.jna.Platform

import java.io.File
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.URI

import okhttp3.Authenticator

/**
 * Only constructor-injected services are kept and nothing is cached, so each getter reads the
 * database again and each save writes straight through.
 */
class LocalPreferenceRepository(
    private val context: ApplicationContext,
    private val dbService: DatabaseService,
    private val connectApiService: ConnectApiService,
    private val autorunService: IAutorunService,
    private val registryService: RegistryService
) : ILocalPreferenceRepository {

    companion object {
        /**
         * Tag used for this class's LogUtils messages; getSavedDownloadsPath builds its tag from
         * the class name instead.
         */
        private const val TAG = "LocalPreferenceRepository"
    }

    /**
     * Per-user save pattern used by most setters below: look up the current user id on every call
     * and fall back to an empty id instead of returning, so the update query still runs when no
     * user is recorded.
     */
    override fun saveHiddenConferencesState(checked: Boolean) {
        val agentId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateHiddenConferences(checked, agentId)
    }

    /**
     * The day count goes to the database unchanged; no range check is made here.
     */
    override fun saveBirthdayNotificationsDays(days: Int) {
        val agentId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateNotifyBeforeDays(days, agentId)
    }

    override fun saveNotifyNewMessageState(state: Boolean) {
        val agentId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateNotifyNewMessage(state, agentId)
    }

    override fun saveEnablePaneNotifyUnreadMessages(state: Boolean) {
        val agentId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateEnablePaneNotifyUnreadMessages(state, agentId)
    }

    override fun saveNotifyNewChatMessageState(state: Boolean) {
        val agentId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateNotifyNewChatMessage(state, agentId)
    }

    override fun saveNotifyIncomingRdaState(state: Boolean) {
        val agentId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateNotifyIncomingRda(state, agentId)
    }

    override fun saveNotifytechProblemState(state: Boolean) {
        val agentId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateNotifyTechProblem(state, agentId)
    }

    /**
     * Returns the full per-user preference entity and creates a default row on first use, so the
     * returned entity always wraps a stored row. The insert depends on the current user id, so it
     * should run after login has recorded that id.
     */
    override fun getUserApplicationPreferences(): CurrentUserApplicationPreferenceEntity {
        val agentId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull() ?: ""
        // Works out a position that centres a window of TicketStage's minimum size on screen. The
        // result is used only as the default ticket window position in a newly inserted row; an
        // existing row keeps its stored values.
        val screenCenterCoordinate = getScreenCoordinatesToCenterStage(TicketStage.MIN_STAGE_SIZE.first.toDouble(), TicketStage.MIN_STAGE_SIZE.second.toDouble())
        val ticketStagePosX = screenCenterCoordinate.first.toDouble()
        val ticketStagePosY = screenCenterCoordinate.second.toDouble()
        var prefs = dbService.sharedDatabase.prefsUserDataQueries.get(agentId).executeAsOneOrNull()
        // A missing row means this user has never had preferences saved, so one is inserted from
        // fixed defaults. Constructor arguments are positional, so their order must match
        // PrefsUserData's field order.
        if (prefs == null) {
            dbService.sharedDatabase.prefsUserDataQueries.insert(
                PrefsUserData(
                    agentId,
                    7,
                    false,
                    -1.0,
                    -1.0,
                    0.0,
                    0.0,
                    false,
                    false,
                    0.3,
                    false,
                    true,
                    60,
                    -1,
                    false,
                    "",
                    50,
                    "",
                    false,
                    85,
                    "",
                    "",
                    "",
                    true,
                    true,
                    true,
                    true,
                    true,
                    -1.0,
                    -1.0,
                    true,
                    false,
                    "",
                    -1.0,
                    -1.0,
                    "",
                    0,
                    ClientsFilterStateModel(),
                    TicketsFilterStateData(null, null, null, null, null, null, null, null, null),
                    true,
                    0.0,
                    0.0,
                    ticketStagePosX,
                    ticketStagePosY,
                    false,
                    false,
                    0.5,
                    "",
                    true
                )
            )
            // Re-reads the row instead of wrapping the inserted object, so the entity reflects
            // what the database stored. executeAsOne requires exactly one row here, which the
            // insert just above should guarantee.
            prefs = dbService.sharedDatabase.prefsUserDataQueries.get(agentId).executeAsOne()
        }

        return CurrentUserApplicationPreferenceEntity(prefs)
    }

    /**
     * The global preferences are a single row; executeAsOne throws when it is absent, so that row
     * must exist before any global getter is called.
     */
    override fun getGlobalApplicationPreferences(): GlobalApplicationPreferenceEntity {
        val prefs = dbService.sharedDatabase.prefsGlobalDataQueries.get().executeAsOne()
        return GlobalApplicationPreferenceEntity(prefs)
    }

    /**
     * Stores the main window position for the current user; saveApplicationSizeForUser and the
     * methods after it follow the same per-user pattern for size, list width and window flags.
     */
    override fun saveApplicationPositionForUser(x: Double, y: Double) {
        val agentId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateAppPostion(x, y, agentId)
    }

    override fun saveApplicationSizeForUser(w: Double, h: Double) {
        val agentId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateAppSize(w, h, agentId)
    }

    override fun saveApplicationListWidthForUser(width: Double) {
        val agentId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateListWidth(width, agentId)
    }

    /**
     * Both flags are written in one update, so callers should pass the current value of each, not
     * only the one that changed.
     */
    override fun saveApplicationMaximizedForUser(isMaximized: Boolean, isFullScreen: Boolean) {
        val agentId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateAppFlags(isMaximized, isFullScreen, agentId)
    }

    override fun saveApplicationChatSideInfoState(isOpen: Boolean) {
        val agentId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateAppSideState(isOpen, agentId)
    }

    override fun saveSpellCheckingState(state: Boolean) {
        val agentId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateSpellChecking(state, agentId)
    }

    /**
     * Unlike most setters, this one returns without writing when no current user id exists.
     */
    override fun saveAllowBugReportSending(state: Boolean) {
        val agentId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull() ?: return
        dbService.sharedDatabase.prefsUserDataQueries.updateBugReportSending(state, agentId)
    }

    /**
     * Bug report sending defaults to allowed: true is returned both when no user is recorded and
     * when the user's row has no value.
     */
    override fun getAllowBugReportSendingState(): Boolean {
        val agentId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull() ?: return true
        return dbService.sharedDatabase.prefsUserDataQueries.getBugReportSendingState(agentId).executeAsOneOrNull() ?: true
    }

    /**
     * Version data comes from the application context, not the database.
     */
    override fun getApplicationVersionName(): String {
        return context.appVersionName
    }

    override fun getApplicationVersionCode(): Int {
        return context.appVersionCode
    }

    /**
     * Stores the period as given, with no bounds check.
     */
    override fun saveCommunicationPeriod(period: Int) {
        val agentId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateCommunicationPeriod(period, agentId)
    }

    /**
     * File saving mode and save path are global settings and do not depend on the current user.
     */
    override fun updateFileSavingModeValue(value: Int) {
        dbService.sharedDatabase.prefsGlobalDataQueries.updateFileSavingMode(value)
    }

    override fun updatePathToSaveFile(path: String) {
        dbService.sharedDatabase.prefsGlobalDataQueries.updatePathToSaveFile(path)
    }

    /**
     * Applies the stored global proxy settings to the API client. Call it again after
     * saveProxyConnectionType or saveProxyConnectionParams, because saving alone does not
     * reconfigure the connection.
     */
    override fun setupProxyConnection() {
        val prefs = getGlobalApplicationPreferences()
        val (proxy, authenticator) = getProxyParams(
            prefs.connectionProxyConnectionType,
            prefs.connectionProxyHost,
            prefs.connectionProxyPort,
            prefs.connectionProxyLogin,
            prefs.connectionProxyPass
        )
        // getProxyParams returns null for WITH_PROXY when the stored port is zero or less; that
        // case falls back to a direct connection, as getConnectionProxyParams treats it.
        connectApiService.setupProxy(proxy ?: Proxy.NO_PROXY, authenticator)
    }

    /**
     * Tests proxy settings that have not been saved: the arguments go through getProxyParams and
     * ConnectApiService checks the connection with appLogin. Nothing is written to the database. A
     * null proxy (WITH_PROXY with port 0 or less) is passed through as null, not replaced by
     * NO_PROXY.
     */
    override fun checkProxyClientConnection(
        proxyType: PrefsProxyConnectionType,
        host: String,
        port: Int,
        login: String,
        password: String,
        appLogin: String
    ): ProxyConnectionState {
        val (proxy, auth) = getProxyParams(
            proxyType, host, port, login, password
        )
        LogUtils.info(TAG, "Set proxy type $proxyType mode...")
        // Both values use safe calls because the proxy can be null; it then logs "null" for type
        // and address.
        LogUtils.info(TAG, "Set ${proxy?.type()} mode. Address ${proxy?.address()}")
        return connectApiService.checkProxyConnection(
            appLogin, proxy, auth
        )
    }

    /**
     * Stores the enum's value field, not its name or ordinal, so renaming enum constants does not
     * change stored data.
     */
    override fun saveProxyConnectionType(connectionType: PrefsProxyConnectionType) {
        dbService.sharedDatabase.prefsGlobalDataQueries.updateProxyConnectionType(connectionType.value)
    }

    /**
     * Host, port, login and password are written in one update; the password is stored as passed.
     */
    override fun saveProxyConnectionParams(host: String, port: Int, login: String, pass: String) {
        dbService.sharedDatabase.prefsGlobalDataQueries.updateProxyConnectionParams(
            host,
            port,
            login,
            pass
        )
    }

    override fun saveRecentEmojis(emojis: String) {
        val agentId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateRecentEmoji(emojis, agentId)
    }

    override fun saveAwayStatusFromActivity(value: Int) {
        val agentId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateAwayStatusFromActivity(value, agentId)
    }

    override fun saveAwayStatusWhenScreenLock(state: Boolean) {
        val agentId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateAwayStatusWhenScreenLock(state, agentId)
    }

    override fun saveVolumeLevel(level: Int) {
        val agentId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateOutputDeviceVolume(level, agentId)
    }

    override fun saveMicrophoneLevel(level: Int) {
        val agentId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateInputDeviceVolume(level, agentId)
    }

    override fun saveMicrophoneAmplifyState(state: Boolean) {
        val agentId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateAplifyMicrophone(state, agentId)
    }

    override fun saveOutputSelectedDevice(value: String) {
        val agentId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateOutputSelectedDevice(value, agentId)
    }

    override fun saveInputSelectedDevice(value: String) {
        val agentId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateInputSelectedDevice(value, agentId)
    }

    override fun saveNotificationSelectedDevice(value: String) {
        val agentId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateNotificationSelectedDevice(value, agentId)
    }

    /**
     * The stored flag is written before the OS autorun entry is created or removed. If the autorun
     * service fails after that, the database and OS state can differ.
     */
    override fun changeAutorunRecord(state: Boolean) {
        dbService.sharedDatabase.prefsGlobalDataQueries.updateStartWithOs(state)

        if (state)
            autorunService.createAutorun()
        else
            autorunService.deleteAutorun()
    }

    override fun changeRunMinimized(state: Boolean) {
        dbService.sharedDatabase.prefsGlobalDataQueries.updateStartMinimized(state)
    }

    /**
     * Reads the global start-minimized flag; executeAsOne needs the global row to exist.
     */
    override fun getRunMinimized(): Boolean {
        return dbService.sharedDatabase.prefsGlobalDataQueries.getRunMinimized().executeAsOne()
    }

    /**
     * Asks the autorun service about the real OS entry, not the stored startWithOs flag, so the
     * result can differ from what changeAutorunRecord last saved.
     */
    override fun isExistAutorunRecord(): Boolean {
        return autorunService.isExistAutorun()
    }

    /**
     * Uses executeAsOne on the current user id, so this throws when no user is recorded instead of
     * writing with an empty id like most setters.
     */
    override fun saveLastOpenDialogDirectory(path: String) {
        val currentSession = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOne()
        dbService.sharedDatabase.prefsUserDataQueries.updateLastOpenDialogDirectory(path, currentSession)
    }

    /**
     * Turns the stored proxy settings into host/port/credentials for components that need them as
     * plain values. It returns null for a direct connection and for WITH_PROXY with a non-positive
     * port. Credentials are always the stored ones, even for AUTO.
     */
    override fun getConnectionProxyParams(): ProxyInfo? {
        val prefs = getGlobalApplicationPreferences()
        val (proxy, _) = getProxyParams(
            prefs.connectionProxyConnectionType,
            prefs.connectionProxyHost,
            prefs.connectionProxyPort,
            prefs.connectionProxyLogin,
            prefs.connectionProxyPass
        )
        return if (proxy != null && proxy != Proxy.NO_PROXY) {
            val socketAddress = (proxy.address() as InetSocketAddress)
            ProxyInfo(
                socketAddress.address?.hostAddress ?: socketAddress.hostString,
                socketAddress.port,
                prefs.connectionProxyLogin,
                prefs.connectionProxyPass
            )
        } else
            null
    }

    /**
     * Central proxy resolver that every other proxy method uses. It starts from a direct
     * connection with no authenticator and changes these only per branch. A null connection type
     * returns that default pair unchanged.
     */
    override fun getProxyParams(
        connectionType: PrefsProxyConnectionType?,
        host: String,
        port: Int,
        login: String,
        password: String
    ): Pair<Proxy?, Authenticator> {
        var proxy: Proxy? = Proxy.NO_PROXY
        var auth: Authenticator = Authenticator.NONE

        if (connectionType == null)
            return Pair(proxy, auth)

        when (connectionType) {
            PrefsProxyConnectionType.WITH_PROXY -> {
                // A manual proxy is always treated as HTTP. Port 0 or less gives a null proxy, not
                // NO_PROXY, which callers must handle. The InetSocketAddress(host, port)
                // constructor tries to resolve the host name right away.
                proxy = if (port > 0)
                    Proxy(
                        Proxy.Type.HTTP,
                        InetSocketAddress(host, port)
                    )
                else
                    null

                // An authenticator is built if either field is non-empty. For example, login ""
                // with password "x" still gets a ProxyAuthenticator; only both empty gives
                // Authenticator.NONE.
                auth = if (login.isNotEmpty() || password.isNotEmpty())
                    ProxyAuthenticator(login, password)
                else
                    Authenticator.NONE
            }
            // Automatic mode asks the system proxy search which proxy to use for the router URL.
            // If no selector is found or it returns an empty list, the defaults remain: direct
            // connection, no authenticator, and credentials ignored.
            PrefsProxyConnectionType.AUTO -> {
                val proxySearch = ProxySearch.getDefaultProxySearch()
                if (proxySearch.proxySelector != null) {
                    val proxies = proxySearch.proxySelector.select(URI(connectApiService.routerUrl))
                    if (proxies.isNotEmpty()) {
                        // Only the first proxy in the list is used. An InetSocketAddress is
                        // rebuilt from its host string and port so the name is resolved again. Any
                        // other address, such as the null address of a DIRECT entry, is not an
                        // InetSocketAddress, so that entry is returned as is.
                        proxy = if (proxies.first().address() is InetSocketAddress) {
                            (proxies.first().address() as InetSocketAddress).let {
                                Proxy(
                                    proxies.first().type(),
                                    InetSocketAddress(
                                        it.hostString,
                                        it.port
                                    )
                                )
                            }
                        } else
                            proxies.first()

                        // In automatic mode the stored credentials are attached only when the
                        // selector returned at least one proxy, with the same either-field rule as
                        // manual mode.
                        auth = if (login.isNotEmpty() || password.isNotEmpty())
                            ProxyAuthenticator(login, password)
                        else
                            Authenticator.NONE
                    }
                }
            }
            // Explicit direct mode keeps the NO_PROXY and NONE defaults.
            PrefsProxyConnectionType.WITHOUT_PROXY -> {}
        }
        return Pair(proxy, auth)
    }

    /**
     * X and Y are written by two separate updates, not one. Without a current user nothing is
     * saved and only a warning is logged.
     */
    override fun saveRemotePanelPosition(x: Double, y: Double) {
        val agentId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull()
        if (agentId != null) {
            dbService.sharedDatabase.prefsUserDataQueries.updateRemotePanelPositionX(x, agentId)
            dbService.sharedDatabase.prefsUserDataQueries.updateRemotePanelPositionY(y, agentId)
        } else {
            LogUtils.warning(TAG, "Current user ID is null. Could not save remote panel position to database..")
        }
    }

    /**
     * Returns (-1.0, -1.0) when there is no current user or when either coordinate is missing, so
     * a position with only one stored coordinate is never returned.
     */
    override fun getInitialTalkingPanelPosition(): Pair<Double, Double> {
        val agentId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull()
        if (agentId != null) {
            val posX = dbService.sharedDatabase.prefsUserDataQueries.getTalkingPanelPositionX(agentId).executeAsOneOrNull()
            val posY = dbService.sharedDatabase.prefsUserDataQueries.getTalkingPanelPositionY(agentId).executeAsOneOrNull()
            if (posX != null && posY != null) {
                return Pair(posX, posY)
            } else {
                return Pair(-1.0, -1.0)
            }
        } else {
            LogUtils.error(TAG, "Current user ID is null. Could not get talking panel position from database..")
            return Pair(-1.0, -1.0)
        }
    }

    /**
     * Same two-step write and no-user handling as saveRemotePanelPosition, but for the talking
     * panel coordinates.
     */
    override fun saveTalkingPanelPosition(x: Double, y: Double) {
        val agentId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull()
        if (agentId != null) {
            dbService.sharedDatabase.prefsUserDataQueries.updateTalkingPanelPositionX(x, agentId)
            dbService.sharedDatabase.prefsUserDataQueries.updateTalkingPanelPositionY(y, agentId)
        } else {
            LogUtils.warning(TAG, "Current user ID is null. Could not save talking panel position to database..")
        }
    }

    /**
     * Returns the stored table state string, or an empty string when there is no current user or
     * no stored value; the warning is logged in both cases.
     */
    override fun getTicketsTableState(): String {
        val agentId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull()
        if (agentId != null) {
            dbService.sharedDatabase.prefsUserDataQueries.getTicketsTableState(agentId).executeAsOneOrNull()?.let {
                return it
            }
        }
        LogUtils.warning(TAG, "Current user ID is null. Could not get tickets table state to database..")
        return ""
    }

    override fun saveTicketsTableState(state: String) {
        val agentId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull()
        if (agentId != null) {
            dbService.sharedDatabase.prefsUserDataQueries.updateTicketsTableState(state, agentId)
        } else {
            LogUtils.warning(TAG, "Current user ID is null. Could not save tickets table state to database..")
        }
    }

    /**
     * Falls back to sort state 0 when there is no user or no stored value.
     */
    override fun getTicketsSortState(): Int {
        val agentId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull()
        if (agentId != null) {
            dbService.sharedDatabase.prefsUserDataQueries.getTicketsSortState(agentId).executeAsOneOrNull()?.let {
                return it
            }
        }
        LogUtils.warning(TAG, "Current user ID is null. Could not get tickets sort state to database..")
        return 0
    }

    override fun saveTicketsSortState(state: Int) {
        val agentId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull()
        if (agentId != null) {
            dbService.sharedDatabase.prefsUserDataQueries.updateTicketsSortState(state, agentId)
        } else {
            LogUtils.warning(TAG, "Current user ID is null. Could not save tickets sort state to database..")
        }
    }

    /**
     * Falls back to a freshly constructed ClientsFilterStateModel, the same value the default
     * preferences row is created with.
     */
    override fun getClientsFilterState(): ClientsFilterStateModel {
        val agentId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull()
        if (agentId != null) {
            dbService.sharedDatabase.prefsUserDataQueries.getClientsFilterState(agentId).executeAsOneOrNull()?.let {
                return it
            }
        }
        LogUtils.warning(TAG, "Current user ID is null. Could not get filter table by clients state to database..")
        return ClientsFilterStateModel()
    }

    override fun saveClientsFilterState(state: ClientsFilterStateModel) {
        val agentId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull()
        if (agentId != null) {
            dbService.sharedDatabase.prefsUserDataQueries.updateClientsFilterState(state, agentId)
        } else {
            LogUtils.warning(TAG, "Current user ID is null. Could not save filter table by clients state to database..")
        }
    }

    /**
     * Login and password come from the application context, and each getter calls autoLoginParams
     * separately.
     */
    override fun getAutoLogin(): String {
        return context.autoLoginParams().first
    }

    override fun getAutoPassword(): String {
        return context.autoLoginParams().second
    }

    override fun needAutoLogin(): Boolean {
        return context.needAutoLogin()
    }

    /**
     * Reports whether proxy parameters were given on the command line; getProxyParamsFromCli
     * returns them from the context, and saving them is left to the caller.
     */
    override fun needSaveProxyParamsFromCli(): Boolean {
        return context.existCliProxyParams()
    }

    override fun getProxyParamsFromCli(): ProxyInfo {
        return context.cliProxyParams()
    }

    /**
     * Works out the default download folder and creates it if missing. Outside Windows this is the
     * context's downloads path. On Windows the registry is searched for the known-folder entry
     * named "Downloads", and a fixed subfolder under it is used. If no entry matches or its value
     * cannot be read, the context path is used instead.
     */
    override fun getDefaultDownloadsPath(): String {
        return when {
            !Platform.isWindows() -> {
                checkFolderExisting(context.downloadsPath)
                context.downloadsPath
            }
            else -> {
                var download_folder_guid: String? = null

                // The loop does not stop at the first match, so if several entries report
                // "Downloads", the last one wins. A null folder list leaves the id null.
                registryService.folderDescriptionsList?.forEach {
                    if (registryService.getFolderTypeName(it) == "Downloads") {
                        download_folder_guid = it
                    }
                }

                // Both lookups chain with let, so a missing id or a null registry value reaches
                // the run fallback below. The path is built by joining the registry value,
                // Constants.PATH_SEPARATOR and the subfolder name.
                download_folder_guid?.let { downloadsFolderGUID ->
                    registryService.readShellFolderValue(downloadsFolderGUID)?.let { downloadsPath ->
                        val path = downloadsPath + Constants.PATH_SEPARATOR + "1C-Connect"
                        checkFolderExisting(path)
                        path
                    }
                } ?: run {
                    checkFolderExisting(context.downloadsPath)
                    context.downloadsPath
                }
            }
        }
    }

    /**
     * Prefers the user-chosen save path. An empty stored path goes straight to the default. A
     * stored path that does not exist is created with mkdirs and used only if that succeeds. A
     * false result or an exception falls back to getDefaultDownloadsPath, which logs a warning
     * only for the exception.
     */
    override fun getSavedDownloadsPath(): String {
        val globPrefs = getGlobalApplicationPreferences()
        return if (globPrefs.pathToSaveFile.isNotEmpty()) {
            if (!File(globPrefs.pathToSaveFile).exists()) {
                try {
                    if (File(globPrefs.pathToSaveFile).mkdirs())
                        globPrefs.pathToSaveFile
                    else
                        getDefaultDownloadsPath()
                } catch (e: Exception) {
                    LogUtils.warning(getShortClassName(this::class.java), "Error when try make path dirs. Get default download path: ${e.message}")
                    getDefaultDownloadsPath()
                }
            } else
                globPrefs.pathToSaveFile
        } else
            getDefaultDownloadsPath()
    }

    /**
     * Returns null, without logging, when there is no current user or no stored filter. The
     * default row stores a TicketsFilterStateData with all fields null, not a null value.
     */
    override fun getTicketsFilterState(): TicketsFilterStateData? {
        val agentId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull()
        if (agentId != null) {
            dbService.sharedDatabase.prefsUserDataQueries.getTicketsFilterState(agentId).executeAsOneOrNull()?.let {
                return it
            }
        }
        return null
    }

    /**
     * Writes the filter only for a known user; otherwise it logs a warning and drops the state.
     */
    override fun saveTicketsFilterState(state: TicketsFilterStateData) {
        val agentId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull()
        if (agentId != null) {
            dbService.sharedDatabase.prefsUserDataQueries.updateTicketsFilterState(state, agentId)
        } else {
            LogUtils.warning(TAG, "Current user ID is null. Could not save tickets filter state to database..")
        }
    }

    /**
     * The icon cache reset flag is global; the getter uses executeAsOne and needs the global row.
     */
    override fun getWindowsIconCacheResetFlag(): Boolean {
        return dbService.sharedDatabase.prefsGlobalDataQueries.getWindowsIconCacheResetFlag().executeAsOne()
    }

    override fun setWindowsIconCacheResetFlag(state: Boolean) {
        dbService.sharedDatabase.prefsGlobalDataQueries.setWindowsIconCacheResetFlag(state)
    }

    /**
     * Stores the language string as given; nothing here checks it.
     */
    override fun updateLanguage(language: String) {
        dbService.sharedDatabase.prefsGlobalDataQueries.updateLanguage(language)
    }

    /**
     * Ticket window size, position, flags and divider are per-user values with the empty-id
     * fallback. Position and flags write both values in one update.
     */
    override fun saveTicketWindowSize(w: Double, h: Double) {
        val agentId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateTicketWindowSize(w, h, agentId)
    }

    override fun saveTicketWindowPosition(x: Double, y: Double) {
        val agentId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateTicketWindowPostion(x, y, agentId)
    }

    override fun saveTicketWindowMaximized(isMaximized: Boolean, isFullScreen: Boolean) {
        val agentId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateTicketWindowFlags(isMaximized, isFullScreen, agentId)
    }

    override fun saveTicketWindowDividerPosition(divider: Double) {
        val agentId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateTicketWindowDivider(divider, agentId)
    }

    /**
     * Returns an empty theme name when the global query yields no value.
     */
    override fun getThemeName(): String {
        return dbService.sharedDatabase.prefsGlobalDataQueries.getTheme().executeAsOneOrNull() ?: ""
    }

    override fun updateThemeName(themeName: String) {
        dbService.sharedDatabase.prefsGlobalDataQueries.updateTheme(themeName)
    }

    /**
     * The auto-download size limit and the four auto-download switches are global values written
     * without validation.
     */
    override fun changeFileSizeAutoDownload(value: Int) {
        dbService.sharedDatabase.prefsGlobalDataQueries.updateFileSizeAutoDownload(value)
    }

    override fun updateAutoDownloadInLine(value: Boolean) {
        dbService.sharedDatabase.prefsGlobalDataQueries.updateAutoDownloadInLine(value)
    }

    override fun updateAutoDownloadInTickets(value: Boolean) {
        dbService.sharedDatabase.prefsGlobalDataQueries.updateAutoDownloadInTickets(value)
    }

    override fun updateAutoDownloadInPersonalChats(value: Boolean) {
        dbService.sharedDatabase.prefsGlobalDataQueries.updateAutoDownloadInPersonalChats(value)
    }

    override fun updateAutoDownloadInGroups(value: Boolean) {
        dbService.sharedDatabase.prefsGlobalDataQueries.updateAutoDownloadInGroups(value)
    }

    /**
     * Logging enablement is stored per user and keeps the empty-id fallback.
     */
    override fun updateEnableLoggingState(value: Boolean) {
        val agentId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateEnableLoggingState(value, agentId)
    }

    /**
     * Logging defaults to enabled (true) when the user's row or its value is missing.
     */
    override fun getEnableLoggingState(): Boolean {
        val agentId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull() ?: ""
        return dbService.sharedDatabase.prefsUserDataQueries.getEnableLoggingState(agentId).executeAsOneOrNull() ?: true
    }

    /**
     * Creates the folder and any missing parents when absent. The mkdirs result is not checked, so
     * getDefaultDownloadsPath returns the path whether or not creation succeeded.
     */
    private fun checkFolderExisting(path: String) {
        val downloadFolder = File(path)
        if (!downloadFolder.exists())
            downloadFolder.mkdirs()
    }
}
