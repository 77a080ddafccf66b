/*
 * Backs the general settings page: it reads user and global preferences off the UI thread, pushes
 * them into a GeneralSettingsController, and saves every change the page reports through the
 * preference interactor. The controller exists only between onBeforeShow and onAfterHide, so each
 * UI call goes through a null-safe getController(). The update button runs a small state machine
 * in updateState, and the background update-check listener callbacks move it too. Proxy checks are
 * debounced through one cancellable job and, on success, restart the XMPP and centrifuge
 * connections. XMPP competence and counterpart events show or hide the contact-saving block, and
 * createSearchWords rebuilds the page's search index at construction and on every locale change.
 */
package com.fenteno.desktop.settings.childs.generalpage.fragment

import com.fenteno.desktop.app.enums.PrefsProxyConnectionType
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.IBasedNavigator
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.ui.views.checkhosts.CheckHostsDialog
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.core.data.enums.ProxyConnectionState
import com.fenteno.desktop.core.data.enums.UpdateAvailabilityState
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
import com.fenteno.rda.domain.centrifuge.ICentrifugeController

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx

/**
 * Фрагмент общих настроек
 */
class GeneralSettingsFragment @AssistedInject constructor(
    @Assisted private val navigator: ISettingsNavigator,
    private val preferenceInteractor: ILocalPreferenceInteractor,
    private val xmppInteractor: IXmppInteractor,
    private val updateInteractor: IUpdateInteractor,
    private val idleSystemWorker: IIdleSystemService,
    private val currentUserRepository: ICurrentUserRepository,
    private val supportLineInteractor: ISupportLinesInteractor,
    private val appEventService: IApplicationEventService,
    private val linkInteractor: ILinkInteractor,
    private val xmppController: IXmppController,
    private val cssPropertyLoader: ICssPropertyLoader,
    private val checkHostsDialogFactory: CheckHostsDialog.Factory,
    private val centrifugeController: ICentrifugeController,
    private val localeService: ILocale,
    var logService: ILogService,
) : BaseNullableControllerFragment<GeneralSettingsController>(),
    ISettingsSearchableFragment,
    XmppUpdateCounterpartListener,
    XmppConnectionStateListener,
    XmppCompetenceEventListener,
    IBackgroundCheckUpdateListener {


    /**
     * Holds the controller created in onBeforeShow and dropped in onAfterHide. Coroutines that
     * finish after the page is hidden read null here and skip their UI work.
     */
    private var currentController: GeneralSettingsController? = null
    override fun getController(): GeneralSettingsController? = currentController
    override fun setController(controller: GeneralSettingsController?) {
        currentController = controller
    }

    /**
     * Keeps the pending proxy check, so a newer checkProxyConnection call can cancel it before its
     * delay runs out.
     */
    private var proxyCheckJob: Job? = null
    /**
     * Set when an install starts and cleared only inside the installUpdate completion callback.
     * Extra clicks in READY_FOR_INSTALL are ignored until then.
     */
    private var installInProgress = false
    /**
     * Filled only by createSearchWords through addToSearchWords. getSearchWords hands out this
     * same map, so readers see the rebuilt contents after each locale change.
     */
    private val searchWords: HashMap<String, String> = HashMap()

    /**
     * Each of these three description texts is picked from the current preference value in
     * createSearchWords, so the search text matches the state the switch shows.
     */
    private var runWithOsDescriptionText: String = ""
    private var sendBugReportEnabledDescriptionText: String = ""
    private var autoUpdateDescriptionText: String = ""
    /**
     * Readable from outside but written only here. Because it starts at LATEST_INSTALLED, the
     * first click on the update button falls into the else branch and starts a check.
     */
    var updateState: UpdateState = UpdateState.LATEST_INSTALLED
        private set

    // region INIT
    init {
        // Kotlin runs property initializers and init blocks in declaration order. The fields above
        // are already assigned, but checkHostsDialog below is not yet assigned while this block
        // runs.
        xmppInteractor.addXmppEventListener(this)
        updateInteractor.addBackgroundCheckUpdatesListener(this)
        // createSearchWords writes to searchWords and the description fields. They must stay
        // declared above this block, or they would still be null when it runs.
        createSearchWords() //Требуется инициализация
    }

    /**
     * Built once per fragment with the same navigator, then reused for every connection check and
     * locale change.
     */
    val checkHostsDialog: CheckHostsDialog = checkHostsDialogFactory.create(
        false,
        navigator,
    )

    override fun onBeforeShow() {
        // A new controller is made on each show and bound to this fragment and the locale service.
        setController(GeneralSettingsController(this, localeService))
    }

    /**
     * Fills every control from stored preferences. Reads run on bgDispatcher and controller calls
     * run in the launching coroutine. onLocaleChange calls this again to refresh the texts.
     */
    override fun onAfterShow() {
        super.onAfterShow()

        launch {
            // The three reads are grouped into one Triple, so the coroutine switches to the
            // background dispatcher once for all of them.
            val (prefs, globalPrefs, providedLines) = withContext(bgDispatcher) {
                val prefs = preferenceInteractor.getUserApplicationPreferences()
                val globalPrefs = preferenceInteractor.getGlobalApplicationPreferences()
                val providedLines = supportLineInteractor.getProvidedSupportLines()
                Triple(prefs, globalPrefs, providedLines)
            }

            // The page may have been hidden while the reads ran. In that case the controller is
            // null and nothing is filled.
            val controller = getController() ?: return@launch

            //Вывод назначенного языка
            controller.showLanguage()

            //Автозапуск с ОС
            controller.setRunWithOsState(globalPrefs.startWithOs)

            //Запуск свёрнутым
            controller.setRunMinimizedState(globalPrefs.startMinimized)

            //Проверка написания
            controller.setSpellSwitchState(prefs.isSpellCheckingEnabled)

            // The contact-saving block only matters when the agent has support lines. With an
            // empty list it is hidden and its period menu is not set inside this branch.
            if (providedLines.isEmpty()) {
                controller.hideSaveContactBlock()
            } else {
                controller.setMenuSaveCommunicationClients(prefs.communicationPeriod)
                //Показать управление опцией сохранения клиентов
                controller.showSaveContactBlock()
            }

            //Периодичность сохранения общения с клиентами
            controller.setMenuSaveCommunicationClients(prefs.communicationPeriod)

            //Включить логирование
            controller.setEnableLoggingState(prefs.enableLogging)
            // The log directory path is read and normalised by linkInteractor on bgDispatcher
            // before it is shown as a clickable URI.
            val logPath = withContext(bgDispatcher) {
                linkInteractor.checkAndPasteSlashToPath(preferenceInteractor.getLogDirPath())
            }
            //Путь для установки логирования
            controller.setLogPlaceURI(logPath)

            //Параметры прокси
            controller.setProxyConnectionFields(
                globalPrefs.connectionProxyHost,
                globalPrefs.connectionProxyPort,
                globalPrefs.connectionProxyLogin,
                globalPrefs.connectionProxyPass
            )

            //Тип проскоединения
            controller.setMenuProxyTypeConnection(globalPrefs.connectionProxyConnectionType.value)

            //Время в минутах неактивности, по истечении которого статус агента будет "отошёл".
            controller.setAutoAwayMenuButtonValue(prefs.awayStatusFromActivity)

            //Автоматически переводить агента в ассайн, когда его ПК заблокирован
            controller.setAutoAwaySwitchState(prefs.awayStatusWhenScreenLock)

            //Отправлять anonymous log при ошибках
            controller.setAllowBugReportState(prefs.bugReportSending)

            //Устанавливаем отображение версии приложения
            val appVersion = withContext(bgDispatcher) {
                // The version string is read on bgDispatcher like the other preference reads,
                // before the controller shows it.
                preferenceInteractor.getApplicationDisplayVersion()
            }
            controller.setApplicationVersionNumber(appVersion)

            //Отображение о включении или выключении автоматического обновления
            controller.setAutoUpdateSwitchState(globalPrefs.autoUpdateEnabled)

        }
    }

    // endregion

    // region PUBLIC

    fun showCheckConnectionDialog() {
        // Shows the shared host-check dialog and starts its checks.
        checkHostsDialog.showAndRunCheck()
    }

    //Изменение языка
    fun changeLanguage(newLanguage: String) {
        // Only stores the language. No other fragment state changes here.
        preferenceInteractor.updateLanguage(newLanguage)
    }

    //Изменение темы
    fun changeTheme(theme: Theme) = launch(bgDispatcher) {
        // Order matters: the name is saved, the theme becomes current and its icons are reloaded
        // on bgDispatcher, and only then is the theme applied to the scene on the JavaFX thread.
        preferenceInteractor.updateThemeName(Themes.getThemeName(theme))
        Themes.setCurrentTheme(theme)
        cssPropertyLoader.updateThemeIcons(theme.themeCss)
        // Scene changes must run on the JavaFX application thread, so only this step switches
        // dispatcher.
        withContext(Dispatchers.JavaFx) {
            applyThemeInFx(
                rootController = this@GeneralSettingsFragment,
                theme = theme,
            )
        }
    }

    //Автозапуск с ОС
    fun changeRunWithOsState(state: Boolean) {
        // Autorun and start-minimized are global preferences, matching the globalPrefs fields read
        // in onAfterShow.
        preferenceInteractor.changeAutorunRecord(state)
    }

    //Запуск свёрнутым
    fun changeRunMinimizedState(state: Boolean) {
        preferenceInteractor.changeRunMinimized(state)
    }

    //Переключение проверки ошибок
    fun changeSpellCheckingState(state: Boolean) {
        preferenceInteractor.saveSpellCheckingState(state)
    }

    //Переключение режима отправки репорта об ошибках
    fun changeBugReportSwitch(state: Boolean) {
        preferenceInteractor.saveAllowBugReportSending(state)
    }

    //Переключение логирования
    fun changeLoggingState(state: Boolean) {
        preferenceInteractor.updateEnableLoggingState(state)
        // The preference is saved, and the running log service is switched at once, so logging
        // starts or stops without a restart.
        logService.enabled = state
    }

    //Переключение автоматического перевода агента в ассайн, когда его ПК заблокирован
    fun changeAutoAwaySwitchState(state: Boolean) {
        preferenceInteractor.saveAwayStatusWhenScreenLock(state)
        // Called after saving, so the idle service works with the value that was just stored.
        // changeInactiveTime uses the same pair of calls.
        idleSystemWorker.checkAndWork()
    }

    //Переключение автоматического обновления
    fun changeAutoUpdateSwitchState(state: Boolean) {
        preferenceInteractor.saveAutoUpdateState(state)
    }

    //Проверка обновления
    fun onCheckUpdateButtonClick() {
        // Progress is shown before the branch, so every click starts it, and the branches hide it
        // once there is a result. Example: LATEST_INSTALLED → check → DownloadNeedApprove gives
        // READY_FOR_DOWNLOAD; the next click gives DOWNLOADING, and a successful download gives
        // READY_FOR_INSTALL; the next click installs.
        getController()?.showUpdateButtonProgress()
        when (updateState) {
            // A click during a running check only repeats the status text and starts nothing new.
            UpdateState.CHEKING -> {
                getController()?.updateVersionStatus(localeService.tr("settings.general.update_status.checking"))
            }

            UpdateState.DOWNLOADING -> {
                getController()?.updateVersionStatus(localeService.tr("settings.general.update_status.downloading"))
            }

            UpdateState.READY_FOR_DOWNLOAD -> {
                getController()?.updateVersionStatus(localeService.tr("settings.general.update_status.downloading"))
                // The state changes before the download starts, so a second click during the
                // download only reaches the DOWNLOADING branch.
                updateState = UpdateState.DOWNLOADING
                launch(bgDispatcher) {
                    // The result callback moves to Dispatchers.JavaFx before it touches the
                    // controller, whatever thread downloadUpdate calls it on.
                    updateInteractor.downloadUpdate(null) { result ->
                        launch(Dispatchers.JavaFx) {
                            getController()?.hideUpdateProgress()
                            if (result) {
                                updateState = UpdateState.READY_FOR_INSTALL
                                getController()?.showUpdateInstallMessage(
                                    localeService.tr(
                                        "update.downloaded.app_will_restart"
                                    )
                                )
                                getController()?.updateButtonText(localeService.tr("settings.general.about.update"))
                            } else {
                                // A failed download goes back to READY_FOR_DOWNLOAD and relabels
                                // the button, so the next click tries the download again.
                                updateState = UpdateState.READY_FOR_DOWNLOAD
                                getController()?.hideUpdateError()
                                getController()?.showUpdateError(localeService.tr("settings.general.update.download_error"))
                                getController()?.updateButtonText(localeService.tr("settings.general.about.download_update"))
                            }
                        }
                    }
                }
            }

            UpdateState.READY_FOR_INSTALL -> {
                // A repeated click returns before any new coroutine starts. The progress shown at
                // the top of the method stays on until the first install reports back.
                if (installInProgress) return
                installInProgress = true
                launch(bgDispatcher) {
                    updateInteractor.installUpdate {
                        launch(Dispatchers.JavaFx) {
                            installInProgress = false
                            getController()?.hideUpdateProgress()
                            getController()?.hideUpdateError()
                            getController()?.showUpdateInstallMessage("Обновление успешно установлено")
                            getController()?.updateButtonText(localeService.tr("settings.general.about.update"))
                        }
                    }
                }
            }

            else -> {
                // Reached from LATEST_INSTALLED, the only state without its own branch. The state
                // becomes CHEKING until the check result comes in.
                updateState = UpdateState.CHEKING
                getController()?.updateVersionStatus(localeService.tr("settings.general.update_status.checking"))
                launch(bgDispatcher) {
                    updateInteractor.checkUpdate(null, false) { result ->
                        launch(Dispatchers.JavaFx) {
                            when (result) {
                                // The update is already on disk, so the state jumps straight to
                                // READY_FOR_INSTALL and the next click installs it.
                                UpdateAvailabilityState.AlreadyDownloaded -> {
                                    updateState = UpdateState.READY_FOR_INSTALL
                                    getController()?.hideUpdateProgress()
                                    getController()?.hideUpdateError()
                                    getController()?.updateButtonText(localeService.tr("settings.general.about.update"))
                                    getController()?.showUpdateInstallMessage(localeService.tr("update.downloaded.app_will_restart"))
                                }

                                // An unknown error and a missing connection both reset to
                                // LATEST_INSTALLED, so the next click runs a new check.
                                UpdateAvailabilityState.UnknownError -> {
                                    updateState = UpdateState.LATEST_INSTALLED
                                    getController()?.hideUpdateProgress()
                                    getController()?.hideUpdateMessage()
                                    getController()?.showUpdateError(localeService.tr("settings.general.update.unknown_error"))
                                    getController()?.updateButtonText(localeService.tr("settings.general.about.check_for_updates"))
                                }

                                // Unlike the error branches, this one leaves the button text
                                // unchanged.
                                UpdateAvailabilityState.AlreadyActual -> {
                                    updateState = UpdateState.LATEST_INSTALLED
                                    getController()?.hideUpdateProgress()
                                    getController()?.hideUpdateError()
                                    getController()?.showUpdateMessage(localeService.tr("settings.general.update.already_latest"))
                                }

                                // The download waits for user approval: the next click goes
                                // through READY_FOR_DOWNLOAD and starts it.
                                UpdateAvailabilityState.DownloadNeedApprove -> {
                                    updateState = UpdateState.READY_FOR_DOWNLOAD
                                    getController()?.hideUpdateProgress()
                                    getController()?.hideUpdateError()
                                    getController()?.updateButtonText(localeService.tr("settings.general.about.download_update"))
                                    getController()?.showUpdateDownloadDescription(localeService.tr("settings.general.update.new_version_available"))
                                }

                                UpdateAvailabilityState.NoInternetConnection -> {
                                    updateState = UpdateState.LATEST_INSTALLED
                                    getController()?.hideUpdateProgress()
                                    getController()?.hideUpdateMessage()
                                    getController()?.showUpdateError(localeService.tr("settings.general.update.internet_connection_error"))
                                    getController()?.updateButtonText(localeService.tr("settings.general.about.check_for_updates"))
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    //Обрабатывает нажатие на кнопку выбора периода сохранения общения
    fun changeCommunicationClientsClick(value: Int) = launch(bgDispatcher) {
        // Runs on bgDispatcher in this order: save the period, refresh and save the provided
        // support lines, then fire the period-change event, so listeners see the new data.
        preferenceInteractor.saveCommunicationPeriod(value)
        supportLineInteractor.requestAndSaveProvidedSupportLines()
        preferenceInteractor.fireUpdatePeriodCommunication()
    }

    //Проверка на валиность введенных настроек прокси соединения
    fun checkProxyConnection(
        proxyType: PrefsProxyConnectionType,
        host: String,
        port: Int,
        login: String,
        password: String
    ) {
        // Debounce: calls at 0 ms and 300 ms cancel the first job during its delay, and only the
        // second one checks, at about 800 ms.
        proxyCheckJob?.cancel()
        proxyCheckJob = launch(Dispatchers.JavaFx) {
            delay(500)
            // The check itself runs on bgDispatcher. The delay and the result handling stay on the
            // JavaFX dispatcher.
            val resultConnection = withContext(bgDispatcher) {
                // The current agent's login is passed with the proxy data as appLogin.
                val agent = currentUserRepository.getCurrentAgentShortEntity()
                val appLogin = agent.login
                preferenceInteractor.checkProxyConnection(
                    proxtType = proxyType,
                    host = host,
                    port = port,
                    proxyLogin = login,
                    proxyPassword = password,
                    appLogin = appLogin
                )
            }
            when (resultConnection) {
                // With no proxy, the settings are saved and the connections are restarted at once,
                // with no dialog.
                ProxyConnectionState.PROXY_DIRECT_SUCCESSFULLY -> {
                    logService.info(
                        TAG,
                        "No proxy selected. All connections will be reinit with a new params"
                    )
                    //Дополнительно сохраняем результат в настройках
                    getController()?.saveProxySettings()
                    onSuccessProxy()

                    getController()?.showProxyCheckResultSuccess()
                }

                ProxyConnectionState.PROXY_SUCCESS -> {
                    logService.info(
                        TAG,
                        "Check proxy connection successfully. All connections will be reinit with a new params"
                    )
                    // The settings are saved first. Reconnecting waits until the user closes the
                    // info dialog.
                    getController()?.saveProxySettings()

                    // The navigator must also implement IBasedNavigator, or this cast throws
                    // ClassCastException.
                    showNonBlockingDialog(
                        navigator as IBasedNavigator,
                        localeService.tr("modal_dialog.info"),
                        localeService.tr(
                            "modal_dialog.proxy_connection.success"
                        ),
                        arrayOf(
                            DialogButtonModel(localeService.tr("app.ok"))
                        ),
                        false
                    ) { _ ->
                        onSuccessProxy()
                    }

                    // The success mark is shown right away, before the dialog is closed.
                    getController()?.showProxyCheckResultSuccess()
                }

                // The auth and connection error branches only log and show the result. Nothing is
                // saved or reconnected.
                ProxyConnectionState.PROXY_AUTH_ERROR -> {
                    logService.warning(TAG, "Proxy connection is failed. Need authorization")

                    getController()?.showProxyCheckResultAuthError()
                }

                ProxyConnectionState.PROXY_ERROR_CONNECTION -> {
                    logService.warning(TAG, "Proxy connection is failed. Error connection")

                    getController()?.showProxyCheckResultError()
                }
            }
        }
    }

    //Открыть папку для логирования при нажатии по ней
    fun openLoggingDirectory(uri: String) {
        // The second argument is passed to browseInDirectory as false.
        linkInteractor.browseInDirectory(uri, false)
    }

    //Сохранение настроек автоматического перехода в away
    //Сохранение значения минут
    fun changeInactiveTime(value: Int) {
        preferenceInteractor.saveAwayStatusFromActivity(value)
        idleSystemWorker.checkAndWork()
    }

    //Сохранение параметров прокси соединения при выборе типа соединения
    fun saveProxyConnectionParams(
        proxyType: PrefsProxyConnectionType,
        host: String,
        port: Int,
        login: String,
        pass: String
    ) {
        // Saves straight away with no connection check. Checking and reconnecting go through
        // checkProxyConnection.
        preferenceInteractor.saveProxyConnectionParams(
            proxyType = proxyType,
            host = host,
            port = port,
            proxyLogin = login,
            proxyPassword = pass
        )
    }

    // endregion

    // region PRIVATE
    private fun onSuccessProxy() {
        // Stop followed by start makes the XMPP connection reconnect, which uses the proxy
        // parameters just saved.
        xmppController.stop()
        xmppController.start()
        //Отключаем централиффуг
        centrifugeController.disconnect()
    }

    // endregion

    // region LOCAL MODELS
    enum class UpdateState {
        /**
         * Button state for onCheckUpdateButtonClick: CHEKING while a check runs,
         * READY_FOR_DOWNLOAD while approval is pending, DOWNLOADING during the download,
         * READY_FOR_INSTALL once the files are ready, and LATEST_INSTALLED when idle.
         */
        CHEKING,
        READY_FOR_DOWNLOAD,
        DOWNLOADING,
        READY_FOR_INSTALL,
        LATEST_INSTALLED,
    }
    // endregion

    // region XMPP INHERITANCE
    override suspend fun onCompetenceAdd(supportLineId: String) {
        // Both the support-line read and the controller call run on the JavaFX dispatcher.
        withContext(Dispatchers.JavaFx) {
            val competences = supportLineInteractor.getProvidedSupportLines()
            // An added competence can only show the block. Hiding is left to onCompetenceDelete
            // and updateCounterpart.
            if (competences.isNotEmpty()) {
                getController()?.showSaveContactBlock()
            }
        }
    }

    override suspend fun onCompetenceDelete(supportLineId: String) {
        withContext(Dispatchers.JavaFx) {
            val competences = supportLineInteractor.getProvidedSupportLines()
            // A deleted competence hides the block only when no support lines are left.
            if (competences.isEmpty()) {
                getController()?.hideSaveContactBlock()
            }

        }
    }

    /**
     * Unlike the two competence handlers, this one both shows and hides the block, whatever kind
     * of change happened.
     */
    override suspend fun updateCounterpart(
        counterpartId: String,
        accessToServiceDeskOrNameChanged: Boolean
    ): Unit = withContext(Dispatchers.JavaFx) {
        val competences = supportLineInteractor.getProvidedSupportLines()
        if (competences.isNotEmpty()) {
            getController()?.showSaveContactBlock()
        } else {
            getController()?.hideSaveContactBlock()
        }
    }

    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        withContext(Dispatchers.JavaFx) {
            // The connection state is applied to this fragment on the JavaFX dispatcher.
            applyXmppConnectionState(
                connectionState = connectionState,
                rootController = this@GeneralSettingsFragment,
            )
        }
    }
    // endregion

    override fun onAfterHide() {
        // Dropping the controller turns every later getController()?. call into a no-op until the
        // next show.
        setController(null)
    }

    /**
     * Refilling the page, rebuilding the search index and relocalising the dialog keep every
     * visible and searchable text in the new language.
     */
    override fun onLocaleChange() {
        super.onLocaleChange()
        onAfterShow()
        createSearchWords()
        checkHostsDialog.onLocaleChange()
    }

    override fun onDestroy() {
        // Only the XMPP listener is removed here.
        xmppInteractor.removeXmppEventListener(this)
    }

    /**
     * Reads preferences synchronously on the calling thread, including during construction from
     * the init block.
     */
    override fun createSearchWords() {
        // Global preferences decide the autorun and auto-update descriptions. User preferences
        // decide the bug-report description.
        val globalPrefs = preferenceInteractor.getGlobalApplicationPreferences()
        // The description follows the current switch state, so a search finds the text the user
        // actually sees.
        runWithOsDescriptionText = if (globalPrefs.startWithOs) {
            localeService.tr("settings.general.description.run_with_os")
        } else {
            localeService.tr("settings.general.description.not_run_with_os")
        }

        autoUpdateDescriptionText = if (globalPrefs.autoUpdateEnabled) {
            localeService.tr("settings.general.about.app_will_automatically_update")
        } else {
            localeService.tr("settings.general.about.app_will_not_update_automatically")
        }

        val userPrefs = preferenceInteractor.getUserApplicationPreferences()
        // After the three descriptions are chosen, the map is cleared and refilled with ten
        // blocks, each keyed by a block name with its translated label and optional description.
        sendBugReportEnabledDescriptionText = if (userPrefs.bugReportSending) {
            localeService.tr("settings.general.send_bag_report_enable.description")
        } else {
            localeService.tr("settings.general.not_send_bag_report_enable.description")
        }

        // сразу обнуляем список для работы поиска
        searchWords.clear()

        // 1. Блок выбора языка
        addToSearchWords("languageAnchorPane", localeService.tr("settings.general.label.lang_interface"))

        // 2. Автозапуск приложения
        addToSearchWords(
            "runWithOsBlock",
            localeService.tr("settings.general.label.run_with_os"),
            runWithOsDescriptionText,
        )

        // 3. Проверка правописания
        addToSearchWords(
            "spellCheckingPane",
            localeService.tr("settings.general.spell_check_enable.label"),
        )

        // 4. Отправка репорта об ошибках для разработчиков
        addToSearchWords(
            "bugReportBlock",
            localeService.tr("settings.general.send_bag_report_enable.label"),
            sendBugReportEnabledDescriptionText,
        )

        // 5. Сохранение контактов в список клиентов
        addToSearchWords(
            "saveContactListBlock",
            localeService.tr("settings.general.save_contacts_in_clients_list.label"),
            localeService.tr("settings.general.save_contacts_in_clients_list.description", 60),
        )

        // 6. Автоматический перевод в статус Отошёл при неактивности
        addToSearchWords(
            "activeTimePane",
            localeService.tr("settings.general.auto_status_change.on_active_time.label"),
        )

        // 7. Автоматически изменять статус пользователя при блокировке окна приложения
        addToSearchWords(
            "autoAwayLockBlock",
            localeService.tr("settings.general.auto_status_change.on_window_lock.label"),
            localeService.tr("settings.general.auto_status_change.on_window_lock.description"),
        )

        // 8. Настройки прокси подключения
        addToSearchWords(
            "connectingParamsTypeBlock",
            localeService.tr("settings.general.connecting_params.type.label"),
            localeService.tr("settings.general.connecting_params.type.description"),
        )

        // 9. Версия приложения
        addToSearchWords("aboutVersionPane", localeService.tr("settings.general.about.version"))

        // 10. Автоматическое обновление
        addToSearchWords(
            "autoUpdateBlock",
            localeService.tr("settings.general.about.automatic_update"),
            autoUpdateDescriptionText,
        )
    }

    /**
     * Returns the fully qualified class name of the runtime class.
     */
    fun getNameFragment(): String = javaClass.name

    override fun getSearchWords(): HashMap<String, String> {
        // Returns the field itself, not a copy, so callers share the map that createSearchWords
        // clears and refills.
        return searchWords
    }

    fun isThemeAvailable(): Boolean {
        // Passes the answer on from the preference interactor.
        return preferenceInteractor.isThemeAvailable()
    }

    override fun onStartUpdateCheck() {
        // The update-listener callbacks set updateState at once on the calling thread, and their
        // UI changes run later on the JavaFX dispatcher. A click in between already sees the new
        // state.
        updateState = UpdateState.CHEKING
        launch(Dispatchers.JavaFx) {
            getController()?.hideUpdateProgress()
            getController()?.updateButtonText(localeService.tr("settings.general.about.check_for_updates"))
            getController()?.setApplicationVersionNumber(preferenceInteractor.getApplicationDisplayVersion())
        }
    }

    override fun onStartUpdateDownload() {
        // A background download uses the same DOWNLOADING state as a manual one, so clicks during
        // it only repeat the status.
        updateState = UpdateState.DOWNLOADING
        launch(Dispatchers.JavaFx) {
            getController()?.hideUpdateProgress()
            getController()?.updateButtonText(localeService.tr("settings.general.about.download_update"))
            getController()?.setApplicationVersionNumber(preferenceInteractor.getApplicationDisplayVersion())
        }
    }

    override fun onUpdateReadyForInstall() {
        // After a background download, the next click on the button installs instead of checking.
        updateState = UpdateState.READY_FOR_INSTALL
        launch(Dispatchers.JavaFx) {
            getController()?.hideUpdateProgress()
            getController()?.updateButtonText(localeService.tr("settings.general.about.update"))
            getController()?.setApplicationVersionNumber(preferenceInteractor.getApplicationDisplayVersion())
        }
    }

    override fun onUpdateMissing() {
        // Returns the button to its check state, so the next click runs the else branch.
        updateState = UpdateState.LATEST_INSTALLED
        launch(Dispatchers.JavaFx) {
            getController()?.hideUpdateProgress()
            getController()?.updateButtonText(localeService.tr("settings.general.about.check_for_updates"))
            getController()?.setApplicationVersionNumber(preferenceInteractor.getApplicationDisplayVersion())
        }
    }

    /**
     * The navigator is supplied when the fragment is created. All other constructor parameters
     * come from the injection graph.
     */
    @AssistedFactory
    interface Factory {
        fun create(@Assisted navigator: ISettingsNavigator): GeneralSettingsFragment
    }

    companion object {
        /**
         * Tag for the proxy-check log messages.
         */
        private const val TAG = "GeneralSettingsFragment"
    }
}
