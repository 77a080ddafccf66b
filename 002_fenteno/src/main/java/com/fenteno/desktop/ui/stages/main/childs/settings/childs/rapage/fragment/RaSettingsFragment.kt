/*
 * Backs the remote-access settings page: it loads stored preferences into a RaSettingsController,
 * validates two connection passwords, draws the state of the remote-desktop service component and
 * keeps the shown machine code in step with the Centrifuge connection. It registers with four
 * interactors in init and unregisters in onDestroy. Incoming events first update cached fields,
 * then redraw through the controller, which exists only between onBeforeShow and onAfterHide.
 * While shown, a navigation guard keeps the user on the page until both passwords validate, then
 * saves the main password preference. Service events flow from sendRdaServiceState into
 * setRDAComponentState, while button clicks map the current state to an action sent through
 * attemptToChangeServiceState.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.rapage.fragment

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.services.navigation.IBasedNavigator
import com.fenteno.desktop.base.ui.services.navigation.showBlockingDialog
import com.fenteno.desktop.base.ui.utils.formatMachineCodeRA
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.utils.RegexHolder
import com.fenteno.desktop.data.enums.ConnectionState
import com.fenteno.desktop.data.services.update.enums.UpdaterState
import com.fenteno.desktop.data.services.update.processors.IBackgroundInstalledListener
import com.fenteno.desktop.domain.interactors.auth.IAuthInteractor
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.interactors.rda.IRdaInteractor
import com.fenteno.desktop.domain.interactors.update.IUpdateInteractor
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.ui.fragments.AppBaseNullableControllerFragment
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.ISettingsSearchableFragment
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.rapage.controller.RaSettingsController
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import com.fenteno.desktop.utils.isNotNullOrEmpty
import com.fenteno.rda.data.enums.CentrifugeConnectionState
import com.fenteno.rda.data.enums.rms.RdaServiceAction
import com.fenteno.rda.data.enums.rms.RdaServiceState
import com.fenteno.rda.data.events.RdaServiceListener
import com.fenteno.rda.data.interactors.IAnonymousInteractor
import com.fenteno.rda.interfaces.CentrifugeConnectStateListener
import com.fenteno.rda.interfaces.CentrifugeErrorListener
import java.util.HashMap
import java.util.regex.Pattern
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The suspend callbacks below switch to Dispatchers.JavaFx or to the fragment's own
 * coroutineContext before they touch the controller.
 */
