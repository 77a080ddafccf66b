/*
 * Backs the general settings page: it persists each user change through the preference interactor
 * and applies its side effects, such as locale, theme, logging, the idle service and an XMPP
 * restart. The controller exists only while the page is shown, so every UI update goes through a
 * nullable reference. The fragment registers as an XMPP listener at construction and unregisters
 * in onDestroy; connection, competence and counterpart events show or hide the save-contacts block
 * depending on whether any provided support lines exist. Proxy checks are debounced, run in the
 * background, and on success save the settings and restart the XMPP controller.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.generalpage.fragment

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.LocaleInstance
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.styles.CssPropertyLoader
import com.fenteno.desktop.style.Themes
import com.fenteno.desktop.style.objects.Theme
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.ConnectionState
import com.fenteno.desktop.data.enums.PrefsProxyConnectionType
import com.fenteno.desktop.data.enums.ProxyConnectionState
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.services.eventmanager.events.ChangeThemeEvent
import com.fenteno.desktop.data.services.idle.IdleSystemService
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor
import com.fenteno.desktop.domain.interactors.auth.IAuthInteractor
import com.fenteno.desktop.domain.interactors.file.IFileInteractor
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.interactors.supportlines.ISupportLinesInteractor
import com.fenteno.desktop.domain.interactors.tickets.ITicketFilesInteractor
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.XmppController
import com.fenteno.desktop.domain.xmpp.events.XmppCompetenceEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateCounterpartListener
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.fragments.AppBaseNullableControllerFragment
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.ISettingsSearchableFragment
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.generalpage.controller.GeneralSettingsController
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GeneralSettingsFragment(
        private val navigator: IMainWindowFragmentNavigator
) : AppBaseNullableControllerFragment<GeneralSettingsController, GeneralSettingsFragment>(), ISettingsSearchableFragment,
        XmppUpdateCounterpartListener,
        XmppConnectionStateListener,
        XmppCompetenceEventListener {

    /**
     * Shared controller instance, used only by onSuccessProxy to stop and restart the XMPP
     * connection.
     */
    private val xmppController: XmppController = XmppController.getInstance()

    @Inject
    lateinit var preferenceInteractor: ILocalPreferenceInteractor

    @Inject
    lateinit var authInteractor: IAuthInteractor

    @Inject
    lateinit var xmppInteractor: IXmppInteractor

    @Inject
    lateinit var idleSystemWorker: IdleSystemService

    @Inject
    lateinit var currentUserRepository: ICurrentUserRepository

    @Inject
    lateinit var supportLineInteractor: ISupportLinesInteractor

    @Inject
    lateinit var fileInteractor: IFileInteractor

    @Inject
    lateinit var ticketFilesInteractor: ITicketFilesInteractor

    @Inject
    lateinit var appEventsInteractor: IAppEventsInteractor

    @Inject
    lateinit var linkInteractor: ILinkInteractor

    /**
     * Created in onBeforeShow and cleared in onAfterHide, so every controller?. call below does
     * nothing while the page is hidden. For example, a proxy check that finishes after the page is
     * closed neither saves settings nor shows its result.
     */
    override var controller: GeneralSettingsController? = null
    /**
     * Holds the latest pending proxy check so that the next call can cancel it before starting a
     * new one.
     */
    private var proxyCheckJob: Job? = null
    /**
     * Cleared and refilled as a whole by createSearchWords, so it always reflects the current
     * language and preference values.
     */
    override val searchWords = HashMap<String, String>()
    val nameFragment: String
        get() = this.javaClass.name

    /**
     * Description texts picked in createSearchWords from the current preference values, so
     * searching matches the state that is actually set.
     */
    private var runWithOsDescriptionText = ""
    private var sendBugReportEnabledDescriptionText = ""

    /**
     * Injection must run first: both the listener registration and createSearchWords read lateinit
     * fields, and reading them earlier would throw UninitializedPropertyAccessException.
     */
    init {
        ConnectApplication.logicComponent.inject(this)
        // Registers this fragment so the suspend overrides below receive events; onDestroy removes
        // the same registration.
        xmppInteractor.addXmppEventListener(this as XmppEventListener)
        createSearchWords()
    }

    /**
     * The language is stored before the locale switch. newLanguage must exactly match a constant
     * name of ILocale.LANGUAGE, otherwise valueOf throws, and the preference has by then already
     * been updated.
     */
    fun changeLanguage(newLanguage: String) {
        preferenceInteractor.updateLanguage(newLanguage)
        locale.changeLanguage(ILocale.LANGUAGE.valueOf(newLanguage))
        LogUtils.debug(TAG, "Change language to: ${LocaleInstance.localeService.locale.language}")
    }

    /**
     * Runs on the background dispatcher and returns the Job. The theme name is saved, the theme
     * applied and the icons updated in that order. The event is then fired back on the fragment's
     * own context, not on the background thread.
     */
    fun changeTheme(theme: Theme) = launch(bgDispatcher) {
        val themeName = Themes.getThemeName(theme)
        preferenceInteractor.updateThemeName(themeName)
        Themes.setCurrentTheme(theme)
        CssPropertyLoader.updateThemeIcons(theme.themeCss)
        withContext(this@GeneralSettingsFragment.coroutineContext) {
            appEventsInteractor.fireEvent(ChangeThemeEvent(theme))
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
     * Both persists the flag and switches LogUtils at once, so the change takes effect without a
     * restart.
     */
    fun changeLoggingState(state: Boolean) {
        preferenceInteractor.updateEnableLoggingState(state)
        LogUtils.setEnabled(state)
    }

    /**
     * checkAndWork is called after the save, so any preference it reads already holds the new
     * value.
     */
    fun changeAutoAwaySwitchState(state: Boolean) {
        preferenceInteractor.saveAwayStatusWhenScreenLock(state)
        idleSystemWorker.checkAndWork()
    }

    /**
     * Runs in the background. The period is saved first, then support lines are requested and
     * stored again, and only then is the update event fired, so listeners see both the new period
     * and the refreshed lines.
     */
    fun changeCommunicationClientsClick(value: Int) = launch(bgDispatcher) {
        preferenceInteractor.saveCommunicationPeriod(value)
        supportLineInteractor.requestAndSaveProvidedSupportLines()
        preferenceInteractor.fireUpdatePeriodCommunication()
    }

    /**
     * Debounced: each call cancels the previous job, which may still be in its 500 ms delay. For
     * example, three calls within 500 ms while typing a port leave only the last one to reach the
     * actual check.
     */
    fun checkProxyConnection(proxyType: Int, host: String, port: Int, login: String, password: String) {
        proxyCheckJob?.cancel()
        proxyCheckJob = launch(coroutineContext) {
            delay(500)

            // A proxyType that matches no entry's value falls back to AUTO instead of failing.
            val connectionType = PrefsProxyConnectionType.values().firstOrNull {
                it.value == proxyType
            } ?: PrefsProxyConnectionType.AUTO

            // The blocking check runs on the background dispatcher and also passes the current
            // agent's login. The when block below then runs back on the launching context.
            val resultConnection = withContext(bgDispatcher) {
                val appLogin = currentUserRepository.currentUser.agentEntity.login
                preferenceInteractor.checkProxyConnection(connectionType, host, port, login, password, appLogin)
            }

            // Only the two success states save settings and restart XMPP. The error states only
            // report through the controller and leave the stored settings and the connection
            // unchanged.
            when (resultConnection) {
                // Direct connection: settings are saved and XMPP is restarted right away, with no
                // dialog.
                ProxyConnectionState.PROXY_DIRECT_SUCCESSFULLY -> {
                    LogUtils.info(TAG, "No proxy selected. All connections will be reinit with a new params")
                    controller?.saveProxySettings()
                    onSuccessProxy()
                    controller?.showProxyCheckResultSuccess()
                }

                ProxyConnectionState.PROXY_SUCCESS -> {
                    LogUtils.info(TAG, "Check proxy connection successfully. All connections will be reinit with a new params")
                    controller?.saveProxySettings()
                    // Here the restart happens only in the dialog callback, after the user
                    // confirms. The success state on the controller is shown immediately and does
                    // not wait for the dialog.
                    navigator.nonBlockingDialog(
                            tr("modal_dialog.info"),
                            tr("modal_dialog.proxy_connection.success"),
                            arrayOf(DialogButtonModel(tr("app.ok"))) ,
                            { onSuccessProxy() },
                            false
                    )
                    controller?.showProxyCheckResultSuccess()
                }

                ProxyConnectionState.PROXY_AUTH_ERROR -> {
                    LogUtils.warning(TAG, "Proxy connection is failed. Need authorization")
                    controller?.showProxyCheckResultAuthError()
                }

                ProxyConnectionState.PROXY_ERROR_CONNECTION -> {
                    LogUtils.warning(TAG, "Proxy connection is failed. Error connection")
                    controller?.showProxyCheckResultError()
                }
            }
        }
    }

    fun openLoggingDirectory(uri: String) {
        linkInteractor.browseInDirectory(uri, false)
    }

    /**
     * Writes the five proxy values straight to preferences, with no connection check of its own.
     */
    fun saveProxyConnectionParams(proxyType: PrefsProxyConnectionType,
                                  host: String,
                                  port: Int, login:
                                  String, pass: String) {
        preferenceInteractor.saveProxyConnectionParams(proxyType, host, port, login, pass)
    }

    fun changeInactiveTime(value: Int) {
        preferenceInteractor.saveAwayStatusFromActivity(value)
        idleSystemWorker.checkAndWork()
    }

    /**
     * Stop must come before start, so that the connection is rebuilt with the proxy parameters
     * just saved.
     */
    private fun onSuccessProxy() {
        xmppController.stop()
        xmppController.start()
    }

    /**
     * After an addition the block is only ever shown, never hidden, and only if the list of
     * provided lines is not empty.
     */
    override suspend fun onCompetenceAdd(supportLineId: String) {
        withContext(coroutineContext) {
            if(supportLineInteractor.getProvidedSupportLines().isNotEmpty()) {
                controller?.showSaveContactBlock()
            }
        }
    }

    /**
     * After a deletion the block is hidden only once no provided line remains; otherwise it stays
     * as it is.
     */
    override suspend fun onCompetenceDelete(supportLineId: String) {
        withContext(coroutineContext) {
            if(supportLineInteractor.getProvidedSupportLines().isEmpty()) {
                controller?.hideSaveContactBlock()
            }
        }
    }

    /**
     * Both arguments are ignored; visibility is worked out again from the current list of provided
     * support lines.
     */
    override suspend fun updateCounterpart(counterpartId: String, accessToServiceDeskOrNameChanged: Boolean) {
        withContext(coroutineContext) {
            if(supportLineInteractor.getProvidedSupportLines().isEmpty()) {
                controller?.hideSaveContactBlock()
            } else {
                controller?.showSaveContactBlock()
            }
        }
    }

    /**
     * Only CONNECTED re-evaluates the block; every other state leaves it unchanged. === on an enum
     * constant behaves like ==.
     */
    override suspend fun updateXmppConnectionState(connectionState: ConnectionState, isFirstConnectionAfterStart: Boolean) {
        withContext(coroutineContext) {
            if(connectionState === ConnectionState.CONNECTED) {
                if(supportLineInteractor.getProvidedSupportLines().isEmpty()) {
                    controller?.hideSaveContactBlock()
                } else {
                    controller?.showSaveContactBlock()
                }
            }
        }
    }

    override fun onBeforeShow() {
        controller = GeneralSettingsController(this)
    }

    override fun onAfterHide() {
        controller = null
    }

    /**
     * Fills every control from two sources: global preferences (autorun, minimized start, proxy)
     * and per-user preferences (spell check, logging, away rules, bug reports, communication
     * period). The controller exists at this point because onBeforeShow created it.
     */
    override fun onAfterShow() {
        super.onAfterShow()
        controller?.apply {
            showLanguage()

            val prefs = preferenceInteractor.getUserApplicationPreferences()

            val globalPrefs = preferenceInteractor.getGlobalApplicationPreferences()

            setRunWithOsState(globalPrefs.startWithOs)

            setRunMinimizedState(globalPrefs.startMinimized)

            setSpellSwitchState(prefs.isSpellCheckingEnabled)

            // Sets the first visibility of the save-contacts block; later XMPP events keep it up
            // to date.
            if(supportLineInteractor.getProvidedSupportLines().isEmpty()) {
                hideSaveContactBlock()
            } else {
                setMenuSaveCommunicationClients(prefs.communicationPeriod)
                showSaveContactBlock()
            }

            setMenuSaveCommunicationClients(prefs.communicationPeriod)

            setEnableLoggingState(prefs.enableLogging)

            setLogPlaceURI(linkInteractor.checkAndPasteSlashToPath(preferenceInteractor.getLogDirPath()))

            setProxyConnectionFields(
                    globalPrefs.connectionProxyHost,
                    globalPrefs.connectionProxyPort,
                    globalPrefs.connectionProxyLogin,
                    globalPrefs.connectionProxyPass
            )

            setMenuProxyTypeConnection(globalPrefs.connectionProxyConnectionType)

            setAutoAwayMenuButtonValue(prefs.awayStatusFromActivity)

            setAutoAwaySwitchState(prefs.awayStatusWhenScreenLock)

            setAllowBugReportState(prefs.bugReportSending)

            setApplicationVersionNumber(preferenceInteractor.getApplicationDisplayVersion())
        }
    }

    /**
     * Calls onAfterShow again so the controls are repopulated under the new locale, then rebuilds
     * the search words with the new translations.
     */
    override fun onLocaleChange() {
        super.onLocaleChange()
        onAfterShow()
        createSearchWords()
    }

    /**
     * Removes the listener added in init, so XMPP events stop reaching this fragment.
     */
    override fun onDestroy() {
        xmppInteractor.removeXmppEventListener(this as XmppEventListener)
    }

    /**
     * Descriptions follow the stored state. For example, startWithOs = true indexes the
     * run_with_os text, and false indexes not_run_with_os.
     */
    override fun createSearchWords() {
        preferenceInteractor.getGlobalApplicationPreferences().let {
            runWithOsDescriptionText = if (it.startWithOs) {
                tr("settings.general.description.run_with_os")
            } else {
                tr("settings.general.description.not_run_with_os")
            }
        }

        preferenceInteractor.getUserApplicationPreferences().let {
            sendBugReportEnabledDescriptionText = if (it.bugReportSending) {
                tr("settings.general.send_bag_report_enable.description")
            } else {
                tr("settings.general.not_send_bag_report_enable.description")
            }
        }

        // Clearing first keeps entries in the old language from staying after a locale change.
        searchWords.clear()
        addToSearchWords("languageAnchorPane", tr("settings.general.label.lang_interface"))
        addToSearchWords("runWithOsBlock", tr("settings.general.label.run_with_os"), runWithOsDescriptionText)
        addToSearchWords("spellCheckingPane", tr("settings.general.spell_check_enable.label"))
        addToSearchWords("bugReportBlock", tr("settings.general.send_bag_report_enable.label"), sendBugReportEnabledDescriptionText)
        addToSearchWords("saveContactListBlock", tr("settings.general.save_contacts_in_clients_list.label"), tr("settings.general.save_contacts_in_clients_list.description", 60))
        addToSearchWords("activeTimePane", tr("settings.general.auto_status_change.on_active_time.label"))
        addToSearchWords("autoAwayLockBlock", tr("settings.general.auto_status_change.on_window_lock.label"), tr("settings.general.auto_status_change.on_window_lock.description"))
        addToSearchWords("connectingParamsTypeBlock", tr("settings.general.connecting_params.type.label"), tr("settings.general.connecting_params.type.description"))
        addToSearchWords("aboutVersionPane", tr("settings.general.about.version"))
    }

    /**
     * Delegates directly to the preference interactor; nothing is cached here.
     */
    fun isThemeAvailable() = preferenceInteractor.isThemeAvailable()

    companion object {
        private const val TAG = "GeneralSettingsFragment"
    }
}
