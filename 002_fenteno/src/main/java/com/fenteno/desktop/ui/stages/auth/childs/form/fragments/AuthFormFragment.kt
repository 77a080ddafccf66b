/*
 * Drives a login form and, alongside it, an anonymous remote-access code screen. On show it
 * fetches the server's authentication types in the background, tries a silent Kerberos-backed
 * OpenID login, and otherwise offers password or OpenID sign-in through an embedded browser or an
 * external browser whose code returns through onAuthorizationLink. Separately it opens a
 * centrifuge connection to get a machine code and redraws the code area from each connection-state
 * callback. Incoming remote-access requests build recipient info, with an avatar handed over
 * through avatarChannel, before the remote module starts. Listeners registered in init and
 * onAfterShow are released in onDestroy, and controller work is moved back onto the fragment's own
 * coroutine context.
 */
package com.fenteno.desktop.ui.stages.auth.childs.form.fragments

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.data.enums.AppType
import com.fenteno.desktop.base.ui.controls.ImageLoadCallback
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.services.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.ui.stages.models.AuthCredential
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.utils.RegexHolder
import com.fenteno.desktop.data.services.api.exceptions.AuthException
import com.fenteno.desktop.data.services.api.responses.v1.AuthType
import com.fenteno.desktop.data.services.api.responses.v1.AuthTypeEnum
import com.fenteno.desktop.data.services.link.events.AuthorizationLinkEventListener
import com.fenteno.desktop.data.services.update.processors.IUpdatePart
import com.fenteno.desktop.domain.interactors.auth.IAuthInteractor
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.interactors.profile.IProfileInteractor
import com.fenteno.desktop.domain.interactors.rda.IRdaInteractor
import com.fenteno.desktop.domain.interactors.update.IUpdateInteractor
import com.fenteno.desktop.ui.fragments.AppBaseFragment
import com.fenteno.desktop.ui.stages.auth.childs.form.controllers.AuthFormController
import com.fenteno.desktop.ui.stages.auth.fragments.AuthFragment
import com.fenteno.desktop.ui.stages.auth.navigator.IAuthFragmentNavigator
import com.fenteno.desktop.utils.ImageLoader
import com.fenteno.desktop.utils.SoundUtils
import com.fenteno.desktop.utils.webkit.WebViewRequestParameters
import com.fenteno.rda.data.enums.CentrifugeConnectionState
import com.fenteno.rda.data.enums.InfoAboutUser
import com.fenteno.rda.data.enums.RdaState
import com.fenteno.rda.data.enums.RdaType
import com.fenteno.rda.data.events.RdaAcceptIncomingRda
import com.fenteno.rda.data.events.RdaControlRemoteModule
import com.fenteno.rda.data.events.RdaIncomingChangeState
import com.fenteno.rda.data.interactors.IAnonymousInteractor
import com.fenteno.rda.data.services.PasswordAttemptsModel
import com.fenteno.rda.domain.entites.AgentRDAEntity
import com.fenteno.rda.interfaces.CentrifugeConnectStateListener
import com.fenteno.rda.interfaces.CentrifugeErrorListener
import retrofit2.HttpException
import java.net.SocketTimeoutException
import java.util.regex.Pattern
import javafx.scene.image.Image
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Form fragment that also acts as listener for remote-access, centrifuge, update and link events.
 * rootFragment is used to hide the window and to ask whether OpenID runs in an external browser;
 * navigator shows dialogs, navigates, and closes the app.
 */
