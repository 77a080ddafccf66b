/*
 * Drives the remote access settings screen. It loads stored preferences into a
 * RaSettingsController, checks two optional passwords through debounced actors, and blocks
 * navigation away until both pass. It reacts to service, XMPP and centrifuge events by updating
 * shared fields and then redrawing the component panel and machine code. The controller exists
 * only between onBeforeShow and onAfterHide, so every UI call is null-safe and events that arrive
 * while hidden only update fields. Listeners are added in init and removed in onDestroy.
 */
package com.fenteno.desktop.settings.childs.rapage.fragment

import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.IBasedNavigator
import com.fenteno.desktop.base.ui.navigation.showBlockingDialog
import com.fenteno.desktop.base.ui.utils.formatMachineCodeRA
import com.fenteno.desktop.commonutils.RegexHolder
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.data.services.update.enums.UpdaterState
import com.fenteno.desktop.core.data.services.update.processors.IBackgroundInstalledListener
import com.fenteno.desktop.domain.domain.interactors.auth.IAuthInteractor
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor
import com.fenteno.desktop.domain.domain.interactors.update.IUpdateInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.settings.childs.ISettingsSearchableFragment
import com.fenteno.desktop.settings.childs.rapage.controller.RaSettingsController
import com.fenteno.desktop.ui.fragments.BaseNullableControllerFragment
import com.fenteno.rda.core.data.enums.CentrifugeConnectionState
import com.fenteno.rda.core.data.enums.service.RdaServiceAction
import com.fenteno.rda.core.data.enums.service.RdaServiceState
import com.fenteno.rda.core.data.events.RdaServiceListener
import com.fenteno.rda.domain.centrifuge.ICentrifugeController
import com.fenteno.rda.domain.interactors.IAnonymousInteractor
import com.fenteno.rda.domain.interfaces.CentrifugeConnectStateListener
import com.fenteno.rda.domain.interfaces.CentrifugeErrorListener
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Only navigator is passed in by callers, through Factory; every other dependency comes from the
 * injection graph. The fragment is its own listener for anonymous access, XMPP, RDA service,
 * background-install and centrifuge events.
 */
