/*
 * Drives the sign-in window. It injects its interactors, registers six child screens keyed by the
 * names of the AuthFragments constants, and attaches the tray and link listeners. When it is
 * created, it also resets the Windows icon cache and syncs the autorun record. auth() either shows
 * a requested child screen or, for DEFAULT, tries the stored session and moves to the main stage;
 * an outdated session falls back to the login form. The settings dialog is refilled from global
 * preferences before it opens and after locale changes. checkProxyConnection debounces proxy tests
 * and reports each result back to that dialog.
 */
package com.fenteno.desktop.ui.stages.auth.fragments

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.LocaleInstance
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.base.ui.services.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.ui.stages.models.AuthCredential
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.utils.StageContext
import com.fenteno.desktop.base.utils.platform.windows.changeIconNotify
import com.fenteno.desktop.data.enums.PrefsProxyConnectionType
import com.fenteno.desktop.data.enums.ProxyConnectionState
import com.fenteno.desktop.data.services.api.exceptions.AuthException
import com.fenteno.desktop.data.services.link.events.ConferenceLinkEventListener
import com.fenteno.desktop.data.services.link.events.SupportLineLinkEventListener
import com.fenteno.desktop.domain.interactors.auth.IAuthInteractor
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.interactors.profile.IProfileInteractor
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.fragments.AppBaseFragment
import com.fenteno.desktop.ui.stages.auth.childs.anothersession.fragments.AnotherSessionFragment
import com.fenteno.desktop.ui.stages.auth.childs.form.fragments.AuthFormFragment
import com.fenteno.desktop.ui.stages.auth.childs.oldversion.fragments.OldVersionFragment
import com.fenteno.desktop.ui.stages.auth.childs.sessionend.fragments.SessionEndFragment
import com.fenteno.desktop.ui.stages.auth.childs.sessionlimit.fragments.SessionLimitFragment
import com.fenteno.desktop.ui.stages.auth.childs.update.fragments.AuthUpdateFragment
import com.fenteno.desktop.ui.stages.auth.controllers.AuthController
import com.fenteno.desktop.ui.stages.auth.controllers.AuthSettingsDialog
import com.fenteno.desktop.ui.stages.auth.navigator.IAuthFragmentNavigator
import com.fenteno.desktop.ui.stages.auth.stages.AuthStage
import com.fenteno.desktop.ui.stages.auth.tray.AuthTray
import com.fenteno.desktop.utils.platform.macos.setupAppMenu

import java.net.CookieManager

import javax.inject.Inject

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Job

/**
 * Implements both link listener interfaces, so conference and support-line links that arrive while
 * signed out come through here; the navigator is shared with every child screen and with the
 * settings dialog.
 */
