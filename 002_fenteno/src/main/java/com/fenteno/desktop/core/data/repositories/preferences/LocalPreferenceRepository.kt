/*
 * Reads and writes the application's preferences in the shared database: per-user settings kept in
 * rows keyed by a user id, and one global row shared by every user. Most per-user writes get the
 * id from getCurrentUserId, which prefers the id held by the application context and falls back to
 * the stored auth data. Many other methods read the stored id directly and log a warning when
 * there is none. Reading the user preferences inserts a default row the first time, and the
 * window-preference getters need that row to exist. Stored proxy settings become a java.net Proxy
 * plus an OkHttp Authenticator in getProxyParams, which setupProxyConnection passes to both API
 * services; download folders come from the context, the Windows registry or the saved path, and
 * are created on disk when missing.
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
import com.fenteno.rda.core.data.services.api.NoIPApiService
import com.fenteno.rda.core.data.services.noip.NoIPService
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
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.Authenticator

/**
 * Implements ILocalPreferenceRepository and is also a CoroutineScope, so the automatic proxy
 * search in getProxyParams can start its lookup with async on this scope.
 */
class LocalPreferenceRepository @Inject constructor(
    private val context: IApplicationContext,
    private val dbService: DatabaseService,
    private val connectApiService: ConnectApiService,
    private val noipApiService: NoIPApiService,
    private val noipService: NoIPService,
    private val autorunService: IAutorunService,
    private val registryService: RegistryService,
    private val currentUserApplicationPreferenceEntityFactory: CurrentUserApplicationPreferenceEntityFactory,
    private val globalApplicationPreferenceEntityFactory: GlobalApplicationPreferenceEntityFactory,
    private val logService: ILogService,
) : ILocalPreferenceRepository, CoroutineScope {
    /**
     * The only coroutine started in this scope is the proxy lookup in the AUTO branch. The context
     * holds just the IO dispatcher and no Job, so that coroutine is not a child of the runBlocking
     * call that waits for it.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.IO

    companion object {
        private const val TAG = "LocalPreferenceRepository"
    }

    /**
     * Runs once at construction, before any other method, and may write a default proxy type into
     * the global row.
     */
    init {
        val savedProxyType = dbService.sharedDatabase.prefsGlobalDataQueries.getProxyConnectionType().executeAsOneOrNull()
        // The stored type is read a second time inside this branch. When the stored value is -1,
        // that second read is non-null, so the context's default proxy type is written. When no
        // value is stored at all, the second read is also null and nothing is written.
        if (savedProxyType == -1 || savedProxyType == null) {
            val proxyType = dbService.sharedDatabase.prefsGlobalDataQueries.getProxyConnectionType().executeAsOneOrNull()
            if (proxyType != null) {
                saveProxyConnectionType(PrefsProxyConnectionType.getInstanceByValue(context.getDefaultProxyType()))
            }
        }
    }

    /**
     * Passes through the database location held by the database service; the repository keeps no
     * state of its own.
     */
    override fun getSharedDatabasePath(): String {
        return dbService.sharedDatabasePath
    }

    override fun saveHiddenConferencesState(checked: Boolean) {
        // Uses getCurrentUserId, so the context's id wins over the stored one; the update only
        // affects a row if one exists for that id.
        val currentAgentId = getCurrentUserId()
        dbService.sharedDatabase.prefsUserDataQueries.updateHiddenConferences(checked, currentAgentId)

    }

    override fun saveBirthdayNotificationsDays(days: Int) {
        val currentAgentId = getCurrentUserId()
        dbService.sharedDatabase.prefsUserDataQueries.updateNotifyBeforeDays(days, currentAgentId)
    }

    override fun saveNotifyNewMessageState(state: Boolean) {
        val currentAgentId = getCurrentUserId()
        dbService.sharedDatabase.prefsUserDataQueries.updateNotifyNewMessage(state, currentAgentId)
    }

    override fun saveEnablePaneNotifyUnreadMessages(state: Boolean) {
        val currentAgentId = getCurrentUserId()
        dbService.sharedDatabase.prefsUserDataQueries.updateEnablePaneNotifyUnreadMessages(
            state,
            currentAgentId
        )
    }

    override fun saveNotifyNewChatMessageState(state: Boolean) {
        val currentAgentId = getCurrentUserId()
        dbService.sharedDatabase.prefsUserDataQueries.updateNotifyNewChatMessage(
                state, currentAgentId
        )
    }

    override fun saveNotifyIncomingRdaState(state: Boolean) {
        val currentAgentId = getCurrentUserId()
        dbService.sharedDatabase.prefsUserDataQueries.updateNotifyIncomingRda(
                state, currentAgentId
        )
    }

    override fun saveNotifytechProblemState(state: Boolean) {
        val currentAgentId = getCurrentUserId()
        dbService.sharedDatabase.prefsUserDataQueries.updateNotifyTechProblem(
                state, currentAgentId
        )
    }

    /**
     * Returns the current user's preferences as an entity built by the factory. If the user has no
     * row yet, it first inserts a full default row and then reads that row back.
     */
    override fun getUserApplicationPreferences(): CurrentUserApplicationPreferenceEntity {
        val currentAgentId = getCurrentUserId()
        val posXTicketStage: Double
        val posYTicketStage: Double
        // Works out where a window of the default ticket-stage size would be centered on screen.
        // These coordinates are used only when a new row is inserted below, so an existing row
        // keeps its saved ticket-window position.
        val screenPosition = getScreenCoordinatesToCenterStage(
                Constants.DEFAULT_TICKET_STAGE_SIZE.first.toDouble(), Constants.DEFAULT_TICKET_STAGE_SIZE.second.toDouble()
        )
        posXTicketStage = screenPosition.first.toDouble()
        posYTicketStage = screenPosition.second.toDouble()

        // Looks up the row for this id; the run block handles only the case where no row exists.
        val  prefs = dbService.sharedDatabase.prefsUserDataQueries.get(currentAgentId).executeAsOneOrNull()
            ?: run {
                // The PrefsUserData arguments are positional and must follow its column order
                // exactly; adding or reordering a column means updating this list. Both filter
                // states start from empty models, and every field of the tickets filter starts as
                // null.
                dbService.sharedDatabase.prefsUserDataQueries.insert(
                    PrefsUserData(
                        currentAgentId,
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
                        TicketsFilterStateData(
                            accountId = null,
                            userId = null,
                            period = null,
                            customPeriodStartDate = null,
                            customPeriodEndDate = null,
                            statuses = null,
                            responsibleId = null,
                            userExcludeFilter = null,
                            userExcluded = null,
                            arePersonalGroups = null
                        ),
                        true,
                        0.0,
                        0.0,
                        posXTicketStage,
                        posYTicketStage,
                        false,
                        false,
                        0.5,
                        "",
                        true,
                        ContactsFilterStateModel(),
                        -1.0,
                        -1.0,
                        0.0,
                        0.0,
                        false,
                        false,
                        -1.0,
                        -1.0,
                        0.0,
                        0.0,
                        false,
                        false
                    )
                )
                // Reads the row back with executeAsOne, which expects exactly one row now that the
                // insert has been made.
                dbService.sharedDatabase.prefsUserDataQueries.get(currentAgentId).executeAsOne()
            }

        return currentUserApplicationPreferenceEntityFactory.createCurrentUserApplicationPreferenceEntity(
                prefs
        )
    }

    override fun getGlobalApplicationPreferences(): GlobalApplicationPreferenceEntity {
        // Expects the single global row to exist: executeAsOne fails when there is none, and
        // nothing in this class inserts it.
        val prefs = dbService.sharedDatabase.prefsGlobalDataQueries.get().executeAsOne()

        return globalApplicationPreferenceEntityFactory.createGlobalApplicationPreferenceEntity(
                prefs
        )
    }

    override fun saveApplicationPositionForUser(x: Double, y: Double) {
        val currentAgentId = getCurrentUserId()
        dbService.sharedDatabase.prefsUserDataQueries.updateAppPostion(x, y, currentAgentId)
    }

    override fun saveApplicationSizeForUser(w: Double, h: Double) {
        val currentAgentId = getCurrentUserId()
        dbService.sharedDatabase.prefsUserDataQueries.updateAppSize(w, h, currentAgentId)
    }

    override fun saveApplicationListWidthForUser(width: Double) {
        val currentAgentId = getCurrentUserId()
        dbService.sharedDatabase.prefsUserDataQueries.updateListWidth(width, currentAgentId)
    }

    override fun saveApplicationMaximizedForUser(isMaximized: Boolean, isFullScreen: Boolean) {
        val currentAgentId = getCurrentUserId()
        dbService.sharedDatabase.prefsUserDataQueries.updateAppFlags(isMaximized, isFullScreen, currentAgentId)
    }

    override fun saveApplicationChatSideInfoState(isOpen: Boolean) {
        val currentAgentId = getCurrentUserId()
        dbService.sharedDatabase.prefsUserDataQueries.updateAppSideState(isOpen, currentAgentId)
    }

    override fun saveSpellCheckingState(state: Boolean) {
        val currentAgentId = getCurrentUserId()
        dbService.sharedDatabase.prefsUserDataQueries.updateSpellChecking(state, currentAgentId)
    }

    override fun saveAllowBugReportSending(state: Boolean) {
        // Uses the stored id, not the context id, and does nothing at all when no user is stored.
        dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull()?.let {
            dbService.sharedDatabase.prefsUserDataQueries.updateBugReportSending(state, it)
        }
    }

    override fun getAllowBugReportSendingState(): Boolean {
        val currentUserId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull()
        // With no stored user, or no value for that user, sending is reported as allowed (true).
        if (currentUserId == null) return true
        val state = dbService.sharedDatabase.prefsUserDataQueries.getBugReportSendingState(currentUserId)
            .executeAsOneOrNull() ?: true
        return state
    }

    override fun getApplicationVersionName(): String {
        return context.getAppVersionName()
    }

    override fun getApplicationVersionCode(): Int {
        return context.getAppVersionCode()
    }

    override fun saveCommunicationPeriod(period: Int) {
        val currentAgentId = getCurrentUserId()
        dbService.sharedDatabase.prefsUserDataQueries.updateCommunicationPeriod(period, currentAgentId)
    }

    /**
     * getInitialFileSaveDirectory reads this value: 0 selects the default downloads folder, 1
     * selects the saved path, and any other value selects the home directory.
     */
    override fun updateFileSavingModeValue(value: Int) {
        dbService.sharedDatabase.prefsGlobalDataQueries.updateFileSavingMode(value)
    }

    override fun updatePathToSaveFile(path: String) {
        dbService.sharedDatabase.prefsGlobalDataQueries.updatePathToSaveFile(path)
    }

    /**
     * Applies the saved proxy settings to the API services. It should be called again after
     * saveProxyConnectionType or saveProxyConnectionParams, since those only write to the
     * database.
     */
    override fun setupProxyConnection() {
        val globPreferences = getGlobalApplicationPreferences()
        val (proxy, authenticator) = getProxyParams(
                globPreferences.connectionProxyConnectionType,
                globPreferences.connectionProxyHost,
                globPreferences.connectionProxyPort,
                globPreferences.connectionProxyLogin,
                globPreferences.connectionProxyPass
        )
        // getProxyParams returns a null proxy for HTTP or SOCKS with port 0 or less. Here that
        // becomes NO_PROXY, so both services then connect directly. Both services always receive
        // the same proxy and authenticator.
        connectApiService.setupProxy(proxy ?: Proxy.NO_PROXY, authenticator)
        noipApiService.setupProxy(proxy ?: Proxy.NO_PROXY, authenticator)
    }

    /**
     * Tests proxy values passed in by the caller without saving them, then returns the state
     * reported by the connect service for appLogin.
     */
    override fun checkProxyClientConnection(
        proxyType: PrefsProxyConnectionType,
        host: String,
        port: Int,
        login: String,
        password: String,
        appLogin: String
    ): ProxyConnectionState {
        val (proxy, authenticator) = getProxyParams(
            proxyType,
            host,
            port,
            login,
            password
        )
        logService.info(TAG, "Set proxy type $proxyType mode...")
        // proxy may be null, for example with port 0, and the safe calls then log "null" instead
        // of failing.
        logService.info(TAG, "Set ${proxy?.type()} mode. Address ${proxy?.address()}")
        // A null proxy is passed on unchanged here; unlike setupProxyConnection, it is not
        // replaced with NO_PROXY.
        val connectionState = connectApiService.checkProxyConnection(appLogin, proxy, authenticator)
        return connectionState
    }

    override fun saveProxyConnectionType(connectionType: PrefsProxyConnectionType) {
        dbService.sharedDatabase.prefsGlobalDataQueries.updateProxyConnectionType(connectionType.value)
    }

    /**
     * Stores the values exactly as given, password included. getProxyParams and both
     * getConnectionProxyParams overloads read them back from the global row.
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
        val currentAgentId = getCurrentUserId()
        dbService.sharedDatabase.prefsUserDataQueries.updateRecentEmoji(emojis, currentAgentId)
    }

    override fun saveAwayStatusFromActivity(value: Int) {
        val currentAgentId = getCurrentUserId()
        dbService.sharedDatabase.prefsUserDataQueries.updateAwayStatusFromActivity(value, currentAgentId)
    }

    override fun saveAwayStatusWhenScreenLock(state: Boolean) {
        val currentAgentId = getCurrentUserId()
        dbService.sharedDatabase.prefsUserDataQueries.updateAwayStatusWhenScreenLock(state, currentAgentId)
    }

    override fun saveVolumeLevel(level: Int) {
        val currentAgentId = getCurrentUserId()
        dbService.sharedDatabase.prefsUserDataQueries.updateOutputDeviceVolume(level, currentAgentId)
    }

    override fun saveMicrophoneLevel(level: Int) {
        val currentAgentId = getCurrentUserId()
        dbService.sharedDatabase.prefsUserDataQueries.updateInputDeviceVolume(level, currentAgentId)
    }

    override fun saveMicrophoneAmplifyState(state: Boolean) {
        val currentAgentId = getCurrentUserId()
        dbService.sharedDatabase.prefsUserDataQueries.updateAplifyMicrophone(state, currentAgentId)
    }

    override fun saveOutputSelectedDevice(value: String) {
        val currentAgentId = getCurrentUserId()
        dbService.sharedDatabase.prefsUserDataQueries.updateOutputSelectedDevice(value, currentAgentId)

    }

    override fun saveInputSelectedDevice(value: String) {
        val currentAgentId = getCurrentUserId()
        dbService.sharedDatabase.prefsUserDataQueries.updateInputSelectedDevice(value, currentAgentId)
    }

    override fun saveNotificationSelectedDevice(value: String) {
        val currentAgentId = getCurrentUserId()
        dbService.sharedDatabase.prefsUserDataQueries.updateNotificationSelectedDevice(value, currentAgentId)
    }

    /**
     * Writes the flag to the database first and then creates or deletes the OS autorun entry. If
     * the service call fails, the stored flag has already changed.
     */
    override fun changeAutorunRecord(state: Boolean) {
        dbService.sharedDatabase.prefsGlobalDataQueries.updateStartWithOs(state)
        if (state) autorunService.createAutorun() else autorunService.deleteAutorun()
    }

    override fun changeRunMinimized(state: Boolean) {
        dbService.sharedDatabase.prefsGlobalDataQueries.updateStartMinimized(state)
    }

    override fun getRunMinimized(): Boolean {
        return dbService.sharedDatabase.prefsGlobalDataQueries.getRunMinimized().executeAsOne()
    }

    /**
     * Asks the autorun service about the actual OS entry, not the stored startWithOs flag, so the
     * two can disagree.
     */
    override fun isExistAutorunRecord(): Boolean {
        return autorunService.isExistAutorun()
    }

    override fun saveLastOpenDialogDirectory(path: String) {
        // Uses executeAsOne on the stored user id, so it fails when no user is stored, unlike the
        // null-checked lookups elsewhere in this class.
        val currentSession = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOne()
        dbService.sharedDatabase.prefsUserDataQueries.updateLastOpenDialogDirectory(path, currentSession)
    }

    /**
     * Describes the saved proxy as a ProxyInfo, or returns null when the saved settings resolve to
     * no proxy or to a null one.
     */
    override fun getConnectionProxyParams(): ProxyInfo? {
        val globPreferences = getGlobalApplicationPreferences()
        val (proxy, _) = getProxyParams(
                globPreferences.connectionProxyConnectionType,
                globPreferences.connectionProxyHost,
                globPreferences.connectionProxyPort,
                globPreferences.connectionProxyLogin,
                globPreferences.connectionProxyPass
        )
        // Excluding NO_PROXY matters because its address is null and the cast below would fail. A
        // DIRECT proxy returned by AUTO detection is not excluded here.
        if (proxy == null || proxy == Proxy.NO_PROXY) return null
        val address = proxy.address() as InetSocketAddress
        // Returns the numeric IP when the socket address was resolved, otherwise the host name it
        // was created with.
        val host = address.address?.hostAddress ?: address.hostString
        val port = address.port
        // The credentials always come from the saved global row, even when AUTO detection chose
        // the proxy.
        val login = globPreferences.connectionProxyLogin
        val pass = globPreferences.connectionProxyPass
        val type = proxy.type()
        return ProxyInfo(
                host,
                port,
                login,
                pass,
                type
        )
    }

    /**
     * Same conversion as the overload above, but for a proxy supplied by the caller; only the
     * login and password come from the saved global row.
     */
    override fun getConnectionProxyParams(proxy: Proxy?): ProxyInfo? {
        // The global row is read before the null check, so even a null proxy argument needs that
        // row to exist.
        val globPreferences = getGlobalApplicationPreferences()
        if (proxy == null || proxy == Proxy.NO_PROXY) return null
        val address = proxy.address() as InetSocketAddress
        val host = address.address?.hostAddress ?: address.hostString
        val port = address.port
        val login = globPreferences.connectionProxyLogin
        val pass = globPreferences.connectionProxyPass
        val type = proxy.type()
        return ProxyInfo(
                host,
                port,
                login,
                pass,
                type
        )
    }

    /**
     * Turns a connection type and raw settings into a proxy and an authenticator. The result
     * starts as NO_PROXY with Authenticator.NONE and keeps those values unless a branch changes
     * them. The proxy can come back null only from the HTTP and SOCKS branches.
     */
    override fun getProxyParams(
        connectionType: PrefsProxyConnectionType?,
        host: String,
        port: Int,
        login: String,
        password: String
    ): Pair<Proxy?, Authenticator> {
        var proxy: Proxy? = Proxy.NO_PROXY
        var authenticator: Authenticator = Authenticator.NONE
        
        // Handle null connectionType gracefully
        if (connectionType == null) {
            // A null type means no proxy: the result is NO_PROXY with Authenticator.NONE.
            return Pair(proxy, authenticator)
        }
        
        // Handle specific proxy types
        when (connectionType) {
            PrefsProxyConnectionType.HTTP_PROXY -> {
                // The port decides whether a proxy is built. For example, port 8080 with the host
                // gives an HTTP proxy, while port 0 gives null, which setupProxyConnection turns
                // into NO_PROXY. The host is not checked here.
                proxy = if (port > 0) {
                    Proxy(Proxy.Type.HTTP, InetSocketAddress(host, port))
                } else null
                // The authenticator is skipped only when both login and password are empty. A
                // login with an empty password still gets a ProxyAuthenticator.
                authenticator = if (login.isEmpty() && password.isEmpty()) {
                    Authenticator.NONE
                } else {
                    ProxyAuthenticator(login, password)
                }
            }

            // Follows the same port and credential rules as the HTTP branch, but builds a SOCKS
            // proxy.
            PrefsProxyConnectionType.SOCKS_PROXY -> {
                proxy = if (port > 0) {
                    Proxy(Proxy.Type.SOCKS, InetSocketAddress(host, port))
                } else null
                authenticator = if (login.isEmpty() && password.isEmpty()) {
                    Authenticator.NONE
                } else {
                    // The JDK's SOCKS handshake takes credentials from the process-wide
                    // java.net.Authenticator, not from an OkHttp authenticator, so both are set
                    // here.
                    setDefaultJvmAuthentication(login, password)
                    ProxyAuthenticator(login, password)
                }
            }

            PrefsProxyConnectionType.AUTO -> {
                // Builds the library's default system proxy search. On Windows the Internet
                // Explorer settings strategy is added as well.
                val defaultProxySearch = ProxySearch.getDefaultProxySearch()
                if (Platform.isWindows()) {
                    defaultProxySearch.addStrategy(ProxySearch.Strategy.IE)
                }
                
                // When the search yields no selector, the proxy stays NO_PROXY with no
                // authenticator, whatever login and password were given.
                if (defaultProxySearch.proxySelector != null) {
                    try {
                        // Use a timeout to prevent blocking indefinitely
                        val proxies = runBlocking {
                            try {
                                withTimeout(5000) { // 5 second timeout
                                    // The select call runs on the IO dispatcher of this
                                    // repository's scope. withTimeout bounds only the wait for its
                                    // result.
                                    this@LocalPreferenceRepository.async {
                                        defaultProxySearch.proxySelector.select(URI(connectApiService.routerUrl))
                                    }.await()
                                }
                            } catch (e: TimeoutCancellationException) {
                                logService.warning(TAG, "Proxy search timed out after 5 seconds")
                                emptyList<Proxy>() // Return empty list if timeout
                            }
                        }
                        
                        // Only the first proxy the selector returns for the router URL is used;
                        // any others are ignored.
                        if (proxies.isNotEmpty()) {
                            val firstProxy = proxies.first()
                            // Rebuild the socket address from its host string and port
                            proxy = if (firstProxy.address() is InetSocketAddress) {
                                val address = firstProxy.address() as InetSocketAddress
                                Proxy(firstProxy.type(), InetSocketAddress(address.hostString, address.port))
                            } else {
                                firstProxy
                            }
                            
                            // Credentials are attached by the same rule as in the SOCKS branch,
                            // including the process-wide default, even when the detected proxy is
                            // DIRECT.
                            authenticator = if (login.isEmpty() && password.isEmpty()) {
                                Authenticator.NONE
                            } else {
                                setDefaultJvmAuthentication(login, password)
                                ProxyAuthenticator(login, password)
                            }
                        }
                    } catch (e: Exception) {
                        logService.warning(TAG, "Auto proxy detection timeout or error. Using direct connection. Error: ${e.message}")
                        proxy = Proxy.NO_PROXY
                        authenticator = Authenticator.NONE
                    }
                }
            }

            // Leaves the values set at the start: NO_PROXY with Authenticator.NONE.
            PrefsProxyConnectionType.WITHOUT_PROXY -> {
                // Use default no proxy values set above
            }
        }
        
        return Pair(proxy, authenticator)
    }

    /**
     * Each call replaces the process-wide default authenticator. It answers only proxy and SOCKS
     * password requests with these credentials.
     */
    private fun setDefaultJvmAuthentication(login: String, password: String) {
        java.net.Authenticator.setDefault(object : java.net.Authenticator() {
            override fun getPasswordAuthentication(): PasswordAuthentication? {
                // A request with SOCKS5 as its protocol is answered whatever its requestor type
                // is. Any other request is answered only when it comes from a proxy.
                if (requestorType != java.net.Authenticator.RequestorType.PROXY &&
                    !"SOCKS5".equals(requestingProtocol, ignoreCase = true)) return null
                return PasswordAuthentication(login, password.toCharArray())
            }
        })
    }

    /**
     * Uses the stored user id, not the context id, and writes X and Y in two separate updates.
     */
    override fun saveRemotePanelPosition(x: Double, y: Double) {
        dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull()?.let {
            dbService.sharedDatabase.prefsUserDataQueries.updateRemotePanelPositionX(x, it)
            dbService.sharedDatabase.prefsUserDataQueries.updateRemotePanelPositionY(y, it)
        } ?: run {
            logService.warning(TAG, "Current user ID is null. Could not save remote panel position to database..")
        }
    }

    /**
     * Returns (-1.0, -1.0) when no user is stored or when either coordinate is missing, so a
     * position with only one stored coordinate is never returned.
     */
    override fun getInitialTalkingPanelPosition(): Pair<Double, Double> {
        dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull()?.let {
            val x = dbService.sharedDatabase.prefsUserDataQueries.getTalkingPanelPositionX(it).executeAsOneOrNull()
            val y = dbService.sharedDatabase.prefsUserDataQueries.getTalkingPanelPositionY(it).executeAsOneOrNull()
            return if (x != null && y != null) Pair(x, y) else Pair(-1.0, -1.0)
        } ?: run {
            logService.error(TAG, "Current user ID is null. Could not get talking panel position from database..")
            return Pair(-1.0, -1.0)
        }
    }

    override fun saveTalkingPanelPosition(x: Double, y: Double) {
        dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull()?.let {
            dbService.sharedDatabase.prefsUserDataQueries.updateTalkingPanelPositionX(x, it)
            dbService.sharedDatabase.prefsUserDataQueries.updateTalkingPanelPositionY(y, it)
        } ?: run {
            logService.warning(TAG, "Current user ID is null. Could not save talking panel position to database..")
        }
    }

    /**
     * Returns the stored table state for the stored user, or an empty string when nothing is
     * found.
     */
    override fun getTicketsTableState(): String {
        dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull()?.let {
            dbService.sharedDatabase.prefsUserDataQueries.getTicketsTableState(it).executeAsOneOrNull()?.let {
                return it
            }
        } ?: run {
            logService.warning(TAG, "Current user ID is null. Could not get tickets table state to database..")
        }
        return ""
    }
    
    override fun saveTicketsTableState(state: String) {
        dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull()?.let {
            dbService.sharedDatabase.prefsUserDataQueries.updateTicketsTableState(state, it)
        } ?: run {
            logService.warning(TAG, "Current user ID is null. Could not save tickets table state to database..")
        }
    }

    /**
     * Returns the stored sort state, or 0 when nothing is found.
     */
    override fun getTicketsSortState(): Int {
        dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull()?.let {
            dbService.sharedDatabase.prefsUserDataQueries.getTicketsSortState(it).executeAsOneOrNull()?.let {
                return it
            }
        } ?: run {
            logService.warning(TAG, "Current user ID is null. Could not get tickets sort state to database..")
        }
        return 0
    }

    override fun saveTicketsSortState(state: Int) {
        dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull()?.let {
            dbService.sharedDatabase.prefsUserDataQueries.updateTicketsSortState(state, it)
        } ?: run {
            logService.warning(TAG, "Current user ID is null. Could not save tickets sort state to database..")
        }
    }

    /**
     * Falls back to a new empty model and logs the warning whenever no stored state is returned,
     * including when a user exists but has no stored value.
     */
    override fun getClientsFilterState(): ClientsFilterStateModel {
        val currentUserId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull()
        if (currentUserId != null) {
            val result = dbService.sharedDatabase.prefsUserDataQueries.getClientsFilterState(currentUserId).executeAsOneOrNull()
            if (result != null) {
                return result
            }
        }
        logService.warning(TAG, "Current user ID is null. Could not get filter table by clients state to database..")
        return ClientsFilterStateModel()
    }

    override fun getContactsFilterState(): ContactsFilterStateModel {
        val currentUserId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull()
        if (currentUserId != null) {
            val result = dbService.sharedDatabase.prefsUserDataQueries.getContactsFilterState(currentUserId).executeAsOneOrNull()
            if (result != null) {
                return result
            }
        }
        logService.warning(TAG, "Current user ID is null. Could not get filter table by contacts state to database..")
        return ContactsFilterStateModel()
    }

    override fun saveClientsFilterState(state: ClientsFilterStateModel) {
        val currentUserId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull()
        if (currentUserId != null) {
            dbService.sharedDatabase.prefsUserDataQueries.updateClientsFilterState(state, currentUserId)
        } else {
            logService.warning(TAG, "Current user ID is null. Could not save filter table by clients state to database..")
        }
    }

    override fun saveContactsFilterState(state: ContactsFilterStateModel) {
        val currentUserId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull()
        if (currentUserId != null) {
            dbService.sharedDatabase.prefsUserDataQueries.updateContactsFilterState(state, currentUserId)
        } else {
            logService.warning(TAG, "Current user ID is null. Could not save filter table by contacts state to database..")
        }
    }

    /**
     * Outside Windows, the context's downloads path is used and is created if missing.
     */
    override fun getDefaultDownloadsPath(): String {
        if (context.os != IApplicationContext.OS.WINDOWS) {
            checkFolderExisting(context.getDownloadsPath())
            return context.getDownloadsPath()
        }
        var windowsDownloadFolderFind: String? = null
        // Goes through every known-folder entry in the registry and records the entry whose type
        // name is Downloads. The loop does not stop early, so if several entries match, the last
        // one wins.
        registryService.getFolderDescriptionsList()?.let {
            for (folderGUID in it) {
                registryService.getFolderTypeName(folderGUID).let { folderName ->
                    if (folderName == "Downloads") {
                        windowsDownloadFolderFind = folderGUID
                    }
                }
            }
        }
        val path = if (windowsDownloadFolderFind != null) {
            // The shell-folder value is read only when a matching entry was found.
            registryService.readShellFolderValue(windowsDownloadFolderFind!!)
        } else null
        return path?.let {
            // The downloads folder gets a fixed subfolder appended, and that folder is created
            // before its path is returned.
            val downloadPath = path + CommonConstants.PATH_SEPARATOR + "1C-Connect"
            checkFolderExisting(downloadPath)
            downloadPath
        } ?: run {
            checkFolderExisting(context.getDownloadsPath())
            context.getDownloadsPath()
        }
    }

    /**
     * Uses the saved path if it exists or can be created. An empty path, a failed mkdirs, or an
     * exception while creating it all lead to getDefaultDownloadsPath instead.
     */
    override fun getSavedDownloadsPath(): String {
        val p = getGlobalApplicationPreferences()
        return if (p.pathToSaveFile.isNullOrEmpty()) {
            getDefaultDownloadsPath()
        } else {
            if (!File(p.pathToSaveFile).exists()) {
                try {
                    if (File(p.pathToSaveFile).mkdirs()) {
                        p.pathToSaveFile
                    } else getDefaultDownloadsPath()
                } catch (e: Exception) {
                    logService.warning(TAG,"Error when try make path dirs. Get default download path: ${e.message}")
                    getDefaultDownloadsPath()
                }
            } else {
                p.pathToSaveFile
            }
        }
    }

    /**
     * Returns null both when no user is stored and when that user has no stored filter; nothing is
     * logged in either case.
     */
    override fun getTicketsFilterState(): TicketsFilterStateData? {
        val currentUserId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull()
        if (currentUserId != null) {
            val result = dbService.sharedDatabase.prefsUserDataQueries.getTicketsFilterState(currentUserId).executeAsOneOrNull()
            if (result != null) {
                return result
            }
        }
        return null
    }

    override fun saveTicketsFilterState(state: TicketsFilterStateData) {
        val currentUserId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull()
        if (currentUserId != null) {
            dbService.sharedDatabase.prefsUserDataQueries.updateTicketsFilterState(state, currentUserId)
        } else {
            logService.warning(TAG, "Current user ID is null. Could not save tickets filter state to database..")
        }
    }

    /**
     * Like the other global getters, this requires the global row to exist.
     */
    override fun getWindowsIconCacheResetFlag(): Boolean {
        return dbService.sharedDatabase.prefsGlobalDataQueries.getWindowsIconCacheResetFlag().executeAsOne()
    }

    override fun setWindowsIconCacheResetFlag(state: Boolean) {
        dbService.sharedDatabase.prefsGlobalDataQueries.setWindowsIconCacheResetFlag(state)
    }

    override fun updateLanguage(language: String) {
        dbService.sharedDatabase.prefsGlobalDataQueries.updateLanguage(language)
    }

    override fun saveTicketWindowSize(w: Double, h: Double) {
        val currentAgentId = getCurrentUserId()
        dbService.sharedDatabase.prefsUserDataQueries.updateTicketWindowSize(w, h, currentAgentId)
    }

    override fun saveTicketWindowPosition(x: Double, y: Double) {
        val currentAgentId = getCurrentUserId()
        dbService.sharedDatabase.prefsUserDataQueries.updateTicketWindowPostion(x, y, currentAgentId)
    }

    override fun saveTicketWindowMaximized(isMaximized: Boolean, isFullScreen: Boolean) {
        val currentAgentId = getCurrentUserId()
        dbService.sharedDatabase.prefsUserDataQueries.updateTicketWindowFlags(isMaximized, isFullScreen, currentAgentId)
    }

    override fun saveTicketWindowDividerPosition(dividerPosition: Double) {
        val currentAgentId = getCurrentUserId()
        dbService.sharedDatabase.prefsUserDataQueries.updateTicketWindowDivider(dividerPosition, currentAgentId)
    }

    /**
     * Returns an empty string when no theme is stored.
     */
    override fun getThemeName(): String {
        return dbService.sharedDatabase.prefsGlobalDataQueries.getTheme().executeAsOneOrNull() ?: ""
    }

    override fun updateThemeName(themeName: String) {
        dbService.sharedDatabase.prefsGlobalDataQueries.updateTheme(themeName)
    }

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

    override fun updateEnableLoggingState(value: Boolean) {
        val currentAgentId = getCurrentUserId()
        dbService.sharedDatabase.prefsUserDataQueries.updateEnableLoggingState(value, currentAgentId)
    }

    override fun getEnableLoggingState(): Boolean {
        val currentAgentId = getCurrentUserId()
        // Logging counts as enabled when the user's row or the value is missing.
        return dbService.sharedDatabase.prefsUserDataQueries.getEnableLoggingState(currentAgentId).executeAsOneOrNull() ?: true
    }

    override fun saveAutoUpdateState(value: Boolean) {
        dbService.sharedDatabase.prefsGlobalDataQueries.updateAutoUpdate(value)
    }

    /**
     * Chooses the first directory for a save dialog from the saved file-saving mode. For example,
     * mode 1 with an unreachable saved path still ends up in the default downloads folder through
     * getSavedDownloadsPath.
     */
    override fun getInitialFileSaveDirectory(): String {
        val prefs = getGlobalApplicationPreferences()
        return when (prefs.fileSavingMode) {
            0 -> getDefaultDownloadsPath()
            1 -> getSavedDownloadsPath()
            else -> getHomeDir()
        }
    }

    /**
     * Uses the home directory as reported by Swing's FileSystemView for this platform.
     */
    override fun getHomeDir(): String {
        return FileSystemView.getFileSystemView().homeDirectory.path
    }

    /**
     * Requires the current user's row; executeAsOne fails without it. In this class only
     * getUserApplicationPreferences inserts that row.
     */
    override fun getViewerWindowPreference(): WindowPreferenceEntity {
        val currentAgentId = getCurrentUserId()
        val p = dbService.sharedDatabase.prefsUserDataQueries.getViewerWindowPreference(currentAgentId).executeAsOne()
        return WindowPreferenceEntity(p.viewerPosX, p.viewerPosY, p.viewerWidth, p.viewerHeight, p.viewerIsMaximized, p.viewerIsFullScreen)
    }

    override fun saveViewerPosition(x: Double, y: Double) {
        val currentAgentId = getCurrentUserId()
        dbService.sharedDatabase.prefsUserDataQueries.updateViewerPosition(x, y, currentAgentId)
    }

    override fun saveViewerSize(w: Double, h: Double) {
        val currentAgentId = getCurrentUserId()
        dbService.sharedDatabase.prefsUserDataQueries.updateViewerSize(w, h, currentAgentId)
    }

    override fun saveViewerMaximized(isMaximized: Boolean, isFullScreen: Boolean) {
        val currentAgentId = getCurrentUserId()
        dbService.sharedDatabase.prefsUserDataQueries.updateViewerFlags(isMaximized, isFullScreen, currentAgentId)
    }

    /**
     * Has the same row requirement as getViewerWindowPreference, but reads the file-manager
     * columns.
     */
    override fun getFileManagerWindowPreference(): WindowPreferenceEntity {
        val currentAgentId = getCurrentUserId()
        val p = dbService.sharedDatabase.prefsUserDataQueries.getFMWindowPreference(currentAgentId).executeAsOne()
        return WindowPreferenceEntity(p.fmPosX, p.fmPosY, p.fmWidth, p.fmHeight, p.fmIsMaximized, p.fmIsFullScreen)
    }

    override fun saveFileManagerPosition(x: Double, y: Double) {
        val currentAgentId = getCurrentUserId()
        dbService.sharedDatabase.prefsUserDataQueries.updateFMPosition(x, y, currentAgentId)
    }

    override fun saveFileManagerSize(w: Double, h: Double) {
        val currentAgentId = getCurrentUserId()
        dbService.sharedDatabase.prefsUserDataQueries.updateFMSize(w, h, currentAgentId)
    }

    override fun saveFileManagerMaximized(isMaximized: Boolean, isFullScreen: Boolean) {
        val currentAgentId = getCurrentUserId()
        dbService.sharedDatabase.prefsUserDataQueries.updateFMFlags(isMaximized, isFullScreen, currentAgentId)
    }

    /**
     * Creates the folder along with any missing parents; a folder that already exists is left
     * untouched.
     */
    private fun checkFolderExisting(path: String) {
        val dir: File = File(path)
        if (!dir.exists()) {
            dir.mkdirs()
        }
    }

    /**
     * The context's user id takes precedence. The stored auth id is used only when the context id
     * is empty, and the result is an empty string when neither is available.
     */
    private fun getCurrentUserId(): String {
        val context = context.currentUserId
        return if (context.isEmpty()) {
            dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull() ?: ""
        } else {
            context
        }
    }
}