class AuthFormFragment(
    private val rootFragment: AuthFragment,
    private val navigator: IAuthFragmentNavigator
) : AppBaseFragment<AuthFormController, AuthFragment>(), RdaControlRemoteModule,
    RdaAcceptIncomingRda, CentrifugeConnectStateListener, RdaIncomingChangeState, IUpdatePart,
    CentrifugeErrorListener, AuthorizationLinkEventListener {

    /**
     * Injected fields are filled by logicComponent.inject at the start of init, so nothing in init
     * may read them before that call.
     */
    @Inject
    lateinit var preferenceInteractor: ILocalPreferenceInteractor

    @Inject
    lateinit var linkInteractor: ILinkInteractor

    @Inject
    lateinit var rdaInteractor: IRdaInteractor

    @Inject
    lateinit var anonymousInteractor: IAnonymousInteractor

    @Inject
    lateinit var authInteractor: IAuthInteractor

    @Inject
    lateinit var updateInteractor: IUpdateInteractor

    @Inject
    lateinit var profileInteractor: IProfileInteractor

    // region vars
    override val controller: AuthFormController

    /**
     * Read from preferences on every access, so it always reflects the current stored value.
     */
    val linkForgot: String
        get() = preferenceInteractor.linkForgot
    override val nameFragment: String
        get() = "FORM_FRAGMENT"

    /**
     * When set and remember-me is on, onAfterShow signs in with these credentials automatically.
     */
    var authCredential: AuthCredential? = null

    /**
     * Taken from the application component at construction; used by initRemoteModule to start the
     * module and by destroyRemoteModule to end it.
     */
    private val remoteModule = ConnectApplication.remoteComponent.remoteServiceManager

    /**
     * Rendezvous channel: loadImage delivers exactly one value per request (an image, or null on
     * empty URL or failure), and initRemoteModule suspends in receive until that value arrives.
     */
    val avatarChannel = Channel<Image?>()

    /**
     * Last machine code shown; an empty string means no code has been obtained yet, which
     * codeButtonAction treats as a reason to request one.
     */
    private var currentCode: String = ""

    /**
     * Empty until showAuthTypes finishes its background fetch; onOpenIdAuthClick and
     * onAuthorizationLink look up the OIDC entry here.
     */
    var authTypes: List<AuthType> = emptyList()

    /**
     * Every password edit sends an event; the 300 ms debounce means validation runs only once
     * input pauses, e.g. five keystrokes 100 ms apart yield one validation 300 ms after the last.
     */
    private val rdaPasswordValidationActor : SendChannel<String>
    /**
     * Last state delivered to updateCentrifugeStateListener.
     */
    private var currentCentrifugeState: CentrifugeConnectionState = CentrifugeConnectionState.DISCONNECTED
    // endregion

    companion object {
        private const val TAG = "AuthFormFragment"
    }

    init {
        // Must run first so the injected interactors exist before listeners are registered below.
        ConnectApplication.logicComponent.inject(this)
        anonymousInteractor.addEventListener(this)
        rdaInteractor.registerRdaEventListener(this)
        // Controller is built after injection because it receives this fragment and is used by
        // every later step.
        controller = AuthFormController(this)

        val centrifugeController = ConnectApplication.remoteComponent.centrifugeController
        // Only a CONNECTED connection (not AUTHENTICATED) with an existing anonymous session
        // replays the current state, so the code area matches a connection that was already up.
        if (isConnectionActive() && anonymousInteractor.checkExistAnySession()) {
            launch(bgDispatcher) { updateCentrifugeStateListener(centrifugeController.connectionState) }
        }
        // Seeds the connect-with-password switch and stored password from global preferences
        // before the form gets focus.
        preferenceInteractor.globalApplicationPreferences.let {
            controller.setConnectWithPassValue(it.connectionRDAByCodeWithPassword)
            controller.setRDAConnectionPassword(it.rdaByCodeConnectionPassword)
        }
        controller.focusForm()

        // The actor lives in the fragment's context, so validationPassword, which touches the
        // controller, runs there.
        rdaPasswordValidationActor = actor(coroutineContext) {
            channel.consumeAsFlow()
                .debounce(300)
                .collect {
                    validationPassword()
                }
        }

        currentCentrifugeState = CentrifugeConnectionState.DISCONNECTED
    }

    fun showDialogErrorOpenLink() {
        navigator.showNonBlockingDialog(
            tr("modal_dialog.error"),
            tr("modal_dialog.do_not_open_link"),
            DialogButtonModel(tr("app.ok"))
        )
    }

    fun anonRdaForHostIsAvailable(): Boolean {
        return rdaInteractor.anonRdaForHostIsAvailable()
    }

    /**
     * openLink returning false is the only failure signal; it produces an error dialog.
     */
    fun tryOpenLink(link: String) {
        if(!linkInteractor.openLink(link)) { showDialogErrorOpenLink() }
    }

    override fun onBeforeShow() {
        super.onBeforeShow()
        controller.changeThemeColors()
        // Auth types are fetched before the form is visible, so the chooser or the Kerberos
        // attempt is ready as soon as possible.
        showAuthTypes()
    }

    /**
     * Отслеживание изменения значения введенного пароля подключения к хосту
     */
    fun onRdaPasswordChanged() {
        // trySend never suspends, so UI code returns at once; its result is discarded, so an event
        // the actor does not accept is simply dropped.
        rdaPasswordValidationActor?.trySend("")?.isSuccess
    }

    override fun onAfterShow() {
        super.onAfterShow()
        val rememberMe = authInteractor.getCurrentRememberMe()
        // Stored auto-login credentials take precedence: login field is filled and progress shown
        // before authorization starts.
        if (preferenceInteractor.needAutoLogin()) {
            controller.setLoginField(preferenceInteractor.autoLogin)
            controller.showProgressIndicator(true)
            onNextClick(
                preferenceInteractor.autoLogin,
                preferenceInteractor.autoPassword,
                rememberMe
            )
        }
        // Credentials handed to the fragment are used only when remember-me is currently on.
        if (authCredential != null && rememberMe) {
            controller.setLoginField(preferenceInteractor.autoLogin)
            controller.showProgressIndicator(true)
            onNextClick(authCredential!!.login, authCredential!!.password, true)
        }
        // A code is requested up front only when connection by code with password is enabled and
        // anonymous access to this host is available.
        if(preferenceInteractor.globalApplicationPreferences.connectionRDAByCodeWithPassword) {
            if(anonRdaForHostIsAvailable()) {
                getRdaCode()
            }
        }
        startCheckBackgroundUpdate()
    }

    /**
     * Collapses four connection states into two UI states: CONNECTED or AUTHENTICATED show the
     * code, CONNECTING or DISCONNECTED show the error view; it switches to the fragment's context
     * because the controller is touched.
     */
    override suspend fun updateCentrifugeStateListener(state: CentrifugeConnectionState) {
        withContext(coroutineContext) {
            currentCentrifugeState = state
            when (state) {
                CentrifugeConnectionState.CONNECTED,
                CentrifugeConnectionState.AUTHENTICATED -> {
                    connectedState()
                }
                CentrifugeConnectionState.CONNECTING,
                CentrifugeConnectionState.DISCONNECTED -> {
                    disconnectedState()
                }
            }
        }
    }

    override suspend fun updateCentrifugeErrorListener(httpErrorCode: Int?) {
        // Any centrifuge error disconnects, whatever the HTTP code; a later state callback then
        // updates the UI.
        ConnectApplication.remoteComponent.centrifugeController.disconnect()
    }

    /**
     * The code is handed back to the caller first, then exchanged using the first OIDC auth type;
     * without one only an error is logged.
     */
    override suspend fun onAuthorizationLink(code: String, callback: (String) -> Unit) {
        callback(code)
        val openidData = authTypes.firstOrNull { it.authTypeEnum == AuthTypeEnum.OIDC }
        if (openidData != null) {
            sendAuthCode(code, openidData.redirectUrl, openidData.clientId)
        } else {
            LogUtils.error(TAG, "OIDC auth type not found")
        }
    }

    /**
     * Authorization runs on the background dispatcher; only after it returns does the window hide,
     * command-line passwords get saved, and navigation to main occur.
     */
    fun onNextClick(login: String, password: String, rememberMe: Boolean) = launch {
        try {
            controller.showProgressIndicator(true)
            withContext(bgDispatcher) {
                authInteractor.authorize(login, password, rememberMe)
            }
            rootFragment.hideWindow()
            preferenceInteractor.saveRdaPasswordsFromCli()
            navigator.navigateToMain()
        } catch (e: HttpException) {
            // HTTP 426 clears the local cache and profile instead of showing an error; every other
            // failure goes to handleError with the login trimmed and the password as entered.
            if (e.code() == 426) {
                profileInteractor.clearLocalCache()
                profileInteractor.clearProfile()
            } else {
                handleError(e, AuthCredential(login.trim(), password))
            }
        } catch (e: Exception) {
            handleError(e, AuthCredential(login.trim(), password))
        }
    }

    /**
     * The browser's success callback supplies code, redirect and client id for the exchange; its
     * failure callback shows the OpenID error.
     */
    fun showInterceptingBrowser(requestParameters: WebViewRequestParameters) {
        navigator.showInterceptingBrowser(requestParameters,
            { code: String, redirectString: String, clientId: String ->
                sendAuthCode(code, redirectString, clientId)
            }, { onErrorOpenId() })
    }

    fun onDefaultClick() {
        controller.defaultAuth()
    }
    fun isExternalBrowserAuth(): Boolean = rootFragment.isExternalBrowserAuth()

    fun onErrorOpenId() {
        controller.errorOpenIdAuth()
    }

    fun onUserNotFound() {
        controller.errorUserNotFound()
    }

    fun onCancelClick() {
        // Closes the embedded browser and returns to the auth-type chooser.
        navigator.closeInterceptingBrowser()
        controller.showAuthTypes()
    }

    /**
     * Exchanges an OpenID code on the background dispatcher, then completes login on the
     * fragment's context. HTTP 403 or 404 means the user is unknown; any other HTTP code shows the
     * generic OpenID error. Only HttpException is caught here.
     */
    fun sendAuthCode(code: String, redirectString: String, clientId: String) {
        launch(coroutineContext) {
            try {
                withContext(bgDispatcher) {
                    authInteractor.handleOpenIdAuthorization(code, redirectString, clientId)
                }
                handleAuthorize()
            } catch (e: HttpException) {
                when (e.code()) {
                    403, 404 -> onUserNotFound()
                    else -> onErrorOpenId()
                }
                LogUtils.error(TAG, "Sending OIDC code failed with ${e.code()}")
            }
        }
    }

    fun isUnattendedAccessSupported(): Boolean = rdaInteractor.isUnattendedAccessSupported()
    /**
     * checkAuthTypes throws on bad lists, so the catch below both logs and falls back to the
     * default form. When Kerberos login succeeds the chooser is never shown; otherwise the
     * progress indicator is cleared and the chooser appears.
     */
    private fun showAuthTypes() {
        controller.showProgressIndicator(true)
        launch(bgDispatcher) {
            try {
                authTypes = authInteractor.handleAuthTypes().authTypes
                if(!checkAuthTypes(authTypes)) return@launch
                LogUtils.info("AuthTypes", "Valid types found.")
                val isKerberosAuth = tryKerberosAuth(authTypes)
                withContext(this@AuthFormFragment.coroutineContext) {
                    controller.showProgressIndicator(false)
                    if (!isKerberosAuth) controller.showAuthTypes()
                }
            } catch (e: Exception) {
                LogUtils.warning(TAG, "Something went wrong with getting AuthTypes: $e")
                withContext(this@AuthFormFragment.coroutineContext) {
                    controller.showProgressIndicator(false)
                    controller.defaultAuth()
                }
            }
        }
    }
    /**
     * Returns true or throws: an empty list, or e.g. two entries whose authTypeEnum are both null,
     * raises IllegalArgumentException, which showAuthTypes turns into the default form.
     */
    private fun checkAuthTypes(authTypes: List<AuthType>): Boolean {
        if (authTypes.isEmpty()) {
            throw IllegalArgumentException("The list of authentication types is empty.")
        }
        val hasValidAuthType = authTypes.any { it.authTypeEnum != null }
        if (!hasValidAuthType) {
            throw IllegalArgumentException("No valid authentication types found in the provided list.")
        }
        return true
    }
    private fun handleAuthorize() {
        // The link listener is removed first, so no further external-browser codes reach this form
        // after login.
        removeLinkAuthListener()
        rootFragment.hideWindow()
        preferenceInteractor.saveRdaPasswordsFromCli()
        navigator.navigateToMain()
    }
    /**
     * Picks the first OIDC type that carries SPNEGO data and builds a request with response type
     * "code" and scope "openid"; returns false when no such type exists or the attempt fails.
     */
    private suspend fun tryKerberosAuth(authTypes: List<AuthType>): Boolean {
        val openidData = authTypes.firstOrNull {
            it.authTypeEnum == AuthTypeEnum.OIDC && it.spnego != null
        } ?: return false

        // Repeats the null check so spnego can be used as non-null.
        val spnego = openidData.spnego ?: return false

        val requestParameters =  WebViewRequestParameters(
            openidData.authUrl,
            openidData.clientId,
            "code",
            "openid",
            openidData.redirectUrl
        )

        val gotToken = tryAuthByKerberos(
            requestParameters.destinationUri, spnego.host, openidData.redirectUrl, openidData.clientId, openidData.apiUrl
        )

        if (gotToken) {
            LogUtils.info("KERBEROS", "Success to obtain Kerberos token")
        } else {
            LogUtils.error("KERBEROS", "Failed to obtain Kerberos token")
        }

        return gotToken
    }
    /**
     * A session-limit AuthException opens the session-limit screen with the credentials so the
     * user can continue; every other error is shown on the form.
     */
    private fun handleError(e: Exception, authCredential: AuthCredential) {
        controller.showProgressIndicator(false)
        when {
            e is AuthException && e.type == AuthException.Type.SESSION_LIMIT ->
                navigator.navigateToAuthSessionLimit(authCredential)
            else ->
                controller.onAuthError(e)
        }
        LogUtils.trace(TAG, e)
    }

    /**
     * Requests a code when the controller already has a connected agent id or no code is held yet,
     * and returns whether it did. Example: currentCode "" gives true and a request; a held code
     * with empty agent id gives false and no request.
     */
    fun codeButtonAction() : Boolean {
        val centrifugeController = ConnectApplication.remoteComponent.centrifugeController
        val noCode = centrifugeController.currentConnectAgentId != "" || currentCode == ""

        controller.showProgressIndicatorForCode(noCode)
        if (noCode) {
            getRdaCode()
        }
        return noCode
    }
    /**
     * Connects to the server URL from authInteractor; the code arrives later through
     * updateCentrifugeStateListener. A thrown exception shows the error view on the fragment's
     * context.
     */
    private fun getRdaCode(onRepeat: Boolean = false) {
        launch(bgDispatcher) {
            try {
                val noIPessageURL = authInteractor.noIPServerURL
                val centrifugeController = ConnectApplication.remoteComponent.centrifugeController
                centrifugeController.connect(noIPessageURL, "", onRepeat)
            } catch (e: Exception) {
                withContext(this@AuthFormFragment.coroutineContext) { disconnectedState() }
            }
        }
    }

    internal fun disconnectedState() {
        controller.showProgressIndicatorForCode(false)
        controller.errorGetCodeRda()
    }
    internal fun connectedState() {
        controller.showProgressIndicatorForCode(false)
        controller.repeatGetCodeRda()
        // The shown code is the controller's machineHumanId, kept in currentCode for
        // codeButtonAction.
        currentCode = ConnectApplication.remoteComponent.centrifugeController.machineHumanId
        controller.setCodeLabel(currentCode)
    }

    fun onRepeatClick() {
        controller.repeatGetCodeRda()
        controller.showProgressIndicatorForCode(true)
        // Passes true so the connection knows it is a repeat request.
        getRdaCode(true)
    }

    fun onCloseClick() {
        navigator.closeApp()
    }

    fun onBackClick() {
        // Leaving the external-browser wait drops the link listener so a late code is ignored.
        removeLinkAuthListener()
        controller.showAuthTypes()
    }

    /**
     * With no auth types loaded the OpenID error is shown; with types but no OIDC entry nothing
     * happens. External mode registers the link listener before opening the URL so the returned
     * code reaches onAuthorizationLink.
     */
    fun onOpenIdAuthClick() {
        if(authTypes.isEmpty()) {
            controller.errorOpenIdAuth()
            return
        }
        val openidData = authTypes.find { it.authTypeEnum == AuthTypeEnum.OIDC }
        openidData?.let {
            val requestParameters =  WebViewRequestParameters(
                it.authUrl,
                it.clientId,
                "code",
                "openid",
                it.redirectUrl
            )
            if (isExternalBrowserAuth()) {
                addLinkAuthListener()
                tryOpenLink(requestParameters.destinationUri)
            } else {
                controller.showBrowser(requestParameters)
            }
            controller.processingAuth()
        }
    }
    /**
     * An empty URL sends null at once; otherwise ImageLoader uses its cache, and on failure the
     * call repeats with an empty URL so null is sent and the receiver never waits forever.
     */
    private suspend fun loadImage(id: String, url: String) {
        val loadCallback = object : ImageLoadCallback {
            override fun onImageLoaded(image: Image) {
                launch { avatarChannel.send(image) }
            }

            override fun onImageFailed() {
                // Falls back to an empty avatar
                launch { loadImage(id, "") }
            }
        }

        if (url.isEmpty()) {
            launch {
                avatarChannel.send(null)
            }
        } else {
            ImageLoader.get(
                userId = id,
                imgUrl = url,
                isUseCache = true,
                saveAsIs = false,
                isRenew = false,
                listener = loadCallback
            )
        }
    }

    // Удаленные rda
    override suspend fun initRemoteModule(
        recipientID: String,
        supportLineID: String,
        rdaType: RdaType,
        recipientInfo: AgentRDAEntity?
    ) {
        // The dialog key is the plain concatenation of the two ids, e.g. "r1" and "s2" give
        // "r1s2".
        val dialogId = recipientID + supportLineID

        // A null avatar URL skips loading and receiving, leaving the avatar null; any non-null
        // URL, even empty, loads and then waits for the single channel value.
        val userAvatar = recipientInfo?.avatarUrl?.also { url ->
            loadImage(recipientID, url)
        }?.run {
            avatarChannel.receive()
        }

        val user = InfoAboutUser(
            recipientID,
            recipientInfo?.name,
            recipientInfo?.surname,
            recipientInfo?.lastName,
            recipientInfo?.post,
            recipientInfo?.departmentName,
            recipientInfo?.counterpartName,
            userAvatar,
            AppType.UNKNOWN,
            supportLineID,
            null,
            null
        )
        rdaInteractor.setInfoRecipient(dialogId, user)

        // The remote module starts on the fragment's context after recipient info is stored under
        // the same dialog key.
        withContext(coroutineContext) {
            remoteModule.startRemoteModule(dialogId)
        }
    }
    /**
     * The form does not handle these remote-access events, so they are no-ops here.
     */
    override suspend fun saveRdaPanelPosition(x: Double, y: Double) {}

    override suspend fun openChat(rdaType: RdaType, recipientId: String, supportLineId: String) {}

    override suspend fun saveInfoAboutHost(
        recipientId: String,
        recipientInfo: AgentRDAEntity,
        osHost: AppType
    ) {}

    override suspend fun updateInfoAboutHost(
        recipientId: String,
        oldRecipientInfo: InfoAboutUser,
        newRecipientInfo: AgentRDAEntity
    ) {}

    /**
     * Result of validationPassword; NOT_DIGITS is returned when the pattern check fails.
     */
    enum class ValidationRdaPassword{
        TO_SHORT,
        NOT_DIGITS,
        EMPTY,
        SUCCESS
    }
    /**
     * With the password switch off, errors are cleared and SUCCESS returned. Otherwise checks run
     * in order: empty gives EMPTY, under 4 characters gives TO_SHORT (e.g. "ab1"), no pattern
     * match gives NOT_DIGITS; the first failing check sets the field error.
     */
    fun validationPassword(): ValidationRdaPassword {
        var passState = ValidationRdaPassword.SUCCESS

        if(!controller.connectWithPasswordState) {
            controller.restorePasswordField()
            return passState
        }

        val password = controller.getPassword()
        when {
            password.isEmpty() -> {
                controller.setErrorPasswordField(tr("settings.ra.password.valid.empty"))
                passState = ValidationRdaPassword.EMPTY
            }
            password.length < 4 -> {
                controller.setErrorPasswordField(tr("settings.ra.password.valid.to_short", 4))
                passState = ValidationRdaPassword.TO_SHORT
            }
            !Pattern.compile(RegexHolder.LATIN_LETTER_NUMBERS_AND_SYMBOLS.pattern).matcher(password).matches()-> {
                controller.setErrorPasswordField(tr("settings.ra.password.valid.no_required_symbols"))
                passState = ValidationRdaPassword.NOT_DIGITS
            }
            else -> {
                controller.restorePasswordField()
            }
        }
        return passState
    }

    override fun destroyRemoteModule() {
        LogUtils.debug(TAG, "Destroy remote module")
        remoteModule?.onDestroy()
    }
    override suspend fun saveUserRdaPassword(dialogId: String, password: String) {}
    /**
     * Automatic and manual acceptance both delegate to the same interactor call with the given id.
     */
    override suspend fun autoRdaAcceptDialog(dialogId: String) {
        anonymousInteractor.acceptIncomingRda(dialogId)
    }
    override suspend fun acceptIncomingRda(rdaSessionId: String) {
        anonymousInteractor.acceptIncomingRda(rdaSessionId)
    }
    override fun onRdaIncomingRequestStarted() {
        // Request sound plays on start and is stopped on end, so the two calls must pair.
        SoundUtils.playSoundTrack(SoundUtils.SoundTrack.RDA_REQUEST)
    }
    override fun onRdaIncomingRequestEnded() {
        SoundUtils.stopSound(SoundUtils.SoundTrack.RDA_REQUEST)
    }
    override suspend fun changeState(dialogId: String, dialogState: RdaState) {}

    /** Проверка наличия обновления на сервере */
    private fun startCheckBackgroundUpdate(){
        launch(bgDispatcher) {
            // Registers this fragment as the part checker before the periodic background check
            // begins.
            updateInteractor.checkPartsUpdate(this@AuthFormFragment)
            updateInteractor.startCheckBackgroundUpdate()
        }
    }

    /** Остановка проверки наличия обновления на сервере */
    private fun stopCheckBackgroundUpdate(){
        updateInteractor.stopCheckBackgroundUpdate()
    }

    override fun needCheckParts(): Boolean {
        // Delegates to rdaInteractor and logs when part checks are skipped.
        return if (rdaInteractor.needCheckParts()) true
            else {
                LogUtils.info(TAG, "Ignore updater check parts.")
                false
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the update check and the registrations made in init, then drops any pending link
        // listener.
        stopCheckBackgroundUpdate()
        rdaInteractor.unregisterRdaEventListener(this)
        anonymousInteractor.removeEventListener(this)
        removeLinkAuthListener()
    }

    fun isConnectionActive(): Boolean {
        // True only for CONNECTED, so AUTHENTICATED counts as inactive here.
        return ConnectApplication.remoteComponent.centrifugeController.connectionState == CentrifugeConnectionState.CONNECTED
    }

    fun addLinkAuthListener() {
        // Registration runs in a coroutine on the fragment's scope and may finish after this
        // returns; removal below happens at once.
        launch { linkInteractor.addLinkEventListener(this@AuthFormFragment) }
    }

    fun removeLinkAuthListener() {
        linkInteractor.removeLinkEventListener(this)
    }

    /**
     * Returns the interactor's result and passes restartApp as its callback; a connect timeout and
     * any other exception are logged separately and both yield false.
     */
    private suspend fun tryAuthByKerberos(
        url: String,
        host: String,
        redirectString: String,
        clientId: String,
        apiUrl: String
    ): Boolean {
        return try {
            authInteractor.handleOpenIdSpnegoAuthorization(
                url, host, redirectString, clientId, apiUrl
            ) {
                restartApp()
            }
        } catch (e: SocketTimeoutException) {
            LogUtils.error("KERBEROS", "Failed openid-spnego authorization by: Connect timed out.")
            false
        } catch (e: Exception) {
            LogUtils.error("KERBEROS", e)
            false
        }
    }
    fun isNativeKerberosEnabled(): Boolean {
        // True only when the JVM property equals "true"; an unset property gives false.
        return System.getProperty("sun.security.jgss.native") == "true"
    }

    override suspend fun updateConnectionAttemptsInCache(newItems: List<PasswordAttemptsModel>) {}

    /**
     * Restart work runs on the single-thread background dispatcher, then the app closes on the
     * fragment's context; the Job lets callers wait for it.
     */
    internal fun restartApp(): Job = launch(bgSingleDispatcher) {
        updateInteractor.restartApp()
        withContext(this@AuthFormFragment.coroutineContext) { navigator.closeApp() }
    }
}
