/*
 * Runs the login screen: it loads the server's authentication types, tries a silent Kerberos login
 * through an OIDC entry that carries a SPNEGO configuration, and otherwise shows the type choices,
 * password login or the OIDC code flow in an embedded or external browser. Every successful path
 * ends in the same step: hide the window, save CLI RDA passwords and navigate to main. The same
 * screen also fetches an anonymous remote-access code over the centrifuge connection, checks an
 * optional RDA password, and answers incoming RDA events. authTypes is filled by the auth-type
 * loader and read by the OIDC handlers, and currentCode is filled on connect and read by the code
 * button. The order is init (listener registration), onBeforeShow (type loading), onAfterShow
 * (auto-login, code fetch, update check), then onDestroy, which undoes the registrations.
 */
package com.fenteno.desktop.auth.childs.form.fragments

import com.fenteno.desktop.auth.childs.form.controllers.AuthFormController
import com.fenteno.desktop.auth.fragments.AuthFragment
import com.fenteno.desktop.auth.navigator.IAuthFragmentNavigator
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.commonutils.RegexHolder
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.datamodels.authcredentials.AuthType
import com.fenteno.desktop.core.data.enums.AuthTypeEnum
import com.fenteno.desktop.core.data.enums.SoundTrack
import com.fenteno.desktop.core.data.services.api.exceptions.AuthException
import com.fenteno.desktop.core.data.services.link.events.AuthorizationLinkEventListener
import com.fenteno.desktop.core.data.services.update.processors.IUpdatePart
import com.fenteno.desktop.core.utils.ISoundUtils
import com.fenteno.desktop.domain.domain.interactors.auth.IAuthInteractor
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.domain.interactors.profile.IProfileInteractor
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor
import com.fenteno.desktop.domain.domain.interactors.update.IUpdateInteractor
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.fragments.BaseFragment
import com.fenteno.desktop.ui.stages.models.AuthCredential
import com.fenteno.desktop.webkit.data.WebViewRequestParameters
import com.fenteno.rda.core.data.enums.CentrifugeConnectionState
import com.fenteno.rda.core.data.enums.InfoAboutUser
import com.fenteno.rda.core.data.enums.RdaState
import com.fenteno.rda.core.data.enums.RdaType
import com.fenteno.rda.core.data.events.RdaAcceptIncomingRda
import com.fenteno.rda.core.data.events.RdaControlRemoteModule
import com.fenteno.rda.core.data.events.RdaIncomingChangeState
import com.fenteno.rda.core.data.services.model.PasswordAttemptsModel
import com.fenteno.rda.domain.centrifuge.ICentrifugeController
import com.fenteno.rda.domain.interactors.IAnonymousInteractor
import com.fenteno.rda.domain.interfaces.CentrifugeConnectStateListener
import com.fenteno.rda.domain.interfaces.CentrifugeErrorListener
import com.fenteno.rda.entities.AgentRDAEntity
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.regex.Pattern
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.debounce
import retrofit2.HttpException

/**
 * rootFragment and navigator are supplied per instance through Factory, and dagger injects the
 * rest. The listener interfaces are why init registers this instance with anonymousInteractor and
 * rdaInteractor.
 */
