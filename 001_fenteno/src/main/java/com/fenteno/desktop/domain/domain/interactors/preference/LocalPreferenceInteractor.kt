/*
 * Acts as the preference facade for the desktop client, exposing stored user and global settings,
 * RDA options and application context values through three interfaces. Most members forward
 * straight to the local preference repository, the RDA preference repository or the application
 * context. A few members coordinate several collaborators: bug report consent also reaches the log
 * service, proxy settings are re-read and pushed to the update repository, and a language change
 * updates the locale service. A shared listener list receives suspend events.
 * collectEndpointsForCheck builds the list of hosts to probe from context URLs, global preferences
 * and the endpoint repository.
 */
package com.fenteno.desktop.domain.domain.interactors.preference

import com.fenteno.desktop.app.entities.EndpointEntity
import com.fenteno.desktop.app.enums.EndpointType
import com.fenteno.desktop.app.enums.PrefsProxyConnectionType
import com.fenteno.desktop.app.enums.Protocol
import com.fenteno.desktop.commonutils.extractDomainAndSecure
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.repositories.endpoint.IEndpointRepository
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository
import com.fenteno.desktop.core.data.repositories.update.IUpdateRepository
import com.fenteno.desktop.core.data.tempcacheddata.BaseMemoryCachedData
import com.fenteno.desktop.domain.xmpp.events.LocalPreferenceEventListener
import com.fenteno.desktop.emoji.EmojiPreferenceInteractor
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Themes
import com.fenteno.desktop.style.objects.Theme
import com.fenteno.rda.core.data.interfaces.IRdaPreferenceRepository
import javax.inject.Inject

/**
 * All collaborators are constructor-injected and held without caching, except for the two
 * in-memory caches declared further down.
 */
