/*
 * Serves as the single entry point for reading and changing application preferences, with no
 * storage of its own. Most calls pass straight to the local preference repository, remote-desktop
 * settings go to a separate repository, and build or platform facts come from the application
 * context. Listeners register here and receive broadcast events that the suspend fire methods send
 * one at a time. Saving proxy parameters also pushes the stored result to the update repository,
 * and two user settings are read through in-memory caches that load from the user preferences.
 */
package com.fenteno.desktop.domain.interactors.preference

import com.fenteno.desktop.style.Themes
import com.fenteno.desktop.style.objects.Theme
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.PrefsProxyConnectionType
import com.fenteno.desktop.data.enums.ProxyConnectionState
import com.fenteno.desktop.data.repositories.preferences.ILocalPreferenceRepository
import com.fenteno.desktop.data.repositories.update.IUpdateRepository
import com.fenteno.desktop.data.tempcacheddata.BaseMemoryCachedData
import com.fenteno.desktop.domain.entities.CurrentUserApplicationPreferenceEntity
import com.fenteno.desktop.domain.entities.GlobalApplicationPreferenceEntity
import com.fenteno.desktop.domain.xmpp.events.LocalPreferenceEventListener
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.devicespage.list.ActiveDeviceModel
import com.fenteno.desktop.utils.ApplicationContext
import com.fenteno.desktop.utils.getHomeDir
import com.fenteno.rda.data.repositories.IRdaPreferenceRepository

import java.net.CookieManager

/**
 * The four collaborators are fixed at construction, and every method below delegates to one or
 * more of them.
 */
