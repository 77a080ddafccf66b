/*
 * Declares the settings contract that the desktop client reads and writes through: window and
 * panel geometry, notification and audio choices, proxy and remote-access credentials, download,
 * theme and logging options, and queries for the OS and directory paths. Members are plain
 * blocking calls. Setters take one value or an x/y or width/height pair, and getters return
 * primitives, the two preference entities or a CookieManager. Only the two fire methods suspend.
 */
package com.fenteno.desktop.domain.interactors.preference

import com.fenteno.desktop.style.objects.Theme
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.data.enums.PrefsProxyConnectionType
import com.fenteno.desktop.data.enums.ProxyConnectionState
import com.fenteno.desktop.domain.entities.CurrentUserApplicationPreferenceEntity
import com.fenteno.desktop.domain.entities.GlobalApplicationPreferenceEntity
import com.fenteno.desktop.domain.xmpp.events.LocalPreferenceEventListener
import java.net.CookieManager

interface ILocalPreferenceInteractor {

    fun saveBirthdayNotificationsDays(days: Int)

    fun saveNotifyNewMessageState(state: Boolean)

    fun saveEnablePaneNotifyUnreadMessages(state: Boolean)

    fun saveNotifyNewChatMessageState(state: Boolean)

    fun saveNotifyIncomingRdaState(state: Boolean)

    fun saveNotifyTechProblemState(state: Boolean)

    fun getUserApplicationPreferences(): CurrentUserApplicationPreferenceEntity

    fun getGlobalApplicationPreferences(): GlobalApplicationPreferenceEntity

    fun saveApplicationPosition(x: Double, y: Double)

    fun saveApplicationSize(w: Double, h: Double)

    fun saveApplicationMaximized(isMaximized: Boolean, isFullScreen: Boolean)

    fun saveApplicationListWidth(d: Double)

    fun saveApplicationChatSideInfoState(isOpen: Boolean)

    fun saveSpellCheckingState(state: Boolean)

    fun saveAllowBugReportSending(state: Boolean)

    fun saveCommunicationPeriod(period: Int)

    fun changeFileSavingModeValue(value: Int)

    fun changePathToSaveFile(path: String)

    fun getInitialFileSaveDirectory(): String

    fun setupProxyConnection()

    /**
     * Receives every proxy field as an argument, plus a separate appLogin, and answers with a
     * ProxyConnectionState value. saveProxyConnectionParams takes the same fields except appLogin.
     */
    fun checkProxyConnection(
        proxyType: PrefsProxyConnectionType,
        host: String,
        port: Int,
        login: String,
        password: String,
        appLogin: String
    ): ProxyConnectionState

    fun saveProxyConnectionParams(type: PrefsProxyConnectionType, host: String, port: Int, login: String, pass: String)

    fun saveRecentEmojis(emojis: String)

    fun saveAwayStatusFromActivity(value: Int)

    fun saveAwayStatusWhenScreenLock(state: Boolean)

    fun saveVolumeLevel(level: Int)

    fun saveMicrophoneLevel(level: Int)

    fun saveMicrophoneGainState(state: Boolean)

    fun saveOutputSelectedDevice(value: String)

    fun saveInputSelectedDevice(value: String)

    fun saveNotificationSelectedDevice(value: String)

    fun changeAutorunRecord(state: Boolean)

    fun changeRunMinimized(state: Boolean)

    fun getRunMinimized(): Boolean

    fun getCookieManager(): CookieManager

    fun isUseAuthExternalBrowser(): Boolean

    fun isShowAuthTerms(): Boolean

    fun isExistAutorunRecord(): Boolean

    fun saveLastOpenDialogDirectory(path: String)

    fun getAllowBugReportSendingState(): Boolean

    fun getApplicationDisplayVersion(): String

    fun saveRemotePanelPosition(x: Double, y: Double)

    fun getAllowReconnectRDA(): Boolean

    fun setAllowReconnectRDA(state: Boolean)

    fun getConnectionRDAWithPassword(): Boolean

    fun setConnectionRDAWithPassword(state: Boolean)

    fun setConnectionRDAByCodeWithPassword(state: Boolean)

    fun getRDAConnectionPassword(): String

    fun setRDAConnectionPassword(pass: String)

    fun setRDAByCodeConnectionPassword(pass: String)

    /**
     * Returns both coordinates as one Pair of Doubles, while saveTalkingPanelPosition takes them
     * as two separate arguments.
     */
    fun getInitialTalkingPanelPosition(): Pair<Double, Double>

    fun saveTalkingPanelPosition(x: Double, y: Double)

    fun getAutoLogin(): String

    fun getAutoPassword(): String

    fun needAutoLogin(): Boolean

    /**
     * Takes no arguments, so the values it saves come from the implementation rather than from the
     * caller, as with saveRdaPasswordsFromCli below.
     */
    fun saveProxyParamsFromCli()

    fun saveRdaPasswordsFromCli()

    fun getDefaultDownloadsPath(): String

    /**
     * Suspending, so it can only be called from a coroutine or another suspend function.
     * fireNotificationsSettingsChanged below has the same requirement.
     */
    suspend fun fireUpdatePeriodCommunication()

    suspend fun fireNotificationsSettingsChanged()

    fun addPreferenceEventListener(listener: LocalPreferenceEventListener)

    fun removePreferenceEventListener(listener: LocalPreferenceEventListener)

    fun saveHiddenConferencesState(checked: Boolean)

    fun getBirthdayNotificationsDays(): Int

    fun getShowHiddenConferences(): Boolean

    fun updateLanguage(language: String)

    fun saveTicketWindowSize(w: Double, h: Double)

    fun saveTicketWindowPosition(x: Double, y: Double)

    fun saveTicketWindowMaximized(isMaximized: Boolean, isFullScreen: Boolean)

    fun saveTicketWindowDividerPosition(d: Double)

    fun getCurrentTheme(): Theme

    fun getCurrentThemeName(): String

    fun updateThemeName(themeName: String)

    fun changeFileSizeAutoDownload(value: Int)

    fun updateAutoDownloadInLine(value: Boolean)

    fun updateAutoDownloadInTickets(value: Boolean)

    fun updateAutoDownloadInPersonalChats(value: Boolean)

    fun updateAutoDownloadInGroups(value: Boolean)

    fun getEnableLoggingState(): Boolean

    fun updateEnableLoggingState(value: Boolean)

    /**
     * Returns an OSContext.OS value. ProfileInteractor makes its own Windows check through
     * ApplicationContext instead of through this interface.
     */
    fun getOS(): OSContext.OS

    fun getLogDirPath(): String

    fun isThemeAvailable(): Boolean

    fun paneUnreadMessageIsEnable(): Boolean

    fun isDownloadMobileAppAvailable(): Boolean

    fun getDefaultActiveDeviceInfo(): String

    fun isEnableAnonRda(): Boolean

    fun isDefaultNotification(): Boolean

    fun getLinkForgot(): String

    fun getCacheDirPath(): String

    fun getDownloadLink(): String

    fun getIsColleaguesOptionsDisable(): Boolean

}
