/*
 * Stores and reads the desktop client's settings in the shared database. Settings live in a single
 * global row or in a per-user row keyed by the current user ID, which comes from the auth data
 * queries. Most methods look up that ID first and then run one update or select. On a missing
 * user, some methods use an empty ID, some skip and log, and a few throw. getProxyParams turns the
 * proxy settings into a java.net.Proxy and okhttp Authenticator pair, which the setup, test and
 * info methods share. Download paths come from the saved setting, the Windows registry or the
 * context's downloads path, and folders are created as needed.
 */
package com.fenteno.desktop.core.data.repositories.preferences

import com.fenteno.db.shared.prefs.PrefsUserData
import com.fenteno.desktop.app.entities.CurrentUserApplicationPreferenceEntity
import com.fenteno.desktop.app.entities.GlobalApplicationPreferenceEntity
import com.fenteno.desktop.app.entities.filter.ClientsFilterStateModel
import com.fenteno.desktop.app.entities.filter.ContactsFilterStateModel
import com.fenteno.desktop.app.enums.PrefsProxyConnectionType
import com.fenteno.desktop.commonutils.CommonConstants
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.context.models.ProxyInfo
import com.fenteno.desktop.core.data.datamodels.tickets.TicketsFilterStateData
import com.fenteno.desktop.core.data.enums.ProxyConnectionState
import com.fenteno.desktop.core.data.factory.CurrentUserApplicationPreferenceEntityFactory
import com.fenteno.desktop.core.data.factory.GlobalApplicationPreferenceEntityFactory
import com.fenteno.desktop.core.data.services.IAutorunService
import com.fenteno.desktop.core.data.services.api.ConnectApiService
import com.fenteno.desktop.core.data.services.api.authenticator.ProxyAuthenticator
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.core.data.services.registry.RegistryService
import com.fenteno.desktop.core.utils.Constants
import com.fenteno.desktop.core.utils.getScreenCoordinatesToCenterStage
import com.fenteno.desktop.logger.ILogService
import com.fenteno.rda.entities.WindowPreferenceEntity
import com.github.markusbernhardt.proxy.ProxySearch
import com.sun.jna.Platform
import java.io.File
import java.net.InetSocketAddress
import java.net.PasswordAuthentication
import java.net.Proxy
import java.net.URI
import javax.inject.Inject
import javax.swing.filechooser.FileSystemView
import okhttp3.Authenticator

/**
 * Keeps no state beyond the injected services and caches nothing, so every getter reads the
 * database again and every setter writes straight through to it.
 */
