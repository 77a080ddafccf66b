/*
 * Drives the dialog for an outgoing remote-access request by code. The init block injects
 * dependencies, registers the fragment as an RDA event listener, prepares the controller's pane
 * and applies the starting state. User actions start connections on bgDispatcher, and UI work then
 * switches to the JavaFx thread. Service callbacks form a chain: rdaOutgoingAccept registers for
 * IPC state, a connected IPC link registers for session state and connects to the host, and
 * session states become dialog states. The isRejected flag is shared across these callbacks, and
 * setDialogState turns each RdaState into controller actions and records it in currentState.
 */
package com.fenteno.rda.ui.remoteaccess.stages.childs.code.fragments

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.fragments.BaseFragment
import com.fenteno.rda.core.data.enums.RdaQueryType
import com.fenteno.rda.core.data.enums.RdaRejectedType
import com.fenteno.rda.core.data.enums.RdaState
import com.fenteno.rda.core.data.enums.RdaType
import com.fenteno.rda.core.data.enums.connection.ConnectionState
import com.fenteno.rda.core.data.enums.connection.IpcState
import com.fenteno.rda.core.data.enums.connection.NetworkError
import com.fenteno.rda.core.data.events.RdaConnectionByPasswordListener
import com.fenteno.rda.core.data.events.RdaExceedLimit
import com.fenteno.rda.core.data.events.RdaIncomingChangeState
import com.fenteno.rda.core.data.exceptions.RDAConnectionException
import com.fenteno.rda.core.data.interfaces.AnswerInterlocutor
import com.fenteno.rda.core.data.models.ConnectionOffer
import com.fenteno.rda.core.data.services.RdaService
import com.fenteno.rda.domain.interactors.IAnonymousInteractor
import com.fenteno.rda.domain.interfaces.ClientSessionObserver
import com.fenteno.rda.ui.remoteaccess.navigator.IRemoteAccessRmsNavigator
import com.fenteno.rda.ui.remoteaccess.stages.childs.code.controller.OutgoingCodeRemoteAccessController

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx

class OutgoingCodeRemoteAccessFragment(
    context: IApplicationContext,
    private val navigator: IRemoteAccessRmsNavigator,
    dialogState: RdaState,
    code: String?,
    val currentUserCode: String,
    val customName: String?,
    screenIndex: Int
) : BaseFragment<OutgoingCodeRemoteAccessController>(), RdaIncomingChangeState, ClientSessionObserver,
    AnswerInterlocutor, RdaExceedLimit, RdaConnectionByPasswordListener {

    /**
     * The injected fields are filled by RemoteComponent in init, and init reads rdaService and
     * localeService right after injection.
     */
    @Inject
    lateinit var rdaService: RdaService

    @Inject
    lateinit var anonymousInteractor: IAnonymousInteractor

    @Inject
    override lateinit var logService: ILogService

    @Inject
    lateinit var localeService: ILocale

    /**
     * Built at construction and given this fragment, the navigator and the screen index, so it
     * exists before init runs.
     */
    override val controller =
        OutgoingCodeRemoteAccessController(context, this, navigator, screenIndex)

    /**
     * Last state that setDialogState received; it is read only to decide whether
     * REMOTE_CONNECTION_ATTEMPTS_REFRESH resets the view.
     */
    private var currentState: RdaState? = null
    /**
     * Set only in rdaOutgoingAccept; onIpcState and the RESPONSE_OK branch read it, so they rely
     * on an accept having come first or the lateinit access throws.
     */
    private lateinit var connectionOffer: ConnectionOffer
    /**
     * Written when a by-password connection is started from onButtonOKClick.
     */
    private var password = ""
    /**
     * Key that changeState compares against and that every rdaService call here passes.
     */
    private var dialogId = "00000000-0000-0000-0000-00000000000000000000-0000-0000-0000-000000000000"

    /**
     * Job of the latest state change from changeState, kept so that a newer change can cancel it.
     */
    private var onSetDialogState: Job? = null

    /**
     * Injection must come first because the following lines use the lateinit services; the
     * listener is registered before the initial state is applied.
     */
    init {
        com.fenteno.rda.RemoteComponent.remoteComponent?.inject(this)
        rdaService.addRdaEventListener(this)
        controller.showPane()
        controller.setCode(code)
        // The title is the localized header followed by the localized application name in
        // parentheses, for example "Header (App)".
        controller.setTitleDialog("${localeService.tr("remote_incoming.label_header")} (${localeService.tr("app.name")})")

        setDialogState(dialogState)
    }

    val nameFragment: String
        get() = javaClass.name

    override suspend fun onRdaExceedLimit() {

    }

    /**
     * Events for other dialog ids are ignored; a still-active earlier job is cancelled so that a
     * stale state cannot overwrite a newer one.
     */
    override suspend fun changeState(dialogId: String, dialogState: RdaState) {
        if (this.dialogId == dialogId) {
            onSetDialogState?.run {
                if (isActive)
                    cancel()
            }
            onSetDialogState = launch {
                setDialogState(dialogState)
            }
        }
    }

    override fun onRdaIncomingRequestStarted() {

    }

    override fun onRdaIncomingRequestEnded() {

    }

    /**
     * Set on rejection and cleared on accept; the session callbacks check it so that progress
     * arriving after a rejection is reported as a refusal.
     */
    private var isRejected = false
    override fun rdaOutgoingAccept(dialogId: String, connectionOffer: ConnectionOffer) {
        isRejected = false
        this.connectionOffer = connectionOffer
        // Registering here starts the chain that continues in onIpcState.
        rdaService.setIpcStateListener(dialogId, this)
    }

    /**
     * Runs on the JavaFx thread because the controller changes the UI; a null type, REFUSE and any
     * other unlisted type all show REMOTE_REJECT.
     */
    override suspend fun rdaOutgoingRejected(dialogId: String, rdaRejectedType: RdaRejectedType?) {
        isRejected = true
        withContext(Dispatchers.JavaFx) {
            when (rdaRejectedType) {
                RdaRejectedType.FILES_ARE_MISSING -> setDialogState(RdaState.REMOTE_FILE_RDA_MISSING)
                RdaRejectedType.CANNOT_CONNECT_TO_USER -> setDialogState(RdaState.CANNOT_CONNECT_TO_USER)
                else -> setDialogState(RdaState.REMOTE_REJECT)
            }
        }
    }

    /**
     * The connection-state listener is registered before connectToHost is called; any IPC state
     * other than CONNECTED marks the dialog as disconnected.
     */
    override fun onIpcState(state: IpcState) {
        launch(Dispatchers.JavaFx) {
            logService.debug(
                TAG,
                "Agent IPC connection state = $state"
            )
            if (state == IpcState.CONNECTED) {
                rdaService.setConnectionStateListener(dialogId, this@OutgoingCodeRemoteAccessFragment)
                rdaService.connectToHost(dialogId, connectionOffer)
            } else {
                rdaService.disconnectedState(dialogId)
            }
        }
    }

    /**
     * If isRejected is set, CONNECTING, CONNECTED and RESPONSE_OK are all turned into a REFUSE
     * rejection; otherwise CONNECTED changes nothing and states outside the five listed are
     * ignored.
     */
    override fun onSessionConnectionState(
        sessionId: String,
        state: ConnectionState,
        error: NetworkError
    ) {
        launch(Dispatchers.JavaFx) {
            logService.debug(
                TAG,
                "Session $sessionId connection state = $state"
            )
            when (state) {
                ConnectionState.CONNECTING -> if (isRejected) {
                    rdaOutgoingRejected(dialogId, RdaRejectedType.REFUSE)
                } else {
                    setDialogState(RdaState.REMOTE_PROCESSING_CONNECT)
                }
                ConnectionState.CONNECTED -> if (isRejected) {
                    rdaOutgoingRejected(dialogId, RdaRejectedType.REFUSE)
                }
                ConnectionState.RESPONSE_OK -> if (isRejected) {
                    rdaOutgoingRejected(dialogId, RdaRejectedType.REFUSE)
                } else {
                    // The viewer is prepared first, and then the navigator closes the dialog with
                    // false.
                    rdaService.prepareViewer(dialogId, connectionOffer)
                    navigator.closeRdaDialog?.invoke("00000000-0000-0000-0000-00000000000000000000-0000-0000-0000-000000000000", false)
                }
                // RESPONSE_ERR and DISCONNECTED both log the error and only call disconnectedState
                // if the session still exists.
                ConnectionState.RESPONSE_ERR -> {
                    logService.warning(TAG, "Error connection state = $error")
                    if (rdaService.checkExistRdaSession(dialogId))
                        rdaService.disconnectedState(dialogId)
                }
                ConnectionState.DISCONNECTED -> {
                    logService.warning(TAG, "Error connection state = $error")
                    if (rdaService.checkExistRdaSession(dialogId))
                        rdaService.disconnectedState(dialogId)
                }
                else -> {
                }
            }
        }
    }

    /**
     * BY_REQUEST connects without a password. BY_PASSWORD with a null or empty password returns
     * silently, with no connection and no error shown.
     */
    fun onButtonOKClick(rdaType: RdaQueryType, machineCode: String, password: String?): Job = launch(bgDispatcher) {
        try {
            val recipientId = when (rdaType) {
                RdaQueryType.BY_REQUEST -> anonymousInteractor.startNewConnection(
                    RdaType.BY_CODE,
                    RdaQueryType.BY_REQUEST,
                    machineCode,
                    currentUserCode,
                    customName,
                    null
                )
                RdaQueryType.BY_PASSWORD -> {
                    if (password.isNullOrEmpty())
                        return@launch
                    this@OutgoingCodeRemoteAccessFragment.password = password
                    anonymousInteractor.startNewConnection(
                        RdaType.BY_CODE,
                        RdaQueryType.BY_PASSWORD,
                        machineCode,
                        currentUserCode,
                        customName,
                        password
                    )
                }
            }
            // The recipient id comes from the background call, and the connection step runs on the
            // UI thread.
            withContext(Dispatchers.JavaFx) {
                connectToRecipient(recipientId)
            }
        } catch (e: RDAConnectionException) {
            // An existing connection also closes this dialog and opens the existing session's
            // stage, and then the error is shown as in every other failure.
            if (e.rdaState == RdaState.REMOTE_CONNECTION_EXIST) {
                navigator.closeRdaDialog?.invoke("00000000-0000-0000-0000-00000000000000000000-0000-0000-0000-000000000000", false)
                rdaService.showRdaStage(machineCode)
            }
            withContext(Dispatchers.JavaFx) {
                showConnectionError(e)
            }
        }
    }

    /**
     * The view is reset on the UI thread, the recipient id is looked up on the background
     * dispatcher, and the retry runs back on the UI thread.
     */
    fun onButtonRetryClick(rdaType: RdaQueryType, machineCode: String): Job = launch(bgDispatcher) {
        withContext(Dispatchers.JavaFx) {
            prepareRetryView()
        }
        val recipientId = anonymousInteractor.getRecipientId(machineCode)
        withContext(Dispatchers.JavaFx) {
            retryConnection(recipientId, machineCode, rdaType)
        }
    }

    override fun canConnectByPassword(isAvailable: Boolean) {
    }

    /**
     * The flag is inverted before it is passed on: a rejected session passes false. Unlike
     * onButtonCancelClick, this passes an extra false and leaves the dialog open.
     */
    fun cancelPasswordConnection(sessionRejected: Boolean) {
        if (rdaService.checkExistRdaSession(dialogId))
            rdaService.closeRdaPasswordDialog(dialogId, !sessionRejected, false)
    }

    fun onButtonCancelClick(sessionRejected: Boolean) {
        // The dialog is closed with true before the password dialog for an existing session is
        // closed.
        navigator.closeRdaDialog?.invoke("00000000-0000-0000-0000-00000000000000000000-0000-0000-0000-000000000000", true)
        if (rdaService.checkExistRdaSession(dialogId))
            rdaService.closeRdaPasswordDialog(dialogId, !sessionRejected)
    }

    /**
     * A null state returns early and leaves currentState unchanged. Every other state is recorded,
     * including ones with no matching UI action.
     */
    private fun setDialogState(dialogState: RdaState? = null) {
        if (dialogState == null)
            return
        when (dialogState) {
            RdaState.REMOTE_AUTH_BY_CODE -> controller.setCodeInitActions()
            RdaState.REMOTE_REJECT -> controller.setRejectAction()
            RdaState.REMOTE_PROCESSING_INIT -> controller.setProcessingInitActions()
            RdaState.REMOTE_PROCESSING_WAITING -> controller.setProcessingWaitingActions()
            RdaState.REMOTE_PROCESSING_CONNECT -> controller.setProcessingConnectingActions()
            RdaState.REMOTE_PASSWORD_ERROR -> controller.setPasswordErrorAction()
            RdaState.REMOTE_CONNECTION_ATTEMPTS_ENDED_ERROR -> controller.setConnectionAttemptsEnded()
            // This resets the view only after an ENDED_ERROR. For example, ENDED_ERROR followed by
            // REFRESH shows the code input again, while PROCESSING_WAITING followed by REFRESH
            // changes nothing on screen.
            RdaState.REMOTE_CONNECTION_ATTEMPTS_REFRESH -> {
                if (currentState == RdaState.REMOTE_CONNECTION_ATTEMPTS_ENDED_ERROR)
                    controller.setCodeInitActions()
            }
            RdaState.REMOTE_CODE_ERROR -> controller.setCodeErrorAction()
            RdaState.CONNECT_TO_YOURSELF -> controller.setCodeErrorConnectToYourself()
            RdaState.REMOTE_FILE_RDA_MISSING -> controller.setFileRdaMissingAction()
            RdaState.EXCEED_LIMIT_ERROR -> controller.setExceedLimitError()
            RdaState.REMOTE_CONNECTION_EXIST -> controller.setConnectionExist()
            RdaState.CANNOT_CONNECT_TO_USER -> controller.setCannotConnectToUserAction()
            else -> {
            }
        }
        currentState = dialogState
    }

    fun expandWindow() {
        controller.expandWindow()
    }

    /**
     * This removes the listener that init added, before the base class is torn down.
     */
    override fun onDestroy() {
        rdaService.removeRdaEventListener(this)
        super.onDestroy()
    }

    companion object {
        private const val TAG = "OutgoingCodeRemoteAccessFragment"
    }
}
