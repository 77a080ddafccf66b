/*
 * Hosts the login window: it keeps a map of child screens keyed by AuthFragments names, and auth()
 * picks which one to show while changeFragment records it as the current screen. At construction
 * it registers the children, subscribes the tray, link and update listeners, resets the Windows
 * icon cache when flagged and re-applies the autorun record. The settings dialog is filled from
 * global preferences before each show, and proxy checks run as debounced jobs. The update button
 * and the background update callbacks share one updateState value that drives a small state
 * machine. onDestroy unregisters the tray and link listeners, and it destroys the tray only after
 * prepareCloseApp.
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
import com.fenteno.rda.domain.centrifuge.ICentrifugeController

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import java.net.CookieManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * window and navigator are supplied at runtime through Factory.create, and every other parameter
 * is injected; the three listener interfaces let the link and update interactors call back into
 * this fragment.
 */
class AuthFragment @AssistedInject constructor(
    @Assisted private val window: AuthStage,
    @Assisted internal val navigator: IAuthFragmentNavigator,
    val context: IApplicationContext,
    val authInteractor: IAuthInteractor,
    val linkInteractor: ILinkInteractor,
    val profileInteractor: IProfileInteractor,
    val preferenceInteractor: ILocalPreferenceInteractor,
    val webPreferenceInteractor: WebPreferenceInteractor,
    val updateInteractor: IUpdateInteractor,
    val authTrayFactory: AuthTray.Factory,
    val localeService: ILocale,
    val centrifugeController: ICentrifugeController,
    val agentProcessController: IAgentProcessController,
    authSessionFragmentFactory: AnotherSessionFragment.Factory,
    oldVersionFragmentFactory: OldVersionFragment.Factory,
    authFormFragmentFactory: AuthFormFragment.Factory,
    authUpdateFragmentFactory: AuthUpdateFragment.Factory,
    authSessionLimitFragmentFactory: SessionLimitFragment.Factory,
    authSessionEndFragmentFactory: SessionEndFragment.Factory,
    checkHostsDialogFactory: CheckHostsDialog.Factory,
    override var logService: ILogService
) : BaseFragment<AuthController>(),
    ConferenceLinkEventListener,
    SupportLineLinkEventListener,
    IBackgroundCheckUpdateListener {

    companion object {
        /**
         * Tag passed to every logService call in this class.
         */
        private const val TAG = "AuthFragment"
    }

    /** Update UI state to show in the setup dialog */
    internal enum class UpdateState {
        /** Update check in progress */
        CHEKING,
        /** Ready for download update */
        READY_FOR_DOWNLOAD,
        /** Download update in progress */
        DOWNLOADING,
        /** The update is downloaded and ready to install */
        READY_FOR_INSTALL,
        /** The update is downloaded and installed */
        LATEST_INSTALLED,
    }


    /**
     * Built once on first access, which is normally setDialogInitialSettings from onBeforeShow,
     * and reused afterwards, so every fill, show and status update goes to the same dialog
     * instance.
     */
    internal val authSettingsFragment: AuthSettingsDialog by lazy {
        AuthSettingsDialog(
            this,
            navigator,
            localeService
        )
    }

    /**
     * Created eagerly with this fragment; showFragment is how a chosen child screen becomes
     * visible.
     */
    override val controller: AuthController = AuthController(this, localeService)

    /**
     * Holds the most recent pending proxy check so that the next call can cancel it; it stays null
     * until checkProxyConnection first runs.
     */
    private var proxyCheckJob: Job? = null

    /**
     * Registered as an agent activity listener in init and removed in onDestroy.
     */
    private val tray: AuthTray = authTrayFactory.create(this)

    /**
     * False by default, so onDestroy leaves the tray alive unless prepareCloseApp set this first.
     */
    private var canDestroyTray: Boolean = false

    /**
     * The last child chosen by changeFragment, which onLocaleChange shows again; it is null before
     * any change and is passed to showFragment as it is.
     */
    private var currentFragment: IFragment? = null

    /**
     * Uses the runtime class name, so a subclass would report its own name.
     */
    override val nameFragment: String
        get() = javaClass.name

    /**
     * Each read goes to the interactor again; the value is never cached here.
     */
    val cookieManager : CookieManager
        get() {
            return webPreferenceInteractor.getCookieManager()
        }

    /**
     * Read from local preferences on every access.
     */
    val startMinimizedPreference : Boolean
        get() {
            return preferenceInteractor.getRunMinimized()
        }

    val isExternalBrowserAuth : Boolean
        get() {
            return preferenceInteractor.isUseAuthExternalBrowser()
        }

    val isShowTerms : Boolean
        get() {
            return preferenceInteractor.isShowAuthTerms()
        }

    val applicationVersion : String
        get() {
            return preferenceInteractor.getApplicationDisplayVersion()
        }

    /**
     * Declared without an initializer, so init must assign it exactly once, which it does as its
     * last step.
     */
    val checkHostsDialog: CheckHostsDialog

    /**
     * Starts as LATEST_INSTALLED, so the first button click runs an update check. It is written by
     * the button handler, by its background callbacks and by the IBackgroundCheckUpdateListener
     * methods.
     */
    internal var updateState: UpdateState = UpdateState.LATEST_INSTALLED

    /**
     * The children are registered before anything else, so later lookups by enum name in auth and
     * changeFragment find them.
     */
    init {
        // Keys are enum names; every value except DEFAULT gets an entry, so looking up DEFAULT
        // finds nothing.
        childs[AuthFragments.ANOTHER_SESSION_FRAGMENT.name] =
            authSessionFragmentFactory.create(navigator)
        childs[AuthFragments.OLD_VERSION_FRAGMENT.name] =
            oldVersionFragmentFactory.create(this, navigator)
        childs[AuthFragments.FORM_FRAGMENT.name] =
            authFormFragmentFactory.create(this, navigator)
        childs[AuthFragments.UPDATE_FRAGMENT.name] =
            authUpdateFragmentFactory.create(this, navigator)
        childs[AuthFragments.SESSION_LIMIT_FRAGMENT.name] =
            authSessionLimitFragmentFactory.create(navigator)
        childs[AuthFragments.SESSION_ENDED_FRAGMENT.name] =
            authSessionEndFragmentFactory.create(navigator)

        // Paired with removeAgentActivityEventListener in onDestroy.
        navigator.addAgentActivityEventListener(tray)

        // Listener registration runs in a coroutine on the fragment's scope, so it may finish
        // after the constructor returns.
        launch {
            linkInteractor.addLinkEventListener(this@AuthFragment)
            updateInteractor.addBackgroundCheckUpdatesListener(this@AuthFragment)
        }

        // Both steps run synchronously during construction, before the window is shown.
        resetWindowsIconCache()
        updateAutorunRecord()
        // Assigned last to satisfy the val declared without an initializer.
        checkHostsDialog = checkHostsDialogFactory.create(true, navigator)
    }

    /**
     * Writes the stored startWithOs value back into the autorun record each time the fragment is
     * built, so the record follows the saved preference.
     */
    private fun updateAutorunRecord() {
        val globalPrefs = preferenceInteractor.getGlobalApplicationPreferences()
        preferenceInteractor.changeAutorunRecord(globalPrefs.startWithOs)
    }

    /**
     * super runs first, then the tray and link listeners are removed; tray.onDestroy runs only
     * when prepareCloseApp was called earlier.
     */
    override fun onDestroy() {
        super.onDestroy()

        navigator.removeAgentActivityEventListener(tray)
        linkInteractor.removeLinkEventListener(this)

        if (canDestroyTray) {
            tray.onDestroy()
        }
    }

    /**
     * Each value except DEFAULT names a child registered in init; DEFAULT selects the automatic
     * login path in auth.
     */
    enum class AuthFragments {
        SESSION_LIMIT_FRAGMENT,
        SESSION_ENDED_FRAGMENT,
        UPDATE_FRAGMENT,
        FORM_FRAGMENT,
        OLD_VERSION_FRAGMENT,
        ANOTHER_SESSION_FRAGMENT,
        DEFAULT
    }

    /**
     * Launched as a coroutine, so suspend callers return at once; the app is brought forward
     * before the dialog so the dialog has a visible owner. The cast requires navigator to also
     * implement IBasedNavigator.
     */
    private fun showNeedLoginDialog() = launch {
        navigator.showApp()
        (navigator as IBasedNavigator).showNonBlockingDialog(
            localeService.tr("modal_dialog.attention"),
            localeService.tr("dialog.need_login"),
            DialogButtonModel(localeService.tr("app.ok"))
        )
    }

    /**
     * Hands the public ID back unchanged as the link key, then asks the user to log in, because no
     * session exists on this screen.
     */
    override suspend fun onConferenceLink(publicID: String, callback: (linkKey: String) -> Unit) {
        callback(publicID)
        showNeedLoginDialog()
    }

    /**
     * Same handling as conference links: echo the ID through the callback, then show the login
     * prompt.
     */
    override suspend fun onSupportLineLink(publicID: String, callback: (linkKey: String) -> Unit) {
        callback(publicID)
        showNeedLoginDialog()
    }

    /**
     * Supplies the two runtime arguments; Dagger fills in the rest of the constructor.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted window: AuthStage,
            @Assisted navigator: IAuthFragmentNavigator
        ): AuthFragment
    }

    /**
     * Runs only when the profile reports that a reset is needed; after calling changeIconNotify it
     * calls riseWindowsIconCacheResetFlag on the profile.
     */
    private fun resetWindowsIconCache() {
        if (profileInteractor.isWindowsIconCacheNeedReset()) {
            logService.info(TAG, "Reset Windows icon cache!")
            changeIconNotify() // Reset Windows icon cache
            profileInteractor.riseWindowsIconCacheResetFlag()
        }
    }

    /**
     * Refreshes the settings dialog fields from preferences before the window appears.
     */
    override fun onBeforeShow() {
        super.onBeforeShow()
        setDialogInitialSettings()
    }

    /**
     * setHwnd runs after the window is shown; the tray menu and URI handling run in a coroutine,
     * while the macOS menu is set up synchronously.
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
     * Shows the current child again so it redraws with new texts. The proxy type menu is set again
     * from preferences after the dialog's own locale change, and the tray, macOS menu and hosts
     * dialog are refreshed too.
     */
    override fun onLocaleChange() {
        super.onLocaleChange()

        controller.showFragment(currentFragment)
        authSettingsFragment.onLocaleChange()
        val globalPrefs = preferenceInteractor.getGlobalApplicationPreferences()
        authSettingsFragment.setMenuProxyTypeConnection(globalPrefs.connectionProxyConnectionType)

        tray.onLocaleChange()
        if (context.os == IApplicationContext.OS.MAC) {
            setupAppMenuMacOS()
        }

        checkHostsDialog.onLocaleChange()
    }

    /**
     * Copies the saved global preferences into the dialog, so any unsaved edits are replaced every
     * time this runs.
     */
    private fun setDialogInitialSettings() {
        val globalPrefs = preferenceInteractor.getGlobalApplicationPreferences()

        authSettingsFragment.setProxyConnectionFields(
            globalPrefs.connectionProxyHost,
            globalPrefs.connectionProxyPort,
            globalPrefs.connectionProxyLogin,
            globalPrefs.connectionProxyPass,
        )
        authSettingsFragment.setMenuProxyTypeConnection(globalPrefs.connectionProxyConnectionType)
        authSettingsFragment.setRunWithOsState(globalPrefs.startWithOs)
        authSettingsFragment.setRunMinimizedState(globalPrefs.startMinimized)
    }

    /**
     * The cast is non-null, so a name with no child (for example DEFAULT) throws instead of
     * clearing the screen.
     */
    fun changeFragment(fragmentName: String) {
        currentFragment = childs[fragmentName] as IFragment
        controller.showFragment(currentFragment)
    }

    /**
     * Hides only this stage; hideApp goes through the navigator instead.
     */
    fun hideWindow() {
        window.hide()
    }

    /**
     * Only stores the language; the UI is redrawn later through onLocaleChange.
     */
    fun changeLanguage(newLanguage: String) {
        preferenceInteractor.updateLanguage(newLanguage)
    }

    /**
     * Requires navigator to implement IBasedNavigator; the dialog does not block the caller.
     */
    fun showDialogErrorOpenLink() {
        (navigator as IBasedNavigator).showNonBlockingDialog(
            localeService.tr("modal_dialog.error"),
            localeService.tr("modal_dialog.do_not_open_link"),
            DialogButtonModel(localeService.tr("app.ok"))
        )
    }

    /**
     * openLink returns false when the link could not be opened, and only then does the error
     * dialog appear.
     */
    fun tryOpenLink(link: String) {
        if (!linkInteractor.openLink(link)) {
            showDialogErrorOpenLink()
        }
    }

    /**
     * Fields are refreshed from preferences first. If show throws UnsupportedOperationException,
     * it is swallowed and the call returns without a dialog.
     */
    fun showDialogSettings() {
        setDialogInitialSettings()
        try {
            authSettingsFragment.show()
        } catch (e: UnsupportedOperationException) {
            // just skip
        }
    }

    /**
     * Requires navigator to implement IBasedNavigator.
     */
    fun closeDialogSettings(){
        (navigator as IBasedNavigator).closeDialog()
    }

    /**
     * runBlocking blocks the calling thread until the whole decision, including suspend calls, is
     * done. Proxy parameters from the command line are saved first so the later auth calls use
     * them.
     */
    fun auth(startFragment: AuthFragments, authCredential: AuthCredential?) {
        runBlocking {
            preferenceInteractor.saveProxyParamsFromCli()
            when (startFragment) {
                AuthFragments.ANOTHER_SESSION_FRAGMENT,
                AuthFragments.UPDATE_FRAGMENT,
                AuthFragments.SESSION_ENDED_FRAGMENT,
                AuthFragments.OLD_VERSION_FRAGMENT,
                AuthFragments.FORM_FRAGMENT -> {
                    // The window is marked to be shown before the child is switched in, for every
                    // start screen that needs no extra data.
                    setNeedShow(true)
                    changeFragment(startFragment.name)
                }
                // With a safe cast, a missing or wrong-typed child only logs an error, and nothing
                // is shown.
                AuthFragments.SESSION_LIMIT_FRAGMENT -> {
                    (childs[startFragment.name] as? SessionLimitFragment)?.let { fragment ->
                        fragment.setAuthCredential(authCredential)
                        setNeedShow(true)
                        changeFragment(startFragment.name)
                    } ?: run {
                        logService.error(TAG, "Session limit form show error!")
                    }
                }
                // When needAutoLogin is false, early authorization needs all three checks to pass;
                // otherwise SESSION_OUTDATED is thrown and caught below. Example: logged in,
                // database present, rememberMe false gives the exception, so the form is shown
                // with authCredential.
                AuthFragments.DEFAULT -> {
                    try {
                        if (!preferenceInteractor.needAutoLogin()) {
                            if (authInteractor.isUserLoggedIn &&
                                authInteractor.checkExistingProfileDataBase() &&
                                authInteractor.getCurrentRememberMe()
                            ) {
                                authInteractor.handleEarlyAuthorization()
                            } else {
                                throw AuthException(AuthException.Type.SESSION_OUTDATED)
                            }
                        } else {
                            // The profile is cleared and the form shown; return@runBlocking skips
                            // saving the CLI passwords and navigateToMain.
                            profileInteractor.clearProfile()
                            setNeedShow(true)
                            changeFragment(AuthFragments.FORM_FRAGMENT.name)
                            return@runBlocking
                        }
                        // Reached only after handleEarlyAuthorization returned without throwing.
                        preferenceInteractor.saveRdaPasswordsFromCli()
                        navigator.navigateToMain()
                    } catch (e: AuthException) {
                        // Only SESSION_OUTDATED falls back to the login form; any other
                        // AuthException is just logged, and no screen is switched or marked for
                        // showing.
                        if (e.type == AuthException.Type.SESSION_OUTDATED) {
                            (childs[AuthFragments.FORM_FRAGMENT.name] as AuthFormFragment).setAuthCredential(authCredential)
                            setNeedShow(true)
                            changeFragment(AuthFragments.FORM_FRAGMENT.name)
                        } else {
                            logService.error(TAG, "Fatal! Auth wrong! Check this! Message:" + e.message)
                        }
                    }
                }
            }
        }
    }

    /**
     * Each call cancels the previous job, and the new one waits 500 ms, so quick successive edits
     * check only the last values. Example: two calls 200 ms apart cancel the first during its
     * delay. The network check runs on bgDispatcher, and the result is handled on the JavaFX
     * thread.
     */
    fun checkProxyConnection(
        proxyType: Int,
        host: String,
        port: Int,
        login: String,
        password: String
    ) {
        proxyCheckJob?.cancel()
        proxyCheckJob = launch(Dispatchers.JavaFx) {
            delay(500)
            // An unknown numeric proxyType falls back to AUTO instead of failing.
            val connectionType = PrefsProxyConnectionType.values().firstOrNull { it.value == proxyType } ?: PrefsProxyConnectionType.AUTO
            when (withContext(bgDispatcher) {
                resolveProxyConnection(this@AuthFragment, connectionType, host, port, login, password)
            }) {
                ProxyConnectionState.PROXY_DIRECT_SUCCESSFULLY,
                ProxyConnectionState.PROXY_SUCCESS -> {
                    // Both success states apply the proxy through setupProxyConnection and then
                    // disconnect the centrifuge controller; the parameters themselves are saved
                    // only by saveProxyConnectionParams.
                    logService.info(TAG, "Check proxy connection successfully. All connections will be reinit with a new params")
                    authSettingsFragment.connectionCheckSuccess()
                    preferenceInteractor.setupProxyConnection()
                    centrifugeController.disconnect()
                }
                // On failure the dialog shows a translated message, and no preference is changed.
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
     * Passes the values straight to preferences; nothing is validated here.
     */
    fun saveProxyConnectionParams(
        proxyType: PrefsProxyConnectionType,
        host: String,
        port: Int,
        login: String,
        pass: String
    ) {
        preferenceInteractor.saveProxyConnectionParams(proxyType, host, port, login, pass)
    }

    /**
     * The login is taken from the form field, or null if the form child is missing, and the dialog
     * then runs its host check with it.
     */
    fun showCheckConnectionDialog() {
        val authLogin = (childs[AuthFragments.FORM_FRAGMENT.name] as? AuthFormFragment)?.loginFromField
        authInteractor.noIPServerURL
        checkHostsDialog.showAndRunCheck(authLogin)
    }

    /**
     * Shows progress and resets the status colour, then acts on updateState. Example:
     * LATEST_INSTALLED goes to CHEKING; an AVAILABLE result sets READY_FOR_DOWNLOAD; the next
     * click downloads; success sets READY_FOR_INSTALL; the next click installs.
     */
    fun onCheckUpdateButtonClick() {
        authSettingsFragment.showUpdateButtonProgress()
        authSettingsFragment.setVersionStatusColor(false)

        when (updateState) {
            // While a check is running, a click only shows the status again and starts no second
            // check.
            UpdateState.CHEKING -> {
                authSettingsFragment.updateVersionStatus(
                    localeService.tr("settings.general.update_status.checking"),
                    true
                )
            }

            // While a download is running, a click only shows the status again.
            UpdateState.DOWNLOADING -> {
                authSettingsFragment.updateVersionStatus(
                    localeService.tr("settings.general.update_status.downloading"),
                    true
                )
            }

            UpdateState.READY_FOR_DOWNLOAD -> {
                authSettingsFragment.updateVersionStatus(
                    localeService.tr("settings.general.update_status.downloading"),
                    true
                )

                // The download runs on bgDispatcher; the state becomes DOWNLOADING once that
                // coroutine starts.
                launch(bgDispatcher) {
                    updateState = UpdateState.DOWNLOADING

                    updateInteractor.downloadUpdate(null) {
                        // The callback result is moved to the JavaFX thread before the dialog is
                        // touched.
                        launch(Dispatchers.JavaFx) {
                            authSettingsFragment.hideUpdateProgress()

                            when (it) {
                                true -> {
                                    authSettingsFragment.updateButtonText(localeService.tr("settings.general.about.update"))
                                    authSettingsFragment.updateVersionStatus(
                                        localeService.tr("settings.general.about.version"),
                                        false
                                    )
                                    // A successful download makes the next click install.
                                    updateState = UpdateState.READY_FOR_INSTALL
                                }
                                false -> {
                                    authSettingsFragment.updateButtonText(
                                        localeService.tr("settings.general.about.download_update")
                                    )
                                    authSettingsFragment.updateVersionStatus(
                                        localeService.tr("settings.general.update_status.error"),
                                        true
                                    )
                                    // A failed download returns to READY_FOR_DOWNLOAD, so the next
                                    // click retries the download.
                                    updateState = UpdateState.READY_FOR_DOWNLOAD
                                }
                            }
                        }
                    }
                }
            }

            UpdateState.READY_FOR_INSTALL -> {
                // Installation starts on bgDispatcher, and updateState is left as
                // READY_FOR_INSTALL here.
                launch(bgDispatcher) {
                    updateInteractor.installUpdate {
                        launch(Dispatchers.JavaFx) {
                        }
                    }
                }
            }

            else -> { // Latest version installed: run a new update check
                // Set before the coroutine starts, so a click during the check takes the CHEKING
                // branch.
                updateState = UpdateState.CHEKING
                authSettingsFragment.updateVersionStatus(
                    localeService.tr("settings.general.update_status.checking"),
                    true
                )

                launch(bgDispatcher) {
                    updateInteractor.checkUpdate(null, false) {
                        launch(Dispatchers.JavaFx) {
                            authSettingsFragment.hideUpdateProgress()

                            when (it) {
                                UpdateAvailabilityState.AVAILABLE,
                                UpdateAvailabilityState.UPDATE_NEED_DOWNLOADING,
                                UpdateAvailabilityState.UPDATE_PARTS_NEED_DOWNLOADING -> {
                                    authSettingsFragment.updateButtonText(
                                        localeService.tr("settings.general.about.download_update")
                                    )
                                    authSettingsFragment.updateVersionStatus(
                                        localeService.tr("settings.general.update_status.available"),
                                        true
                                    )
                                    // Every "needs downloading" result leads to a download on the
                                    // next click.
                                    updateState = UpdateState.READY_FOR_DOWNLOAD
                                }

                                UpdateAvailabilityState.READY,
                                UpdateAvailabilityState.REQUIRED,
                                UpdateAvailabilityState.READY_PARTS_INSTALL -> {
                                    authSettingsFragment.updateButtonText(localeService.tr("settings.general.about.update"))
                                    authSettingsFragment.updateVersionStatus(
                                        localeService.tr("settings.general.about.version"),
                                        false
                                    )
                                    // Updates already present, required or with parts ready to
                                    // install all make the next click install.
                                    updateState = UpdateState.READY_FOR_INSTALL
                                }

                                UpdateAvailabilityState.UPDATE_CHECK_ERROR -> {
                                    authSettingsFragment.updateButtonText(
                                        localeService.tr("settings.general.about.check_for_updates")
                                    )
                                    authSettingsFragment.updateVersionStatus(
                                        localeService.tr("settings.general.update_status.error"),
                                        true
                                    )
                                    // A check error goes back to LATEST_INSTALLED, so the next
                                    // click checks again.
                                    updateState = UpdateState.LATEST_INSTALLED
                                }

                                else -> {
                                    // Latest version installed
                                    authSettingsFragment.updateButtonText(
                                        localeService.tr("settings.general.about.check_for_updates")
                                    )
                                    authSettingsFragment.updateVersionStatus(
                                        localeService.tr("settings.general.update_status.installed"),
                                        true
                                    )
                                    // Only the up-to-date result turns the status colour on; every
                                    // other path has it off.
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

    /**
     * Delegates to the navigator for the whole app, not just this stage.
     */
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
     * Must be called before onDestroy for the tray to be destroyed with the fragment.
     */
    fun prepareCloseApp(){
        canDestroyTray = true
    }

    /**
     * Changes the OS autorun record right away, just as updateAutorunRecord does at startup.
     */
    fun changeRunWithOsState(state: Boolean){
        preferenceInteractor.changeAutorunRecord(state)
    }

    /**
     * Stored only; this fragment does not read it back.
     */
    fun changeAutoUpdateSwitchState(state: Boolean){
        preferenceInteractor.saveAutoUpdateState(state)
    }

    fun changeRunMinimizedState(state: Boolean){
        preferenceInteractor.changeRunMinimized(state)
    }

    /**
     * The state is set at once on the caller's thread, and only the UI work is posted to JavaFX,
     * so a click right after this already sees CHEKING.
     */
    override fun onStartUpdateCheck() {
        updateState = UpdateState.CHEKING

        launch(Dispatchers.JavaFx) {
            authSettingsFragment.hideUpdateProgress()

            authSettingsFragment.updateButtonText(
                localeService.tr("settings.general.about.check_for_updates")
            )
            authSettingsFragment.setVersionStatusColor(false)
            authSettingsFragment.updateVersionStatus(
                localeService.tr("settings.general.about.version"),
                false
            )
        }
    }

    /**
     * Like onStartUpdateCheck, but the button offers a download and the state blocks a second
     * download.
     */
    override fun onStartUpdateDownload() {
        updateState = UpdateState.DOWNLOADING

        launch(Dispatchers.JavaFx) {
            authSettingsFragment.hideUpdateProgress()

            authSettingsFragment.updateButtonText(
                localeService.tr("settings.general.about.download_update")
            )
            authSettingsFragment.setVersionStatusColor(false)
            authSettingsFragment.updateVersionStatus(
                localeService.tr("settings.general.about.version"),
                false
            )
        }
    }

    /**
     * The button text switches to the install label, so the next click takes the READY_FOR_INSTALL
     * branch.
     */
    override fun onUpdateReadyForInstall() {
        updateState = UpdateState.READY_FOR_INSTALL

        launch(Dispatchers.JavaFx) {
            authSettingsFragment.hideUpdateProgress()

            authSettingsFragment.updateButtonText(
                localeService.tr("settings.general.about.update")
            )
            authSettingsFragment.setVersionStatusColor(false)
            authSettingsFragment.updateVersionStatus(
                localeService.tr("settings.general.about.version"),
                false
            )
        }
    }

    /**
     * Returns to LATEST_INSTALLED, so the next click starts a new check.
     */
    override fun onUpdateMissing() {
        updateState = UpdateState.LATEST_INSTALLED

        launch(Dispatchers.JavaFx) {
            authSettingsFragment.hideUpdateProgress()

            authSettingsFragment.updateButtonText(
                localeService.tr("settings.general.about.check_for_updates")
            )
            authSettingsFragment.setVersionStatusColor(false)
            authSettingsFragment.updateVersionStatus(
                localeService.tr("settings.general.about.version"),
                false
            )
        }
    }

    /**
     * Titles are looked up again on every call, so calling this after a locale change rebuilds the
     * macOS menu in the new language.
     */
    private fun setupAppMenuMacOS() {
        val titleAppName = localeService.tr("app.name")
        val titleHide = localeService.tr("app_menu.hide")
        val titleHideOthers = localeService.tr("app_menu.hide_others")
        val titleShowAll = localeService.tr("app_menu.show_all")
        val titleQuit = localeService.tr("app_menu.quit")

        setupAppMenu(titleAppName, titleHide, titleHideOthers, titleShowAll, titleQuit)
    }
}