class RaSettingsFragment(private val navigator: IMainWindowFragmentNavigator) :
    AppBaseNullableControllerFragment<RaSettingsController, RaSettingsFragment>(),
    RdaServiceListener, ISettingsSearchableFragment, IBackgroundInstalledListener,
    XmppConnectionStateListener, CentrifugeConnectStateListener,
    CentrifugeErrorListener {

    companion object {
        /**
         * Log tag for the service-button and XRecord messages.
         */
        private const val TAG = "RaSettingsFragment"
    }

    @Inject
    lateinit var anonymousInteractor: IAnonymousInteractor

    @Inject
    lateinit var preferenceInteractor: ILocalPreferenceInteractor

    @Inject
    lateinit var rdaInteractor: IRdaInteractor

    @Inject
    lateinit var updateInteractor: IUpdateInteractor

    @Inject
    lateinit var authInteractor: IAuthInteractor

    @Inject
    lateinit var xmppInteractor: IXmppInteractor

    /**
     * A new one is created in onBeforeShow and it is nulled in onAfterHide. Listener callbacks can
     * still fire while it is null, so every call here uses ?. and does nothing while the page is
     * hidden.
     */
    override var controller: RaSettingsController? = null

    override val nameFragment: String
        get() = javaClass.name

    /**
     * Maps a block id such as "raServiceComponentBlock" to its searchable text. createSearchWords
     * rebuilds it from scratch on creation, on locale change and on every service-state event.
     */
    override val searchWords: HashMap<String, String> = HashMap()

    /**
     * Holds the last non-empty version reported, because an empty version in sendRdaServiceState
     * leaves it unchanged. The version description texts and the major-version check use it.
     */
    private var version: String = ""
    /**
     * Both fields stay NORMAL until the first sendRdaServiceState. With these defaults
     * setRDAComponentState shows the working label and the normal panel.
     */
    private var rdaServiceAction: RdaServiceAction = RdaServiceAction.NORMAL
    private var rdaServiceState: RdaServiceState = RdaServiceState.NORMAL

    private var raReconnectText: String = ""
    private var raConnectWithPassDescriptionText: String = ""
    private var raServiceComponentStateText: String = ""
    /**
     * Caches the formatted machine code so that a controller recreated in onBeforeShow can show it
     * at once. It becomes null after a Centrifuge disconnect or connect attempt, and the
     * isNotNullOrEmpty check then skips it.
     */
    private var machineCodeText: String? = ""

    /**
     * Properties initialise in textual order, so createSearchWords may read only fields declared
     * above this block. actionButtonClick and the validation actors below are not yet set when it
     * runs.
     */
    init {
        ConnectApplication.logicComponent.inject(this)
        anonymousInteractor.addEventListener(this)
        xmppInteractor.addXmppEventListener(this)
        rdaInteractor.registerRdaEventListener(this)
        updateInteractor.addBackgroundFinishInstallUpdateListener(this)
        createSearchWords()
    }

    // Debounced re-validation of the password fields
    private val rdaPasswordValidationActor: SendChannel<String> = actor(coroutineContext) {
        // Each trySend is a bare signal. debounce(300L) drops any signal that another follows
        // within 300 ms, so typing "abcd" quickly leads to a single validationPassword call after
        // the last key.
        channel.consumeAsFlow()
                .debounce(300L)
                .collect { validationPassword() }
    }
    /**
     * Uses the same scheme for the by-code password on its own channel, so edits to one field
     * never cancel a pending check of the other.
     */
    private val rdaByCodePasswordValidationActor: SendChannel<String> = actor(coroutineContext) {
        channel.consumeAsFlow()
                .debounce(300L)
                .collect { validationPasswordByCode() }
    }

    /**
     * The returned Job is never awaited, so callers go on before the check finishes.
     */
    private fun checkRdaService() = launch(bgDispatcher) {
        rdaInteractor.checkServiceExist()
    }

    override fun onAfterShow() {
        super.onAfterShow()
        // User-level preferences feed the reconnect switch and the main password switch. The
        // by-code password and its switch come from global preferences.
        val prefs = preferenceInteractor.userApplicationPreferences
        val prefsGlobal = preferenceInteractor.globalApplicationPreferences
        controller?.setReconnectValue(prefs.allowReconnectRDA)
        controller?.setConnectWithPassValue(prefs.connectionRDAWithPassword)
        controller?.setRDAConnectionPassword(prefs.rdaConnectionPassword)
        controller?.setRDAByCodeConnectionPassword(
            prefsGlobal.rdaByCodeConnectionPassword,
            prefsGlobal.connectionRDAByCodeWithPassword
        )
        // The service is rechecked only when no bat is executing. Either way the panel is drawn at
        // once from the cached state, before any new result can arrive.
        if (!getIsExecuteBat()) {
            checkRdaService()
            setRDAComponentState()
        }
        setRDAComponentState()
        setXRecordState()

        // The guard is a suspend lambda, and returning false keeps the user on this page.
        // onBeforeHide clears it again.
        navigator.setRequestNavigation {
            // Both checks are forced onto the JavaFX thread because they read and mark controller
            // fields.
            val validationResult = withContext(Dispatchers.JavaFx) {
                validationPassword()
            }
            val validationResultByCode = withContext(Dispatchers.JavaFx) {
                validationPasswordByCode()
            }

            // The by-code password is checked first, so when both passwords are invalid only this
            // dialog shows. With no controller both results are EMPTY, so leaving is blocked with
            // this dialog as well.
            if (validationResultByCode != ValidationRdaPassword.SUCCESS) {
                (navigator as IBasedNavigator).showBlockingDialog(
                    tr("modal_dialog.attention"),
                    tr("modal_dialog.rda.settings.empty_password"),
                    DialogButtonModel(tr("app.ok"))
                )
                // Runs the check again after the dialog, so the field's error mark matches the
                // current text.
                withContext(Dispatchers.JavaFx) {
                    validationPasswordByCode()
                }
                return@setRequestNavigation false
            }
            // Reached only when the by-code password passed. For example, with the switch on and
            // the password "ab", the result here is TO_SHORT.
            if (validationResult != ValidationRdaPassword.SUCCESS) {
                (navigator as IBasedNavigator).showBlockingDialog(
                    tr("modal_dialog.attention"),
                    tr("modal_dialog.rda.settings.empty_password"),
                    DialogButtonModel(tr("app.ok"))
                )
                withContext(Dispatchers.JavaFx) {
                    validationPassword()
                }
                return@setRequestNavigation false
            }
            // This guard saves only the main password and its switch and never writes the by-code
            // values.
            controller?.let {
                preferenceInteractor.connectionRDAWithPassword = it.connectWithPasswordState
                preferenceInteractor.setRDAConnectionPassword(it.password)
            }
            return@setRequestNavigation true
        }
    }

    override fun onBeforeShow() {
        checkRdaService()
        // The cached machine code is pushed into the fresh controller before super.onBeforeShow
        // runs.
        controller = RaSettingsController(this)
        if (machineCodeText.isNotNullOrEmpty()) {
            controller?.setMachineCode(machineCodeText)
        }
        super.onBeforeShow()
    }

    override fun onAfterHide() {
        // From here on, late events still update the cached fields but draw nothing until the next
        // onBeforeShow.
        controller = null
    }

    fun enableAnonRDA(): Boolean {
        return preferenceInteractor.isEnableAnonRda
    }

    fun isRemoteDesktopComponentAvailable(): Boolean {
        return rdaInteractor.isRemoteDesktopComponentAvailable
    }

    /**
     * EMPTY is returned only when no controller exists. An empty password text yields SUCCESS.
     */
    private enum class ValidationRdaPassword {
        TO_SHORT,
        NOT_REQUIRED_SYMBOLS,
        EMPTY,
        SUCCESS
    }

    /**
     * Checks in this order: switch off gives SUCCESS, empty gives SUCCESS, fewer than 4 characters
     * gives TO_SHORT, a whole-string regex match gives SUCCESS, and anything else gives
     * NOT_REQUIRED_SYMBOLS. Each outcome also sets or clears the field's error, so calling this
     * method is how the UI mark is refreshed. For example, "abc" gives TO_SHORT, with 4 passed to
     * the message.
     */
    private fun validationPassword(): ValidationRdaPassword {
        if (controller == null) return ValidationRdaPassword.EMPTY
        // The local copy shadows the mutable property, so the rest of the method works on one
        // non-null controller.
        val controller = controller as RaSettingsController

        // With the switch off the password is not checked at all, and any earlier error mark is
        // cleared.
        return if (!controller.connectWithPasswordState) {
            controller.restorePasswordField()
            ValidationRdaPassword.SUCCESS
        } else {
            val password = controller.password
            if (password.isEmpty()) {
                controller.restorePasswordField()
                ValidationRdaPassword.SUCCESS
            } else if (password.length < 4) {
                controller.setErrorPasswordField(tr("settings.ra.password.valid.to_short", 4))
                ValidationRdaPassword.TO_SHORT
            } else {
                val fieldShouldContain = RegexHolder.LATIN_LETTER_NUMBERS_AND_SYMBOLS
                // The pattern text is compiled again on every call. matches() requires the whole
                // password to fit the pattern, not just a substring.
                val fieldShouldContainPattern = Pattern.compile(fieldShouldContain.pattern)
                val matcher = fieldShouldContainPattern.matcher(password)
                if (matcher.matches()) {
                    controller.restorePasswordField()
                    ValidationRdaPassword.SUCCESS
                } else {
                    controller.setErrorPasswordField(tr("settings.ra.password.valid.no_required_symbols"))
                    ValidationRdaPassword.NOT_REQUIRED_SYMBOLS
                }
            }
        }
    }

    /**
     * Mirrors validationPassword for the by-code field. It reads connectByCodeWithPasswordState
     * and passwordByCode and marks the by-code field.
     */
    private fun validationPasswordByCode(): ValidationRdaPassword {
        if (controller == null) return ValidationRdaPassword.EMPTY
        val controller = controller as RaSettingsController

        return if (!controller.connectByCodeWithPasswordState) {
            controller.restorePasswordByCodeField()
            ValidationRdaPassword.SUCCESS
        } else {
            val password = controller.passwordByCode
            if (password.isEmpty()) {
                controller.restorePasswordByCodeField()
                ValidationRdaPassword.SUCCESS
            } else if (password.length < 4) {
                controller.setErrorPasswordByCodeField(tr("settings.ra.password.valid.to_short", 4))
                ValidationRdaPassword.TO_SHORT
            } else {
                val fieldShouldContain = RegexHolder.LATIN_LETTER_NUMBERS_AND_SYMBOLS
                val fieldShouldContainPattern = Pattern.compile(fieldShouldContain.pattern)
                val matcher = fieldShouldContainPattern.matcher(password)
                if (matcher.matches()) {
                    controller.restorePasswordByCodeField()
                    ValidationRdaPassword.SUCCESS
                } else {
                    controller.setErrorPasswordByCodeField(tr("settings.ra.password.valid.no_required_symbols"))
                    ValidationRdaPassword.NOT_REQUIRED_SYMBOLS
                }
            }
        }
    }

    override fun onBeforeHide() {
        // Removes the guard first, so the page can no longer veto navigation once it is hiding.
        navigator.setRequestNavigation(null)
        // For each password field left empty, the current switch value is passed back through its
        // setter, so the controller redraws that block from its own state.
        controller?.let {
            if (it.password.isEmpty()) {
                it.setConnectWithPassValue(it.connectWithPasswordState)
            }
            if (it.passwordByCode.isEmpty()) {
                it.setRDAByCodeConnectionPassword(
                    it.passwordByCode,
                    it.connectByCodeWithPasswordState
                )
            }
        }
    }

    fun getComponentVersion(): String {
        return version
    }

    /**
     * Saved at once, unlike the password settings, which the navigation guard saves.
     */
    fun onRaReconnectSwitchChanged(value: Boolean) {
        preferenceInteractor.allowReconnectRDA = value
    }

    fun onRdaWithPasswordSwitch() {
        // trySend never suspends the UI handler, and the string is ignored. If the channel cannot
        // take an event at once, that event is dropped, and the next signal triggers validation
        // again.
        rdaPasswordValidationActor.trySend("").isSuccess
    }

    fun onRdaByCodeWithPasswordSwitch() {
        rdaByCodePasswordValidationActor.trySend("").isSuccess
    }

    fun onRdaPasswordChanged() {
        rdaPasswordValidationActor.trySend("").isSuccess
    }

    fun onRdaByCodePasswordChanged() {
        rdaByCodePasswordValidationActor.trySend("").isSuccess
    }

    /**
     * Maps the displayed state to an action. NEED_INSTALL gives INSTALL; NEED_UPDATE, INCOMPATIBLE
     * and NORMAL give UPDATE; NEED_START and NEED_START_NO_FILES give RESTART; NO_FILES and
     * NORMAL_NO_FILES give NO_FILES.
     */
    fun onServiceComponentButtonClick() {
        when (rdaServiceState) {
            RdaServiceState.NEED_INSTALL -> {
                LogUtils.info(TAG, "Service component install click..")
                attemptToChangeServiceState(RdaServiceAction.INSTALL)
            }
            RdaServiceState.NEED_UPDATE,
            RdaServiceState.INCOMPATIBLE,
            RdaServiceState.NORMAL -> {
                LogUtils.info(TAG, "Service component update click..")
                attemptToChangeServiceState(RdaServiceAction.UPDATE)
            }
            RdaServiceState.NEED_START -> {
                LogUtils.info(TAG, "Service component start click..")
                attemptToChangeServiceState(RdaServiceAction.RESTART)
            }
            RdaServiceState.NO_FILES -> attemptToChangeServiceState(RdaServiceAction.NO_FILES)
            RdaServiceState.NORMAL_NO_FILES -> attemptToChangeServiceState(RdaServiceAction.NO_FILES)
            RdaServiceState.NEED_START_NO_FILES -> attemptToChangeServiceState(RdaServiceAction.RESTART)
        }
    }

    /**
     * Runs on bgDispatcher. If the interactor rejects the action, nothing changes. Otherwise the
     * labels switch on the fragment's context, and then changeServiceState is called.
     */
    fun attemptToChangeServiceState(
        rdaServiceAction: RdaServiceAction
    ) = launch(bgDispatcher) {

        val connectResult = rdaInteractor.attemptToChangeServiceState(rdaServiceAction)
        if (!connectResult) return@launch

        // Shows the label for the action taken: not installed for INSTALL, working for UPDATE,
        // stopped for RESTART, each followed by the wait panel. Any other action leaves
        // withContext early, which skips the panel updates but not the changeServiceState call
        // below.
        withContext(this@RaSettingsFragment.coroutineContext) {
            when (rdaServiceAction) {
                RdaServiceAction.INSTALL -> controller?.setLabelComponentNotInstalled()
                RdaServiceAction.UPDATE -> controller?.setLabelComponentWorking()
                RdaServiceAction.RESTART -> controller?.setLabelComponentStopped()
                else -> return@withContext
            }
            controller?.setWaitServiceResponsePanelState()
            controller?.setStateLabelAndButtonComponent(rdaServiceAction)
        }

        // The wait panel is already shown when this runs, because withContext has completed.
        rdaInteractor.changeServiceState()
    }

    private fun getIsExecuteBat(): Boolean = rdaInteractor.getIsExecuteBat()

    fun isNeedInstallXRecordExtension(): Boolean {
        return rdaInteractor.isNeedInstallXRecordExtension
    }

    fun isUnattendedAccessSupported(): Boolean {
        return rdaInteractor.isUnattendedAccessSupported
    }

    /**
     * This only ever turns the XRecord notice on, and nothing here hides it again.
     */
    private fun setXRecordState() {
        if (isNeedInstallXRecordExtension()) {
            controller?.setNeedInstallXRecordExtension()
        }
    }

    /**
     * Redraws the label and panel from rdaServiceState, rdaServiceAction and actionButtonClick.
     * Without a pending click it first resets to working/normal. The per-state drawing follows
     * only when the action is NORMAL or a click is pending. For example, state NEED_START with
     * action RESTART and no click keeps the working label from the reset. The action is always
     * passed to setStateLabelAndButtonComponent at the end.
     */
    private fun setRDAComponentState() {
        if (!actionButtonClick) {
            controller?.setLabelComponentWorking()
            controller?.setNormalStateComponentServicePanel()
        }
        if (rdaServiceAction == RdaServiceAction.NORMAL || actionButtonClick) {
            when (rdaServiceState) {
                RdaServiceState.NEED_INSTALL -> {
                    // A component that needs installing but is under an UPDATE action is drawn as
                    // working with the update panel, not as not installed.
                    if (rdaServiceAction == RdaServiceAction.UPDATE) {
                        controller?.setLabelComponentWorking()
                        controller?.setNeedUpdatePanelState()
                    } else {
                        controller?.setLabelComponentNotInstalled()
                        controller?.setNeedInstallPanelState()
                    }
                }
                RdaServiceState.NEED_UPDATE -> {
                    controller?.setLabelComponentWorking()
                    controller?.setNeedUpdatePanelState()
                }
                RdaServiceState.INCOMPATIBLE -> {
                    controller?.setLabelComponentIncompatible()
                    controller?.setErrorPanelState()
                }
                // The else arm is the only place in this method that clears actionButtonClick. A
                // click flag therefore stays set until a NORMAL state arrives with an action other
                // than RESTART or INSTALL, unless setActionButtonClick resets it.
                RdaServiceState.NORMAL -> {
                    when (rdaServiceAction) {
                        RdaServiceAction.RESTART -> {
                            controller?.setLabelComponentStopped()
                            controller?.setNeedStartPanelState()
                        }
                        RdaServiceAction.INSTALL -> {
                            controller?.setLabelComponentNotInstalled()
                            controller?.setNeedInstallPanelState()
                        }
                        else -> {
                            controller?.setLabelComponentWorking()
                            controller?.setNormalStateComponentServicePanel()
                            actionButtonClick = false
                        }
                    }
                }
                RdaServiceState.NEED_START -> {
                    when (rdaServiceAction) {
                        RdaServiceAction.INSTALL -> {
                            controller?.setLabelComponentNotInstalled()
                            controller?.setNeedInstallPanelState()
                        }
                        RdaServiceAction.UPDATE -> {
                            // Uses the last stored version, which comes from an earlier event if
                            // the latest event carried an empty version.
                            if (rdaInteractor.isEqualsMajorVersion(version)) {
                                controller?.setLabelComponentWorking()
                                controller?.setNeedUpdatePanelState()
                            } else {
                                controller?.setLabelComponentIncompatible()
                                controller?.setErrorPanelState()
                            }
                        }
                        else -> {
                            controller?.setLabelComponentStopped()
                            controller?.setNeedStartPanelState()
                        }
                    }
                }
                // While the updater is in DOWNLOAD_UPDATE or INSTALL_UPDATE, the no-files states
                // show a waiting panel instead of the no-files panel. The same test repeats in the
                // two branches below.
                RdaServiceState.NO_FILES -> {
                    controller?.setLabelComponentNotInstalled()
                    if (updateInteractor.currentUpdaterState in
                        setOf(UpdaterState.DOWNLOAD_UPDATE, UpdaterState.INSTALL_UPDATE)
                    ) {
                        controller?.setWaitDownloadFilesPanelState()
                    } else {
                        controller?.setNoFilesPanelState()
                    }
                }
                RdaServiceState.NORMAL_NO_FILES -> {
                    controller?.setLabelComponentWorking()
                    if (updateInteractor.currentUpdaterState in
                        setOf(UpdaterState.DOWNLOAD_UPDATE, UpdaterState.INSTALL_UPDATE)
                    ) {
                        controller?.setNormalWaitDownloadFilesPanelState()
                    } else {
                        controller?.setNormalNoFilesPanelState()
                    }
                }
                RdaServiceState.NEED_START_NO_FILES -> {
                    controller?.setLabelComponentStopped()
                    if (updateInteractor.currentUpdaterState in
                        setOf(UpdaterState.DOWNLOAD_UPDATE, UpdaterState.INSTALL_UPDATE)
                    ) {
                        controller?.setWaitDownloadFilesPanelStateNeedStart()
                    } else {
                        controller?.setNoFilesPanelStateNeedStart()
                    }
                }
            }
        }
        controller?.setStateLabelAndButtonComponent(rdaServiceAction)
    }

    fun getRdaServiceActionValue(): RdaServiceAction {
        return rdaServiceAction
    }

    /**
     * Validating again redraws the error texts through tr in the new language, and the search
     * words are rebuilt for the same reason.
     */
    override fun onLocaleChange() {
        super.onLocaleChange()
        validationPassword()
        validationPasswordByCode()
        setRDAComponentState()

        createSearchWords()
    }

    /**
     * The fields are stored before createSearchWords, which reads them, and the redraw runs on the
     * JavaFX thread. With state NEED_UPDATE and version "", the old version stays in the
     * description.
     */
    override suspend fun sendRdaServiceState(
        rdaServiceState: RdaServiceState,
        version: String,
        rdaServiceAction: RdaServiceAction
    ) {
        if (version.isNotEmpty()) {
            this.version = version
        }
        this.rdaServiceState = rdaServiceState
        this.rdaServiceAction = rdaServiceAction

        createSearchWords()

        withContext(Dispatchers.JavaFx) {
            setRDAComponentState()
        }
    }


    /**
     * The redraw uses the cached state, since the check itself runs in the background.
     */
    override fun onBackgroundInstallFinish() {
        checkRdaService()
        setRDAComponentState()
    }

    /**
     * Clears the machine code whenever Centrifuge is not connected and keeps Centrifuge in step
     * with XMPP. A disconnect while XMPP is up triggers a reconnect, and a connect attempt while
     * XMPP is down is cancelled.
     */
    override suspend fun updateCentrifugeStateListener(state: CentrifugeConnectionState) {
        when (state) {
            CentrifugeConnectionState.DISCONNECTED -> {
                withContext(coroutineContext) {
                    controller?.setMachineCode()
                    machineCodeText = null
                }

                if (!xmppInteractor.isConnected) return
                connectCentrifuge()
            }
            CentrifugeConnectionState.CONNECTING -> {

                withContext(coroutineContext) {
                    controller?.setMachineCode()
                    machineCodeText = null
                }

                if (xmppInteractor.isConnected) return
                disconnectCentrifuge()
            }
            CentrifugeConnectionState.CONNECTED -> {
                // Reads the code from machineHumanId at the moment CONNECTED arrives. It is cached
                // before the UI update so that a later onBeforeShow can show it.
                val machineCode = formatMachineCodeRA(
                    ConnectApplication.remoteComponent.centrifugeController.machineHumanId
                )

                this.machineCodeText = machineCode

                withContext(coroutineContext) {
                    controller?.setMachineCode(machineCode)
                }
            }
        }
    }

    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        // On XMPP loss, Centrifuge is disconnected only while it is still CONNECTING. On XMPP
        // connect, Centrifuge starts only if anonymous RDA is enabled. Other states are ignored.
        when (connectionState) {
            ConnectionState.DISCONNECTED -> {
                if (ConnectApplication.remoteComponent.centrifugeController.connectionState ==
                    CentrifugeConnectionState.CONNECTING
                ) {
                    disconnectCentrifuge()
                }
            }
            ConnectionState.CONNECTED -> {
                if (enableAnonRDA()) {
                    connectCentrifuge()
                }
            }
            else -> {}
        }
    }

    /**
     * Any Centrifuge error ends in a disconnect, whatever the HTTP code, null included.
     */
    override suspend fun updateCentrifugeErrorListener(httpErrorCode: Int?) {
        disconnectCentrifuge()
    }

    private suspend fun connectCentrifuge() {
        // The URL and user id are read from the auth interactor at call time, not cached.
        val noIpUrl = authInteractor.noIPServerURL
        val currentUserId = authInteractor.currentUserId
        ConnectApplication.remoteComponent.centrifugeController
            .connect(noIpUrl, currentUserId)
    }

    private suspend fun disconnectCentrifuge() {
        ConnectApplication.remoteComponent.centrifugeController.disconnect()
    }

    /**
     * Undoes the four registrations made in init before the base cleanup runs.
     */
    override fun onDestroy() {
        xmppInteractor.removeXmppEventListener(this)
        rdaInteractor.unregisterRdaEventListener(this)
        anonymousInteractor.removeEventListener(this)
        updateInteractor.removeBackgroundFinishInstallUpdateListener(this)
        super.onDestroy()
    }

    /**
     * Rebuilds every entry. The texts depend on the user's reconnect and password switches and on
     * rdaServiceState, and the version-based texts use the cached version.
     */
    override fun createSearchWords() {
        searchWords.clear()

        preferenceInteractor.userApplicationPreferences.let {
            raReconnectText = if (it.allowReconnectRDA) {
                tr("settings.ra.reconnect.description")
            } else {
                tr("settings.ra.disable_reconnect.description")
            }
            raConnectWithPassDescriptionText = if (it.connectionRDAWithPassword) {
                tr("settings.ra.connect_with_pass.description")
            } else {
                tr("settings.ra.connect_without_pass.description")
            }
        }

        raServiceComponentStateText = when (rdaServiceState) {
            RdaServiceState.NEED_INSTALL -> {
                tr("settings.ra.service_ra.state.label.not_installed")
            }
            RdaServiceState.NEED_UPDATE -> {
                tr("settings.ra.service_ra.version.description", version)
            }
            RdaServiceState.INCOMPATIBLE -> {
                tr("settings.ra.service_ra.state.label.incompatible")
            }
            // In NORMAL state the component menu items become searchable under
            // raServiceComponentBlock, the same key that receives the state label at the end of
            // this method.
            RdaServiceState.NORMAL -> {
                addToSearchWords(
                    "raServiceComponentBlock",
                    tr("settings.ra.service_ra.component.menu.menu_restart"),
                    tr("settings.ra.service_ra.component.menu.menu_uninstall"),
                    tr("settings.ra.service_ra.component.menu.menu_update")
                )
                tr("settings.ra.service_ra.state.label.works")
            }
            RdaServiceState.NEED_START -> {
                tr("settings.ra.service_ra.version.description", version)
            }
            RdaServiceState.NO_FILES -> {
                tr("settings.ra.service_ra.state.label.not_installed")
            }
            RdaServiceState.NORMAL_NO_FILES -> {
                tr("settings.ra.service_ra.version.description", version)
            }
            RdaServiceState.NEED_START_NO_FILES -> {
                tr("settings.ra.service_ra.version.description", version)
            }
        }

        // Неизменяемые поля
        addToSearchWords(
            "codePane",
            tr("settings.list_section.code.title"),
            tr("settings.list_section.code.description")
        )

        addToSearchWords(
            "raReconnectTimeBlock",
            tr("settings.ra.reconnect.label"),
            raReconnectText
        )
        addToSearchWords(
            "raConnectByCodeWithPassBlock",
            tr("settings.ra.connect_with_pass.label"),
            tr("settings.ra.connect_without_pass.description")
        )
        addToSearchWords(
            "raConnectWithPassBlock",
            tr("settings.ra.connect_with_pass.label"),
            raConnectWithPassDescriptionText
        )
        addToSearchWords(
            "raServiceComponentBlock",
            raServiceComponentStateText
        )
    }

    /**
     * Set from outside through setActionButtonClick. While it is true, setRDAComponentState skips
     * its reset and always draws the per-state panel.
     */
    private var actionButtonClick: Boolean = false

    fun setActionButtonClick(value: Boolean) {
        actionButtonClick = value
    }

    /**
     * An empty result string counts as success. A null result or any non-empty text is logged as a
     * warning together with the result.
     */
    fun installXRecordExtension() {
        val result = rdaInteractor.installRecordExtension()
        if (result != null && result.isEmpty()) {
            controller?.installedRecordExtension()
        } else {
            LogUtils.warning(TAG, "Error occurred during the installation of the extension " + result)
        }
    }

}