class RaSettingsFragment @AssistedInject constructor(
    @Assisted private val navigator: IBasedNavigator,
    private val anonymousInteractor: IAnonymousInteractor,
    internal val preferenceInteractor: ILocalPreferenceInteractor,
    private val rdaInteractor: IRdaInteractor,
    private val updateInteractor: IUpdateInteractor,
    private val authInteractor: IAuthInteractor,
    private val xmppInteractor: IXmppInteractor,
    private val centrifugeController: ICentrifugeController,
    private val localeService: ILocale,
    override var logService: ILogService
) : BaseNullableControllerFragment<RaSettingsController>(), RdaServiceListener,
    ISettingsSearchableFragment, IBackgroundInstalledListener, XmppConnectionStateListener,
    CentrifugeConnectStateListener, CentrifugeErrorListener {

    /**
     * Assisted factory that the injection graph implements so callers can supply a navigator per
     * instance.
     */
    @AssistedFactory
    interface Factory {
        fun create(@Assisted navigator: IBasedNavigator): RaSettingsFragment
    }

    /**
     * Last service state received in sendRdaServiceState, NORMAL until the first event. It decides
     * both the button action in onServiceComponentButtonClick and the panel chosen in
     * setRDAComponentState.
     */
    private var rdaServiceState = RdaServiceState.NORMAL
    /**
     * Component version from the latest event that carried one. An empty version in a later event
     * leaves the previous value in place.
     */
    private var version = ""
    /**
     * Action reported with the last service event or set by the caller. A value other than NORMAL
     * stops setRDAComponentState from choosing a panel unless actionButtonClick is set.
     */
    internal var rdaServiceAction = RdaServiceAction.NORMAL
    override var controller: RaSettingsController? = null
    override val searchWords = HashMap<String, String>()
    private var raReconnectText = ""
    private var raConnectWithPassDescriptionText = ""
    private var raServiceComponentStateText = ""
    /**
     * Cached machine code, kept so that a controller created in a later onBeforeShow can show it
     * again. It is null after a disconnect or a reconnect attempt and holds the formatted code
     * once centrifuge reports CONNECTED.
     */
    private var machineCodeText: String? = ""
    /**
     * When true, setRDAComponentState skips its reset to the working/normal panel and chooses a
     * panel even while an action is pending. Only the NORMAL-state branch there clears it, and
     * only when the action is neither RESTART nor INSTALL.
     */
    private var actionButtonClick: Boolean = false

    // Password input is debounced before it gets validated
    @OptIn(ObsoleteCoroutinesApi::class, FlowPreview::class)
    private val rdaPasswordValidationActor: SendChannel<String> = actor<String>(coroutineContext) {
        // The sent value is ignored and only the timing counts. Each send restarts the 300 ms
        // window, so edits at 0, 100 and 250 ms lead to one validationPassword call near 550 ms.
        channel.consumeAsFlow().debounce(300).collect { validationPassword() }
    }

    /**
     * Second debounced actor for the code-based password. It runs in the same coroutine context as
     * the first one and works the same way.
     */
    @OptIn(ObsoleteCoroutinesApi::class, FlowPreview::class)
    private val rdaByCodePasswordValidationActor: SendChannel<String> = actor<String>(coroutineContext) {
        // The collected value is passed on to onRdaByCodePasswordValidation. The callers in this
        // class always send an empty string.
        channel.consumeAsFlow().debounce(300).collect { onRdaByCodePasswordValidation(it) }
    }

    /**
     * Uses the runtime class, so a subclass would report its own name.
     */
    override val nameFragment: String
        get() = this::class.java.name

    /**
     * Registration happens at construction, before any controller exists, so events may arrive
     * while controller is null. Search words are built here so that settings search works before
     * the screen is first shown.
     */
    init {
        anonymousInteractor.addEventListener(this)
        xmppInteractor.addXmppEventListener(this)
        rdaInteractor.registerRdaEventListener(this)
        updateInteractor.addBackgroundFinishInstallUpdateListener(this)
        createSearchWords()
    }

    /**
     * Fire-and-forget: the returned Job is not awaited, so callers continue with the fields as
     * they currently are.
     */
    private fun checkRdaService() = launch(bgDispatcher) {
        rdaInteractor.checkServiceExist()
    }

    /**
     * Called each time the screen appears, after onBeforeShow has created the controller. The
     * code-based password and its switch come from global preferences; reconnect and the other
     * password come from user preferences.
     */
    override fun onAfterShow() {
        super<BaseNullableControllerFragment>.onAfterShow()

        val prefs = preferenceInteractor.userApplicationPreferences
        val prefsGlobal = preferenceInteractor.globalApplicationPreferences

        controller?.setReconnectValue(prefs.allowReconnectRDA)
        controller?.setConnectWithPassValue(prefs.connectionRDAWithPassword)
        controller?.setRDAConnectionPassword(prefs.rdaConnectionPassword)
        controller?.setRDAByCodeConnectionPassword(
            prefsGlobal.rdaByCodeConnectionPassword,
            prefsGlobal.connectionRDAByCodeWithPassword
        )
        // The service check is launched only when getIsExecuteBat is false. The panel is redrawn
        // from the current fields in both cases.
        if (!getIsExecuteBat()) {
            checkRdaService()
            setRDAComponentState()
        }
        setRDAComponentState()
        setXRecordState()
        // Guard run when the user tries to leave. Both validations run on the JavaFx thread
        // because they touch controller fields. The code-based result is checked first: on
        // failure, a dialog is shown, that validation is run again to redisplay its error, and the
        // guard returns false. With no controller, both return EMPTY, so leaving is refused.
        navigator.setRequestNavigation {
            val validationResult = withContext(Dispatchers.JavaFx) {
                validationPassword()
            }
            val validationResultByCode = withContext(Dispatchers.JavaFx) {
                validationPasswordByCode()
            }

            return@setRequestNavigation when {
                // The switch state and the password are saved only when both validations return
                // SUCCESS. For example, with the switch on and password "abc", the result is
                // TO_SHORT, so a dialog appears and false keeps the user on the screen.
                validationResultByCode == ValidationRdaPassword.SUCCESS -> {
                    when (validationResult) {
                        ValidationRdaPassword.SUCCESS -> {
                            controller?.let {
                                preferenceInteractor.setConnectionRDAWithPassword(
                                    it.connectWithPasswordState
                                )
                                preferenceInteractor.setRDAConnectionPassword(it.password)
                            }
                            true
                        }

                        else -> {
                            navigator.showBlockingDialog(
                                localeService.tr("modal_dialog.attention"),
                                localeService.tr("modal_dialog.rda.settings.empty_password"),
                                arrayOf(DialogButtonModel(localeService.tr("app.ok")))
                            )
                            withContext(Dispatchers.JavaFx) {
                                validationPassword()
                            }
                            false
                        }
                    }
                }

                else -> {
                    navigator.showBlockingDialog(
                        localeService.tr("modal_dialog.attention"),
                        localeService.tr("modal_dialog.rda.settings.empty_password"),
                        arrayOf(DialogButtonModel(localeService.tr("app.ok")))
                    )
                    withContext(Dispatchers.JavaFx) {
                        validationPasswordByCode()
                    }
                    false
                }
            }
        }
    }

    /**
     * A fresh controller is built on every show, and the cached machine code is pushed into it
     * because centrifuge may have connected while no controller existed.
     */
    override fun onBeforeShow() {
        checkRdaService()
        controller = RaSettingsController(this, localeService, logService)
        if (machineCodeText.isNotNullOrEmpty()) {
            controller?.setMachineCode(machineCodeText)
        }
        super<BaseNullableControllerFragment>.onBeforeShow()
    }

    /**
     * After this, later events still update fields, but their controller calls do nothing until
     * the next show.
     */
    override fun onAfterHide() {
        controller = null
    }

    /**
     * Read by updateXmppConnectionState to decide whether an XMPP connect should also start
     * centrifuge.
     */
    fun enableAnonRDA(): Boolean {
        return preferenceInteractor.isEnableAnonRda()
    }

    fun isRemoteDesktopComponentAvailable(): Boolean {
        return rdaInteractor.isRemoteDesktopComponentAvailable()
    }

    /**
     * Checks in a fixed order, and the first failing check wins. With the switch off, or with an
     * empty password, the field is restored and SUCCESS returned. Fewer than 4 characters gives
     * TO_SHORT, with 4 passed into the message. A mismatch with the regex gives
     * NOT_REQUIRED_SYMBOLS. Example: "ab1" gives TO_SHORT, while "ab12" passes the length check
     * and goes on to the pattern.
     */
    internal fun validationPassword(): ValidationRdaPassword {
        controller?.let {
            if (!it.connectWithPasswordState) {
                it.restorePasswordField()
                return ValidationRdaPassword.SUCCESS
            }
            val password = it.password
            if (password.isEmpty()) {
                it.restorePasswordField()
                return ValidationRdaPassword.SUCCESS
            }
            if (password.length < 4) {
                it.setErrorPasswordField(
                    localeService.tr(
                        "settings.ra.password.valid.to_short",
                        4
                    )
                )
                return ValidationRdaPassword.TO_SHORT
            }
            // The pattern is compiled from RegexHolder on each call. matches() requires the whole
            // password to fit the pattern, not just a part of it.
            val pattern =
                Pattern.compile(RegexHolder.LATIN_LETTER_NUMBERS_AND_SYMBOLS.pattern)
            if (!pattern.matcher(password).matches()) {
                it.setErrorPasswordField(
                    localeService.tr(
                        "settings.ra.password.valid.no_required_symbols"
                    )
                )
                return ValidationRdaPassword.NOT_REQUIRED_SYMBOLS
            }
            it.restorePasswordField()
            return ValidationRdaPassword.SUCCESS
        } ?: run {
            return ValidationRdaPassword.EMPTY
        }
    }

    /**
     * Same order of checks as validationPassword, applied to the code-based switch, text field and
     * error display.
     */
    internal fun validationPasswordByCode(): ValidationRdaPassword {
        controller?.let {
            if (!it.connectByCodeWithPasswordState) {
                it.restorePasswordByCodeField()
                return ValidationRdaPassword.SUCCESS
            }
            val password = it.passwordByCode
            if (password.isEmpty()) {
                it.restorePasswordByCodeField()
                return ValidationRdaPassword.SUCCESS
            }
            if (password.length < 4) {
                it.setErrorPasswordByCodeField(
                    localeService.tr(
                        "settings.ra.password.valid.to_short",
                        4
                    )
                )
                return ValidationRdaPassword.TO_SHORT
            }
            val pattern =
                Pattern.compile(RegexHolder.LATIN_LETTER_NUMBERS_AND_SYMBOLS.pattern)
            if (!pattern.matcher(password).matches()) {
                it.setErrorPasswordByCodeField(
                    localeService.tr(
                        "settings.ra.password.valid.no_required_symbols"
                    )
                )
                return ValidationRdaPassword.NOT_REQUIRED_SYMBOLS
            }
            it.restorePasswordByCodeField()
            return ValidationRdaPassword.SUCCESS
        } ?: run {
            return ValidationRdaPassword.EMPTY
        }
    }

    /**
     * The navigation guard is removed first so it cannot fire once the screen is hidden. Then, for
     * each empty password, its current switch state is pushed back into the controller.
     */
    override fun onBeforeHide() {
        navigator.setRequestNavigation(null)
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

    /**
     * Returns the last non-empty version seen in sendRdaServiceState, or an empty string before
     * any.
     */
    fun getComponentVersion(): String {
        return version
    }

    /**
     * EMPTY means no controller was available, not an empty password, which counts as SUCCESS.
     */
    internal enum class ValidationRdaPassword {
        TO_SHORT,
        NOT_REQUIRED_SYMBOLS,
        EMPTY,
        SUCCESS,
    }

    /**
     * Written straight to preferences, unlike the passwords, which are saved only when the
     * navigation guard passes.
     */
    fun onRaReconnectSwitchChanged(value: Boolean) {
        preferenceInteractor.allowReconnectRDA = value
    }

    /**
     * trySend does not suspend, so rapid switch or text changes only restart the debounce window.
     */
    fun onRdaWithPasswordSwitch() {
        rdaPasswordValidationActor.trySend("")
    }

    /**
     * Feeds the code-based actor; the debounce delays validation until input has been quiet for
     * 300 ms.
     */
    fun onRdaByCodeWithPasswordSwitch() {
        rdaByCodePasswordValidationActor.trySend("")
    }

    fun onRdaPasswordChanged() {
        rdaPasswordValidationActor.trySend("")
    }

    fun onRdaByCodePasswordChanged() {
        rdaByCodePasswordValidationActor.trySend("")
    }

    /**
     * Maps the last known state to an action. NEED_UPDATE, INCOMPATIBLE and NORMAL all map to
     * UPDATE. Both *_NO_FILES states that have no running service map to NO_FILES, and
     * NEED_START_NO_FILES maps to RESTART without a log line. Because this when is an expression
     * over the enum, any new state has to be handled here before the code compiles.
     */
    fun onServiceComponentButtonClick() {
        val action = when (rdaServiceState) {
            RdaServiceState.NEED_INSTALL -> {
                logService.info(TAG, "Service component install click..")
                RdaServiceAction.INSTALL
            }

            RdaServiceState.NEED_UPDATE,
            RdaServiceState.INCOMPATIBLE,
            RdaServiceState.NORMAL -> {
                logService.info(TAG, "Service component update click..")
                RdaServiceAction.UPDATE
            }

            RdaServiceState.NEED_START -> {
                logService.info(TAG, "Service component start click..")
                RdaServiceAction.RESTART
            }

            RdaServiceState.NO_FILES -> RdaServiceAction.NO_FILES
            RdaServiceState.NORMAL_NO_FILES -> RdaServiceAction.NO_FILES
            RdaServiceState.NEED_START_NO_FILES -> RdaServiceAction.RESTART
        }

        attemptToChangeServiceState(action)
    }

    /**
     * Runs on bgDispatcher. Nothing happens unless the interactor accepts the action.
     */
    fun attemptToChangeServiceState(rdaServiceAction: RdaServiceAction) =
        launch(bgDispatcher) {
            if (rdaInteractor.attemptToChangeServiceState(rdaServiceAction)) {
                withContext(this@RaSettingsFragment.coroutineContext) {
                    // State before starting action
                    controller?.setStateLabelAndButtonComponent(rdaServiceAction)
                }
                // withContext returns only after the controller update has finished, so the panel
                // already shows the requested action before the state change starts.
                rdaInteractor.changeServiceState()
            }
        }

    private fun getIsExecuteBat() = rdaInteractor.getIsExecuteBat()
    fun isNeedInstallXRecordExtension(): Boolean {
        return rdaInteractor.isNeedInstallXRecordExtension()
    }

    fun isUnattendedAccessSupported(): Boolean {
        return rdaInteractor.isUnattendedAccessSupported()
    }

    /**
     * Only pushes the need-install state. When the extension is not needed, the controller is left
     * as it is.
     */
    private fun setXRecordState() {
        if (isNeedInstallXRecordExtension()) {
            controller?.setNeedInstallXRecordExtension()
        }
    }

    /**
     * Works in three steps. First, unless a button click is pending, reset to the working/normal
     * panel. Second, choose a panel from rdaServiceState, but only when the action is NORMAL or a
     * click is pending. Third, always pass the action to setStateLabelAndButtonComponent. Example:
     * state NORMAL with action RESTART after a click shows the stopped label and the need-start
     * panel.
     */
    private fun setRDAComponentState() {
        if (!actionButtonClick) {
            controller?.setLabelComponentWorking()
            controller?.setNormalStateComponentServicePanel()
        }

        if (rdaServiceAction == RdaServiceAction.NORMAL || actionButtonClick) {
            when (rdaServiceState) {
                RdaServiceState.NEED_INSTALL -> {
                    // A pending UPDATE outranks the not-installed state, so the working label and
                    // update panel are shown instead.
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

                RdaServiceState.NORMAL -> {
                    if (rdaServiceAction == RdaServiceAction.RESTART) {
                        controller?.setLabelComponentStopped()
                        controller?.setNeedStartPanelState()
                    } else if (rdaServiceAction == RdaServiceAction.INSTALL) {
                        controller?.setLabelComponentNotInstalled()
                        controller?.setNeedInstallPanelState()
                    } else {
                        controller?.setLabelComponentWorking()
                        controller?.setNormalStateComponentServicePanel()
                        // The normal panel is reached, so the click flag is cleared and later
                        // redraws go back to the reset in step one.
                        actionButtonClick = false
                    }
                }

                RdaServiceState.NEED_START -> {
                    if (rdaServiceAction == RdaServiceAction.INSTALL) {
                        controller?.setLabelComponentNotInstalled()
                        controller?.setNeedInstallPanelState()
                    } else if (rdaServiceAction == RdaServiceAction.UPDATE) {
                        // Compares the stored version with the interactor's notion of the major
                        // version. A mismatch during UPDATE shows the incompatible label and the
                        // error panel.
                        if (rdaInteractor.isEqualsMajorVersion(version)) {
                            controller?.setLabelComponentWorking()
                            controller?.setNeedUpdatePanelState()
                        } else {
                            controller?.setLabelComponentIncompatible()
                            controller?.setErrorPanelState()
                        }
                    } else {
                        controller?.setLabelComponentStopped()
                        controller?.setNeedStartPanelState()
                    }
                }

                RdaServiceState.NO_FILES -> {
                    controller?.setLabelComponentNotInstalled()
                    // While the updater is downloading or installing, the panel asks the user to
                    // wait for files; any other updater state shows the no-files panel.
                    if (setOf(
                            UpdaterState.DOWNLOAD_UPDATE,
                            UpdaterState.INSTALL_UPDATE,
                        ).contains(updateInteractor.currentUpdaterState)
                    ) {
                        controller?.setWaitDownloadFilesPanelState()
                    } else {
                        controller?.setNoFilesPanelState()
                    }
                }

                // The service is working but files are missing. The waiting variant is used only
                // during DOWNLOAD_UPDATE or INSTALL_UPDATE.
                RdaServiceState.NORMAL_NO_FILES -> {
                    controller?.setLabelComponentWorking()
                    if (setOf(
                            UpdaterState.DOWNLOAD_UPDATE,
                            UpdaterState.INSTALL_UPDATE,
                        ).contains(updateInteractor.currentUpdaterState)
                    ) {
                        controller?.setNormalWaitDownloadFilesPanelState()
                    } else {
                        controller?.setNormalNoFilesPanelState()
                    }
                }

                // The stopped label combined with the same updater-state choice, using the panels
                // that also offer a start.
                RdaServiceState.NEED_START_NO_FILES -> {
                    controller?.setLabelComponentStopped()
                    if (
                        setOf(
                            UpdaterState.DOWNLOAD_UPDATE,
                            UpdaterState.INSTALL_UPDATE,
                        ).contains(updateInteractor.currentUpdaterState)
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
     * Validations run again so that any error text is redisplayed in the new language. Then labels
     * and search words are rebuilt as well.
     */
    override fun onLocaleChange() {
        super.onLocaleChange()
        validationPassword()
        validationPasswordByCode()
        setRDAComponentState()
        createSearchWords()
    }

    /**
     * Fields are updated on the calling thread, and search words are rebuilt there too. Only the
     * panel redraw is moved to the JavaFx thread.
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
     * Starts a new background check but redraws at once from the fields as they are, without
     * waiting for its result.
     */
    override fun onBackgroundInstallFinish() {
        checkRdaService()
        setRDAComponentState()
    }

    /**
     * Keeps centrifuge in step with XMPP. On DISCONNECTED, the code is cleared and a reconnect
     * made if XMPP is up. On CONNECTING, the code is cleared and centrifuge stopped if XMPP is
     * down. On CONNECTED, the formatted code is cached and shown.
     */
    override suspend fun updateCentrifugeStateListener(state: CentrifugeConnectionState) {
        when (state) {
            CentrifugeConnectionState.DISCONNECTED -> {
                // Switches to coroutineContext, the same context the actors use, before touching
                // the controller.
                withContext(coroutineContext) {
                    controller?.setMachineCode()
                    machineCodeText = null
                }
                if (!xmppInteractor.isConnected()) {
                    return
                }
                connectCentrifuge()
            }

            CentrifugeConnectionState.CONNECTING -> {
                withContext(coroutineContext) {
                    controller?.setMachineCode()
                    machineCodeText = null
                }
                if (xmppInteractor.isConnected()) {
                    return
                }
                disconnectCentrifuge()
            }

            CentrifugeConnectionState.CONNECTED -> {
                // The code is formatted and cached before the UI switch, so a hidden screen still
                // gets it in onBeforeShow.
                val machineCode = formatMachineCodeRA(centrifugeController.machineHumanId)
                machineCodeText = machineCode
                withContext(coroutineContext) {
                    controller?.setMachineCode(machineCode)
                }
            }
        }
    }

    /**
     * Only DISCONNECTED and CONNECTED matter here; all other XMPP states are ignored.
     */
    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        when (connectionState) {
            ConnectionState.DISCONNECTED -> {
                if (centrifugeController.connectionState == CentrifugeConnectionState.CONNECTING) {
                    // Перестаём пытаться подключиться к centrifuge, так как XMPP-соединение разорвано
                    disconnectCentrifuge()
                }
            }

            // Centrifuge is started only when anonymous access is enabled in preferences.
            ConnectionState.CONNECTED -> {
                if (enableAnonRDA()) {
                    connectCentrifuge()
                }
            }

            else -> {}
        }
    }

    /**
     * Any reported error, including a null code, stops centrifuge.
     */
    override suspend fun updateCentrifugeErrorListener(httpErrorCode: Int?) {
        disconnectCentrifuge()
    }

    /**
     * The server URL and the user id are read at the moment of each connect, so the current auth
     * values are used.
     */
    private suspend fun connectCentrifuge() {
        val dataServerURL = authInteractor.noIPServerURL
        val userID = authInteractor.currentUserId
        centrifugeController.connect(dataServerURL, userID)
    }

    private suspend fun disconnectCentrifuge() {
        centrifugeController.disconnect()
    }

    /**
     * Removes the same four listeners that init added, before the base class tears down.
     */
    override fun onDestroy() {
        xmppInteractor.removeXmppEventListener(this)
        rdaInteractor.unregisterRdaEventListener(this)
        anonymousInteractor.removeEventListener(this)
        updateInteractor.removeBackgroundFinishInstallUpdateListener(this)
        super<BaseNullableControllerFragment>.onDestroy()
    }

    /**
     * Rebuilds all entries from scratch, so texts follow the current locale, preferences and
     * service state. It runs at construction, on locale change and on each service event.
     */
    override fun createSearchWords() {
        searchWords.clear()

        // Description texts follow the stored preference values, so toggling a switch changes the
        // searchable text only at the next rebuild.
        preferenceInteractor.userApplicationPreferences.let {
            raReconnectText = if (it.allowReconnectRDA) {
                localeService.tr("settings.ra.reconnect.description")
            } else {
                localeService.tr("settings.ra.disable_reconnect.description")
            }
            raConnectWithPassDescriptionText = if (it.connectionRDAWithPassword) {
                localeService.tr("settings.ra.connect_with_pass.description")
            } else {
                localeService.tr("settings.ra.connect_without_pass.description")
            }
        }
        // The version description uses getComponentVersion for NEED_UPDATE, NEED_START and both
        // running or stopped *_NO_FILES states. NEED_INSTALL and NO_FILES share the not-installed
        // label.
        raServiceComponentStateText = when (rdaServiceState) {
            RdaServiceState.NEED_INSTALL -> {
                localeService.tr("settings.ra.service_ra.state.label.not_installed")
            }

            RdaServiceState.NEED_UPDATE -> {
                localeService.tr("settings.ra.service_ra.version.description", getComponentVersion())
            }

            RdaServiceState.INCOMPATIBLE -> {
                localeService.tr("settings.ra.service_ra.state.label.incompatible")
            }


            RdaServiceState.NORMAL -> {
                // In NORMAL only, the menu texts are added under the same key that later receives
                // the state label.
                addToSearchWords(
                    "raServiceComponentBlock",
                    localeService.tr("settings.ra.service_ra.component.menu.menu_restart"),
                    localeService.tr("settings.ra.service_ra.component.menu.menu_uninstall"),
                    localeService.tr("settings.ra.service_ra.component.menu.menu_update")
                )
                localeService.tr("settings.ra.service_ra.state.label.works")
            }

            RdaServiceState.NEED_START -> {
                localeService.tr("settings.ra.service_ra.version.description", getComponentVersion())
            }

            RdaServiceState.NO_FILES -> {
                localeService.tr("settings.ra.service_ra.state.label.not_installed")
            }

            RdaServiceState.NORMAL_NO_FILES -> {
                localeService.tr("settings.ra.service_ra.version.description", getComponentVersion())
            }

            RdaServiceState.NEED_START_NO_FILES -> {
                localeService.tr("settings.ra.service_ra.version.description", getComponentVersion())
            }
        }

        addToSearchWords(
            "codePane",
            localeService.tr("settings.list_section.code.title"),
            localeService.tr("settings.list_section.code.description")
        )
        addToSearchWords(
            "raReconnectTimeBlock",
            localeService.tr("settings.ra.reconnect.label"),
            raReconnectText
        )
        addToSearchWords(
            "raConnectByCodeWithPassBlock",
            localeService.tr("settings.ra.connect_with_pass.label"),
            localeService.tr("settings.ra.connect_without_pass.description")
        )
        addToSearchWords(
            "raConnectWithPassBlock",
            localeService.tr("settings.ra.connect_with_pass.label"),
            raConnectWithPassDescriptionText
        )
        addToSearchWords("raServiceComponentBlock", raServiceComponentStateText)
    }

    /**
     * Sets the flag read by setRDAComponentState.
     */
    fun setActionButtonClick(value: Boolean) {
        actionButtonClick = value
    }

    /**
     * The controller is told the extension is installed only when the result is non-null and
     * empty. Null or any returned text is logged as a warning that includes the value.
     */
    fun installXRecordExtension() {
        val result = rdaInteractor.installRecordExtension()
        if (result != null && result.isEmpty()) {
            controller?.installedRecordExtension()
        } else {
            logService.warning(TAG, "Error occurred during the installation of the extension $result")
        }
    }

    companion object {
        /**
         * Tag passed to every logService call in this class.
         */
        private const val TAG = "RaSettingsFragment"
    }
}
