/*
 * Runs the sign-in window. It registers six child screens by name, decides at start-up which one
 * to show, and goes straight to the main window when a stored session can be resumed. It also
 * relays settings-dialog actions to the preference, link and update interactors. auth() is the
 * entry point: it blocks its caller, saves CLI proxy settings, then either shows a child through
 * changeFragment or calls navigator.navigateToMain. The settings dialog, tray and check-hosts
 * dialog are held here and refreshed from stored preferences before showing and on each locale
 * change. Update handling is a small state machine in updateState, advanced both by the settings
 * button and by background update callbacks; interactor work runs on bgDispatcher and dialog
 * updates are relaunched on this fragment's own context.
 */
package com.fenteno.desktop.auth.fragments

import com.fenteno.desktop.app.enums.PrefsProxyConnectionType
import com.fenteno.desktop.auth.childs.anothersession.fragments.AnotherSessionFragment
import com.fenteno.desktop.auth.childs.form.fragments.AuthFormFragment
import com.fenteno.desktop.auth.childs.oldversion.fragments.OldVersionFragment
import com.fenteno.desktop.auth.childs.sessionend.fragments.SessionEndFragment
import com.fenteno.desktop.auth.childs.sessionlimit.fragments.SessionLimitFragment
import com.fenteno.desktop.auth.childs.update.fragments.AuthUpdateFragment
import com.fenteno.desktop.auth.controllers.AuthController
import com.fenteno.desktop.auth.controllers.AuthSettingsDialog
import com.fenteno.desktop.auth.navigator.IAuthFragmentNavigator
import com.fenteno.desktop.auth.stages.AuthStage
import com.fenteno.desktop.auth.tray.AuthTray
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.IBasedNavigator
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.ui.views.checkhosts.CheckHostsDialog
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.enums.ProxyConnectionState
import com.fenteno.desktop.core.data.enums.UpdateAvailabilityState
import com.fenteno.desktop.core.data.services.api.exceptions.AuthException
import com.fenteno.desktop.core.data.services.link.events.ConferenceLinkEventListener
import com.fenteno.desktop.core.data.services.link.events.SupportLineLinkEventListener
import com.fenteno.desktop.core.data.services.update.processors.IBackgroundCheckUpdateListener
import com.fenteno.desktop.domain.domain.interactors.auth.IAuthInteractor
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.domain.interactors.preference.WebPreferenceInteractor
import com.fenteno.desktop.domain.domain.interactors.profile.IProfileInteractor
import com.fenteno.desktop.domain.domain.interactors.update.IUpdateInteractor
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.platform.fileprocess.IAgentProcessController
import com.fenteno.desktop.platform.utils.platform.macos.setupAppMenu
import com.fenteno.desktop.platform.utils.platform.windows.changeIconNotify
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.fragments.BaseFragment
import com.fenteno.desktop.ui.interfaces.IFragment
import com.fenteno.desktop.ui.stages.models.AuthCredential
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.net.CookieManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Only the window and navigator come from the caller through Factory; every other dependency is
 * injected. Property initializers run in declaration order before the init block, so controller,
 * authSettingsFragment and tray already exist when init registers children and listeners.
 */
