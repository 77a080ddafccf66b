/*
 * Backs the general settings page: when the page is shown it reads user and global preferences
 * into a GeneralSettingsController, and it writes each user change back through the preference
 * interactor and related services. The controller exists only between onBeforeShow and
 * onAfterHide, so every UI call goes through controller?. and is skipped while the page is hidden.
 * Update, theme and proxy work runs on bgDispatcher, then returns to the fragment's own coroutine
 * context to run action objects or touch the controller. XMPP and background-update listeners
 * registered at construction keep the support-line block, connection state and update button
 * current, and updateState records what the update button does next.
 */
package com.fenteno.desktop.settings.childs.generalpage.fragment

import com.fenteno.desktop.app.enums.PrefsProxyConnectionType
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.ui.views.checkhosts.CheckHostsDialog
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.core.data.enums.ProxyConnectionState
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.services.idle.IIdleSystemService
import com.fenteno.desktop.core.data.services.update.processors.IBackgroundCheckUpdateListener
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor
import com.fenteno.desktop.domain.domain.interactors.update.IUpdateInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.domain.xmpp.IXmppController
import com.fenteno.desktop.domain.xmpp.events.XmppCompetenceEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppUpdateCounterpartListener
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.settings.childs.ISettingsSearchableFragment
import com.fenteno.desktop.settings.childs.generalpage.controller.GeneralSettingsController
import com.fenteno.desktop.settings.navigation.ISettingsNavigator
import com.fenteno.desktop.style.ICssPropertyLoader
import com.fenteno.desktop.style.Themes
import com.fenteno.desktop.style.objects.Theme
import com.fenteno.desktop.ui.fragments.BaseNullableControllerFragment

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Built through Factory, which supplies only the navigator; every other dependency is injected.
 * The four listener interfaces let the XMPP and update subsystems push changes into it even while
 * the page is hidden.
 */