class LocalPreferenceInteractor(private val context: ApplicationContext, private val preferenceRepository :ILocalPreferenceRepository,private val rdaPreferenceRepository: IRdaPreferenceRepository, private val updateRepository : IUpdateRepository) :
    ILocalPreferenceInteractor {
    /**
     * Listeners are kept in registration order, and ArrayList allows duplicates, so a listener
     * added twice is notified twice and must be removed twice; remove drops only the first
     * matching entry.
     */
    private val eventListeners : ArrayList<LocalPreferenceEventListener> = ArrayList()
    override fun addPreferenceEventListener(listener: LocalPreferenceEventListener) {
        eventListeners.add(listener)
    }

    override fun removePreferenceEventListener(listener: LocalPreferenceEventListener) {
        eventListeners.remove(listener)
    }

    /**
     * Each listener's onUpdateCommunication runs in turn, and the caller resumes only after the
     * last one finishes.
     */
    override suspend fun fireUpdatePeriodCommunication() {
        sendEvents<LocalPreferenceEventListener>{
            it.onUpdateCommunication()
        }
    }

    override suspend fun fireNotificationsSettingsChanged() {
        sendEvents<LocalPreferenceEventListener>{
            it.notificationsSettingsChanged()
        }
    }


    // Delivers the event to every listener of the given type; a failing listener is logged and skipped
    private  suspend inline fun <reified TEvent : LocalPreferenceEventListener> sendEvents(crossinline sender : suspend (TEvent)->Unit){
        // filterIsInstance builds a new list before iteration starts, so adding or removing
        // listeners during a delivery affects only later events, not the round in progress.
        eventListeners.filterIsInstance<TEvent>().forEach{
            // The try wraps each listener separately, so one that throws is logged and the
            // remaining listeners still receive the event.
            try{
                sender(it)
            }catch (e : Exception){
                LogUtils.error("LocalPreferenceInteractor" , e)
            }
        }
    }

    /**
     * The plain save methods from here on write the value to the repository unchanged, with no
     * validation or event; callers that need listeners informed must call a fire method
     * themselves.
     */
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

    override fun getUserApplicationPreferences(): CurrentUserApplicationPreferenceEntity {
        return preferenceRepository.getUserApplicationPreferences()
    }

    override fun getGlobalApplicationPreferences(): GlobalApplicationPreferenceEntity {
        return preferenceRepository.getGlobalApplicationPreferences()
    }

    override fun saveApplicationPosition(x: Double, y: Double) {
        preferenceRepository.saveApplicationPositionForUser(x,y)
    }

    override fun saveApplicationSize(w: Double, h: Double) {
        preferenceRepository.saveApplicationSizeForUser(w,h)
    }

    override fun saveApplicationListWidth(d: Double) {
        preferenceRepository.saveApplicationListWidthForUser(d)
    }

    override fun saveApplicationMaximized(isMaximized: Boolean, isFullScreen: Boolean) {
        preferenceRepository.saveApplicationMaximizedForUser(isMaximized,isFullScreen)
    }

    override fun saveApplicationChatSideInfoState(isOpen: Boolean) {
        preferenceRepository.saveApplicationChatSideInfoState(isOpen)
    }

    override fun saveSpellCheckingState(state: Boolean) {
        preferenceRepository.saveSpellCheckingState(state)
    }

    /**
     * The value is stored first and then applied to LogUtils, so the running process follows the
     * new choice at once instead of waiting for the next start.
     */
    override fun saveAllowBugReportSending(state: Boolean) {
        preferenceRepository.saveAllowBugReportSending(state)
        LogUtils.setAllowBugReportSendingState(state)
    }

    override fun saveCommunicationPeriod(period: Int) {
        preferenceRepository.saveCommunicationPeriod(period)
    }

    override fun changeFileSavingModeValue(value: Int) {
        preferenceRepository.updateFileSavingModeValue(value)
    }

    override fun changePathToSaveFile(path: String) {
        preferenceRepository.updatePathToSaveFile(path)
    }

    /**
     * The global file-saving mode selects the starting directory on every call; nothing is cached.
     */
    override fun getInitialFileSaveDirectory(): String {
        val globPrefs = getGlobalApplicationPreferences()
        // For example, mode 0 gives the default downloads path, mode 1 gives the path the user
        // saved, and any other value, such as 2 or -1, falls back to the home directory.
        val initialDirectory = when(globPrefs.getFileSavingMode()){
            0 -> preferenceRepository.getDefaultDownloadsPath()
            1 -> preferenceRepository.getSavedDownloadsPath()
            else -> getHomeDir()
        }
        return initialDirectory
    }

    /**
     * Only tests the given settings and returns the resulting state; nothing is stored, so a
     * successful check still needs saveProxyConnectionParams to take effect.
     */
    override fun checkProxyConnection(
        proxyType: PrefsProxyConnectionType,
        host: String,
        port: Int,
        login: String,
        password: String,
        appLogin: String
    ): ProxyConnectionState {
        return preferenceRepository.checkProxyClientConnection(proxyType,host,port,login,password, appLogin)
    }

    override fun setupProxyConnection() {
        preferenceRepository.setupProxyConnection()
    }

    override fun saveProxyConnectionParams(
        type: PrefsProxyConnectionType,
        host: String,
        port: Int,
        login: String,
        pass: String
    ) {
        preferenceRepository.saveProxyConnectionType(type)
        preferenceRepository.saveProxyConnectionParams(host,port,login,pass)
        updateRepository.setupProxyParams(preferenceRepository.getConnectionProxyParams())
    }

    override fun saveRecentEmojis(emojis: String) {
        preferenceRepository.saveRecentEmojis(emojis)
    }

    override fun saveAwayStatusFromActivity(value: Int) {
        preferenceRepository.saveAwayStatusFromActivity(value)
    }

    override fun saveAwayStatusWhenScreenLock(state: Boolean) {
        preferenceRepository.saveAwayStatusWhenScreenLock(state)
    }

    override fun saveVolumeLevel(level: Int) {
        preferenceRepository.saveVolumeLevel(level)
    }

    override fun saveMicrophoneLevel(level: Int) {
        preferenceRepository.saveMicrophoneLevel(level)
    }

    override fun saveMicrophoneGainState(state: Boolean) {
        preferenceRepository.saveMicrophoneAmplifyState(state)
    }

    override fun saveOutputSelectedDevice(value: String) {
        preferenceRepository.saveOutputSelectedDevice(value)
    }

    override fun saveInputSelectedDevice(value: String) {
        preferenceRepository.saveInputSelectedDevice(value)
    }

    override fun saveNotificationSelectedDevice(value: String) {
        preferenceRepository.saveNotificationSelectedDevice(value)
    }

    override fun changeAutorunRecord(state: Boolean) {
        preferenceRepository.changeAutorunRecord(state)
    }

    override fun changeRunMinimized(state: Boolean) {
        preferenceRepository.changeRunMinimized(state)
    }

    override fun getRunMinimized(): Boolean {
        return preferenceRepository.getRunMinimized()
    }


    /**
     * These three getters read from the application context, not from stored preferences, so they
     * cannot be changed through this interactor.
     */
    override fun getCookieManager(): CookieManager {
        return context.getCookieManager()
    }

    override fun isUseAuthExternalBrowser(): Boolean {
        return context.getUseAuthExternalBrowser()
    }

    override fun isShowAuthTerms(): Boolean {
        return context.getShowTerms()
    }

    override fun isExistAutorunRecord(): Boolean {
        return preferenceRepository.isExistAutorunRecord()
    }

    override fun saveLastOpenDialogDirectory(path: String) {
        preferenceRepository.saveLastOpenDialogDirectory(path)
    }

    override fun getAllowBugReportSendingState(): Boolean {
        return preferenceRepository.getAllowBugReportSendingState()
    }

    override fun getApplicationDisplayVersion(): String {
        // The name and code are joined with a dot, so a version name of "3.1" and a code of 42
        // give "3.1.42".
        return preferenceRepository.getApplicationVersionName() + "." + preferenceRepository.getApplicationVersionCode()
    }

    override fun saveRemotePanelPosition(x: Double, y: Double) {
        preferenceRepository.saveRemotePanelPosition(x,y)
    }

    /**
     * Remote-desktop reconnect, password-mode and password settings are read and written only
     * through the separate RDA preference repository.
     */
    override fun getAllowReconnectRDA(): Boolean {
        return rdaPreferenceRepository.getAllowReconnectRDA()
    }

    override fun setAllowReconnectRDA(state: Boolean) {
        rdaPreferenceRepository.setAllowReconnectRDA(state)
    }

    override fun getConnectionRDAWithPassword(): Boolean {
        return rdaPreferenceRepository.getConnectionRDAWithPassword()
    }

    override fun setConnectionRDAWithPassword(state: Boolean) {
        rdaPreferenceRepository.setConnectionRDAWithPassword(state)
    }

    override fun setConnectionRDAByCodeWithPassword(state: Boolean) {
        rdaPreferenceRepository.setConnectionRDAByCodeWithPassword(state)
    }

    override fun getRDAConnectionPassword(): String {
        return rdaPreferenceRepository.getRDAConnectionPassword()
    }

    override fun setRDAConnectionPassword(pass: String) {
        rdaPreferenceRepository.setRDAConnectionPassword(pass)
    }

    override fun setRDAByCodeConnectionPassword(pass: String) {
        rdaPreferenceRepository.setRDAByCodeConnectionPassword(pass)
    }

    /**
     * Either coordinate in the pair may be null, so callers must handle a missing position on each
     * axis separately.
     */
    override fun getInitialTalkingPanelPosition(): Pair<Double?, Double?> {
        return preferenceRepository.getInitialTalkingPanelPosition()
    }

    override fun saveTalkingPanelPosition(x: Double, y: Double) {
        preferenceRepository.saveTalkingPanelPosition(x,y)
    }

    /**
     * Auto-login credentials and the flag that asks for them are read straight from the repository
     * on each call.
     */
    override fun getAutoLogin(): String {
        return preferenceRepository.getAutoLogin()
    }

    override fun getAutoPassword(): String {
        return preferenceRepository.getAutoPassword()
    }

    override fun needAutoLogin(): Boolean {
        return preferenceRepository.needAutoLogin()
    }

    override fun saveProxyParamsFromCli() {
        // Nothing happens unless the repository reports that command-line proxy parameters should
        // be saved.
        if (preferenceRepository.needSaveProxyParamsFromCli()){
            val proxyParameters = preferenceRepository.getProxyParamsFromCli()
            // Command-line parameters are always stored with the WITH_PROXY type, and going
            // through saveProxyConnectionParams means the update repository is reconfigured as
            // well.
            saveProxyConnectionParams(
                PrefsProxyConnectionType.WITH_PROXY,
                proxyParameters.getProxyAddress(),
                proxyParameters.getProxyPort(),
                proxyParameters.getProxyUsername(),
                proxyParameters.getProxyPassword()
            )
        }
    }

    override fun saveRdaPasswordsFromCli(){
        rdaPreferenceRepository.saveRdaPasswordsFromCli()
    }

    override fun getDefaultDownloadsPath(): String {
        return preferenceRepository.getDefaultDownloadsPath()
    }

    /**
     * Reads go through a BaseMemoryCachedData instance whose loader is defined in the inner class
     * below, not through a direct repository query each time.
     */
    private val cachedBirthdayNotifySettings = MemoryCachedBirthdayNotifyBeforeDays()
    /**
     * The days value comes from the cache; saveBirthdayNotificationsDays writes only to the
     * repository and does not touch this object.
     */
    override fun getBirthdayNotificationsDays(): Int {
        return cachedBirthdayNotifySettings.get()
    }

    private val cachedShowHiddenConferences = MemoryCachedShowHiddenConferences()
    override fun getShowHiddenConferences(): Boolean {
        return cachedShowHiddenConferences.get()
    }

    override fun saveTicketWindowSize(w: Double, h: Double) {
        preferenceRepository.saveTicketWindowSize(w,h)
    }

    override fun saveTicketWindowPosition(x: Double, y: Double) {
        preferenceRepository.saveTicketWindowPosition(x,y)
    }

    override fun saveTicketWindowMaximized(isMaximized: Boolean, isFullScreen: Boolean) {
        preferenceRepository.saveTicketWindowMaximized(isMaximized,isFullScreen)
    }

    override fun saveTicketWindowDividerPosition(d: Double) {
        preferenceRepository.saveTicketWindowDividerPosition(d)
    }

    override fun updateLanguage(language: String) {
        preferenceRepository.updateLanguage(language)
    }

    /**
     * Declared inner so its loader lambda can call the enclosing getUserApplicationPreferences;
     * the value starts at 0 before anything is loaded.
     */
    inner class MemoryCachedBirthdayNotifyBeforeDays(override var value : Int = 0): BaseMemoryCachedData<Int>({
        getUserApplicationPreferences().getBirthdayNotifyBeforeDays()
    })

    /**
     * Same pattern as the birthday cache, loading getShowHiddenConferences from the user
     * preferences, with false as the starting value.
     */
    inner class MemoryCachedShowHiddenConferences(override var value : Boolean = false): BaseMemoryCachedData<Boolean>({
        getUserApplicationPreferences().getShowHiddenConferences()
    })

    /**
     * The stored theme name is read on each access and resolved through Themes, so changes made by
     * updateThemeName show up on the next read.
     */
    override val currentTheme: Theme
        get() = Themes.getThemeByName(preferenceRepository.getThemeName())

    override val currentThemeName: String
        get() = preferenceRepository.getThemeName()

    override fun updateThemeName(themeName: String) {
        preferenceRepository.updateThemeName(themeName)
    }

    override fun changeFileSizeAutoDownload(value: Int) {
        preferenceRepository.changeFileSizeAutoDownload(value)
    }

    override fun updateAutoDownloadInLine(value: Boolean) {
        preferenceRepository.updateAutoDownloadInLine(value)
    }

    override fun updateAutoDownloadInTickets(value: Boolean) {
        preferenceRepository.updateAutoDownloadInTickets(value)
    }

    override fun updateAutoDownloadInPersonalChats(value: Boolean) {
        preferenceRepository.updateAutoDownloadInPersonalChats(value)
    }

    override fun updateAutoDownloadInGroups(value: Boolean) {
        preferenceRepository.updateAutoDownloadInGroups(value)
    }

    override fun getEnableLoggingState(): Boolean {
        return preferenceRepository.getEnableLoggingState()
    }

    override fun updateEnableLoggingState(value: Boolean) {
        preferenceRepository.updateEnableLoggingState(value)
    }

    /**
     * These properties query the application context on every access rather than keeping a copy.
     */
    override val OS: OSContext.OS
        get() = context.getOs()

    override val logDirPath: String
        get() = context.getLogsDirPath()

    override val isThemeAvailable: Boolean
        get() = context.getThemeAvailable()

    /**
     * True only on Windows and Linux; every other OS value returns false.
     */
    override fun paneUnreadMessageIsEnable(): Boolean {
        return context.getOs() in arrayOf(OSContext.OS.WINDOWS, OSContext.OS.LINUX)
    }

    override val isDownloadMobileAppAvailable: Boolean
        get() = context.getDownloadMobileAppAvailable()

    /**
     * The value is the deviceName that ActiveDeviceModel builds from the machine name and app type
     * reported by the context.
     */
    override val defaultActiveDeviceInfo: String
        get() = ActiveDeviceModel(context.getMachineName(), context.getAppType()).deviceName

    override val isEnableAnonRda: Boolean
        get() = context.getEnableAnonRDA()

    /**
     * True on any OS other than Mac, and on Mac only when the context reports a build run from the
     * IDE.
     */
    override val isDefaultNotification: Boolean
        get() = context.getOs() != OSContext.OS.MAC || context.getBuildFromIDE()

    override val linkForgot: String
        get() = context.getLinkForgot()

    override val cacheDirPath: String
        get() = context.getCacheDirPath()


    override val downloadLink: String
        get() =  context.getDownloadLink()

    override fun getIsColleaguesOptionsDisable(): Boolean {
        return context.isColleaguesOptionsDisable()
    }


}