class AuthFragment @AssistedInject constructor(
    @Assisted private val window: AuthStage,
    @Assisted private val navigator: IAuthFragmentNavigator,
    val context: IApplicationContext,
    val authInteractor: IAuthInteractor,
    val linkInteractor: ILinkInteractor,
    val profileInteractor: IProfileInteractor,
    val preferenceInteractor: ILocalPreferenceInteractor,
    val webPreferenceInteractor: WebPreferenceInteractor,
    val updateInteractor: IUpdateInteractor,
    val authTrayFactory: AuthTray.Factory,
    val localeService: ILocale,
    val agentProcessController: IAgentProcessController,
    authSessionFragmentFactory: AnotherSessionFragment.Factory,
    oldVersionFragmentFactory: OldVersionFragment.Factory,
    authFormFragmentFactory: AuthFormFragment.Factory,
    authUpdateFragmentFactory: AuthUpdateFragment.Factory,
    authSessionLimitFragmentFactory: SessionLimitFragment.Factory,
    authSessionEndFragmentFactory: SessionEndFragment.Factory,
    checkHostsDialogFactory: CheckHostsDialog.Factory,
    override var logService: ILogService
) : BaseFragment<AuthController>(), ConferenceLinkEventListener, SupportLineLinkEventListener, IBackgroundCheckUpdateListener {

    /**
     * Built with this fragment and the locale service; its showFragment call is how every child
     * screen reaches the window.
     */
    override val controller = AuthController(this, localeService,)
    override val nameFragment: String
        get() = this.javaClass.name
    /**
     * A single settings dialog reused for every open; setDialogInitialSettings refills its fields
     * from stored preferences instead of keeping the last edits.
     */
    private val authSettingsFragment = AuthSettingsDialog(this, navigator, localeService)
    /**
     * Built for this fragment and subscribed to agent activity events in init; it survives
     * onDestroy unless prepareCloseApp was called first.
     */
    private val tray: AuthTray = authTrayFactory.create(this)

    /**
     * Holds the pending proxy check so that a new request can cancel the previous one; null until
     * the first check.
     */
    private var proxyCheckJob: Job? = null
    /**
     * Set only by prepareCloseApp; onDestroy reads it to decide whether to tear down the tray.
     */
    private var canDestroyTray = false

    /**
     * The child last passed to the controller; null until changeFragment runs, and shown again
     * as-is on a locale change.
     */
    private var currentFragment: IFragment? = null

    /**
     * Assigned as the last step of init and localized again in onLocaleChange.
     */
    val checkHostsDialog: CheckHostsDialog

    /**
     * Local view of update progress, read by onCheckUpdateButtonClick to choose its action. It
     * starts at LATEST_INSTALLED, so the first button click runs a fresh update check.
     */
    private var updateState: UpdateState = UpdateState.LATEST_INSTALLED

    companion object {
        private const val TAG = "AuthFragment"
    }

    /**
     * Keys are AuthFragments names; changeFragment and auth look children up with the same keys,
     * and DEFAULT gets no entry. The link and background-update listeners are added inside a
     * launched coroutine, so they can be registered after the constructor has returned.
     */
    init {
        childs[AuthFragments.ANOTHER_SESSION_FRAGMENT.name] = authSessionFragmentFactory.create(navigator)
        childs[AuthFragments.OLD_VERSION_FRAGMENT.name] = oldVersionFragmentFactory.create(this, navigator)
        childs[AuthFragments.FORM_FRAGMENT.name] = authFormFragmentFactory.create(this, navigator)
        childs[AuthFragments.UPDATE_FRAGMENT.name] = authUpdateFragmentFactory.create(this, navigator)
        childs[AuthFragments.SESSION_LIMIT_FRAGMENT.name] = authSessionLimitFragmentFactory.create(navigator)
        childs[AuthFragments.SESSION_ENDED_FRAGMENT.name] = authSessionEndFragmentFactory.create(navigator)
        navigator.addAgentActivityEventListener(tray)
        launch {
            linkInteractor.addLinkEventListener(this@AuthFragment)
            updateInteractor.addBackgroundCheckUpdatesListener(this@AuthFragment)
        }
        // Both of these run once per construction, before the window is first shown.
        resetWindowsIconCache()

        updateAutorunRecord()

        checkHostsDialog = checkHostsDialogFactory.create(true, navigator)
    }

    /**
     * Writes the stored startWithOs value back through changeAutorunRecord, so the autorun record
     * is brought in line with the preference each time this fragment is built.
     */
    private fun updateAutorunRecord() {
        val globalPrefs = preferenceInteractor.globalApplicationPreferences
        preferenceInteractor.changeAutorunRecord(globalPrefs.startWithOs)
    }

    /**
     * Unregisters the tray from agent events and this fragment from link events.
     */
    override fun onDestroy() {
        super.onDestroy()
        navigator.removeAgentActivityEventListener(tray)
        linkInteractor.removeLinkEventListener(this)
        if (canDestroyTray) // Трей уничтожается только при закрытии приложения
            tray.onDestroy()
    }

    /**
     * The public ID goes straight back to the callback, then the need-login dialog is shown.
     * showNeedLoginDialog launches its own coroutine, so this returns without waiting for the
     * dialog.
     */
    override suspend fun onConferenceLink(publicID: String, callback: (publicID: String) -> Unit) {
        callback(publicID)
        showNeedLoginDialog()
    }

    /**
     * Handled the same way as conference links: the ID reaches the callback unchanged before the
     * need-login dialog.
     */
    override suspend fun onSupportLineLink(publicID: String, callback: (clientID: String) -> Unit) {
        callback(publicID)
        showNeedLoginDialog()
    }

    /**
     * changeIconNotify runs only when the profile interactor reports that a reset is needed, and
     * riseWindowsIconCacheResetFlag follows it in that same branch.
     */
    private fun resetWindowsIconCache() {
        if (profileInteractor.isWindowsIconCacheNeedReset()) {
            logService.info(TAG, "Reset Windows icon cache!")
            changeIconNotify()
            profileInteractor.riseWindowsIconCacheResetFlag()
        }
    }

    /**
     * Brings the app to the front before the dialog. The local navigator shadows the property and
     * is a plain cast, so the injected navigator must also implement IBasedNavigator or the cast
     * throws ClassCastException. Returns the launched Job.
     */
    private fun showNeedLoginDialog() = launch {
        navigator.showApp()
        val navigator = navigator as IBasedNavigator
        val title = localeService.tr("modal_dialog.attention")
        val message = localeService.tr("dialog.need_login")
        val buttons = arrayOf(DialogButtonModel(localeService.tr("app.ok")))
        navigator.showNonBlockingDialog(
            title,
            message,
            *buttons
        )
    }

    /**
     * Fills the settings dialog from stored preferences before the window appears.
     */
    override fun onBeforeShow() {
        super.onBeforeShow()
        setDialogInitialSettings()
    }

    /**
     * setHwnd runs after the base show hook. Tray menu creation and the URI check run one after
     * the other in a launched coroutine, so this method does not wait for them. The app menu is
     * built only on macOS.
     */
    override fun onAfterShow() {
        super.onAfterShow()

        window.setHwnd()
        launch {
            tray.createTrayMenu()
            agentProcessController.checkAndHandleURI()
        }
        if (context.os == IApplicationContext.OS.MAC) {
            setupAppMenuMacOS()
        }
    }

    /**
     * Shows currentFragment again so the controller redraws it in the new locale; if nothing has
     * been shown yet, null is passed. The proxy type menu is set again after the dialog's own
     * locale change. The macOS menu is rebuilt because its titles are translated when it is built.
     */
    override fun onLocaleChange() {
        super.onLocaleChange()
        controller.showFragment(currentFragment)
        authSettingsFragment.onLocaleChange()

        val globalPrefs = preferenceInteractor.globalApplicationPreferences
        authSettingsFragment.setMenuProxyTypeConnection(globalPrefs.connectionProxyConnectionType)

        tray.onLocaleChange()
        if (context.os == IApplicationContext.OS.MAC) {
            setupAppMenuMacOS()
        }
        checkHostsDialog.onLocaleChange()
    }

    /**
     * Copies proxy host, port, login, password and type plus the two startup switches from global
     * preferences into the dialog. It runs before each window show and each settings open, so
     * unsaved edits in the dialog are replaced by the stored values.
     */
    private fun setDialogInitialSettings() {
        val globalPrefs = preferenceInteractor.globalApplicationPreferences

        authSettingsFragment.setProxyConnectionFields(
            globalPrefs.connectionProxyHost,
            globalPrefs.connectionProxyPort,
            globalPrefs.connectionProxyLogin,
            globalPrefs.connectionProxyPass
        )
        authSettingsFragment.setMenuProxyTypeConnection(globalPrefs.connectionProxyConnectionType)
        authSettingsFragment.setRunWithOsState(globalPrefs.startWithOs)
        authSettingsFragment.setRunMinimizedState(globalPrefs.startMinimized)
    }

    /**
     * fragmentName must be one of the six names registered in init; any other name yields null and
     * the cast to IFragment throws. The chosen child is remembered for onLocaleChange.
     */
    fun changeFragment(fragmentName: String) {
        currentFragment = childs[fragmentName] as IFragment
        controller.showFragment(currentFragment)
    }

    /**
     * Hides only this stage, unlike hideApp, which goes through the navigator.
     */
    fun hideWindow() {
        window.hide()
    }

    /**
     * Only stores the choice through the preference interactor; nothing here redraws the UI.
     */
    fun changeLanguage(newLanguage: String) {
        preferenceInteractor.updateLanguage(newLanguage)
    }

    /**
     * Unlike showNeedLoginDialog, this is not launched in a coroutine and runs on the caller's
     * thread. It has the same requirement that the navigator implements IBasedNavigator.
     */
    fun showDialogErrorOpenLink() {
        val navigator = navigator as IBasedNavigator
        val title = localeService.tr("modal_dialog.error")
        val message = localeService.tr("modal_dialog.do_not_open_link")
        val buttons = arrayOf(DialogButtonModel(localeService.tr("app.ok")))
        navigator.showNonBlockingDialog(
            title,
            message,
            *buttons
        )
    }

    /**
     * A false return from openLink is the only failure signal used here, and it triggers the error
     * dialog.
     */
    fun tryOpenLink(link: String) {
        if (!linkInteractor.openLink(link))
            showDialogErrorOpenLink()
    }

    /**
     * Refreshes the dialog fields first, so the dialog always opens with stored values. An
     * UnsupportedOperationException from show() is caught and ignored, and the dialog then does
     * not appear.
     */
    fun showDialogSettings() {
        setDialogInitialSettings()
        try {
            authSettingsFragment.show()
        } catch (e: UnsupportedOperationException) {
        }
    }

    /**
     * Closes through the navigator's dialog API rather than through the settings dialog object;
     * the navigator must implement IBasedNavigator.
     */
    fun closeDialogSettings() {
        (navigator as IBasedNavigator).closeDialog()
    }

    /**
     * Picks the first screen. runBlocking makes the caller wait until the chosen path ends,
     * session checks included. CLI proxy parameters are saved first on every path.
     */
    fun auth(startFragment: AuthFragments, authCredential: AuthCredential?) = runBlocking {
        // Manual Cli processes
        preferenceInteractor.saveProxyParamsFromCli()
        when (startFragment) {
            AuthFragments.SESSION_LIMIT_FRAGMENT -> {
                // The credential is attached only if the registered child really is a
                // SessionLimitFragment; otherwise an error is logged and no screen is shown.
                if (childs[startFragment.name] is SessionLimitFragment) {
                    (childs[startFragment.name] as SessionLimitFragment).authCredential = authCredential
                    needShow = true
                    changeFragment(startFragment.name)
                } else {
                    logService.error(TAG, "Session limit form show error!")
                }
            }

            AuthFragments.UPDATE_FRAGMENT,
            AuthFragments.FORM_FRAGMENT,
            AuthFragments.OLD_VERSION_FRAGMENT,
            AuthFragments.SESSION_ENDED_FRAGMENT,
            AuthFragments.ANOTHER_SESSION_FRAGMENT -> {
                // These screens need no extra data. needShow is set before switching, in the same
                // order used on every path that shows a child.
                needShow = true
                changeFragment(startFragment.name)
            }

            // Tries to resume a stored session. Example: the user is logged in and the profile
            // database exists, but currentRememberMe is false; the throw below is caught as
            // SESSION_OUTDATED and the form opens with the given credential.
            AuthFragments.DEFAULT -> {
                try {
                    // When needAutoLogin is true, the profile is cleared and the form is shown
                    // directly without authCredential; return@runBlocking skips the session
                    // checks.
                    if (preferenceInteractor.needAutoLogin()) {
                        profileInteractor.clearProfile()
                        needShow = true
                        changeFragment(AuthFragments.FORM_FRAGMENT.name)
                        return@runBlocking
                    }
                    // Проверяем сессию пользователя
                    val isUserAuthorized = authInteractor.isUserLoggedIn()
                    // All three conditions must hold to resume. Any failing one becomes
                    // SESSION_OUTDATED and shares the catch branch below with any SESSION_OUTDATED
                    // raised by the later calls.
                    if (!isUserAuthorized || !authInteractor.checkExistingProfileDataBase()
                        || !authInteractor.currentRememberMe
                    ) {
                        throw AuthException(AuthException.Type.SESSION_OUTDATED)
                    }
                    // CLI passwords are saved only after the session is accepted. The main window
                    // then opens without any child being shown and without needShow being set.
                    authInteractor.handleEarlyAuthorization()

                    // Manual Cli processes
                    preferenceInteractor.saveRdaPasswordsFromCli()

                    navigator.navigateToMain()
                } catch (e: AuthException) {
                    // Only SESSION_OUTDATED recovers to the form; any other AuthException type is
                    // logged and leaves no screen shown. Exceptions that are not AuthException
                    // leave runBlocking and reach the caller.
                    if (e.type == AuthException.Type.SESSION_OUTDATED) {
                        (childs[AuthFragments.FORM_FRAGMENT.name] as AuthFormFragment)
                            .authCredential = authCredential
                        needShow = true
                        changeFragment(AuthFragments.FORM_FRAGMENT.name)
                    } else {
                        // Не должно быть такой ошибки
                        logService.error(TAG, "Fatal! Auth wrong! Check this! Message:${e.message}")
                    }
                }
            }
        }
    }

    /**
     * Debounced check: any running check is cancelled and the new one waits 500 ms first. Example:
     * with calls at 0 ms and 300 ms, the first is cancelled during its delay, so only the second
     * tests the proxy, at about 800 ms. An unknown proxyType value falls back to AUTO.
     */
    fun checkProxyConnection(proxyType: Int, host: String, port: Int, login: String, password: String) {
        proxyCheckJob?.cancel()
        proxyCheckJob = launch(coroutineContext) {
            delay(500)
            val connectionType =
                PrefsProxyConnectionType.values().firstOrNull { it.value == proxyType } ?: PrefsProxyConnectionType.AUTO
            // The check itself runs on bgDispatcher; the branches below update the dialog back in
            // the launching context. A state outside these three groups leaves the dialog
            // unchanged.
            when (withContext(bgDispatcher) {
                preferenceInteractor.checkProxyConnection(
                    connectionType,
                    host,
                    port,
                    login,
                    password,
                    ""
                )
            }) {
                ProxyConnectionState.PROXY_DIRECT_SUCCESSFULLY,
                ProxyConnectionState.PROXY_SUCCESS -> {
                    logService.info(TAG, "Check proxy connection successfully. All connections will be reinit with a new params")
                    authSettingsFragment.connectionCheckSuccess()
                }

                ProxyConnectionState.PROXY_AUTH_ERROR -> {
                    logService.warning(TAG, "Proxy connection is failed. Need authorization")
                    authSettingsFragment.showProxyCheckErrorMessage(localeService.tr("modal_dialog.proxy_connection.auth_error"))
                }

                ProxyConnectionState.PROXY_ERROR_CONNECTION -> {
                    logService.warning(TAG, "Proxy connection is failed. Error connection")
                    authSettingsFragment.showProxyCheckErrorMessage(localeService.tr("modal_dialog.proxy_connection.error"))
                }
            }
        }
    }

    /**
     * Only persists the parameters; the connection is not checked again here.
     */
    fun saveProxyConnectionParams(proxyType: PrefsProxyConnectionType, host: String, port: Int, login: String, pass: String) {
        preferenceInteractor.saveProxyConnectionParams(proxyType, host, port, login, pass)
    }

    /**
     * Passes the login typed in the form to the check-hosts dialog, which shows itself and starts
     * its check. The login is null when the form child is missing or has no login.
     */
    fun showCheckConnectionDialog() {
        val formFragment: AuthFormFragment? = childs[AuthFragments.FORM_FRAGMENT.name] as? AuthFormFragment
        val formLogin: String? = formFragment?.getLoginFromField()

        authInteractor.noIPServerURL
        checkHostsDialog.showAndRunCheck(formLogin)
    }

    /**
     * Every click first shows button progress and resets the status color, then acts on
     * updateState. CHEKING and DOWNLOADING only repeat their status text and start no new work.
     */
    fun onCheckUpdateButtonClick() {
        authSettingsFragment.showUpdateButtonProgress()
        authSettingsFragment.setVersionStatusColor(false)

        when (updateState) {
            UpdateState.CHEKING -> {
                authSettingsFragment.updateVersionStatus(
                    localeService.tr("settings.general.update_status.checking"),
                    true
                )
            }

            UpdateState.DOWNLOADING -> {
                authSettingsFragment.updateVersionStatus(
                    localeService.tr("settings.general.update_status.downloading"),
                    true
                )
            }

            // The download starts on bgDispatcher, and its result callback relaunches on this
            // fragment's context to update the dialog. A true result moves to READY_FOR_INSTALL; a
            // false one returns to READY_FOR_DOWNLOAD, so the next click retries.
            UpdateState.READY_FOR_DOWNLOAD -> {
                authSettingsFragment.updateVersionStatus(
                    localeService.tr("settings.general.update_status.downloading"),
                    true
                )

                launch(bgDispatcher) {
                    updateState = UpdateState.DOWNLOADING
                    updateInteractor.downloadUpdate(null) { result ->
                        launch(this@AuthFragment.coroutineContext) {
                            authSettingsFragment.hideUpdateProgress()
                            when (result) {
                                true -> {
                                    authSettingsFragment.updateButtonText(
                                        localeService.tr("settings.general.about.update"),
                                    )
                                    authSettingsFragment.updateVersionStatus(
                                        localeService.tr("settings.general.about.version"),
                                        false
                                    )
                                    updateState = UpdateState.READY_FOR_INSTALL
                                }

                                false -> {
                                    authSettingsFragment.updateButtonText(
                                        localeService.tr("settings.general.about.download_update"),
                                    )
                                    authSettingsFragment.updateVersionStatus(
                                        localeService.tr("settings.general.update_status.error"),
                                        true
                                    )
                                    updateState = UpdateState.READY_FOR_DOWNLOAD
                                }
                            }
                        }
                    }
                }
            }

            // Installation runs on bgDispatcher; when its callback fires, the app is closed from
            // this fragment's context. This path changes no status text.
            UpdateState.READY_FOR_INSTALL -> {
                launch(bgDispatcher) {
                    updateInteractor.installUpdate {
                        launch(this@AuthFragment.coroutineContext) {
                            navigator.closeApp()
                        }
                    }
                }
            }

            else -> {
                // Reached only from LATEST_INSTALLED, the one state not matched above. The state
                // becomes CHEKING before the background check starts, so clicks during the check
                // take the CHEKING branch.
                updateState = UpdateState.CHEKING
                authSettingsFragment.updateVersionStatus(
                    localeService.tr("settings.general.update_status.checking"),
                    true
                )

                launch(bgDispatcher) {
                    updateInteractor.checkUpdate(null, false) { updateAvailabilityState ->
                        launch(this@AuthFragment.coroutineContext) {
                            authSettingsFragment.hideUpdateProgress()
                            // Availability sets the next click's action. A needed download goes to
                            // READY_FOR_DOWNLOAD, ready or required goes to READY_FOR_INSTALL, and
                            // a check error returns to LATEST_INSTALLED so the next click checks
                            // again. Anything else shows as installed, with the status color set
                            // to true.
                            when (updateAvailabilityState) {
                                UpdateAvailabilityState.UPDATE_NEED_DOWNLOADING,
                                UpdateAvailabilityState.AVAILABLE,
                                UpdateAvailabilityState.UPDATE_PARTS_NEED_DOWNLOADING -> {
                                    authSettingsFragment.updateButtonText(
                                        localeService.tr("settings.general.about.download_update"),
                                    )
                                    authSettingsFragment.updateVersionStatus(
                                        localeService.tr("settings.general.update_status.available"),
                                        true
                                    )
                                    updateState = UpdateState.READY_FOR_DOWNLOAD
                                }

                                UpdateAvailabilityState.REQUIRED,
                                UpdateAvailabilityState.READY_PARTS_INSTALL,
                                UpdateAvailabilityState.READY -> {
                                    authSettingsFragment.updateButtonText(
                                        localeService.tr("settings.general.about.update"),
                                    )
                                    authSettingsFragment.updateVersionStatus(
                                        localeService.tr("settings.general.about.version"),
                                        false
                                    )
                                    updateState = UpdateState.READY_FOR_INSTALL
                                }

                                UpdateAvailabilityState.UPDATE_CHECK_ERROR -> {
                                    authSettingsFragment.updateButtonText(
                                        localeService.tr("settings.general.about.check_for_updates"),
                                    )
                                    authSettingsFragment.updateVersionStatus(
                                        localeService.tr("settings.general.update_status.error"),
                                        true
                                    )
                                    updateState = UpdateState.LATEST_INSTALLED
                                }

                                else -> {
                                    authSettingsFragment.updateButtonText(
                                        localeService.tr("settings.general.about.check_for_updates"),
                                    )
                                    authSettingsFragment.updateVersionStatus(
                                        localeService.tr("settings.general.update_status.installed"),
                                        true
                                    )
                                    authSettingsFragment.setVersionStatusColor(true)
                                    updateState = UpdateState.LATEST_INSTALLED
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    fun showApp() {
        navigator.showApp()
    }

    fun hideApp() {
        navigator.hideApp()
    }

    fun closeApp() {
        navigator.closeApp()
    }

    /**
     * Must be called before the fragment is destroyed for onDestroy to destroy the tray as well.
     */
    fun prepareCloseApp() {
        canDestroyTray = true
    }

    /**
     * These setters write straight to preferences and do not touch the dialog; its fields are
     * refilled from preferences on the next open.
     */
    fun changeRunWithOsState(state: Boolean) {
        preferenceInteractor.changeAutorunRecord(state)
    }

    fun changeAutoUpdateSwitchState(state: Boolean) {
        preferenceInteractor.saveAutoUpdateState(state)
    }

    fun changeRunMinimizedState(state: Boolean) {
        preferenceInteractor.changeRunMinimized(state)
    }

    fun getStartMinimizedPreference(): Boolean {
        return preferenceInteractor.runMinimized
    }

    fun getCookieManager(): CookieManager {
        return webPreferenceInteractor.getCookieManager()
    }

    fun isExternalBrowserAuth(): Boolean {
        return preferenceInteractor.isUseAuthExternalBrowser
    }

    fun isShowTerms(): Boolean {
        return preferenceInteractor.isShowAuthTerms
    }

    fun getApplicationVersion() = preferenceInteractor.getApplicationDisplayVersion()

    /**
     * Each of the four background-update callbacks sets updateState at once, so a button click
     * right afterwards follows the new state. Each then refreshes the dialog in a coroutine on
     * this fragment's context: progress is cleared, the status color reset and the version text
     * shown. Only the button label differs between them.
     */
    override fun onStartUpdateCheck() {
        updateState = UpdateState.CHEKING
        launch(coroutineContext) {
            authSettingsFragment.hideUpdateProgress()
            authSettingsFragment.updateButtonText(
                localeService.tr("settings.general.about.check_for_updates"),
            )
            authSettingsFragment.setVersionStatusColor(false)
            authSettingsFragment.updateVersionStatus(
                localeService.tr("settings.general.about.version"),
                false
            )
        }
    }

    /**
     * Example: a background download starts and updateState becomes DOWNLOADING, so a button click
     * now only shows the downloading status instead of starting a second download.
     */
    override fun onStartUpdateDownload() {
        updateState = UpdateState.DOWNLOADING
        launch(coroutineContext) {
            authSettingsFragment.hideUpdateProgress()
            authSettingsFragment.updateButtonText(
                localeService.tr("settings.general.about.download_update"),
            )
            authSettingsFragment.setVersionStatusColor(false)
            authSettingsFragment.updateVersionStatus(
                localeService.tr("settings.general.about.version"),
                false
            )
        }
    }

    /**
     * After this, the next button click goes straight to installation.
     */
    override fun onUpdateReadyForInstall() {
        updateState = UpdateState.READY_FOR_INSTALL
        launch(coroutineContext) {
            authSettingsFragment.hideUpdateProgress()
            authSettingsFragment.updateButtonText(
                localeService.tr("settings.general.about.update"),
            )
            authSettingsFragment.setVersionStatusColor(false)
            authSettingsFragment.updateVersionStatus(
                localeService.tr("settings.general.about.version"),
                false
            )
        }
    }

    /**
     * After this, the next button click runs a new check.
     */
    override fun onUpdateMissing() {
        updateState = UpdateState.LATEST_INSTALLED
        launch(coroutineContext) {
            authSettingsFragment.hideUpdateProgress()
            authSettingsFragment.updateButtonText(
                localeService.tr("settings.general.about.check_for_updates"),
            )
            authSettingsFragment.setVersionStatusColor(false)
            authSettingsFragment.updateVersionStatus(
                localeService.tr("settings.general.about.version"),
                false
            )
        }
    }

    /**
     * Transitions: a click moves LATEST_INSTALLED to CHEKING, and a check ends in
     * READY_FOR_DOWNLOAD, READY_FOR_INSTALL or LATEST_INSTALLED. READY_FOR_DOWNLOAD moves to
     * DOWNLOADING and then to READY_FOR_INSTALL or back. READY_FOR_INSTALL installs and closes the
     * app. Background callbacks can set any state except READY_FOR_DOWNLOAD directly.
     */
    enum class UpdateState {
        CHEKING,
        READY_FOR_DOWNLOAD,
        DOWNLOADING,
        READY_FOR_INSTALL,
        LATEST_INSTALLED,
    }

    /**
     * Titles are translated at call time, which is why onLocaleChange calls this again on macOS.
     */
    private fun setupAppMenuMacOS() {
        val titleAppName = localeService.tr("app.name")
        val titleHide = localeService.tr("app_menu.hide")
        val titleHideOthers = localeService.tr("app_menu.hide_others")
        val titleShowAll = localeService.tr("app_menu.show_all")
        val titleQuit = localeService.tr("app_menu.quit")
        setupAppMenu(titleAppName, titleHide, titleHideOthers, titleShowAll, titleQuit)
    }

    /**
     * The names double as keys into childs. DEFAULT has no child and makes auth try to resume a
     * stored session.
     */
    enum class AuthFragments {
        SESSION_LIMIT_FRAGMENT,
        SESSION_ENDED_FRAGMENT,
        UPDATE_FRAGMENT,
        FORM_FRAGMENT,
        OLD_VERSION_FRAGMENT,
        ANOTHER_SESSION_FRAGMENT,
        DEFAULT,
    }

    /**
     * The caller supplies only the window and navigator; Dagger provides the rest of the
     * constructor.
     */
    @AssistedFactory
    interface Factory {
        fun create(@Assisted window: AuthStage, @Assisted navigator: IAuthFragmentNavigator): AuthFragment
    }
}