class GeneralSettingsFragment @AssistedInject constructor(
    @Assisted internal val navigator: ISettingsNavigator,
    internal val preferenceInteractor: ILocalPreferenceInteractor,
    private val xmppInteractor: IXmppInteractor,
    internal val updateInteractor: IUpdateInteractor,
    private val idleSystemWorker: IIdleSystemService,
    internal val currentUserRepository: ICurrentUserRepository,
    internal val supportLineInteractor: ISupportLinesInteractor,
    internal val appEventService: IApplicationEventService,
    private val linkInteractor: ILinkInteractor,
    private val xmppController: IXmppController,
    private val cssPropertyLoader: ICssPropertyLoader,
    private val checkHostsDialogFactory: CheckHostsDialog.Factory,
    internal val localeService: ILocale,
    override var logService: ILogService,
) : BaseNullableControllerFragment<GeneralSettingsController>(),
    ISettingsSearchableFragment, XmppUpdateCounterpartListener, XmppConnectionStateListener,
    XmppCompetenceEventListener, IBackgroundCheckUpdateListener {

    companion object {
        private const val TAG = "GeneralSettingsFragment"
    }

    /**
     * Non-null only while the page is visible: set in onBeforeShow and cleared in onAfterHide.
     */
    override var controller: GeneralSettingsController? = null

    /**
     * Holds the latest proxy check so that a newer call can cancel it before it finishes.
     */
    private var proxyCheckJob: Job? = null

    /**
     * Rebuilt from scratch by createSearchWords, keyed by the block names passed to
     * addToSearchWords.
     */
    override val searchWords = HashMap<String, String>()


    override val nameFragment: String
        get() = GeneralSettingsFragment::class.java.name

    /**
     * Description texts are picked in createSearchWords from the preference values at call time,
     * so they lag behind a toggle until the next rebuild.
     */
    private var runWithOsDescriptionText: String = ""
    private var sendBugReportEnabledDescriptionText: String = ""
    private var autoUpdateDescriptionText: String = ""

    /**
     * Drives the branch taken in onCheckUpdateButtonClick. The button handler sets it, the
     * background update callbacks below set it, and so can other code in the module through the
     * internal setter. It starts at LATEST_INSTALLED, so the first click starts a check.
     */
    var updateState = UpdateState.LATEST_INSTALLED
        internal set

    /**
     * Listeners are registered at construction, before any controller exists, so callbacks can
     * arrive while controller is null; each handler tolerates that through controller?.
     */
    init {
        xmppInteractor.addXmppEventListener(this)
        updateInteractor.addBackgroundCheckUpdatesListener(this)
        createSearchWords()
    }

    enum class UpdateState {CHEKING, READY_FOR_DOWNLOAD, DOWNLOADING, READY_FOR_INSTALL, LATEST_INSTALLED}

    /**
     * Created once per fragment and reused on every show; onLocaleChange forwards to it so its
     * texts follow the language.
     */
    val checkHostsDialog: CheckHostsDialog = checkHostsDialogFactory.create(false, navigator)

    /**
     * Copies the stored preferences into the controller and does nothing if the page is hidden.
     * onLocaleChange calls it again to redraw the page in the new language.
     */
    override fun onAfterShow() {
        super<BaseNullableControllerFragment>.onAfterShow()
        controller?.let {
            it.showLanguage()
            val prefs = preferenceInteractor.userApplicationPreferences
            val globalPrefs = preferenceInteractor.globalApplicationPreferences
            it.setRunWithOsState(globalPrefs.startWithOs)
            it.setRunMinimizedState(globalPrefs.startMinimized)
            it.setSpellSwitchState(prefs.isSpellCheckingEnabled)
            // The save-contact block is visible only when at least one support line is provided.
            // The competence and counterpart listeners below apply the same rule.
            if (supportLineInteractor.getProvidedSupportLines().isEmpty()) {
                it.hideSaveContactBlock()
            } else {
                it.setMenuSaveCommunicationClients(prefs.communicationPeriod)
                it.showSaveContactBlock()
            }
            it.setMenuSaveCommunicationClients(prefs.communicationPeriod)
            it.setEnableLoggingState(prefs.enableLogging)
            // The log directory path goes through checkAndPasteSlashToPath before it is shown.
            it.setLogPlaceURI(linkInteractor.checkAndPasteSlashToPath(preferenceInteractor.getLogDirPath()))
            it.setProxyConnectionFields(
                globalPrefs.connectionProxyHost,
                globalPrefs.connectionProxyPort,
                globalPrefs.connectionProxyLogin,
                globalPrefs.connectionProxyPass
            )
            // The controller receives the proxy type's value, not the enum itself.
            it.setMenuProxyTypeConnection(globalPrefs.connectionProxyConnectionType.value)
            it.setAutoAwayMenuButtonValue(prefs.awayStatusFromActivity)
            it.setAutoAwaySwitchState(prefs.awayStatusWhenScreenLock)
            it.setAllowBugReportState(prefs.bugReportSending)
            it.setApplicationVersionNumber(preferenceInteractor.getApplicationDisplayVersion())
            it.setAutoUpdateSwitchState(globalPrefs.autoUpdateEnabled)
        }
    }

    fun showCheckConnectionDialog() {
        checkHostsDialog.showAndRunCheck()
    }

    fun changeLanguage(newLanguage: String) {
        preferenceInteractor.updateLanguage(newLanguage)
    }

    /**
     * Saves the theme name and applies the theme and icons on bgDispatcher, then runs
     * ChangeThemeAction on the fragment's context. The returned Job lets the caller wait for both
     * steps.
     */
    fun changeTheme(theme: Theme): Job =
        launch(bgDispatcher) {
            preferenceInteractor.updateThemeName(Themes.getThemeName(theme))
            Themes.setCurrentTheme(theme)
            cssPropertyLoader.updateThemeIcons(theme.themeCss)

            withContext(this@GeneralSettingsFragment.coroutineContext) {
                ChangeThemeAction(this@GeneralSettingsFragment, theme).execute()
            }
        }

    fun changeRunWithOsState(state: Boolean) {
        preferenceInteractor.changeAutorunRecord(state)
    }

    fun changeRunMinimizedState(state: Boolean) {
        preferenceInteractor.changeRunMinimized(state)
    }

    fun changeSpellCheckingState(state: Boolean) {
        preferenceInteractor.saveSpellCheckingState(state)
    }

    fun changeBugReportSwitch(state: Boolean) {
        preferenceInteractor.saveAllowBugReportSending(state)
    }

    /**
     * Saves the setting and also switches the running log service, so the change takes effect
     * without a restart.
     */
    fun changeLoggingState(state: Boolean) {
        preferenceInteractor.updateEnableLoggingState(state)
        logService.setEnabled(state)
    }

    /**
     * The preference is saved first so that checkAndWork re-evaluates idle handling against the
     * new value.
     */
    fun changeAutoAwaySwitchState(state: Boolean) {
        preferenceInteractor.saveAwayStatusWhenScreenLock(state)
        idleSystemWorker.checkAndWork()
    }

    fun changeAutoUpdateSwitchState(state: Boolean) {
        preferenceInteractor.saveAutoUpdateState(state)
    }

    /**
     * Each click either starts the next update step or only refreshes the status text. For
     * example, from LATEST_INSTALLED a click sets CHEKING, shows "checking" and runs checkUpdate
     * in the background; the result goes to UpdateAvailabilityAction on the fragment's context. A
     * second click during CHEKING or DOWNLOADING only rewrites the status text.
     */
    fun onCheckUpdateButtonClick() {
        controller?.showUpdateButtonProgress()
        when (updateState) {
            UpdateState.CHEKING -> controller?.updateVersionStatus(localeService.tr("settings.general.update_status.checking"))
            UpdateState.READY_FOR_DOWNLOAD -> {
                controller?.updateVersionStatus(localeService.tr("settings.general.update_status.downloading"))
                // The state becomes DOWNLOADING before the coroutine starts, so a second click
                // takes the DOWNLOADING branch.
                updateState = UpdateState.DOWNLOADING
                launch(bgDispatcher) {
                    updateInteractor.downloadUpdate(downloadListener = null) { result ->
                        launch(this@GeneralSettingsFragment.coroutineContext) {
                            UpdateResultAction(this@GeneralSettingsFragment, result).execute()
                        }
                    }
                }
            }

            UpdateState.DOWNLOADING -> controller?.updateVersionStatus(localeService.tr("settings.general.update_status.downloading"))
            // Runs the install in the background; its callback hides the progress and runs
            // ExitAppAction on the fragment's context.
            UpdateState.READY_FOR_INSTALL -> {
                launch(bgDispatcher) {
                    updateInteractor.installUpdate {
                        launch(this@GeneralSettingsFragment.coroutineContext) { controller?.hideUpdateProgress(); ExitAppAction(this@GeneralSettingsFragment).execute() }
                    }
                }
            }

            // The state changes before the background check is launched, so a repeated click
            // cannot start a second check.
            UpdateState.LATEST_INSTALLED -> {
                updateState = UpdateState.CHEKING
                controller?.updateVersionStatus(localeService.tr("settings.general.update_status.checking"))
                launch(bgDispatcher) {
                    updateInteractor.checkUpdate(null, false) { state ->
                        launch(this@GeneralSettingsFragment.coroutineContext) { UpdateAvailabilityAction(this@GeneralSettingsFragment, state).execute() }
                    }
                }
            }
        }
    }

    /**
     * The order matters: the period is saved, then the support lines are requested again, and only
     * then is the update event fired, so listeners see both the new period and the refreshed
     * lines.
     */
    fun changeCommunicationClientsClick(value: Int): Job =
        launch(bgDispatcher) {
            preferenceInteractor.saveCommunicationPeriod(value)
            supportLineInteractor.requestAndSaveProvidedSupportLines()
            preferenceInteractor.fireUpdatePeriodCommunication()
        }

    /**
     * Debounces checks: each call cancels the pending one and waits 500 ms first. If three edits
     * arrive 200 ms apart, only the third reaches ProxyConnectionCheck. The check runs on
     * bgDispatcher, and its result is handled on the fragment's context.
     */
    fun checkProxyConnection(
        proxyType: PrefsProxyConnectionType,
        host: String,
        port: Int,
        login: String,
        password: String
    ) {
        proxyCheckJob?.cancel()
        proxyCheckJob = launch(coroutineContext) {
            delay(500)
            val resultConnection = withContext(bgDispatcher) {
                ProxyConnectionCheck(this@GeneralSettingsFragment, proxyType, host, port, login, password).execute()
            }
            when (resultConnection) {
                // With no proxy selected, the settings are saved and XMPP is restarted at once,
                // without asking.
                ProxyConnectionState.PROXY_DIRECT_SUCCESSFULLY -> {
                    logService.info(
                        TAG,
                        "No proxy selected. All connections will be reinit with a new params"
                    )

                    controller?.saveProxySettings()
                    onSuccessProxy()
                    controller?.showProxyCheckResultSuccess()
                }

                // A working proxy is saved right away, but XMPP restarts only when the user closes
                // the info dialog through its callback.
                ProxyConnectionState.PROXY_SUCCESS -> {
                    logService.info(
                        TAG,
                        "Check proxy connection successfully. All connections will be reinit with a new params"
                    )
                    controller?.saveProxySettings()

                    navigator.showNonBlockingDialog(
                        header = localeService.tr("modal_dialog.info"),
                        content = localeService.tr("modal_dialog.proxy_connection.success"),
                        buttons = arrayOf(DialogButtonModel(localeService.tr("app.ok"))),
                        closeOnOverlayClick = false
                    ) {
                        onSuccessProxy()
                    }
                    controller?.showProxyCheckResultSuccess()
                }

                // On either failure nothing is saved and the connection is left as it is; only the
                // result indicator changes.
                ProxyConnectionState.PROXY_AUTH_ERROR -> {
                    logService.warning(TAG, "Proxy connection is failed. Need authorization")
                    controller?.showProxyCheckResultAuthError()
                }

                ProxyConnectionState.PROXY_ERROR_CONNECTION -> {
                    logService.warning(TAG, "Proxy connection is failed. Error connection")
                    controller?.showProxyCheckResultError()
                }
            }
        }
    }

    /**
     * Opens the given path in the system file browser; the second argument is always false here.
     */
    fun openLoggingDirectory(uri: String) {
        linkInteractor.browseInDirectory(uri, false)
    }

    fun saveProxyConnectionParams(
        proxyType: PrefsProxyConnectionType,
        host: String,
        port: Int,
        login: String,
        pass: String
    ) {
        preferenceInteractor.saveProxyConnectionParams(proxyType, host, port, login, pass)
    }

    fun changeInactiveTime(value: Int) {
        preferenceInteractor.saveAwayStatusFromActivity(value)
        idleSystemWorker.checkAndWork()
    }

    /**
     * Stopping and then starting the controller makes the XMPP connection reconnect with the proxy
     * settings just saved.
     */
    private fun onSuccessProxy() {
        xmppController.stop()
        xmppController.start()
    }

    /**
     * Adding a competence can only reveal the block, and only when the provided support lines are
     * not empty.
     */
    override suspend fun onCompetenceAdd(supportLineId: String) {
        withContext(coroutineContext) {
            if (supportLineInteractor.getProvidedSupportLines().isEmpty()) return@withContext
            controller?.showSaveContactBlock()
        }
    }

    /**
     * Removing a competence hides the block only once no provided support line is left.
     */
    override suspend fun onCompetenceDelete(supportLineId: String) {
        withContext(coroutineContext) {
            if (supportLineInteractor.getProvidedSupportLines().isNotEmpty()) return@withContext
            controller?.hideSaveContactBlock()
        }
    }

    /**
     * Recomputes visibility in both directions from the current support lines, whatever changed.
     */
    override suspend fun updateCounterpart(counterpartId: String, accessToServiceDeskOrNameChanged: Boolean) {
        withContext(coroutineContext) {
            if (supportLineInteractor.getProvidedSupportLines().isEmpty()) controller?.hideSaveContactBlock()
            else controller?.showSaveContactBlock()
        }
    }

    /**
     * Passes every state change to ConnectionStateAction on the fragment's context, even while the
     * page is hidden.
     */
    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        withContext(coroutineContext) {
            ConnectionStateAction(connectionState, this@GeneralSettingsFragment).execute()
        }
    }

    /**
     * Each show gets a new controller bound to this fragment, which onAfterShow then fills.
     */
    override fun onBeforeShow() {
        controller = GeneralSettingsController(this, localeService)
    }

    override fun onAfterHide() {
        controller = null
    }

    /**
     * Redraws the page, rebuilds the search entries so they match in the new language, and updates
     * the check-hosts dialog.
     */
    override fun onLocaleChange() {
        super.onLocaleChange()
        onAfterShow()
        createSearchWords()
        checkHostsDialog.onLocaleChange()
    }

    /**
     * Only the XMPP listener is removed here.
     */
    override fun onDestroy() {
        xmppInteractor.removeXmppEventListener(this)
    }

    /**
     * The three description texts follow the current preferences. For example, with startWithOs
     * false, the runWithOsBlock entry is found through the not_run_with_os text. The map is
     * cleared before it is refilled, so repeated calls never pile up entries.
     */
    override fun createSearchWords() {
        val globalPrefs = preferenceInteractor.globalApplicationPreferences
        runWithOsDescriptionText =
            if (globalPrefs.startWithOs) localeService.tr("settings.general.description.run_with_os") else localeService.tr("settings.general.description.not_run_with_os")
        autoUpdateDescriptionText =
            if (globalPrefs.autoUpdateEnabled) localeService.tr("settings.general.about.app_will_automatically_update") else localeService.tr("settings.general.about.app_will_not_update_automatically")
        val userPrefs = preferenceInteractor.userApplicationPreferences
        sendBugReportEnabledDescriptionText =
            if (userPrefs.bugReportSending) localeService.tr("settings.general.send_bag_report_enable.description") else localeService.tr(
                "settings.general.not_send_bag_report_enable.description"
            )
        searchWords.clear()
        addToSearchWords("languageAnchorPane", localeService.tr("settings.general.label.lang_interface"))
        addToSearchWords("runWithOsBlock", localeService.tr("settings.general.label.run_with_os"), runWithOsDescriptionText)
        addToSearchWords("spellCheckingPane", localeService.tr("settings.general.spell_check_enable.label"))
        addToSearchWords("bugReportBlock", localeService.tr("settings.general.send_bag_report_enable.label"), sendBugReportEnabledDescriptionText)
        addToSearchWords("saveContactListBlock", localeService.tr("settings.general.save_contacts_in_clients_list.label"), localeService.tr("settings.general.save_contacts_in_clients_list.description", 60))
        addToSearchWords("activeTimePane", localeService.tr("settings.general.auto_status_change.on_active_time.label"))
        addToSearchWords("autoAwayLockBlock", localeService.tr("settings.general.auto_status_change.on_window_lock.label"), localeService.tr("settings.general.auto_status_change.on_window_lock.description"))
        addToSearchWords("connectingParamsTypeBlock", localeService.tr("settings.general.connecting_params.type.label"), localeService.tr("settings.general.connecting_params.type.description"))
        addToSearchWords("aboutVersionPane", localeService.tr("settings.general.about.version"))
        addToSearchWords("autoUpdateBlock", localeService.tr("settings.general.about.automatic_update"), autoUpdateDescriptionText)
    }

    fun isThemeAvailable() = preferenceInteractor.isThemeAvailable()

    /**
     * The four update callbacks below share one pattern: they set updateState at once on the
     * calling thread, then reset the progress, button label and version on the fragment's context.
     */
    override fun onStartUpdateCheck() {
        updateState = UpdateState.CHEKING
        launch(coroutineContext) {
            controller?.hideUpdateProgress()
            controller?.updateButtonText(localeService.tr("settings.general.about.check_for_updates"))
            controller?.setApplicationVersionNumber(preferenceInteractor.getApplicationDisplayVersion())
        }
    }

    /**
     * During DOWNLOADING, a click on the button only refreshes the status text.
     */
    override fun onStartUpdateDownload() {
        updateState = UpdateState.DOWNLOADING
        launch(coroutineContext) {
            controller?.hideUpdateProgress()
            controller?.updateButtonText(localeService.tr("settings.general.about.download_update"))
            controller?.setApplicationVersionNumber(preferenceInteractor.getApplicationDisplayVersion())
        }
    }

    /**
     * The next button click installs the update and then exits the app.
     */
    override fun onUpdateReadyForInstall() {
        updateState = UpdateState.READY_FOR_INSTALL
        launch(coroutineContext) {
            controller?.hideUpdateProgress()
            controller?.updateButtonText(localeService.tr("settings.general.about.update"))
            controller?.setApplicationVersionNumber(preferenceInteractor.getApplicationDisplayVersion())
        }
    }

    /**
     * Returns to the starting state, so the next click runs a fresh check.
     */
    override fun onUpdateMissing() {
        updateState = UpdateState.LATEST_INSTALLED
        launch(coroutineContext) {
            controller?.hideUpdateProgress()
            controller?.updateButtonText(localeService.tr("settings.general.about.check_for_updates"))
            controller?.setApplicationVersionNumber(preferenceInteractor.getApplicationDisplayVersion())
        }
    }

    /**
     * Dagger assisted factory: the caller passes the navigator and Dagger supplies every other
     * constructor argument.
     */
    @AssistedFactory
    interface Factory {
        fun create(@Assisted navigator: ISettingsNavigator): GeneralSettingsFragment
    }
}