class LocalPreferenceRepository @Inject constructor(
    private val context: IApplicationContext,
    private val dbService: DatabaseService,
    private val connectApiService: ConnectApiService,
    private val autorunService: IAutorunService,
    private val registryService: RegistryService,
    private val currentUserApplicationPreferenceEntityFactory: CurrentUserApplicationPreferenceEntityFactory,
    private val globalApplicationPreferenceEntityFactory: GlobalApplicationPreferenceEntityFactory,
    private val logService: ILogService
) : ILocalPreferenceRepository {

    companion object {
        /**
         * Tag passed to every log call in this class.
         */
        private const val TAG = "LocalPreferenceRepository"
    }

    override val sharedDatabasePath get() = dbService.sharedDatabasePath

    /**
     * Shows the pattern most per-user setters below follow: fetch the current user ID, fall back
     * to an empty string when none is signed in, then run one update keyed by that ID.
     */
    override fun saveHiddenConferencesState(checked: Boolean) {
        // executeAsOneOrNull gives null when no user is signed in; the elvis keeps the write going
        // with the fallback ID rather than skipping it, unlike the methods further down that skip
        // and log.
        val userId = dbService.sharedDatabase.authDataQueries.getCurrentUserId()
            .executeAsOneOrNull() ?: ""

        dbService.sharedDatabase.prefsUserDataQueries.updateHiddenConferences(
            showHiddenConferences = checked,
            agentId = userId
        )
    }

    /**
     * The day count is stored as given; no range check is made here.
     */
    override fun saveBirthdayNotificationsDays(days: Int) {
        val userId = dbService.sharedDatabase.authDataQueries.getCurrentUserId()
            .executeAsOneOrNull() ?: ""

        dbService.sharedDatabase.prefsUserDataQueries.updateNotifyBeforeDays(
            notifyBeforeDays = days,
            agentId = userId
        )
    }

    override fun saveNotifyNewMessageState(state: Boolean) {
        val userId = dbService.sharedDatabase.authDataQueries.getCurrentUserId()
            .executeAsOneOrNull() ?: ""

        dbService.sharedDatabase.prefsUserDataQueries.updateNotifyNewMessage(
            notifyNewMessage = state,
            agentId = userId
        )
    }

    override fun saveEnablePaneNotifyUnreadMessages(state: Boolean) {
        val userId = dbService.sharedDatabase.authDataQueries.getCurrentUserId()
            .executeAsOneOrNull() ?: ""

        dbService.sharedDatabase.prefsUserDataQueries.updateEnablePaneNotifyUnreadMessages(
            enableNotifyUnreadMessage = state,
            agentId = userId
        )
    }

    override fun saveNotifyNewChatMessageState(state: Boolean) {
        val userId = dbService.sharedDatabase.authDataQueries.getCurrentUserId()
            .executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateNotifyNewChatMessage(
            notifyNewChatMessage = state,
            agentId = userId
        )
    }

    override fun saveNotifyIncomingRdaState(state: Boolean) {
        val userId = dbService.sharedDatabase.authDataQueries.getCurrentUserId()
            .executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateNotifyIncomingRda(
            notifyIncomingRda = state,
            agentId = userId
        )
    }

    override fun saveNotifytechProblemState(state: Boolean) {
        val userId = dbService.sharedDatabase.authDataQueries.getCurrentUserId()
            .executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateNotifyTechProblem(
            notifyTechProblem = state,
            agentId = userId
        )
    }

    /**
     * Recomputed on each access: it reads the user's row, inserts defaults when the row is
     * missing, and maps the row through the factory. Reading this property is therefore also the
     * step that creates the per-user row in this class.
     */
    override val userApplicationPreferences: CurrentUserApplicationPreferenceEntity get() {
        val userId = dbService.sharedDatabase.authDataQueries
            .getCurrentUserId().executeAsOneOrNull() ?: ""

        // Gives the position that centres a window of the default ticket stage size on screen.
        // These coordinates are used only as the default ticket window position in the inserted
        // row, but they are computed on every access, even when the row already exists.
        val (ticketStagePosX, ticketStagePosY) = getScreenCoordinatesToCenterStage(
            Constants.DEFAULT_TICKET_STAGE_SIZE.first.toDouble(),
            Constants.DEFAULT_TICKET_STAGE_SIZE.second.toDouble()
        )

        // Uses a lookup, then an insert, then a re-read. When the row is found, the run block is
        // skipped and nothing is written.
        return (dbService.sharedDatabase.prefsUserDataQueries
            .get(userId).executeAsOneOrNull()
            ?: run {
                // No saved record for this user yet: store the default preferences first
                dbService.sharedDatabase.prefsUserDataQueries.insert(
                    PrefsUserData(
                        userId, 7, false, -1.0, -1.0, 0.0, 0.0, false, false, 0.3,
                        false, true, 60, -1, false, "", 50, "", false, 85,
                        "", "", "", true, true, true, true, true, -1.0, -1.0,
                        true, false, "", -1.0, -1.0, "", 0,
                        ClientsFilterStateModel(),
                        TicketsFilterStateData(null, null, null, null, null, null, null, null, null, null),
                        true, 0.0, 0.0, ticketStagePosX, ticketStagePosY, false, false, 0.5, "", true,
                        ContactsFilterStateModel(),
                        -1.0, -1.0, 0.0, 0.0, false, false,
                        -1.0, -1.0, 0.0, 0.0, false, false
                    )
                )

                // Reads back the row just inserted, so both branches hand the factory a database
                // row. executeAsOne expects exactly one row here.
                dbService.sharedDatabase
                    .prefsUserDataQueries.get(userId).executeAsOne()
            }
        ).let(currentUserApplicationPreferenceEntityFactory::createCurrentUserApplicationPreferenceEntity)
    }

    /**
     * The global row is not created here, unlike the user row. executeAsOne expects exactly one
     * row, so this getter depends on that row already existing.
     */
    override val globalApplicationPreferences: GlobalApplicationPreferenceEntity get() {
        return dbService.sharedDatabase.prefsGlobalDataQueries
            .get().executeAsOne().let(globalApplicationPreferenceEntityFactory::createGlobalApplicationPreferenceEntity)
    }

    override fun saveApplicationPositionForUser(x: Double, y: Double) {
        val userId = dbService.sharedDatabase.authDataQueries.getCurrentUserId()
            .executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateAppPostion(
            posX = x,
            posY = y,
            agentId = userId
        )
    }

    override fun saveApplicationSizeForUser(w: Double, h: Double) {
        val userId = dbService.sharedDatabase.authDataQueries.getCurrentUserId()
            .executeAsOneOrNull() ?: ""

        dbService.sharedDatabase.prefsUserDataQueries.updateAppSize(
            width = w,
            height = h,
            agentId = userId
        )
    }

    override fun saveApplicationListWidthForUser(d: Double) {
        val userId = dbService.sharedDatabase.authDataQueries.getCurrentUserId()
            .executeAsOneOrNull() ?: ""

        dbService.sharedDatabase.prefsUserDataQueries.updateListWidth(
            listSplitterPosition = d,
            agentId = userId
        )
    }

    /**
     * Both flags are written together in one update, so they cannot be saved apart through this
     * method.
     */
    override fun saveApplicationMaximizedForUser(isMaximized: Boolean, isFullScreen: Boolean) {
        val userId = dbService.sharedDatabase.authDataQueries.getCurrentUserId()
            .executeAsOneOrNull() ?: ""

        dbService.sharedDatabase.prefsUserDataQueries.updateAppFlags(
            isMaximized = isMaximized,
            isFullScreen = isFullScreen,
            agentId = userId
        )
    }

    override fun saveApplicationChatSideInfoState(isOpen: Boolean) {
        val userId = dbService.sharedDatabase.authDataQueries.getCurrentUserId()
            .executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateAppSideState(
            isSideInfoOpen = isOpen,
            agentId = userId
        )
    }

    override fun saveSpellCheckingState(state: Boolean) {
        val userId = dbService.sharedDatabase.authDataQueries.getCurrentUserId()
            .executeAsOneOrNull() ?: ""

        dbService.sharedDatabase.prefsUserDataQueries.updateSpellChecking(
            isSpellCheckingEnabled = state,
            agentId = userId
        )
    }

    /**
     * Unlike the setters above, this one skips the write entirely when no user is signed in, and
     * it logs nothing.
     */
    override fun saveAllowBugReportSending(state: Boolean) {
        val userId = dbService.sharedDatabase.authDataQueries.getCurrentUserId()
            .executeAsOneOrNull()

        userId?.let {
            dbService.sharedDatabase.prefsUserDataQueries.updateBugReportSending(
                agentId = it,
                bugReportSending = state
            )
        }
    }

    /**
     * Only an explicitly stored false yields false. No current user, no row or a null value all
     * give true. For example, a stored false returns false, while a fresh install with no row
     * returns true.
     */
    override val allowBugReportSendingState: Boolean get() {
        val userId = dbService.sharedDatabase.authDataQueries.getCurrentUserId()
            .executeAsOneOrNull()

        return if (userId == null) true
        else dbService.sharedDatabase.prefsUserDataQueries.getBugReportSendingState(agentId = userId)
            .executeAsOneOrNull() != false
    }

    /**
     * Version name and code come from the application context, not from the database.
     */
    override val applicationVersionName: String get() = context.appVersionName

    override val applicationVersionCode: Int get() = context.appVersionCode

    override fun saveCommunicationPeriod(period: Int) {
        val userId = dbService.sharedDatabase.authDataQueries.getCurrentUserId()
            .executeAsOneOrNull() ?: ""

        dbService.sharedDatabase.prefsUserDataQueries.updateCommunicationPeriod(
            communicationPeriod = period,
            agentId = userId
        )
    }

    /**
     * This is a global setting, not a per-user one. getInitialFileSaveDirectory maps 0 and 1 to
     * download paths and any other value to the home directory.
     */
    override fun updateFileSavingModeValue(value: Int) {
        dbService.sharedDatabase.prefsGlobalDataQueries.updateFileSavingMode(value)
    }

    /**
     * savedDownloadsPath reads this path back and creates the folder on demand.
     */
    override fun updatePathToSaveFile(path: String) {
        dbService.sharedDatabase.prefsGlobalDataQueries.updatePathToSaveFile(path)
    }

    /**
     * Builds the proxy from the stored global settings and hands it to the API service. The
     * database is read at call time, so changes saved with saveProxyConnectionType or
     * saveProxyConnectionParams reach the API service only after this runs again.
     */
    override fun setupProxyConnection() {
        globalApplicationPreferences.apply {
            // With a stored HTTP or SOCKS port of zero or below, getProxyParams returns a null
            // proxy; that case falls back to a direct connection.
            getProxyParams(
                connectionType = connectionProxyConnectionType,
                host = connectionProxyHost,
                port = connectionProxyPort,
                login = connectionProxyLogin,
                password = connectionProxyPass
            ).let { (proxy, authenticator) ->
                connectApiService.setupProxy(proxy = proxy ?: Proxy.NO_PROXY, authenticator = authenticator)
            }
        }
    }

    /**
     * Tests the given settings without writing them to the database and returns the API service's
     * result directly. Unlike setupProxyConnection, a null proxy from a non-positive HTTP or SOCKS
     * port is passed on as null instead of being replaced by NO_PROXY.
     */
    override fun checkProxyClientConnection(
        proxyType: PrefsProxyConnectionType,
        host: String,
        port: Int,
        login: String,
        password: String,
        appLogin: String
    ): ProxyConnectionState {
        getProxyParams(
            connectionType = proxyType,
            host = host,
            port = port,
            login = login,
            password = password
        ).let { (proxy, authenticator) ->
            logService.info(TAG, "Set proxy type $proxyType mode...")
            // proxy may be null here, so the safe calls log the text null for both type and
            // address.
            logService.info(TAG, "Set ${proxy?.type()} mode. Address ${proxy?.address()}")
            return connectApiService.checkProxyConnection(
                appUserLogin = appLogin,
                proxy = proxy,
                authenticator = authenticator,
            )
        }
    }

    /**
     * Stores connectionType.value rather than the enum itself.
     */
    override fun saveProxyConnectionType(connectionType: PrefsProxyConnectionType) {
        dbService.sharedDatabase.prefsGlobalDataQueries
            .updateProxyConnectionType(proxyConnectionType = connectionType.value)
    }

    /**
     * Host, port, login and password are written together as one update. The connection type is
     * saved separately by saveProxyConnectionType.
     */
    override fun saveProxyConnectionParams(host: String, port: Int, login: String, pass: String) {
        dbService.sharedDatabase.prefsGlobalDataQueries.updateProxyConnectionParams(
            proxyHost = host,
            proxyPort = port,
            proxyLogin = login,
            proxyPass = pass
        )
    }

    /**
     * The emoji list arrives as a single string and is stored unchanged.
     */
    override fun saveRecentEmojis(emojis: String) {
        val userId = dbService.sharedDatabase.authDataQueries.getCurrentUserId()
            .executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateRecentEmoji(
            recentEmoji = emojis,
            agentId = userId
        )
    }

    override fun saveAwayStatusFromActivity(value: Int) {
        val userId = dbService.sharedDatabase.authDataQueries.getCurrentUserId()
            .executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateAwayStatusFromActivity(
            awayStatusFromActivity = value,
            agentId = userId
        )
    }

    override fun saveAwayStatusWhenScreenLock(state: Boolean) {
        val userId = dbService.sharedDatabase.authDataQueries.getCurrentUserId()
            .executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateAwayStatusWhenScreenLock(
            awayStatusWhenScreenLock = state,
            agentId = userId
        )
    }

    override fun saveVolumeLevel(level: Int) {
        val userId = dbService.sharedDatabase.authDataQueries.getCurrentUserId()
            .executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateOutputDeviceVolume(
            outputDeviceVolume = level,
            agentId = userId
        )
    }

    override fun saveMicrophoneLevel(level: Int) {
        val userId = dbService.sharedDatabase.authDataQueries.getCurrentUserId()
            .executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateInputDeviceVolume(
            inputDeviceVolume = level,
            agentId = userId
        )
    }

    override fun saveMicrophoneAmplifyState(state: Boolean) {
        val userId = dbService.sharedDatabase.authDataQueries.getCurrentUserId()
            .executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateAplifyMicrophone(
            aplifyMicrophone = state,
            agentId = userId
        )
    }

    override fun saveOutputSelectedDevice(value: String) {
        val userId = dbService.sharedDatabase.authDataQueries.getCurrentUserId()
            .executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateOutputSelectedDevice(
            outputSelectedDevice = value,
            agentId = userId
        )
    }

    override fun saveInputSelectedDevice(value: String) {
        val userId = dbService.sharedDatabase.authDataQueries.getCurrentUserId()
            .executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateInputSelectedDevice(
            inputSelectedDevice = value,
            agentId = userId
        )
    }

    override fun saveNotificationSelectedDevice(value: String) {
        val userId = dbService.sharedDatabase.authDataQueries.getCurrentUserId()
            .executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateNotificationSelectedDevice(
            notificationSelectedDevice = value,
            agentId = userId
        )
    }

    /**
     * The stored flag is written first, then the autorun entry is created or deleted.
     * isExistAutorunRecord asks the autorun service, not this stored flag.
     */
    override fun changeAutorunRecord(state: Boolean) {
        dbService.sharedDatabase.prefsGlobalDataQueries.updateStartWithOs(startWithOs = state)
        if (state) autorunService.createAutorun() else autorunService.deleteAutorun()
    }

    override fun changeRunMinimized(state: Boolean) {
        dbService.sharedDatabase.prefsGlobalDataQueries.updateStartMinimized(startMinimized = state)
    }

    /**
     * Reads from the global row; executeAsOne expects exactly one result.
     */
    override fun getRunMinimized(): Boolean {
        return dbService.sharedDatabase.prefsGlobalDataQueries.getRunMinimized()
            .executeAsOne()
    }

    override fun isExistAutorunRecord(): Boolean {
        return autorunService.isExistAutorun()
    }

    /**
     * Fetches the user ID with executeAsOne, so unlike its neighbours this method needs a
     * signed-in user. It throws when there is none instead of falling back to an empty ID.
     */
    override fun saveLastOpenDialogDirectory(path: String) {
        val sessionUserId = dbService.sharedDatabase.authDataQueries.getCurrentUserId()
            .executeAsOne()
        dbService.sharedDatabase.prefsUserDataQueries.updateLastOpenDialogDirectory(
            lastOpenDialogDirectory = path,
            agentId = sessionUserId
        )
    }

    /**
     * Returns the stored proxy as a ProxyInfo. It returns null for no stored type, for a direct
     * connection, for a non-positive HTTP or SOCKS port, and when AUTO finds nothing or only
     * DIRECT. Login and password are always the stored ones, even when AUTO chose the proxy.
     */
    override fun getConnectionProxyParams(): ProxyInfo? {
        globalApplicationPreferences.apply {
            getProxyParams(
                connectionType = connectionProxyConnectionType,
                host = connectionProxyHost,
                port = connectionProxyPort,
                login = connectionProxyLogin,
                password = connectionProxyPass
            ).let { (proxy, _) ->
                return if (proxy != null && proxy != Proxy.NO_PROXY) ProxyInfo(
                    proxyAddress = (proxy.address() as InetSocketAddress).let {
                        // InetSocketAddress(host, port) tries to resolve the host when it is
                        // built. A resolved address yields its IP text, and an unresolved one
                        // keeps the host string as given.
                        it.address?.hostAddress ?: it.hostString
                    },
                    proxyPort = (proxy.address() as InetSocketAddress).port,
                    proxyUsername = connectionProxyLogin,
                    proxyPassword = connectionProxyPass,
                    proxyType = proxy.type()
                ) else null
            }
        }
    }

    /**
     * Turns a connection type, host, port and credentials into a proxy and an okhttp
     * authenticator. It starts from NO_PROXY and Authenticator.NONE, which come back unchanged for
     * a null type, for WITHOUT_PROXY, and for AUTO when no selector or no entry is found. The
     * proxy is null only for HTTP or SOCKS with a port of zero or below.
     */
    override fun getProxyParams(
        connectionType: PrefsProxyConnectionType?,
        host: String,
        port: Int,
        login: String,
        password: String,
    ): Pair<Proxy?, Authenticator> {
        var proxy: Proxy? = Proxy.NO_PROXY
        var authenticator: Authenticator = Authenticator.NONE
        // A null type leaves both defaults in place.
        connectionType?.let {
            when (connectionType) {
                PrefsProxyConnectionType.WITHOUT_PROXY -> {}
                PrefsProxyConnectionType.HTTP_PROXY -> {
                    // For example, port 8080 gives an HTTP proxy at host:8080, while port 0 or -1
                    // gives null. Callers treat that null differently: setupProxyConnection uses
                    // NO_PROXY, checkProxyClientConnection passes null, and
                    // getConnectionProxyParams returns no ProxyInfo.
                    proxy = if (port > 0) Proxy(
                        Proxy.Type.HTTP,
                        InetSocketAddress(host, port)
                    ) else null
                    // Credentials count as absent only when both are empty, so a login with an
                    // empty password still gets a ProxyAuthenticator. The HTTP branch sets only
                    // the okhttp authenticator and leaves the JVM-wide default alone.
                    authenticator =
                        if (login.isEmpty() && password.isEmpty()) Authenticator.NONE else ProxyAuthenticator(
                            login,
                            password
                        )
                }

                // The credentials still pick an authenticator even when the port check yields a
                // null proxy.
                PrefsProxyConnectionType.SOCKS_PROXY -> {
                    proxy =
                        if (port > 0) Proxy(
                            Proxy.Type.SOCKS,
                            InetSocketAddress(host, port)
                        ) else null
                    // Unlike HTTP, SOCKS also installs the JVM default authenticator. java.net
                    // handles SOCKS authentication through java.net.Authenticator, whereas
                    // okhttp's Authenticator answers HTTP challenges.
                    authenticator = if (login.isEmpty() && password.isEmpty())
                        Authenticator.NONE
                    else {
                        defaultJvmAuthentication(login, password)
                        ProxyAuthenticator(login, password)
                    }
                }

                // AUTO asks the proxy-vole ProxySearch for the system's proxy settings and adds
                // the Internet Explorer strategy on Windows.
                PrefsProxyConnectionType.AUTO -> {
                    ProxySearch.getDefaultProxySearch().apply {
                        if (Platform.isWindows()) addStrategy(ProxySearch.Strategy.IE)
                    }.let { proxySearch ->
                        if (proxySearch.proxySelector != null) {
                            // Selects proxies for the API service's router URL, so the result
                            // follows the system rules for that address.
                            val proxyList = proxySearch.proxySelector.select(URI(connectApiService.getRouterUrl()))
                            // Only the first entry is used. An empty list keeps NO_PROXY and NONE
                            // and ignores the given credentials.
                            if (proxyList.isNotEmpty()) {
                                // A DIRECT entry has no socket address, so it fails this check and
                                // is returned unchanged. A socket address is rebuilt from its host
                                // string and port.
                                proxy = if (proxyList.first().address() is InetSocketAddress) {
                                    val hostname = (proxyList.first().address() as InetSocketAddress)
                                    Proxy(
                                        proxyList.first().type(),
                                        InetSocketAddress(hostname.hostString, hostname.port)
                                    )
                                } else
                                    proxyList.first()
                                // This is set whenever the list is non-empty, even when the first
                                // entry is DIRECT. Like SOCKS, it also installs the JVM default
                                // authenticator.
                                authenticator =
                                    if (login.isEmpty() && password.isEmpty()) Authenticator.NONE else {
                                        defaultJvmAuthentication(login, password)
                                        ProxyAuthenticator(login, password)
                                    }
                            }
                        }
                    }
                }
            }
        }
        // The two values are independent, so a caller can receive a null or direct proxy together
        // with a real authenticator.
        return Pair(proxy, authenticator)
    }

    /**
     * Writes X and Y as two separate updates. With no current user, both are skipped and a warning
     * is logged.
     */
    override fun saveRemotePanelPosition(x: Double, y: Double) {
        // also returns the non-null ID, so the elvis branch runs only when no user is found, never
        // because of what an update returns.
        dbService.sharedDatabase.authDataQueries.getCurrentUserId()
            .executeAsOneOrNull()?.also { userId ->
                dbService.sharedDatabase.prefsUserDataQueries
                    .updateRemotePanelPositionX(x, userId)
                dbService.sharedDatabase.prefsUserDataQueries
                    .updateRemotePanelPositionY(y, userId)
            } ?: logService.warning(
            TAG,
            "Current user ID is null. Could not save remote panel position to database.."
        )
    }

    /**
     * Returns -1.0 to -1.0 when there is no user, no row, or a null for either coordinate. A
     * stored pair is returned only when both values are present.
     */
    override fun getInitialTalkingPanelPosition(): Pair<Double, Double> {
        return dbService.sharedDatabase.authDataQueries.getCurrentUserId()
            .executeAsOneOrNull()?.let { userId ->
                val initialX = dbService.sharedDatabase.prefsUserDataQueries
                    .getTalkingPanelPositionX(userId).executeAsOneOrNull()
                val initialY = dbService.sharedDatabase.prefsUserDataQueries
                    .getTalkingPanelPositionY(userId).executeAsOneOrNull()
                // For example, X 120.0 with Y missing still yields -1.0 to -1.0, so a half-saved
                // position is never returned.
                if (initialX != null && initialY != null) initialX to initialY else -1.0 to -1.0
            } ?: let {
            // Logs at error level, while the other user-ID checks in this class log warnings.
            logService.error(
                TAG,
                "Current user ID is null. Could not get talking panel position from database.."
            )
            -1.0 to -1.0
        }
    }

    override fun saveTalkingPanelPosition(x: Double, y: Double) {
        dbService.sharedDatabase.authDataQueries.getCurrentUserId()
            .executeAsOneOrNull()?.also { userId ->
                dbService.sharedDatabase.prefsUserDataQueries
                    .updateTalkingPanelPositionX(x, userId)
                dbService.sharedDatabase.prefsUserDataQueries
                    .updateTalkingPanelPositionY(y, userId)
            } ?: logService.warning(
            TAG,
            "Current user ID is null. Could not save talking panel position to database.."
        )
    }

    /**
     * Returns an empty string when no user is signed in, and also when the user has no row or a
     * null state. The elvis catches a null from the inner query too, so the same warning is logged
     * in every one of these cases.
     */
    override fun getTicketsTableState(): String {
        return dbService.sharedDatabase.authDataQueries
            .getCurrentUserId().executeAsOneOrNull()?.let { userId ->
                dbService.sharedDatabase.prefsUserDataQueries.getTicketsTableState(userId)
                    .executeAsOneOrNull()
            } ?: let {
            logService.warning(
                TAG,
                "Current user ID is null. Could not get tickets table state to database.."
            )
            ""
        }
    }

    /**
     * Skips the update and logs a warning when no user is signed in.
     */
    override fun saveTicketsTableState(state: String) {
        dbService.sharedDatabase.authDataQueries
            .getCurrentUserId().executeAsOneOrNull()?.let { userId ->
                dbService.sharedDatabase.prefsUserDataQueries
                    .updateTicketsTableState(state, userId)
            } ?: logService.warning(
            TAG,
            "Current user ID is null. Could not save tickets table state to database.."
        )
    }

    /**
     * Returns 0 when there is no user, no row or a null value, and logs the same warning in each
     * case.
     */
    override fun getTicketsSortState(): Int {
        return dbService.sharedDatabase.authDataQueries
            .getCurrentUserId().executeAsOneOrNull()?.let { userId ->
                dbService.sharedDatabase.prefsUserDataQueries.getTicketsSortState(userId)
                    .executeAsOneOrNull()
            } ?: let {
            logService.warning(
                TAG,
                "Current user ID is null. Could not get tickets sort state to database.."
            )
            0
        }
    }

    override fun saveTicketsSortState(state: Int) {
        dbService.sharedDatabase.authDataQueries
            .getCurrentUserId().executeAsOneOrNull()?.let { userId ->
                dbService.sharedDatabase.prefsUserDataQueries
                    .updateTicketsSortState(state, userId)
            } ?: logService.warning(
            TAG,
            "Current user ID is null. Could not save tickets sort state to database.."
        )
    }

    /**
     * Falls back to a new default ClientsFilterStateModel when there is no user or nothing is
     * stored, and logs a warning either way.
     */
    override fun getClientsFilterState(): ClientsFilterStateModel {
        return dbService.sharedDatabase.authDataQueries
            .getCurrentUserId().executeAsOneOrNull()?.let { userId ->
                dbService.sharedDatabase.prefsUserDataQueries
                    .getClientsFilterState(userId).executeAsOneOrNull()
            } ?: let {
            logService.warning(
                TAG,
                "Current user ID is null. Could not get filter table by clients state to database.."
            )
            ClientsFilterStateModel()
        }
    }

    /**
     * Follows the same fallback as the clients filter, but with a default
     * ContactsFilterStateModel.
     */
    override fun getContactsFilterState(): ContactsFilterStateModel {
        return dbService.sharedDatabase.authDataQueries
            .getCurrentUserId().executeAsOneOrNull()?.let { userId ->
                dbService.sharedDatabase.prefsUserDataQueries
                    .getContactsFilterState(userId).executeAsOneOrNull()
            } ?: let {
            logService.warning(
                TAG,
                "Current user ID is null. Could not get filter table by contacts state to database.."
            )
            ContactsFilterStateModel()
        }
    }

    /**
     * Skips the update and warns when no user is signed in.
     */
    override fun saveClientsFilterState(state: ClientsFilterStateModel) {
        dbService.sharedDatabase.authDataQueries
            .getCurrentUserId().executeAsOneOrNull()?.let { userId ->
                dbService.sharedDatabase.prefsUserDataQueries
                    .updateClientsFilterState(state, userId)
            } ?: logService.warning(
            TAG,
            "Current user ID is null. Could not save filter table by clients state to database.."
        )
    }

    override fun saveContactsFilterState(state: ContactsFilterStateModel) {
        dbService.sharedDatabase.authDataQueries
            .getCurrentUserId().executeAsOneOrNull()?.let { userId ->
                dbService.sharedDatabase.prefsUserDataQueries
                    .updateContactsFilterState(state, userId)
            } ?: logService.warning(
            TAG,
            "Current user ID is null. Could not save filter table by contacts state to database.."
        )
    }

    /**
     * On other systems this returns the context's downloads path after making sure the folder
     * exists. On Windows it searches the registry folder descriptions for the type name
     * "Downloads" and reads that folder's shell folder value, then appends a fixed subfolder name.
     * If any of those steps yields null, it uses the context path instead.
     */
    override val defaultDownloadsPath: String get() {
        return if (context.os != IApplicationContext.OS.WINDOWS) {
            checkFolderExisting(context.downloadsPath)
            context.downloadsPath
        } else {
            var downloadsGUID: String? = null
            // Every GUID is checked and the loop never stops early, so if several match, the last
            // one wins.
            registryService.getFolderDescriptionsList()?.let { openFolderGUIDs ->
                openFolderGUIDs.forEach { guid ->
                    registryService.getFolderTypeName(guid).let { typeName ->
                        if (typeName == "Downloads") downloadsGUID = guid
                    }
                }
            }
            // For example, a shell folder value of D:\Downloads gives D:\Downloads, then
            // PATH_SEPARATOR, then the subfolder name, and that folder is created if missing.
            downloadsGUID?.let { folderGuid ->
                registryService.readShellFolderValue(folderGuid)
            }?.let { folder ->
                "${folder}${CommonConstants.PATH_SEPARATOR}1C-Connect".also { downloadsPath ->
                    checkFolderExisting(downloadsPath)
                }
            } ?: let {
                // This is reached when the list is null, when no type name matches, or when the
                // shell folder value is null.
                checkFolderExisting(context.downloadsPath)
                context.downloadsPath
            }
        }
    }

    /**
     * The return inside also exits the getter itself. A stored path that exists is returned as is,
     * and a missing one is created with mkdirs. An empty path, a false result from mkdirs, or an
     * exception from it such as a SecurityException all lead to defaultDownloadsPath.
     */
    override val savedDownloadsPath: String get() {
        globalApplicationPreferences.also { globPrefs ->
            return if (globPrefs.pathToSaveFile.isNotEmpty()) {
                // exists() is also true for a regular file of that name, so such a path is
                // returned without change.
                if (!File(globPrefs.pathToSaveFile).exists()) {
                    try {
                        if (File(globPrefs.pathToSaveFile).mkdirs())
                            globPrefs.pathToSaveFile
                        else
                            defaultDownloadsPath
                    } catch (e: Exception) {
                        // Only mkdirs can throw inside this try. The failure is logged, and the
                        // default path is used.
                        logService.warning(
                            TAG,
                            "Error when try make path dirs. Get default download path: ${e.message}"
                        )
                        defaultDownloadsPath
                    }
                } else
                    globPrefs.pathToSaveFile
            } else
                defaultDownloadsPath
        }
    }

    /**
     * Returns null when there is no user or no stored state, without logging anything, unlike the
     * other getters for filter and table state.
     */
    override fun getTicketsFilterState(): TicketsFilterStateData? {
        return dbService.sharedDatabase.authDataQueries
            .getCurrentUserId().executeAsOneOrNull()?.let { userId ->
                dbService.sharedDatabase.prefsUserDataQueries
                    .getTicketsFilterState(userId).executeAsOneOrNull()
            }
    }

    /**
     * Skips the update and warns when no user is signed in.
     */
    override fun saveTicketsFilterState(state: TicketsFilterStateData) {
        dbService.sharedDatabase.authDataQueries
            .getCurrentUserId().executeAsOneOrNull()?.let { userId ->
                dbService.sharedDatabase.prefsUserDataQueries
                    .updateTicketsFilterState(state, userId)
            } ?: logService.warning(
            TAG,
            "Current user ID is null. Could not save tickets filter state to database.."
        )
    }

    /**
     * Backed directly by the global row, so every get and set is a separate database query.
     */
    override var windowsIconCacheResetFlag: Boolean
        get() {
        // executeAsOne expects the global row to exist.
        return dbService.sharedDatabase.prefsGlobalDataQueries.getWindowsIconCacheResetFlag().executeAsOne()
    }
        set(state) {
        dbService.sharedDatabase.prefsGlobalDataQueries.setWindowsIconCacheResetFlag(state)
    }

    override fun updateLanguage(language: String) {
        dbService.sharedDatabase.prefsGlobalDataQueries.updateLanguage(language = language)
    }

    /**
     * Writes to the same size fields that the default row inserted by userApplicationPreferences
     * fills in.
     */
    override fun saveTicketWindowSize(w: Double, h: Double) {
        val userId = dbService.sharedDatabase.authDataQueries.getCurrentUserId()
            .executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateTicketWindowSize(
            ticketStageWidth = w,
            ticketStageHeight = h,
            agentId = userId
        )
    }

    /**
     * Overwrites the centred default ticket position that userApplicationPreferences stores on
     * first access.
     */
    override fun saveTicketWindowPosition(x: Double, y: Double) {
        val userId = dbService.sharedDatabase.authDataQueries.getCurrentUserId()
            .executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateTicketWindowPostion(
            ticketStagePosX = x,
            ticketStagePosY = y,
            agentId = userId
        )
    }

    override fun saveTicketWindowMaximized(isMaximized: Boolean, isFullScreen: Boolean) {
        val userId = dbService.sharedDatabase.authDataQueries.getCurrentUserId()
            .executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateTicketWindowFlags(
            ticketStageIsMaximized = isMaximized,
            ticketStageIsFullScreen = isFullScreen,
            agentId = userId
        )
    }

    override fun saveTicketWindowDividerPosition(d: Double) {
        val userId = dbService.sharedDatabase.authDataQueries.getCurrentUserId()
            .executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateTicketWindowDivider(
            ticketStageDividerPosition = d,
            agentId = userId
        )
    }

    /**
     * Unlike globalApplicationPreferences, this read tolerates a missing row or null value and
     * returns an empty string.
     */
    override fun getThemeName(): String {
        return dbService.sharedDatabase.prefsGlobalDataQueries.getTheme()
            .executeAsOneOrNull() ?: ""
    }

    override fun updateThemeName(themeName: String) {
        dbService.sharedDatabase.prefsGlobalDataQueries
            .updateTheme(theme = themeName)
    }

    override fun changeFileSizeAutoDownload(value: Int) {
        dbService.sharedDatabase.prefsGlobalDataQueries
            .updateFileSizeAutoDownload(autoDownloadFileSize = value)
    }

    override fun updateAutoDownloadInLine(value: Boolean) {
        dbService.sharedDatabase.prefsGlobalDataQueries
            .updateAutoDownloadInLine(value)
    }

    override fun updateAutoDownloadInTickets(value: Boolean) {
        dbService.sharedDatabase.prefsGlobalDataQueries
            .updateAutoDownloadInTickets(value)
    }

    override fun updateAutoDownloadInPersonalChats(value: Boolean) {
        dbService.sharedDatabase.prefsGlobalDataQueries
            .updateAutoDownloadInPersonalChats(value)
    }

    override fun updateAutoDownloadInGroups(value: Boolean) {
        dbService.sharedDatabase.prefsGlobalDataQueries
            .updateAutoDownloadInGroups(value)
    }

    /**
     * With no user, this writes under the empty-ID fallback.
     */
    override fun updateEnableLoggingState(value: Boolean) {
        val userId = dbService.sharedDatabase.authDataQueries.getCurrentUserId()
            .executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries
            .updateEnableLoggingState(value, userId)
    }

    /**
     * Only an explicit stored false disables logging. No row or a null value counts as enabled.
     * With no user it queries with the empty-ID fallback, where allowBugReportSendingState returns
     * a fixed true instead.
     */
    override fun getEnableLoggingState(): Boolean {
        val userId = dbService.sharedDatabase.authDataQueries.getCurrentUserId()
            .executeAsOneOrNull() ?: ""
        return dbService.sharedDatabase.prefsUserDataQueries
            .getEnableLoggingState(userId).executeAsOneOrNull() != false
    }

    override fun saveAutoUpdateState(value: Boolean) {
        dbService.sharedDatabase.prefsGlobalDataQueries.updateAutoUpdate(value)
    }

    /**
     * For example, fileSavingMode 0 gives defaultDownloadsPath, 1 gives savedDownloadsPath, and 2
     * or any other value gives the home directory. Both download branches may create folders while
     * resolving the path.
     */
    override fun getInitialFileSaveDirectory(): String {
        val globPrefs = globalApplicationPreferences
        return when (globPrefs.fileSavingMode) {
            0 -> defaultDownloadsPath
            1 -> savedDownloadsPath
            else -> getHomeDir()
        }
    }

    /**
     * On Windows, Swing's FileSystemView reports the desktop folder as the home directory.
     */
    override fun getHomeDir(): String {
        return FileSystemView.getFileSystemView().homeDirectory.path
    }

    /**
     * executeAsOne expects the user's row to exist. In this class, only userApplicationPreferences
     * creates that row.
     */
    override fun getViewerWindowPreference(): WindowPreferenceEntity {
        val userId = dbService.sharedDatabase.authDataQueries.getCurrentUserId()
            .executeAsOneOrNull() ?: ""
        val viewerPref = dbService.sharedDatabase.prefsUserDataQueries.getViewerWindowPreference(agentId = userId)
            .executeAsOne()
        // Copies the viewer columns into the shared window entity. The file manager getter does
        // the same with its own columns.
        return WindowPreferenceEntity(
            posX = viewerPref.viewerPosX,
            posY = viewerPref.viewerPosY,
            width = viewerPref.viewerWidth,
            height = viewerPref.viewerHeight,
            isMaximized = viewerPref.viewerIsMaximized,
            isFullScreen = viewerPref.viewerIsFullScreen
        )
    }

    /**
     * The position pair is written in one update; the size and flags have their own methods below.
     */
    override fun saveViewerPosition(x: Double, y: Double) {
        val userId = dbService.sharedDatabase.authDataQueries.getCurrentUserId()
            .executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateViewerPosition(
            viewerPosX = x, viewerPosY = y,
            agentId = userId
        )
    }

    /**
     * Width and height are stored as given, with no bounds check here.
     */
    override fun saveViewerSize(w: Double, h: Double) {
        val userId = dbService.sharedDatabase.authDataQueries.getCurrentUserId()
            .executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateViewerSize(
            viewerWidth = w, viewerHeight = h,
            agentId = userId
        )
    }

    /**
     * Both flags are written together in one update.
     */
    override fun saveViewerMaximized(isMaximized: Boolean, isFullScreen: Boolean) {
        val userId = dbService.sharedDatabase.authDataQueries.getCurrentUserId()
            .executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateViewerFlags(
            viewerIsMaximized = isMaximized, viewerIsFullScreen = isFullScreen,
            agentId = userId
        )
    }

    /**
     * Like the viewer getter, this needs an existing user row, because executeAsOne throws on
     * none.
     */
    override fun getFileManagerWindowPreference(): WindowPreferenceEntity {
        val userId = dbService.sharedDatabase.authDataQueries.getCurrentUserId()
            .executeAsOneOrNull() ?: ""
        val fmPref = (dbService.sharedDatabase.prefsUserDataQueries.getFMWindowPreference(agentId = userId)
            .executeAsOne())
        return WindowPreferenceEntity(
            posX = fmPref.fmPosX,
            posY = fmPref.fmPosY,
            width = fmPref.fmWidth,
            height = fmPref.fmHeight,
            isMaximized = fmPref.fmIsMaximized,
            isFullScreen = fmPref.fmIsFullScreen
        )
    }

    /**
     * The file manager window gets the same set of three setters as the viewer: position, size and
     * flags.
     */
    override fun saveFileManagerPosition(x: Double, y: Double) {
        val userId = dbService.sharedDatabase.authDataQueries.getCurrentUserId()
            .executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateFMPosition(
            fmPosX = x, fmPosY = y,
            agentId = userId
        )
    }

    /**
     * Width and height are stored as given.
     */
    override fun saveFileManagerSize(w: Double, h: Double) {
        val userId = dbService.sharedDatabase.authDataQueries.getCurrentUserId()
            .executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateFMSize(
            fmWidth = w, fmHeight = h,
            agentId = userId
        )
    }

    /**
     * Both flags are written together in one update.
     */
    override fun saveFileManagerMaximized(isMaximized: Boolean, isFullScreen: Boolean) {
        val userId = dbService.sharedDatabase.authDataQueries.getCurrentUserId()
            .executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateFMFlags(
            fmIsMaximized = isMaximized, fmIsFullScreen = isFullScreen,
            agentId = userId
        )
    }

    /**
     * Replaces the process-wide default java.net.Authenticator. It is not reset when a later call
     * falls back to Authenticator.NONE, so the last credentials installed here stay in effect.
     * It answers only proxy and SOCKS password requests.
     */
    private fun defaultJvmAuthentication(login: String, password: String) {
        // The anonymous subclass captures this login and password, so it answers with them until
        // another call replaces the default.
        java.net.Authenticator.setDefault(object : java.net.Authenticator() {
            override fun getPasswordAuthentication(): PasswordAuthentication? {
                // SOCKS requests are matched by protocol name because they need not carry the
                // PROXY requestor type.
                if (requestorType != java.net.Authenticator.RequestorType.PROXY &&
                    !"SOCKS5".equals(requestingProtocol, ignoreCase = true)) return null
                // A new char array is built from the password on every request.
                return PasswordAuthentication(login, password.toCharArray())
            }
        })
    }

    /**
     * The result of mkdirs is ignored and nothing is thrown, so callers go on to use the path
     * whether or not creation succeeded.
     */
    private fun checkFolderExisting(path: String) {
        File(path).also { folder ->
            if (!folder.exists()) folder.mkdirs()
        }
    }
}