class LocalPreferenceInteractor @Inject constructor(
    private val context: IApplicationContext,
    private val preferenceRepository: ILocalPreferenceRepository,
    private val endpointRepository: IEndpointRepository,
    private val rdaPreferenceRepository: IRdaPreferenceRepository,
    private val updateRepository: IUpdateRepository,
    private val localeService: ILocale,
    private val logService: ILogService,
) : ILocalPreferenceInteractor, EmojiPreferenceInteractor, WebPreferenceInteractor {

    companion object {
        /**
         * Used as the log tag for listener failures in sendEvents and for the language change
         * debug line.
         */
        const val TAG = "LocalPreferenceInteractor"
    }

    /**
     * Listeners are kept in registration order and called in that order. The list has no duplicate
     * check, so a listener added twice receives every event twice.
     */
    private val eventListeners = arrayListOf<LocalPreferenceEventListener>()

    override fun addPreferenceEventListener(listener: LocalPreferenceEventListener) {
        // Appends without checking whether the listener is already registered.
        this.eventListeners.add(listener)
    }

    override fun removePreferenceEventListener(listener: LocalPreferenceEventListener) {
        // ArrayList.remove drops only the first matching occurrence and does nothing if the
        // listener is absent.
        this.eventListeners.remove(listener)
    }

    override suspend fun fireUpdatePeriodCommunication() {
        // Suspends until every listener's onUpdateCommunication has returned or thrown.
        eventListeners.sendEvents<LocalPreferenceEventListener> {
            it.onUpdateCommunication()
        }
    }

    override suspend fun fireNotificationsSettingsChanged() {
        eventListeners.sendEvents<LocalPreferenceEventListener> {
            it.notificationsSettingsChanged()
        }
    }

    /**
     * The reified TEvent filters the list to that subtype. Both callers pass the base listener
     * type, so every registered listener is invoked. Each call is wrapped separately, so an
     * exception from one listener is logged under TAG and the remaining listeners still run.
     */
    private suspend inline fun <reified TEvent : LocalPreferenceEventListener> List<LocalPreferenceEventListener>.sendEvents(
        sender: suspend (TEvent) -> Unit
    ) {
        this.filterIsInstance<TEvent>().forEach {
            try {
                sender.invoke(it)
            } catch (ex: Exception) {
                logService.error(TAG, ex)
            }

        }
    }

    /**
     * Read from the repository on every access, not captured at construction.
     */
    override val sharedDatabasePath get() = preferenceRepository.sharedDatabasePath

    override fun saveHiddenConferencesState(checked: Boolean) {
        preferenceRepository.saveHiddenConferencesState(checked)
    }

    override fun saveBirthdayNotificationsDays(days: Int) {
        preferenceRepository.saveBirthdayNotificationsDays(days)
    }

    override fun saveNotifyNewMessageState(state: Boolean) {
        preferenceRepository.saveNotifyNewMessageState(state)
    }

    override fun saveEnablePaneNotifyUnreadMessages(state: Boolean) {
        preferenceRepository.saveEnablePaneNotifyUnreadMessages(state)
    }

    override fun saveNotifyNewChatMessageState(state: Boolean) {
        preferenceRepository.saveNotifyNewChatMessageState(state)
    }

    override fun saveNotifyIncomingRdaState(state: Boolean) {
        preferenceRepository.saveNotifyIncomingRdaState(state)
    }

    override fun saveNotifyTechProblemState(state: Boolean) {
        preferenceRepository.saveNotifytechProblemState(state)
    }

    /**
     * Each access goes back to the repository, so callers see values saved a moment earlier.
     */
    override val userApplicationPreferences get() =
        preferenceRepository.userApplicationPreferences

    override val globalApplicationPreferences get() =
        preferenceRepository.globalApplicationPreferences

    override fun saveApplicationPosition(x: Double, y: Double) =
        preferenceRepository.saveApplicationPositionForUser(x, y)

    override fun saveApplicationSize(w: Double, h: Double) =
        preferenceRepository.saveApplicationSizeForUser(w, h)

    override fun saveApplicationListWidth(d: Double) =
        preferenceRepository.saveApplicationListWidthForUser(d)

    override fun saveApplicationMaximized(isMaximized: Boolean, isFullScreen: Boolean) =
        preferenceRepository.saveApplicationMaximizedForUser(isMaximized, isFullScreen)

    override fun saveApplicationChatSideInfoState(isOpen: Boolean) =
        preferenceRepository.saveApplicationChatSideInfoState(isOpen)

    override fun saveSpellCheckingState(state: Boolean) =
        preferenceRepository.saveSpellCheckingState(state)

    /**
     * The stored flag and the live log service state are updated together, so current logging
     * behaviour follows the new choice and not only the persisted value.
     */
    override fun saveAllowBugReportSending(state: Boolean) {
        preferenceRepository.saveAllowBugReportSending(state)
        this.logService.setAllowBugReportSendingState(state)
    }

    override fun saveCommunicationPeriod(period: Int) =
        preferenceRepository.saveCommunicationPeriod(period)


    override fun changeFileSavingModeValue(value: Int) {
        preferenceRepository.updateFileSavingModeValue(value)
    }

    override fun changePathToSaveFile(path: String) =
        preferenceRepository.updatePathToSaveFile(path)

    /**
     * The directory is chosen from the stored fileSavingMode. Mode 0 gives the default downloads
     * path, mode 1 gives the user-saved path, and any other value falls back to the home
     * directory. For example, mode 2 or -1 both resolve to getHomeDir().
     */
    override fun getInitialFileSaveDirectory(): String =
        this.globalApplicationPreferences.run {
            when (this.fileSavingMode) {
                0 -> preferenceRepository.defaultDownloadsPath
                1 -> preferenceRepository.savedDownloadsPath
                else -> preferenceRepository.getHomeDir()
            }
        }


    /**
     * Takes the candidate settings as arguments, so a proxy can be tested before
     * saveProxyConnectionParams persists it.
     */
    override fun checkProxyConnection(
        proxyType: PrefsProxyConnectionType,
        host: String,
        port: Int,
        login: String,
        password: String,
        appLogin: String,
    ) = preferenceRepository
        .checkProxyClientConnection(proxyType, host, port, login, password, appLogin)

    override fun setupProxyConnection() = preferenceRepository.setupProxyConnection()

    override fun saveProxyConnectionParams(
        type: PrefsProxyConnectionType,
        host: String,
        port: Int,
        login: String,
        pass: String
    ) {
        // Type and parameters must be written before getConnectionProxyParams is read back below.
        // Otherwise the update repository would receive the previous proxy settings.
        preferenceRepository.saveProxyConnectionType(type)
        preferenceRepository.saveProxyConnectionParams(host, port, login, pass)

        this.updateRepository.setupProxyParams(this.preferenceRepository.getConnectionProxyParams())
    }

    /**
     * Returns the same string that saveRecentEmojiList stores, read fresh from user preferences.
     */
    override fun getRecentEmojiList() = preferenceRepository.userApplicationPreferences.recentEmoji

    override fun saveRecentEmojiList(emojis: String) =
        preferenceRepository.saveRecentEmojis(emojis)

    override fun saveAwayStatusFromActivity(value: Int) =
        preferenceRepository.saveAwayStatusFromActivity(value)

    override fun saveAwayStatusWhenScreenLock(state: Boolean) =
        preferenceRepository.saveAwayStatusWhenScreenLock(state)

    override fun saveVolumeLevel(level: Int) =
        preferenceRepository.saveVolumeLevel(level)

    override fun saveMicrophoneLevel(level: Int) =
        preferenceRepository.saveMicrophoneLevel(level)

    override fun saveMicrophoneGainState(state: Boolean) =
        preferenceRepository.saveMicrophoneAmplifyState(state)


    override fun saveOutputSelectedDevice(value: String) {
        preferenceRepository.saveOutputSelectedDevice(value)
    }

    override fun saveInputSelectedDevice(value: String) {
        preferenceRepository.saveInputSelectedDevice(value)
    }

    override fun saveNotificationSelectedDevice(value: String) {
        preferenceRepository.saveNotificationSelectedDevice(value)
    }

    override fun changeAutorunRecord(state: Boolean) = preferenceRepository.changeAutorunRecord(state)

    override fun changeRunMinimized(state: Boolean) {
        preferenceRepository.changeRunMinimized(state)
    }

    override val runMinimized: Boolean get() {
        return preferenceRepository.getRunMinimized()
    }

    override fun getCookieManager() = this.context.cookieManager

    override val isUseAuthExternalBrowser get() = this.context.useAuthExternalBrowser

    override val isShowAuthTerms get() = this.context.showTerms

    override val isExistAutorunRecord get() = preferenceRepository.isExistAutorunRecord()

    override fun saveLastOpenDialogDirectory(path: String) {
        preferenceRepository.saveLastOpenDialogDirectory(path)
    }

    override fun getAllowBugReportSendingState() = preferenceRepository.allowBugReportSendingState

    /**
     * Joins name and code with a dot. For example, version name 3.2 and code 15 give "3.2.15".
     */
    override fun getApplicationDisplayVersion() =
        "${preferenceRepository.applicationVersionName}.${preferenceRepository.applicationVersionCode}"

    override fun saveRemotePanelPosition(x: Double, y: Double) =
        preferenceRepository.saveRemotePanelPosition(x, y)

    /**
     * No local state is kept: both get and set go straight to the RDA preference repository.
     */
    override var allowReconnectRDA
        get() = rdaPreferenceRepository.allowReconnectRDA
        set(state) {
        rdaPreferenceRepository.allowReconnectRDA = state
    }

    override fun getConnectionRDAWithPassword() = rdaPreferenceRepository.connectionRDAWithPassword

    override fun setConnectionRDAWithPassword(state: Boolean) {
        rdaPreferenceRepository.connectionRDAWithPassword = state }


    override fun setConnectionRDAByCodeWithPassword(state: Boolean) {
        rdaPreferenceRepository.connectionRDAByCodeWithPassword = state }


    override fun getRDAConnectionPassword() = rdaPreferenceRepository.RDAConnectionPassword

    override fun setRDAConnectionPassword(pass: String) {
        rdaPreferenceRepository.RDAConnectionPassword = pass }

    override fun setRDAByCodeConnectionPassword(pass: String) {
        rdaPreferenceRepository.RDAByCodeConnectionPassword = pass
    }

    override fun getInitialTalkingPanelPosition() =
        preferenceRepository.getInitialTalkingPanelPosition()

    override fun saveTalkingPanelPosition(x: Double, y: Double) {
        preferenceRepository.saveTalkingPanelPosition(x, y)
    }

    /**
     * autoLoginParams is called once per accessor, so login and password come from separate calls
     * returning a pair (first is the login, second the password).
     */
    override fun getAutoLogin() = context.autoLoginParams().first

    override fun getAutoPassword() = context.autoLoginParams().second

    override fun needAutoLogin() = context.needAutoLogin()

    private fun needSaveProxyParamsFromCli() = context.existCliProxyParams()

    /**
     * Does nothing unless the context reports CLI proxy parameters. The Java proxy type is
     * converted through adaptFromJavaProxyType. The values then go through
     * saveProxyConnectionParams, so the update repository is refreshed exactly as for a proxy
     * entered by the user.
     */
    override fun saveProxyParamsFromCli() {
        if (this.needSaveProxyParamsFromCli()) {
            val proxyParameters = context.cliProxyParams()
            this.saveProxyConnectionParams(
                PrefsProxyConnectionType.adaptFromJavaProxyType(proxyParameters.proxyType),
                proxyParameters.proxyAddress,
                proxyParameters.proxyPort,
                proxyParameters.proxyUsername,
                proxyParameters.proxyPassword,
            )
        }
    }

    override fun saveRdaPasswordsFromCli() {
        this.rdaPreferenceRepository.saveRdaPasswordsFromCli()
    }

    override fun getDefaultDownloadsPath() = this.preferenceRepository.defaultDownloadsPath

    /**
     * Declared inner so that the loader lambda can read the outer userApplicationPreferences. The
     * value field starts at 0 and the loader is handed to BaseMemoryCachedData.
     */
    inner class MemoryCachedBirthdayNotifyBeforeDays(override var value: Int = 0) :
        BaseMemoryCachedData<Int>(
            { userApplicationPreferences.birthdayNotifyBeforeDays }
        )

    /**
     * Reads through the cache object rather than the repository. saveBirthdayNotificationsDays
     * writes only to the repository.
     */
    override fun getBirthdayNotificationsDays(): Int {
        return cachedBirthdayNotifySettings.get()
    }

    private val cachedBirthdayNotifySettings = MemoryCachedBirthdayNotifyBeforeDays()

    /**
     * Same pattern as the birthday cache: starts at false, with a loader that reads
     * showHiddenConferences from user preferences.
     */
    inner class MemoryCachedShowHiddenConferences(override var value: Boolean = false) :
        BaseMemoryCachedData<Boolean>(
            {
                userApplicationPreferences.showHiddenConferences
            }
        )

    private val cachedShowHiddenConferences = MemoryCachedShowHiddenConferences()
    override fun getShowHiddenConferences() = cachedShowHiddenConferences.get()

    override fun saveTicketWindowSize(w: Double, h: Double) {
        preferenceRepository.saveTicketWindowSize(w, h)
    }

    override fun saveTicketWindowPosition(x: Double, y: Double) {
        preferenceRepository.saveTicketWindowPosition(x, y)
    }

    override fun saveTicketWindowMaximized(isMaximized: Boolean, isFullScreen: Boolean) {
        preferenceRepository.saveTicketWindowMaximized(isMaximized, isFullScreen)
    }

    override fun saveTicketWindowDividerPosition(d: Double) {
        preferenceRepository.saveTicketWindowDividerPosition(d)
    }

    /**
     * The repository is updated before the enum lookup. valueOf throws IllegalArgumentException
     * unless the string matches an ILocale.LANGUAGE constant name exactly, and in that case the
     * stored language has already changed while the locale service has not.
     */
    override fun updateLanguage(language: String) {
        this.preferenceRepository.updateLanguage(language)
        this.localeService.changeLanguage(ILocale.LANGUAGE.valueOf(language))
        logService.debug(TAG, "Change language to: ${localeService.getLocale().language}")
    }

    /**
     * Resolved from the stored theme name on every access, so a call to updateThemeName is seen by
     * the next read.
     */
    override val currentTheme: Theme get() =
        Themes.getThemeByName(preferenceRepository.getThemeName())

    override val currentThemeName get() = this.preferenceRepository.getThemeName()
    override fun updateThemeName(themeName: String) {
        preferenceRepository.updateThemeName(themeName)
    }

    override fun changeFileSizeAutoDownload(value: Int) =
        preferenceRepository.changeFileSizeAutoDownload(value)

    override fun updateAutoDownloadInLine(value: Boolean) =
        preferenceRepository.updateAutoDownloadInLine(value)


    override fun updateAutoDownloadInTickets(value: Boolean) =
        preferenceRepository.updateAutoDownloadInTickets(value)

    override fun updateAutoDownloadInPersonalChats(value: Boolean) =
        preferenceRepository.updateAutoDownloadInPersonalChats(value)

    override fun updateAutoDownloadInGroups(value: Boolean) =
        preferenceRepository.updateAutoDownloadInGroups(value)

    override fun getEnableLoggingState() = preferenceRepository.getEnableLoggingState()

    override fun updateEnableLoggingState(value: Boolean) {
        preferenceRepository.updateEnableLoggingState(value)
    }

    override fun getOS() = this.context.os

    override fun getLogDirPath() = context.logsDirPath

    override fun isThemeAvailable() = context.themeAvailable

    override fun paneUnreadMessageIsEnable(): Boolean {
        // Only Windows and Linux enable the unread-messages pane. For example, an OS value of MAC
        // returns false.
        val oss = arrayOf(IApplicationContext.OS.WINDOWS, IApplicationContext.OS.LINUX)
        return oss.contains(context.os)
    }

    override fun isDownloadMobileAppAvailable() = context.downloadMobileAppAvailable

    override fun getDefaultActiveDeviceInfo() = Pair(context.machineName, context.appType)

    override fun getHomeDir() = preferenceRepository.getHomeDir()

    override fun isEnableAnonRda() = context.enableAnonRDA

    /**
     * True on any non-Mac OS. On Mac it is true only when buildFromIDE is set.
     */
    override fun isDefaultNotification() =
        context.os != IApplicationContext.OS.MAC || context.buildFromIDE

    override fun getLinkForgot() = context.linkForgot

    override fun getCacheDirPath() = context.cacheDirPath

    override fun getDownloadLink() = context.downloadLink

    override fun getIsColleaguesOptionsDisable() = context.isColleaguesOptionsDisable

    override fun getProxyParams(
        connectionType: PrefsProxyConnectionType?,
        host: String,
        port: Int,
        login: String,
        password: String
    ) =
        preferenceRepository.getProxyParams(
            connectionType,
            host,
            port,
            login,
            password
        )

    /**
     * The three context URLs (updates, router, download) are always included first. The apiUrl and
     * noipApiUrl from global preferences follow when present. Outside auth mode, repository
     * endpoints are appended after de-duplication.
     */
    override fun collectEndpointsForCheck(isAuthMode: Boolean): List<EndpointEntity> {
        val customEndpoints = mutableListOf<EndpointEntity>()

        // extractDomainAndSecure yields domain, secure flag and an optional port. A missing port
        // becomes 443 with HTTP; for example, a URL with port 8080 gives port 8080 and TCP.
        val (updateDomain, updateSecure, updatePort) = extractDomainAndSecure(context.updatesUrl)
        customEndpoints += EndpointEntity(
            EndpointType.API, updateDomain, updateDomain, updatePort ?: 443, "",
            protocol = defineProtocolByPort(updatePort),
            secure = updateSecure
        )

        val (routerDomain, routerSecure, routerPort) = extractDomainAndSecure(context.routerUrl)
        customEndpoints += EndpointEntity(
            EndpointType.API, routerDomain, routerDomain, routerPort ?: 443, "",
            protocol = defineProtocolByPort(routerPort),
            secure = routerSecure
        )

        val (downloadDomain, downloadSecure, downloadPort) = extractDomainAndSecure(context.downloadLink)
        customEndpoints += EndpointEntity(
            EndpointType.API, downloadDomain, downloadDomain, downloadPort ?: 443, "",
            protocol = defineProtocolByPort(downloadPort),
            secure = downloadSecure
        )

        // Global preferences are read once here, so both URLs come from the same snapshot.
        val globalPrefs = globalApplicationPreferences
        val apiUrl = globalPrefs.apiUrl
        val noipApiUrl = globalPrefs.noipApiUrl

        // Skipped when apiUrl is null or empty, so no endpoint with a blank host is added from
        // this source.
        if (apiUrl.isNotNullOrEmpty()) {
            val (apiUrlDomain, apiUrlSecure, apiPort) = extractDomainAndSecure(apiUrl)
            customEndpoints += EndpointEntity(
                EndpointType.API, apiUrlDomain, apiUrlDomain, apiPort ?: 443, "",
                protocol = defineProtocolByPort(apiPort),
                secure = apiUrlSecure
            )

        }

        if (noipApiUrl.isNotNullOrEmpty()) {
            val (noipApiUrlDomain, noipApiUrlSecure, noipApiPort) = extractDomainAndSecure(noipApiUrl)
            customEndpoints += EndpointEntity(
                EndpointType.API, noipApiUrlDomain, noipApiUrlDomain, noipApiPort ?: 443, "",
                protocol = defineProtocolByPort(noipApiPort),
                secure = noipApiUrlSecure
            )

        }

        // In auth mode only the context and preference endpoints are returned; the endpoint
        // repository is never queried.
        if (isAuthMode) {
            return customEndpoints
        } else {
            val uniqList = arrayListOf<Pair<String, Int>>()
            val endpointDataSet = arrayListOf<EndpointEntity>()

            for (endpoint in endpointRepository.getAll()) {
                // Secure endpoints on a non-standard port are checked as plain TCP
                val endpointForAdd = if (endpoint.secure && endpoint.port != 443) {
                    EndpointEntity(
                        endpoint.type,
                        endpoint.domain,
                        endpoint.host,
                        endpoint.port,
                        endpoint.urlPath,
                        Protocol.TCP,
                        false
                    )
                } else {
                    endpoint
                }
                // Duplicates are detected by a linear search over the host and port pairs seen so
                // far. The first occurrence of a pair wins, and the copy built above keeps the
                // same host and port.
                val matched = uniqList.firstOrNull {
                    endpoint.host == it.first && endpoint.port == it.second
                }

                // Each host/port pair is taken once; sentry hosts are never checked
                if (matched == null) {
                    uniqList.add(endpoint.host to endpoint.port)
                    // The pair is recorded before this check, so later duplicates of a sentry host
                    // are skipped too. The match is a substring test on the host name.
                    if (!endpoint.host.contains("sentry")) {
                        endpointDataSet.add(endpointForAdd)
                    }
                }
            }
            // Custom endpoints come first and are not de-duplicated against repository entries, so
            // the same host can appear twice in the result.
            return customEndpoints + endpointDataSet
        }
    }

    /**
     * For example, port null or 443 gives HTTP, and 80 or 8443 gives TCP.
     */
    private fun defineProtocolByPort(port: Int?): Protocol =
        when (port) {
            443, null -> Protocol.HTTP
            else -> Protocol.TCP
        }

    override fun saveAutoUpdateState(value: Boolean) {
        this.preferenceRepository.saveAutoUpdateState(value)
    }
}