class AuthFragment(
        private val context: StageContext,
        private val window: AuthStage,
        private val navigator: IAuthFragmentNavigator) : AppBaseFragment<AuthController, IFragment>(), ConferenceLinkEventListener, SupportLineLinkEventListener{

    companion object {
        private const val TAG = "AuthFragment"
    }

    /**
     * Each constant's name is the key used in childs and passed to changeFragment; DEFAULT has no
     * child registered and tells auth() to decide from the stored session instead.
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

    override val nameFragment: String
        get() = javaClass.name

    private val authSettingsFragment: AuthSettingsDialog
    override val controller: AuthController
    /**
     * Built during property initialization, before the init block runs, and registered in init as
     * an agent activity listener on the navigator.
     */
    private val tray: AuthTray = AuthTray(context = ConnectApplication.uiComponent.getTray(), fragment = this)

    @Inject
    lateinit var authInteractor: IAuthInteractor

    @Inject
    lateinit var linkInteractor: ILinkInteractor

    @Inject
    lateinit var profileInteractor: IProfileInteractor

    @Inject
    lateinit var preferenceInteractor: ILocalPreferenceInteractor

    /**
     * Holds the pending proxy check so that a newer request can cancel it before it reports.
     */
    private var proxyCheckJob: Job? = null
    /**
     * Stays false until prepareCloseApp is called, so onDestroy leaves the tray alive unless the
     * app is really closing.
     */
    private var canDestroyTray: Boolean = false

    init {
        // Must run first, because the lateinit interactors are used later in this block by
        // resetWindowsIconCache and updateAutorunRecord.
        ConnectApplication.logicComponent.inject(this)
        authSettingsFragment = AuthSettingsDialog(this, navigator)
        controller = AuthController(this)
        childs[AuthFragments.ANOTHER_SESSION_FRAGMENT.name] = AnotherSessionFragment(navigator)
        childs[AuthFragments.OLD_VERSION_FRAGMENT.name] = OldVersionFragment(this, navigator)
        childs[AuthFragments.FORM_FRAGMENT.name] = AuthFormFragment(this, navigator)
        childs[AuthFragments.UPDATE_FRAGMENT.name] = AuthUpdateFragment(this, navigator)
        childs[AuthFragments.SESSION_LIMIT_FRAGMENT.name] = SessionLimitFragment(this, navigator)
        childs[AuthFragments.SESSION_ENDED_FRAGMENT.name] = SessionEndFragment(this, navigator)
        navigator.addAgentActivityEventListener(tray)

        // Registration runs in a coroutine, so link events can reach this fragment only after the
        // launched block has run, not necessarily when the constructor returns.
        launch {
            linkInteractor.addLinkEventListener(this@AuthFragment)
        }
        resetWindowsIconCache()
        updateAutorunRecord()
    }

    private fun resetWindowsIconCache() {
        // Runs at most once per raised flag: after the notify call, the flag is raised so the
        // profile no longer reports that a reset is needed.
        if (profileInteractor.isWindowsIconCacheNeedReset()) {
            LogUtils.info(TAG, "Reset Windows icon cache!")
            changeIconNotify()
            profileInteractor.riseWindowsIconCacheResetFlag()
        }
    }

    private fun updateAutorunRecord() {
        // Re-applies the stored startWithOs value, so the autorun record matches preferences each
        // time this fragment is built.
        val prefs = preferenceInteractor.getGlobalApplicationPreferences()
        preferenceInteractor.changeAutorunRecord(prefs.startWithOs)
    }

    private fun showNeedLoginDialog() = launch {
        // Brings the app to the front before the dialog, so a link opened while the window is
        // hidden still shows the prompt.
        navigator.showApp()

        navigator.showNonBlockingDialog((tr("modal_dialog.attention")),
                tr("dialog.need_login"),
                arrayOf(DialogButtonModel((tr("app.ok")))))
    }

    /** AppBaseFragment overrides*/
    override fun onDestroy() {
        super.onDestroy()
        // Detaches from the navigator and the link interactor, reversing the registrations made in
        // init.
        navigator.removeAgentActivityEventListener(tray)
        linkInteractor.removeLinkEventListener(this)

        if (canDestroyTray) {
            tray.onDestroy()
        }
    }

    override fun onBeforeShow() {
        super.onBeforeShow()
        setDialogInitialSettings()
    }

    override fun onAfterShow() {
        super.onAfterShow()
        // Runs after the window is shown; the tray menu and URI check below are launched
        // asynchronously, while the macOS menu setup runs at once.
        window.setHwnd()
        launch {
            tray.createTrayMenu()

            // Handles a URI pending from startup only after the tray menu exists; a conference or
            // support link then ends in the need-login dialog.
            linkInteractor.checkAndHandleURI()
        }

        if (context.os == OSContext.OS.MAC) setupAppMenuMacOS()
    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        // Re-shows the current child so that its texts are rebuilt in the new language.
        controller.showFragment(currentFragment as IFragment)
        authSettingsFragment.onLocaleChange()
        val prefs = preferenceInteractor.getGlobalApplicationPreferences()
        // Proxy type is re-applied from preferences after the dialog rebuilds its texts.
        authSettingsFragment.setMenuProxyTypeConnection(prefs.connectionProxyConnectionType)
        tray.onLocaleChange()
        if (context.os == OSContext.OS.MAC) setupAppMenuMacOS()
    }
    /** AppBaseFragment overrides*/

    /** Link event listeners */
    override suspend fun onConferenceLink(publicID: String, callback: (publicID: String) -> Unit) {
        // The callback receives the ID first; because no session exists on this stage, the user is
        // then asked to sign in.
        callback(publicID)
        showNeedLoginDialog()
    }

    override suspend fun onSupportLineLink(publicID: String, callback: (publicID: String) -> Unit) {
        callback(publicID)
        showNeedLoginDialog()
    }
    /** Link event listeners */

    private fun setDialogInitialSettings() {
        // Reads preferences fresh on every call, so the dialog shows saved values and discards
        // edits that were not saved.
        val prefs = preferenceInteractor.getGlobalApplicationPreferences()

        //Proxy settings
        authSettingsFragment.setProxyConnectionFields(
                prefs.connectionProxyHost,
                prefs.connectionProxyPort,
                prefs.connectionProxyLogin,
                prefs.connectionProxyPass
        )
        authSettingsFragment.setMenuProxyTypeConnection(prefs.connectionProxyConnectionType)

        authSettingsFragment.setRunWithOsState(prefs.startWithOs)
        authSettingsFragment.setRunMinimizedState(prefs.startMinimized)
    }

    fun changeFragment(fragmentName: String) {
        // fragmentName must be a registered key; DEFAULT or an unknown name gives null, and the
        // cast then throws.
        currentFragment = childs[fragmentName] as IFragment
        controller.showFragment(currentFragment as IFragment)
    }

    fun hideWindow() {
        window.hide()
    }

    fun changeLanguage(newLanguage: String) {
        // The language is stored before the locale switch, and valueOf throws
        // IllegalArgumentException for a name with no matching ILocale.LANGUAGE, after the
        // preference was already written.
        preferenceInteractor.updateLanguage(newLanguage)
        locale.changeLanguage(ILocale.LANGUAGE.valueOf(newLanguage))
        LogUtils.debug(
                TAG,
                "Change language to: ${LocaleInstance.getLocaleService().getLocale().language}"
        )
    }

    fun showDialogErrorOpenLink() {
        navigator.showNonBlockingDialog((tr("modal_dialog.error")),
                tr("modal_dialog.do_not_open_link"),
                arrayOf(DialogButtonModel((tr("app.ok")))))
    }

    fun tryOpenLink(link: String) {
        // openLink returning false is the only failure signal handled here; the user gets an error
        // dialog.
        if (!linkInteractor.openLink(link)) {
            showDialogErrorOpenLink()
        }
    }

    fun showDialogSettings() {
        setDialogInitialSettings()
        // An UnsupportedOperationException from show() is swallowed, leaving the dialog unopened
        // without any message.
        try {
            authSettingsFragment.show()
        } catch (e: UnsupportedOperationException) {
            //Ignore
        }
    }

    fun closeDialogSettings() {
        navigator.closeDialog()
    }

    /**
     * authCredential is only used for the session-limit screen and when an outdated session falls
     * back to the form; the explicit screens ignore it.
     */
    fun auth(startFragment: AuthFragments, authCredential: AuthCredential?) {

        // Only SESSION_OUTDATED has a recovery path: it pre-fills the form with the given
        // credential and shows it. Every other type is just logged, and the window stays as it is.
        val onAuthError = { ex: AuthException ->
            when (ex.type) {
                AuthException.Type.SESSION_OUTDATED -> {
                    (childs[AuthFragments.FORM_FRAGMENT.name] as AuthFormFragment).setAuthCredential(authCredential)
                    setNeedShow(true)
                    changeFragment(AuthFragments.FORM_FRAGMENT.name)
                }
                else -> {
                    LogUtils.error(TAG, "Fatal! Auth wrong! Check this! Message:${ex.message}")
                }
            }
        }
        // Blocks the calling thread until the whole decision, including any navigation to the main
        // stage, has finished.
        runBlocking {
            // CLI proxy parameters are saved before any branch runs, so later checks and network
            // calls see them.
            preferenceInteractor.saveProxyParamsFromCli()

            when (startFragment) {
                AuthFragments.UPDATE_FRAGMENT,
                AuthFragments.FORM_FRAGMENT,
                AuthFragments.OLD_VERSION_FRAGMENT,
                AuthFragments.SESSION_ENDED_FRAGMENT,
                AuthFragments.ANOTHER_SESSION_FRAGMENT -> {
                    setNeedShow(true)
                    changeFragment(startFragment.name)
                    // Explicit screens return here, so navigateToMain below is never reached for
                    // them.
                    return@runBlocking
                }
                AuthFragments.SESSION_LIMIT_FRAGMENT -> {
                    val f = childs[startFragment.name]
                    // Guards the cast, so a wrong child type under this key is logged instead of
                    // throwing.
                    if (f is SessionLimitFragment) {
                        f.setAuthCredential(authCredential)
                        setNeedShow(true)
                        changeFragment(startFragment.name)
                    } else {
                        LogUtils.error(TAG, "Session limit form show error!")
                    }
                    return@runBlocking
                }
                else -> {
                    try {
                        // When this preference is set, the stored profile is cleared and the login
                        // form is shown, and no session check is attempted.
                        if (preferenceInteractor.needAutoLogin()) {
                            profileInteractor.clearProfile()
                            setNeedShow(true)
                            changeFragment(AuthFragments.FORM_FRAGMENT.name)
                            return@runBlocking
                        }

                        // Short-circuits in order: logged in, then profile database present, then
                        // remember-me; the first false skips the later calls.
                        val isRememberMe = authInteractor.isUserLoggedIn() &&
                                authInteractor.checkExistingProfileDataBase() &&
                                authInteractor.getCurrentRememberMe()

                        if (!isRememberMe) {
                            // Thrown on purpose so that a missing session reuses onAuthError's
                            // fallback to the form.
                            throw AuthException(AuthException.Type.SESSION_OUTDATED)
                        }

                        authInteractor.handleEarlyAuthorization()
                    } catch (ex: AuthException) {
                        onAuthError(ex)
                        return@runBlocking
                    }
                }
            }

            // Reached only from the DEFAULT branch after early authorization succeeds; an
            // AuthException from saving CLI passwords or navigating goes through the same handler.
            try {
                preferenceInteractor.saveRdaPasswordsFromCli()
                navigator.navigateToMain()
            } catch (ex: AuthException) {
                onAuthError(ex)
            }
            return@runBlocking
        }
    }

    fun checkProxyConnection(proxyType: Int, host: String, port: Int, login: String, password: String) {
        // Debounce: calls 200 ms apart cancel each other during the 500 ms delay, so only the last
        // one tests the proxy.
        proxyCheckJob?.cancel()
        proxyCheckJob = launch(coroutineContext) {
            delay(500)
            //Get proxy type connection
            var connectionType = PrefsProxyConnectionType.values().firstOrNull { it.value == proxyType }
            connectionType = connectionType ?: PrefsProxyConnectionType.AUTO
            // The network test runs on bgDispatcher while the result handling below returns to
            // this coroutine's context to update the dialog.
            val connectionState = withContext(bgDispatcher) {
                preferenceInteractor.checkProxyConnection(
                        type = connectionType,
                        host = host,
                        port = port,
                        login = login,
                        password = password,
                        suffix = ""
                )
            }
            // Only the four listed states give the dialog feedback; any other state ends the job
            // without a message.
            when (connectionState){
                ProxyConnectionState.PROXY_DIRECT_SUCCESSFULLY, ProxyConnectionState.PROXY_SUCCESS -> {
                    LogUtils.info(TAG, "Check proxy connection successfully. All connections will be reinit with a new params")
                    authSettingsFragment.connectionCheckSuccess()
                }
                ProxyConnectionState.PROXY_AUTH_ERROR -> {
                    LogUtils.warning(TAG, "Proxy connection is failed. Need authorization")
                    authSettingsFragment.showProxyCheckErrorMessage(tr("modal_dialog.proxy_connection.auth_error"))
                }
                ProxyConnectionState.PROXY_ERROR_CONNECTION -> {
                    LogUtils.warning(TAG, "Proxy connection is failed. Error connection")
                    authSettingsFragment.showProxyCheckErrorMessage(tr("modal_dialog.proxy_connection.error"))
                }
            }
        }

    }

    fun saveProxyConnectionParams(
            proxyType: PrefsProxyConnectionType,
            host: String,
            port: Int,
            login: String,
            pass: String
    ) {
        // Stores the values without testing them; checkProxyConnection is the separate path that
        // validates them.
        preferenceInteractor.saveProxyConnectionParams(proxyType, host, port, login, pass)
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

    fun prepareCloseApp() {
        // Must be called before the destroy that happens on a real exit; otherwise onDestroy keeps
        // the tray.
        canDestroyTray = true
    }

    fun changeRunWithOsState(state: Boolean) {
        // Unlike changeLanguage, this writes only through the interactor; the dialog's checkbox
        // state is refreshed from preferences the next time setDialogInitialSettings runs.
        preferenceInteractor.changeAutorunRecord(state)
    }

    fun changeRunMinimizedState(state: Boolean) {
        preferenceInteractor.changeRunMinimized(state)
    }

    fun getStartMinimizedPreference() = preferenceInteractor.getRunMinimized()

    fun getCookieManager(): CookieManager = preferenceInteractor.getCookieManager()

    fun isExternalBrowserAuth() = preferenceInteractor.isUseAuthExternalBrowser()

    fun isShowTerms() = preferenceInteractor.isShowAuthTerms()

    fun getApplicationVersion(): String {
        return preferenceInteractor.getApplicationDisplayVersion()
    }

    private fun setupAppMenuMacOS() {
        // All menu labels are translated at call time, which is why onLocaleChange calls this
        // again on macOS.
        val appName = tr("app.name")
        val hide = tr("app_menu.hide")
        val hideOthers = tr("app_menu.hide_others")
        val showAll = tr("app_menu.show_all")
        val quit = tr("app_menu.quit")
        setupAppMenu(appName, hide, hideOthers, showAll, quit)
    }
}
