/*
 * Runs the dialog for one outgoing remote-access request, identified by dialogId, and turns
 * service events into view changes on OutgoingRemoteAccessRmsController. It registers with
 * RdaService at construction, so events may arrive before the dialog is shown; showInfo, called
 * from onAfterShow, fills in the contact details and applies the initial dialogState. Connection
 * setup runs as a chain of callbacks: rdaOutgoingAccept stores the offer and subscribes to IPC
 * state. onIpcState(CONNECTED) subscribes to session state and connects to the host.
 * onSessionConnectionState(RESPONSE_OK) prepares the viewer and closes the dialog. onDestroy
 * unregisters the listener and cancels any pending password submission.
 */
package com.fenteno.rda.ui.rms.stages.childs.outgoing.fragments

import com.fenteno.desktop.base.ui.fragments.BaseFragment
import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.rda.data.enums.InfoAboutUser
import com.fenteno.rda.data.enums.RdaRejectedType
import com.fenteno.rda.data.enums.RdaState
import com.fenteno.rda.data.enums.RdaType
import com.fenteno.rda.data.enums.aspia.connection.ConnectionState
import com.fenteno.rda.data.enums.aspia.connection.IpcState
import com.fenteno.rda.data.enums.aspia.connection.NetworkError
import com.fenteno.rda.data.events.RdaExceedLimit
import com.fenteno.rda.data.events.RdaIncomingChangeState
import com.fenteno.rda.data.models.aspia.ConnectionOffer
import com.fenteno.rda.data.services.RdaService
import com.fenteno.rda.interfaces.AnswerInterlocutor
import com.fenteno.rda.interfaces.ClientSessionObserver
import com.fenteno.rda.ui.rms.navigator.IRemoteAccessRmsNavigator
import com.fenteno.rda.ui.rms.stages.childs.outgoing.controller.OutgoingRemoteAccessRmsController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx

/**
 * The two avatar calls and the contact and detail text come from baseRemoteAccessModel, and their
 * layout depends on rdaType. The locale is pulled from the parent on every access through
 * getParentLocale.
 */