class AuthFormFragment @AssistedInject constructor(
    @Assisted private val rootFragment: AuthFragment,
    @Assisted internal val navigator: IAuthFragmentNavigator,
    internal val preferenceInteractor: ILocalPreferenceInteractor,
    private val linkInteractor: ILinkInteractor,
    private val rdaInteractor: IRdaInteractor,
    private val anonymousInteractor: IAnonymousInteractor,
    internal val authInteractor: IAuthInteractor,
    private val updateInteractor: IUpdateInteractor,
    private val profileInteractor: IProfileInteractor,
    private val centrifugeController: ICentrifugeController,
    private val localeService: ILocale,
    private val soundUtils: ISoundUtils,
    override var logService: ILogService
) : BaseFragment<AuthFormController>(), RdaControlRemoteModule, RdaAcceptIncomingRda,
    CentrifugeConnectStateListener, RdaIncomingChangeState, IUpdatePart, CentrifugeErrorListener,
    AuthorizationLinkEventListener {

    companion object {
        private const val TAG = "AuthFormFragment"
    }

    /**
     * Built in a property initializer that comes before the init block, so the controller already
     * exists when init calls setConnectWithPassValue and focusForm.
     */
    override val controller: AuthFormController = AuthFormController(this, localeService)
    /**
     * Read only in onAfterShow: when it is set and remember-me is on, its login and password are
     * submitted again.
     */
    var authCredential: AuthCredential? = null

    /**
     * Stays empty until connectedState stores machineHumanId in it. codeButtonAction compares it
     * with the empty string to decide whether to request a new code.
     */
    private var currentCode = ""
    /**
     * Replaced by showAuthTypes before the list is validated, so a list that fails validation
     * still stays here. onOpenIdAuthClick and onAuthorizationLink search it for the OIDC entry.
     */
    var authTypes: List<AuthType> = emptyList()

    // Validates the RDA password once input has settled for 300 ms
    @OptIn(ObsoleteCoroutinesApi::class)
    private val rdaPasswordValidationActor = actor<String>(coroutineContext) {
        // Each onRdaPasswordChanged call pushes an empty string, so elements carry no data and
        // only their timing matters. debounce passes an element only after 300 ms with no newer
        // one: sends at 0, 100 and 250 ms give a single emission at about 550 ms. The actor runs
        // on the fragment's coroutineContext.
        channel.consumeAsFlow().debounce(300).collect(RdaPasswordValidationCollector<String>(this@AuthFormFragment))
    }

    /**
     * Written in updateCentrifugeStateListener on the fragment's context. Every state is stored,
     * including the ones that trigger no UI change.
     */
    internal var currentCentrifugeState: CentrifugeConnectionState = CentrifugeConnectionState.DISCONNECTED

    override val nameFragment: String get() {
        return "FORM_FRAGMENT"
    }

    /**
     * Shown from tryOpenLink when linkInteractor cannot open a link. It is non-blocking and has a
     * single localized OK button.
     */
    fun showDialogErrorOpenLink() {
        navigator.showNonBlockingDialog(
            localeService.tr("modal_dialog.error"),
            localeService.tr("modal_dialog.do_not_open_link"),
            DialogButtonModel(localeService.tr("app.ok"))
        )
    }

    fun anonRdaForHostIsAvailable() = rdaInteractor.anonRdaForHostIsAvailable()

    fun getLinkForgot(): String {
        return preferenceInteractor.getLinkForgot()
    }

    fun tryOpenLink(link: String) {
        if (!linkInteractor.openLink(link)) showDialogErrorOpenLink()
    }


    /**
     * Themes are applied first, then showAuthTypes starts loading asynchronously with the progress
     * indicator on.
     */
    override fun onBeforeShow() {
        super.onBeforeShow()
        controller.changeThemeColors()
        showAuthTypes()
    }

    /**
     * Called on each password edit; the debounced actor does the validation.
     */
    fun onRdaPasswordChanged() {
        rdaPasswordValidationActor.trySend("")
    }

    /**
     * Auto-login from preferences takes precedence over a stored authCredential. The code fetch
     * then runs only when code connection with password is enabled and anonymous RDA is available,
     * and the background update check starts in every case.
     */
    override fun onAfterShow() {
        super.onAfterShow()
        val currentRememberMe: Boolean = authInteractor.currentRememberMe
        // When true, the stored auto-login value fills the login field and is submitted with the
        // stored auto password.
        if (preferenceInteractor.needAutoLogin()) {
            controller.setLoginField(preferenceInteractor.getAutoLogin())
            controller.showProgressIndicator(true)
            onNextClick(preferenceInteractor.getAutoLogin(), preferenceInteractor.getAutoPassword(), currentRememberMe)
        } else authCredential?.let {
            if (currentRememberMe) {
                // This runs only when remember-me is on. It does not run when auto-login was
                // attempted above.
                controller.setLoginField(it.login)
                controller.showProgressIndicator(true)
                onNextClick(it.login, it.password, true)
            }
        }

        val prefs = preferenceInteractor.globalApplicationPreferences
        if (prefs.connectionRDAByCodeWithPassword && anonRdaForHostIsAvailable()) getRdaCode()
        startCheckBackgroundUpdate()
    }

    /**
     * Moves the state write and the controller calls onto the fragment's coroutine context.
     * CONNECTED shows the code, DISCONNECTED shows the code error, and other states are only
     * stored.
     */
    override suspend fun updateCentrifugeStateListener(state: CentrifugeConnectionState) {
        withContext(this.coroutineContext) {
            currentCentrifugeState = state
            when (state) {
                CentrifugeConnectionState.CONNECTED -> connectedState()
                CentrifugeConnectionState.DISCONNECTED -> disconnectedState()
                else -> Unit
            }
        }
    }

    /**
     * Any error code, including null, leads only to a disconnect. The resulting DISCONNECTED state
     * then reaches updateCentrifugeStateListener if the controller reports it.
     */
    override suspend fun updateCentrifugeErrorListener(httpErrorCode: Int?) {
        centrifugeController.disconnect()
    }

    /**
     * The callback receives the code before the OIDC entry is looked up. When authTypes has no
     * OIDC entry, nothing is sent and only an error is logged.
     */
    override suspend fun onAuthorizationLink(code: String, callback: (String) -> Unit) {
        callback(code)
        val authType = authTypes.find { it.type == AuthTypeEnum.OIDC }
        if (authType != null) {
            sendAuthCode(code, authType.redirectUrl, authType.clientId)
        } else {
            logService.error(TAG, "OIDC auth type not found")
        }
    }


    /**
     * Returns the Job of a coroutine on the fragment's context. Only the credential check runs on
     * bgDispatcher; if coldAuthorize throws, the window stays open and no navigation happens.
     */
    fun onNextClick(login: String, password: String, rememberMe: Boolean) = launch {
        try {
            controller.showProgressIndicator(true)
            withContext(bgDispatcher) { coldAuthorize(login, password, rememberMe) }

            rootFragment.hideWindow()
            preferenceInteractor.saveRdaPasswordsFromCli()
            navigator.navigateToMain()
        } catch (e: HttpException) {
            // HttpException is caught before the general branch. A 426 response clears the local
            // cache and the profile; any other code goes to handleError.
            if (e.code() == 426) {
                profileInteractor.clearLocalCache()
                profileInteractor.clearProfile()
            } else {
                // The login is trimmed for the credential handed to the session-limit screen; the
                // password is passed unchanged.
                handleError(e, AuthCredential(login.trim(), password))
            }
        } catch (e: Exception) {
            handleError(e, AuthCredential(login.trim(), password))
        }
    }

    /**
     * A received authorization code goes through sendAuthCode, and closing the browser window
     * shows the OpenID error.
     */
    fun showInterceptingBrowser(requestParameters: WebViewRequestParameters) {
        navigator.showInterceptingBrowser(
            requestParameters,
            onAuthorizationCodeReceived = { code, redirectString, clientId ->
                sendAuthCode(code, redirectString, clientId)
            },
            onWindowClosed = { onErrorOpenId() }
        )
    }

    fun getLoginFromField(): String {
        return controller.getLoginFromField()
    }

    fun onDefaultClick() {
        controller.defaultAuth()
    }

    fun isExternalBrowserAuth() = rootFragment.isExternalBrowserAuth()

    fun onErrorOpenId() {
        controller.errorOpenIdAuth()
    }

    fun onUserNotFound() {
        controller.errorUserNotFound()
    }

    /**
     * Closes the intercepting browser and returns the form to the list of auth types.
     */
    fun onCancelClick() {
        navigator.closeInterceptingBrowser()
        controller.showAuthTypes()
    }

    /**
     * Launched on the fragment's context with the network call on bgDispatcher. Success leads to
     * handleAuthorize. For example, a 404 calls onUserNotFound and then logs "Sending OIDC code
     * failed with 404".
     */
    fun sendAuthCode(code: String, redirectString: String, clientId: String) {
        launch(coroutineContext) {
            try {
                withContext(bgDispatcher) { sendAuthCodeAndRemoveListener(code, redirectString, clientId) }
                handleAuthorize()
            } catch (e: HttpException) {
                // 403 and 404 mean the user is not found, and any other HTTP code is a generic
                // OIDC error. I/O failures are handled below as a generic OIDC error.
                when (e.code()) {
                    403, 404 -> {
                        onUserNotFound()
                    }
                    else -> {
                        onErrorOpenId()
                    }
                }
                logService.error(TAG, "Sending OIDC code failed with ${e.code()}")
            } catch (e: IOException) {
                onErrorOpenId()
                logService.error(TAG, "Sending OIDC code failed: $e")
            }
        }
    }

    fun isUnattendedAccessSupported() = rdaInteractor.isUnattendedAccessSupported()

    /**
     * Any exception from loading or checking the types, or from the Kerberos attempt, is logged as
     * a warning and falls back to defaultAuth with the spinner off. A successful Kerberos login
     * skips the type list and goes straight to handleAuthorize.
     */
    private fun showAuthTypes() {
        controller.showProgressIndicator(true)
        launch(bgDispatcher) {
            try {
                val authTypesModel = authInteractor.handleAuthTypes()

                authTypes = authTypesModel.authTypes

                // checkAuthTypes throws IllegalArgumentException for an empty list, or for a list
                // where every type is null. That exception lands in the catch below.
                if (!checkAuthTypes(authTypes)) return@launch
                logService.info("AuthTypes", "Valid types found.")

                val isKerberosAuthEnabled = tryKerberosAuth(authTypes)

                // Switches from bgDispatcher back to the fragment's context for the controller and
                // navigation calls.
                withContext(this@AuthFormFragment.coroutineContext) {
                    if (isKerberosAuthEnabled) {
                        handleAuthorize()
                    } else {
                        controller.showProgressIndicator(false)
                        controller.showAuthTypes()
                    }
                }
            } catch (e: Exception) {
                logService.warning(TAG, "Something went wrong with getting AuthTypes: $e")
                withContext(this@AuthFormFragment.coroutineContext) {
                    controller.showProgressIndicator(false)
                    controller.defaultAuth()
                }
            }
        }
    }

    /**
     * Checks in order: [] fails the first require; [type=null] fails the second; [type=null,
     * type=OIDC] passes, because one non-null type is enough.
     */
    private fun checkAuthTypes(authTypes: List<AuthType>): Boolean {
        require(authTypes.isNotEmpty()) { "The list of authentication types is empty." }

        require(authTypes.any { it.type != null }) {
            "No valid authentication types found in the provided list."
        }
        return true
    }

    /**
     * Same sequence as the success path of onNextClick: hide the window, save the RDA passwords
     * given on the command line, navigate to main.
     */
    internal fun handleAuthorize() {
        rootFragment.hideWindow()
        preferenceInteractor.saveRdaPasswordsFromCli()
        navigator.navigateToMain()
    }

    /**
     * Uses the first OIDC entry that has a SPNEGO configuration, and passes the destinationUri
     * built from its authorization request. Returns false when no such entry exists, or when the
     * attempt fails or times out.
     */
    private suspend fun tryKerberosAuth(authTypes: List<AuthType>): Boolean {
        val openIdSpnegoAuthType = authTypes.firstOrNull { it.type == AuthTypeEnum.OIDC && it.spnego != null }
        if (openIdSpnegoAuthType == null) return false

        // The null check inside the firstOrNull lambda does not smart-cast spnego, so the elvis
        // gives a non-null value here.
        val spnegoConfiguration = openIdSpnegoAuthType.spnego ?: return false

        val webviewRequestParameters = WebViewRequestParameters(
            authorizationEndpoint = openIdSpnegoAuthType.authUrl,
            clientId = openIdSpnegoAuthType.clientId,
            responseType = "code",
            scope = "openid",
            redirectUri = openIdSpnegoAuthType.redirectUrl
        )
        val isSuccessKerberosAuth = tryAuthByKerberos(
            url = webviewRequestParameters.destinationUri,
            host = spnegoConfiguration.host,
            redirectString = openIdSpnegoAuthType.redirectUrl,
            clientId = openIdSpnegoAuthType.clientId,
            apiUrl = openIdSpnegoAuthType.apiUrl
        )
        if (isSuccessKerberosAuth) logService.info("KERBEROS", "Success to obtain Kerberos token")
        else logService.error("KERBEROS", "Failed to obtain Kerberos token")
        return isSuccessKerberosAuth
    }

    /**
     * Hides the spinner first. A session-limit AuthException opens the session-limit screen with
     * the credential; every other exception goes to the controller. The trace is logged in both
     * cases.
     */
    private fun handleError(e: Exception, authCredential: AuthCredential) {
        controller.showProgressIndicator(false)
        if (e is AuthException && e.type == AuthException.Type.SESSION_LIMIT) {
            navigator.navigateToAuthSessionLimit(authCredential)
        } else {
            controller.onAuthError(e)
        }
        logService.trace(TAG, e)
    }

    /**
     * connectState is true only when no agent id is set and a code is already shown. In that case
     * nothing is requested and false is returned. Example: currentCode is "" → connectState is
     * false → the spinner starts, getRdaCode runs and true is returned.
     */
    fun codeButtonAction(): Boolean {
        val connectState = centrifugeController.currentConnectAgentId == "" && currentCode != ""
        controller.showProgressIndicatorForCode(!connectState)
        if (!connectState) getRdaCode()
        return !connectState
    }

    /**
     * Connects on bgDispatcher to noIPServerURL with an empty second argument and the repeat flag.
     * A thrown failure shows the code error on the fragment's context. A successful connection is
     * reported through updateCentrifugeStateListener.
     */
    internal fun getRdaCode(onRepeat: Boolean = false) {
        launch(bgDispatcher) {
            try {
                centrifugeController.connect(authInteractor.noIPServerURL, "",
                    onRepeat)
            } catch (e: Exception) {
                withContext(this@AuthFormFragment.coroutineContext) {
                    disconnectedState()
                }
            }
        }
    }

    /**
     * Reached both from the DISCONNECTED state and from a failed connect call; it stops the code
     * spinner and shows the error.
     */
    internal fun disconnectedState() {

        controller.showProgressIndicatorForCode(false)
        controller.errorGetCodeRda()
    }

    /**
     * Stores machineHumanId in currentCode, which codeButtonAction checks, and shows it in the
     * code label.
     */
    internal fun connectedState() {

        controller.showProgressIndicatorForCode(false)
        controller.repeatGetCodeRda()
        currentCode = centrifugeController.machineHumanId
        controller.setCodeLabel(currentCode)
    }

    /**
     * Same as the code fetch from codeButtonAction, but with onRepeat set to true.
     */
    fun onRepeatClick() {

        controller.repeatGetCodeRda()
        controller.showProgressIndicatorForCode(true)
        getRdaCode(true)
    }

    fun onCloseClick() {
        navigator.closeApp()
    }

    /**
     * Removes the link listener registered for external-browser OIDC before returning to the type
     * list.
     */
    fun onBackClick() {
        removeLinkAuthListener()
        controller.showAuthTypes()
    }

    /**
     * When authTypes is empty, an error is shown. When the list has no OIDC entry, the method
     * returns without any UI change. The link listener is registered before the external link
     * opens, so the redirect can reach onAuthorizationLink.
     */
    fun onOpenIdAuthClick() {
        if (authTypes.isEmpty()) {
            controller.errorOpenIdAuth()
            return
        }
        val authType = authTypes.find { it.type == AuthTypeEnum.OIDC }
        if (authType != null) {
            val request = WebViewRequestParameters(
                authorizationEndpoint = authType.authUrl,
                clientId = authType.clientId,
                responseType = "code",
                scope = "openid",
                redirectUri = authType.redirectUrl
            )
            if (isExternalBrowserAuth()) {
                addLinkAuthListener()
                tryOpenLink(request.destinationUri)
            } else {
                controller.showBrowser(request)
            }
            controller.processingAuth()
        }
    }

    /**
     * When connect-with-password is off, the field is restored and SUCCESS is returned without
     * reading the password. Otherwise the checks run in order: "" gives EMPTY, "ab1" gives
     * TO_SHORT (length 3 < 4), and a value of 4 or more characters that fails the RegexHolder
     * pattern gives NOT_DIGITS.
     */
    fun validationPassword(): ValidationRdaPassword {
        return if (!controller.getConnectWithPasswordState()) {
            controller.restorePasswordField()
            ValidationRdaPassword.SUCCESS
        } else {
            val password = controller.getPassword()

            if (password.isEmpty()) {
                controller.setErrorPasswordField(localeService.tr("settings.ra.password.valid.empty"))
                ValidationRdaPassword.EMPTY
            } else if (password.length < 4) {
                controller.setErrorPasswordField(localeService.tr("settings.ra.password.valid.to_short", 4))
                ValidationRdaPassword.TO_SHORT
            } else if (!Pattern.compile(RegexHolder.LATIN_LETTER_NUMBERS_AND_SYMBOLS.pattern).matcher(password)
                    .matches()
            ) {
                controller.setErrorPasswordField(localeService.tr("settings.ra.password.valid.no_required_symbols"))
                ValidationRdaPassword.NOT_DIGITS
            } else {
                controller.restorePasswordField()
                ValidationRdaPassword.SUCCESS
            }
        }
    }

    /**
     * One value per branch of validationPassword; SUCCESS also covers the case where password
     * connection is disabled.
     */
    enum class ValidationRdaPassword {
        TO_SHORT,
        NOT_DIGITS,
        EMPTY,
        SUCCESS
    }

    /**
     * Runs after all property initializers above, so the controller and the actor exist. The two
     * listener registrations here are undone in onDestroy. The password controls are filled from
     * global preferences before the form takes focus.
     */
    init {
        anonymousInteractor.addEventListener(this)
        rdaInteractor.registerRdaEventListener(this)

        // Only when centrifuge is CONNECTED and an anonymous session exists, an update with a
        // default AgentRDAEntity is sent on bgDispatcher.
        if (isConnectionActive() && anonymousInteractor.checkExistAnySession()) {
            launch(bgDispatcher) {
                centrifugeController.machineHumanId
                anonymousInteractor.sendUpdateUserInfo(AgentRDAEntity())
            }
        }

        val prefs = preferenceInteractor.globalApplicationPreferences
        controller.setConnectWithPassValue(prefs.connectionRDAByCodeWithPassword)
        controller.setRDAConnectionPassword(prefs.rdaByCodeConnectionPassword)
        controller.focusForm()
    }

    /**
     * The dialog id is the two ids joined: "r1" and "s2" give "r1s2". Recipient fields are null
     * when recipientInfo is null, and os is always UNKNOWN. The remote module opens on the
     * fragment's context.
     */
    override suspend fun initRemoteModule(
        recipientID: String,
        supportLineID: String,
        rdaType: RdaType,
        recipientInfo: AgentRDAEntity?
    ) {
        val dialogID = recipientID + supportLineID
        rdaInteractor.setInfoRecipient(
            dialogID, InfoAboutUser(
                id = recipientID,
                name = recipientInfo?.name,
                surname = recipientInfo?.surname,
                lastName = recipientInfo?.lastName,
                post = recipientInfo?.post,
                departmentName = recipientInfo?.departmentName,
                counterpartName = recipientInfo?.counterpartName,
                avatarUrl = recipientInfo?.avatarUrl,
                os = IApplicationContext.OS.UNKNOWN,
                lineId = supportLineID,
                null,
                null
            )
        )
        withContext(this.coroutineContext) {
            openRemoteModule(dialogID)
        }
    }

    /**
     * Automatic and manual acceptance both forward to the same anonymousInteractor call.
     */
    override suspend fun autoRdaAcceptDialog(dialogId: String) {
        anonymousInteractor.acceptIncomingRda(dialogId)
    }

    override suspend fun acceptIncomingRda(dialogId: String) {
        anonymousInteractor.acceptIncomingRda(dialogId)
    }

    /**
     * Starts the RDA request sound; onRdaIncomingRequestEnded stops the same track.
     */
    override fun onRdaIncomingRequestStarted() {
        soundUtils.playSoundTrack(SoundTrack.RDA_REQUEST)
    }

    override fun onRdaIncomingRequestEnded() {
        soundUtils.stopSound(SoundTrack.RDA_REQUEST)
    }

    override suspend fun changeState(dialogId: String, dialogState: RdaState) {
    }


    /**
     * Runs sequentially on bgDispatcher: checkPartsUpdate gets this fragment as the IUpdatePart,
     * which answers needCheckParts, and the periodic check starts only after it returns.
     */
    private fun startCheckBackgroundUpdate() {
        launch(bgDispatcher) {
            updateInteractor.checkPartsUpdate(this@AuthFormFragment)

            updateInteractor.startCheckBackgroundUpdate()
        }
    }

    /**
     * Called from onDestroy to end the check started in onAfterShow.
     */
    private fun stopCheckBackgroundUpdate() {
        updateInteractor.stopCheckBackgroundUpdate()
    }

    override suspend fun saveRdaPanelPosition(x: Double, y: Double) {
        // ignore
    }

    override suspend fun openChat(rdaType: RdaType, recipientId: String, supportLineId: String) {
        // ignore
    }

    override suspend fun saveUserRdaPassword(dialogId: String, password: String) {
        // ignore
    }

    /**
     * Delegates to rdaInteractor and logs only when the answer is false.
     */
    override fun needCheckParts(): Boolean {
        return if (rdaInteractor.needCheckParts()) {
            true
        } else {
            logService.info(TAG, "Ignore updater check parts.")
            false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This stops the background update check, mirrors the registrations made in init and
        // removes the link listener.
        stopCheckBackgroundUpdate()
        removeLinkAuthListener()
        rdaInteractor.unregisterRdaEventListener(this)
        anonymousInteractor.removeEventListener(this)
    }

    /**
     * True only for the CONNECTED state; init uses it to decide whether to send the user-info
     * update.
     */
    fun isConnectionActive(): Boolean {
        return centrifugeController.connectionState == CentrifugeConnectionState.CONNECTED
    }

    /**
     * Registration happens inside a coroutine on the fragment's context, while
     * removeLinkAuthListener removes the listener directly.
     */
    fun addLinkAuthListener() {
        launch {
            linkInteractor.addLinkEventListener(this@AuthFormFragment)
        }
    }

    fun removeLinkAuthListener() {
        linkInteractor.removeLinkEventListener(this)
    }

    /**
     * Returns the interactor's Boolean result and passes restartApp as its callback. A
     * SocketTimeoutException is caught before the general Exception so it gets its own log line;
     * both give false.
     */
    private suspend fun tryAuthByKerberos(
        url: String,
        host: String,
        redirectString: String,
        clientId: String,
        apiUrl: String,
    ) = try {
        authInteractor.handleOpenIdSpnegoAuthorization(url, host, redirectString, clientId, apiUrl) { restartApp() }
    } catch (exc: SocketTimeoutException) {
        logService.error("KERBEROS", "Failed openid-spnego authorization by: Connect timed out.")
        false
    } catch (exc: Exception) {
            logService.error("KERBEROS", exc)
            false
        }

    /**
     * True only when the JVM property is exactly "true"; an unset property gives false.
     */
    fun isNativeKerberosEnabled(): Boolean {
        return System.getProperty("sun.security.jgss.native") == "true"
    }

    override suspend fun updateConnectionAttemptsInCache(newItems: List<PasswordAttemptsModel>) {
        // ignore
    }

    /**
     * Restarts on bgSingleDispatcher, then closes the app on the fragment's context after
     * updateInteractor.restartApp returns.
     */
    internal fun restartApp() = launch(bgSingleDispatcher) {
        updateInteractor.restartApp()
        withContext(this@AuthFormFragment.coroutineContext) {
            navigator.closeApp()
        }
    }

    /**
     * Dagger generates the implementation; callers supply only the root fragment and the
     * navigator.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted rootFragment: AuthFragment,
            @Assisted navigator: IAuthFragmentNavigator
        ): AuthFormFragment
    }


}