class OutgoingRemoteAccessRmsFragment(
    osContext: OSContext,
    private val navigator: IRemoteAccessRmsNavigator,
    private val dialogId: String,
    private val dialogState: RdaState,
    private val rdaService: RdaService,
    private val baseRemoteAccessModel: InfoAboutUser,
    screenIndex: Int,
    private val getParentLocale: () -> ILocale
) :

    BaseFragment<OutgoingRemoteAccessRmsController, IFragment>(), RdaIncomingChangeState,
    ClientSessionObserver, AnswerInterlocutor, RdaExceedLimit {

    companion object {
        private const val TAG = "OutgoingRemoteAccessFragment"
    }

    override val controller: OutgoingRemoteAccessRmsController =
        OutgoingRemoteAccessRmsController(osContext, this, navigator, screenIndex)

    /**
     * Holds the last RdaState that setDialogState applied, so a later state can react to the one
     * before it.
     */
    private var currentState: RdaState? = null
    /**
     * Holds the coroutine that applies the latest changeState. A newer state cancels it, so only
     * the most recent state is shown.
     */
    private var onSetDialogState: Job? = null
    private var startByPasswordJob: Job? = null

    /**
     * Holds the password last sent to startByPassword. The save calls for the AUTH state and
     * RESPONSE_OK read this field.
     */
    private var password = ""
    private var rdaType: RdaType

    /**
     * Set only by rdaOutgoingAccept. onIpcState reads it when IPC connects, and so does
     * onSessionConnectionState on RESPONSE_OK. Reading it before the accept throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var connectionOffer: ConnectionOffer

    //После отправки запроса на старт RDA нужно немного подождать, чтоб не нажать повторно
    private var isCanButtonOkClick: Boolean = false

    /**
     * The listener is registered before rdaType is read, so RdaService can deliver events to this
     * fragment from construction onward.
     */
    init {
        rdaService.addRdaEventListener(this)
        password = ""
        rdaType = rdaService.getCurrentRdaType(dialogId, false)
        isCanButtonOkClick = true
    }

    override val nameFragment: String
        get() = javaClass.simpleName

    /**
     * Events for other dialogs are ignored. Only a match stores the offer and starts the IPC-state
     * subscription that drives onIpcState.
     */
    override fun rdaOutgoingAccept(dialogId: String, connectionOffer: ConnectionOffer) {
        if (this.dialogId == dialogId) {
            this.connectionOffer = connectionOffer
            rdaService.setIpcStateListener(dialogId, this)
        }
    }

    /**
     * FILES_ARE_MISSING shows the missing-files action. Every other value, including null, shows
     * the plain rejection.
     */
    override suspend fun rdaOutgoingRejected(dialogId: String, rdaRejectedType: RdaRejectedType?) {
        withContext(coroutineContext){
            if (rdaRejectedType == RdaRejectedType.FILES_ARE_MISSING) controller.setFileRdaMissingAction()
            else controller.setRejectAction()
        }
    }

    fun showInfo() {
        controller.setTitleDialog(tr("remote_incoming.label_header") + " (" + tr("app.name") + ")")
        controller.show()

        // COLLEAGUE shows one abonent avatar. SPEC adds a support-line group avatar, using the
        // subtitle. Any other type leaves the contact area empty but still applies the initial
        // state.
        when (rdaType) {
            RdaType.COLLEAGUE -> {
                if (baseRemoteAccessModel.id != "00000000-0000-0000-0000-000000000000") {
                    controller.showAbonentAvatar(
                        baseRemoteAccessModel.id,
                        baseRemoteAccessModel.avatar,
                        baseRemoteAccessModel.fullName
                    )
                }
                controller.setContactInfo(baseRemoteAccessModel.fullName)
                controller.setDetailInfo(baseRemoteAccessModel.subtitle)
            }

            RdaType.SPEC -> {
                val title = baseRemoteAccessModel.fullName
                val subtitle = baseRemoteAccessModel.subtitle

                controller.showGroupAvatar(
                    baseRemoteAccessModel.supportLineId,
                    baseRemoteAccessModel.avatarSupportLine,
                    subtitle
                )
                if (baseRemoteAccessModel.id != "00000000-0000-0000-0000-000000000000") {
                    controller.showAbonentAvatar(
                        baseRemoteAccessModel.id,
                        baseRemoteAccessModel.avatar,
                        title
                    )
                }
                controller.setDetailInfo(subtitle)
                controller.setContactInfo(title)
            }

            else -> {}
        }
        setDialogState(dialogState)

    }

    /**
     * Each argument is handled on its own and is skipped when null. Callers pass one or the other:
     * service and button states through state, session connection states through stateAspia.
     */
    private fun setDialogState(
        state: RdaState? = null,
        stateAspia: ConnectionState? = null,
    ) {

        state?.let {
            // Any incoming state re-enables the OK button. For example, OK disables it, then
            // REMOTE_PASSWORD_ERROR arrives and it becomes clickable again.
            isCanButtonOkClick = true
            when (it) {
                RdaState.REMOTE_PROCESSING_WAITING -> controller.setViewerProcessingWaiting()
                RdaState.REMOTE_PROCESSING_INIT -> controller.setViewProcessingInit()
                RdaState.REMOTE_PROCESSING_CONNECT -> controller.setViewProcessingConnecting()
                RdaState.REMOTE_PROCESSING_AUTH -> {
                    controller.setViewProcessingAuth()
                    // The save runs in its own coroutine, so the view switch and the currentState
                    // update do not wait for it.
                    if (controller.password.isNotEmpty())
                        launch(coroutineContext) {
                            rdaService.saveUserRdaPassword(dialogId, password)
                        }
                }

                RdaState.REMOTE_PROCESSING_COMPONENT_ERROR -> controller.setViewProcessingComponentError()
                RdaState.REMOTE_PASSWORD_REQUEST -> controller.setViewPasswordAuth()
                RdaState.REMOTE_PASSWORD_ERROR -> controller.setViewPasswordError()
                RdaState.REMOTE_CONNECTION_ATTEMPTS_ENDED_ERROR -> controller.setViewProcessingConnectionAttemptsEnded()
                RdaState.REMOTE_CONNECTION_ATTEMPTS_REFRESH -> {
                    // This reacts only right after attempts ran out. For example, ENDED_ERROR
                    // followed by REFRESH shows the password-error view with true. A REFRESH after
                    // any other state changes nothing on screen.
                    if (currentState == RdaState.REMOTE_CONNECTION_ATTEMPTS_ENDED_ERROR)
                        controller.setViewPasswordError(true)
                }

                RdaState.REMOTE_ERROR_AUTH -> controller.setViewAuthError()
                RdaState.EXCEED_LIMIT_ERROR -> controller.setExceedLimitError()
                else -> {}
            }

            // This is updated after the when, so the REFRESH branch above still sees the previous
            // state.
            currentState = it
        }
        stateAspia?.let {
            launch(coroutineContext) {
                // Only CONNECTING changes the view. The other session states are handled by
                // onSessionConnectionState.
                when (stateAspia) {
                    ConnectionState.CONNECTING -> {
                        controller.setViewProcessingConnecting()
                    }

                    else -> {}
                }
            }
        }
    }

    fun onButtonOKClick() {
        // Two guards apply. An unfinished submission blocks re-entry even if the flag was reset by
        // a state event. The flag blocks repeat clicks until the service reports a new state.
        if (startByPasswordJob?.isActive == true)
            return
        if (isCanButtonOkClick) {
            isCanButtonOkClick = false
            startByPasswordJob = launch(bgDispatcher) {
                if (controller.password.isEmpty()) {
                    // An empty field never reaches the service. It shows the password error on the
                    // JavaFX thread, which also re-enables OK through setDialogState.
                    withContext(Dispatchers.JavaFx) {
                        setDialogState(RdaState.REMOTE_PASSWORD_ERROR)
                    }
                } else {
                    val enteredPassword = controller.password
                    // This is stored before startByPassword is called, so AUTH and RESPONSE_OK
                    // save the password that was actually sent.
                    password = enteredPassword
                    rdaService.startByPassword(enteredPassword, dialogId)
                }
            }
        }

    }

    /**
     * The init view is shown at once, before the background retry call starts.
     */
    fun onButtonRetryClick() {

        setDialogState(RdaState.REMOTE_PROCESSING_INIT)
        launch(bgDispatcher) {
            rdaService.retryRdaConnect(dialogId)
        }
    }

    /**
     * The Job is returned so a caller can wait for the close to finish. The session-side close
     * runs only while RdaService still reports a session for this dialog, and it is passed the
     * inverse of sessionRejected.
     */
    fun onButtonCancelClick(sessionRejected: Boolean): Job {
        return launch(coroutineContext) {
            navigator.closeRdaDialog?.invoke(dialogId, true)
            if (rdaService.checkExistRdaSession(dialogId)) {
                rdaService.closeRdaPasswordDialog(dialogId, !sessionRejected)
            }
        }
    }

    override fun onAfterShow() {
        super.onAfterShow()
        showInfo()
    }

    override val locale: ILocale
        get() = getParentLocale.invoke()

    /**
     * A newer state for this dialog replaces one that has not yet been applied, rather than
     * queueing behind it.
     */
    override suspend fun changeState(dialogId: String, dialogState: RdaState) {
        if (this.dialogId == dialogId) {
            if (onSetDialogState?.isActive == true)
                onSetDialogState?.cancel()

            onSetDialogState = launch {
                setDialogState(dialogState)
            }
        }
    }

    override fun onRdaIncomingRequestStarted() {}

    override fun onRdaIncomingRequestEnded() {}

    /**
     * Any IPC state other than CONNECTED marks the dialog as failed. Only CONNECTED continues to
     * the host connection, using the offer stored by rdaOutgoingAccept.
     */
    override fun onIpcState(state: IpcState) {
        launch(coroutineContext) {
            LogUtils.debug(TAG, "Agent IPC connection state = $state")
            when(state){
                IpcState.CONNECTED -> {
                    rdaService.setConnectionStateListener(dialogId, this@OutgoingRemoteAccessRmsFragment)
                    rdaService.connectToHostAspia(dialogId, connectionOffer)
                }
                else -> rdaService.failedState(dialogId)
            }

        }
    }

    override fun onSessionConnectionState(
        sessionId: String,
        state: ConnectionState,
        error: NetworkError,
    ) {
        launch(coroutineContext) {
            LogUtils.debug(TAG, "Session $sessionId connection state = $state")
            // The view update for the state comes first. The branches below then act on the
            // outcome.
            setDialogState(stateAspia = state)
            when (state) {
                // On success the viewer is prepared from the same offer before the dialog is
                // closed with false, unlike the true passed by the cancel path.
                ConnectionState.RESPONSE_OK -> {
                    //сохранение пароля
                    if (controller.password.isNotEmpty()) {
                        rdaService.saveUserRdaPassword(dialogId, password)
                    }
                    rdaService.prepareAspiaViewer(dialogId, connectionOffer)
                    navigator.closeRdaDialog?.invoke(dialogId, false)
                }

                ConnectionState.RESPONSE_ERR -> {
                    LogUtils.warning(TAG, "Error connection state = $error")
                    controller.setViewAuthError()
                    // failedState is called only while the session still exists, so a session that
                    // was already closed is not marked failed a second time.
                    if (rdaService.checkExistRdaSession(dialogId)) {
                        rdaService.failedState(dialogId)
                    }
                }

                ConnectionState.DISCONNECTED -> {
                    LogUtils.warning(TAG, "Error connection state = $error")
                    if (rdaService.checkExistRdaSession(dialogId)) {
                        rdaService.failedState(dialogId)
                    }
                }

                else -> {
                    //nothing
                }
            }
        }
    }

    /**
     * This goes through setDialogState, so the exceed-limit view also re-enables OK and updates
     * currentState.
     */
    override suspend fun onRdaExceedLimit() {
        setDialogState(RdaState.EXCEED_LIMIT_ERROR)
    }

    override fun onDestroy() {
        rdaService.removeRdaEventListener(this)
        // Cancelling stops a submission that is still running from calling startByPassword after
        // the dialog is gone.
        startByPasswordJob?.cancel()
        startByPasswordJob = null
        super.onDestroy()
    }
}
