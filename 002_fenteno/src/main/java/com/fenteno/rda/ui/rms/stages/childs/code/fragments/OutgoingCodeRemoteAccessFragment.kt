/*
 * Runs the dialog for an outgoing remote-access request made by machine code, either as a plain
 * request or with a password, and maps each request state onto the controller's on-screen actions.
 * A button click starts or retries the request through the anonymous interactor on a background
 * dispatcher. It then switches back to the fragment's context to record the dialog id and show the
 * waiting state. Later events from the RDA service reach the fragment through its listener
 * interfaces: an accepted offer is stored, a connected IPC state starts the host connection, and
 * session connection states update or close the dialog. Every dialog state is applied through
 * setDialogState, and the fragment is registered with the service on construction and unregistered
 * in onDestroy.
 */
package com.fenteno.rda.ui.rms.stages.childs.code.fragments

import com.fenteno.desktop.base.ui.fragments.BaseFragment
import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.rda.data.enums.RdaQueryType
import com.fenteno.rda.data.enums.RdaRejectedType
import com.fenteno.rda.data.enums.RdaState
import com.fenteno.rda.data.enums.RdaType
import com.fenteno.rda.data.enums.aspia.connection.ConnectionState
import com.fenteno.rda.data.enums.aspia.connection.IpcState
import com.fenteno.rda.data.enums.aspia.connection.NetworkError
import com.fenteno.rda.data.events.RdaConnectionByPasswordListener
import com.fenteno.rda.data.events.RdaExceedLimit
import com.fenteno.rda.data.events.RdaIncomingChangeState
import com.fenteno.rda.data.exceptions.RDAConnectionException
import com.fenteno.rda.data.interactors.IAnonymousInteractor
import com.fenteno.rda.data.models.aspia.ConnectionOffer
import com.fenteno.rda.data.services.RdaService
import com.fenteno.rda.interfaces.AnswerInterlocutor
import com.fenteno.rda.interfaces.ClientSessionObserver
import com.fenteno.rda.ui.rms.navigator.IRemoteAccessRmsNavigator
import com.fenteno.rda.ui.rms.stages.childs.code.controller.OutgoingCodeRemoteAccessController

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * code is shown in the pane at start, dialogState is the first state applied, screenIndex goes
 * only to the controller, and getParentLocale is called again on every read of locale.
 */
class OutgoingCodeRemoteAccessFragment(
  osContext: OSContext,
  private val navigator: IRemoteAccessRmsNavigator,
  dialogState: RdaState,
  private val rdaService: RdaService,
  private val anonymousInteractor: IAnonymousInteractor,
  code: String?,
  val currentUserCode: String,
  val customName: String?,
  screenIndex: Int,
  private val getParentLocale: () -> ILocale,
) : BaseFragment<OutgoingCodeRemoteAccessController, IFragment>(), RdaIncomingChangeState,
  ClientSessionObserver, AnswerInterlocutor, RdaExceedLimit, RdaConnectionByPasswordListener {

  companion object {
    private const val TAG = "OutgoingCodeRemoteAccessFragment"
  }

  override val controller =
    OutgoingCodeRemoteAccessController(osContext, this, navigator, screenIndex)

  /**
   * Set only by a BY_PASSWORD click with a non-empty password; a later retry sends this stored
   * value, which stays empty if no password was ever given.
   */
  private var password = ""
  /**
   * Used to filter changeState events and as the key for every rdaService call; a start or a retry
   * replaces it with the recipient id followed by a fixed suffix.
   */
  private var dialogId = "00000000-0000-0000-0000-00000000000000000000-0000-0000-0000-000000000000"

  /**
   * Last state passed to setDialogState, read only to decide whether
   * REMOTE_CONNECTION_ATTEMPTS_REFRESH should restore the code-input actions.
   */
  private var currentState: RdaState? = null
  /**
   * Assigned in rdaOutgoingAccept; onIpcState and the RESPONSE_OK branch read it, so they depend
   * on the accept event arriving before them.
   */
  private lateinit var connectionOffer: ConnectionOffer
  /**
   * Holds the job of the most recent changeState, so a newer state can cancel one still being
   * applied.
   */
  private var onSetDialogState: Job? = null

  val nameFragment: String
    get() = this::class.java.name
  override val locale: ILocale
    get() = getParentLocale()

  /**
   * The listener is registered before the first state is applied, and the title joins two
   * translated strings as "header (app name)".
   */
  init {
    rdaService.addRdaEventListener(this)
    controller.showPane()
    controller.setCode(code)
    controller.setTitleDialog(tr("remote_incoming.label_header") + " (" + tr("app.name") + ")")
    setDialogState(dialogState)
  }

  override suspend fun onRdaExceedLimit() {
  }

  /**
   * Events for any other dialog id are dropped; a still-running earlier update is cancelled so an
   * older state cannot land after a newer one.
   */
  override suspend fun changeState(dialogId: String, dialogState: RdaState) {
    if (this.dialogId != dialogId) return

    if (onSetDialogState?.isActive == true) {
      onSetDialogState?.cancel()
    }
    onSetDialogState = launch { setDialogState(dialogState) }
  }

  override fun onRdaIncomingRequestStarted() {}

  override fun onRdaIncomingRequestEnded() {}

  /**
   * The offer is stored before the IPC listener is set, because onIpcState passes it to
   * connectToHostAspia.
   */
  override fun rdaOutgoingAccept(dialogId: String, connectionOffer: ConnectionOffer) {
    this.connectionOffer = connectionOffer
    rdaService.setIpcStateListener(dialogId, this)
  }

  /**
   * FILES_ARE_MISSING gets its own screen; any other reject type, including null, shows the
   * generic reject state.
   */
  override suspend fun rdaOutgoingRejected(dialogId: String, rdaRejectedType: RdaRejectedType?) =
    withContext(coroutineContext) {
      if (rdaRejectedType == RdaRejectedType.FILES_ARE_MISSING)
        setDialogState(RdaState.REMOTE_FILE_RDA_MISSING)
      else {
        setDialogState(RdaState.REMOTE_REJECT)
      }
    }

  /**
   * On CONNECTED the connection-state listener is set before connecting to the host, so the
   * fragment is registered before session states are reported; every other IPC state marks the
   * session as failed.
   */
  override fun onIpcState(state: IpcState) {
    launch(coroutineContext) {
      LogUtils.debug(TAG, "Agent IPC connection state = $state")
      if (state == IpcState.CONNECTED) {
        rdaService.setConnectionStateListener(dialogId, this@OutgoingCodeRemoteAccessFragment)
        rdaService.connectToHostAspia(dialogId, connectionOffer)
      } else {
        rdaService.failedState(dialogId)
      }
    }
  }
  /**
   * CONNECTING shows the connecting screen, RESPONSE_OK prepares the viewer and closes the dialog
   * if the navigator has a close callback, RESPONSE_ERR and DISCONNECTED log the error and mark
   * failure only while the session still exists, and all other states are ignored.
   */
  override fun onSessionConnectionState(
    sessionId: String,
    state: ConnectionState,
    error: NetworkError,
  ) {
    launch(coroutineContext) {
      LogUtils.debug(TAG, "Session $sessionId connection state = $state")
      when (state) {
        ConnectionState.CONNECTING -> {
          setDialogState(RdaState.REMOTE_PROCESSING_CONNECT)
        }
        ConnectionState.RESPONSE_OK -> {
          rdaService.prepareAspiaViewer(dialogId, connectionOffer)
          navigator.closeRdaDialog?.invoke(
            "00000000-0000-0000-0000-00000000000000000000-0000-0000-0000-000000000000",
            false
          )
        }
        ConnectionState.RESPONSE_ERR -> {
          LogUtils.warning(TAG, "Error connection state = $error")
          if (rdaService.checkExistRdaSession(dialogId))
            rdaService.failedState(dialogId)
        }
        ConnectionState.DISCONNECTED -> {
          LogUtils.warning(TAG, "Error connection state = $error")
          if (rdaService.checkExistRdaSession(dialogId))
            rdaService.failedState(dialogId)
        }
        else -> {}
      }
    }
  }

  /**
   * For BY_PASSWORD with a null or empty password the coroutine returns before any request or
   * state change. Only RDAConnectionException is caught. When its state is
   * REMOTE_CONNECTION_EXIST, the dialog is closed and the existing stage for machineCode is shown,
   * and the exception's state is then applied in every case.
   */
  fun onButtonOKClick(rdaType: RdaQueryType, machineCode: String, password: String?) = launch(bgDispatcher) {
    try {
      val recipientId: String = when (rdaType) {
        RdaQueryType.BY_REQUEST ->
          anonymousInteractor.startNewConnection(
            RdaType.BY_CODE, rdaType, machineCode, currentUserCode, customName, null)
        RdaQueryType.BY_PASSWORD -> {
          if(password.isNullOrEmpty())
            return@launch
          else {
            this@OutgoingCodeRemoteAccessFragment.password = password
            anonymousInteractor.startNewConnection(
              RdaType.BY_CODE, rdaType, machineCode, currentUserCode, customName, password)
          }
        }
      }
      // Switches from the background dispatcher to the fragment's context to update dialogId and
      // the screen.
      withContext(this@OutgoingCodeRemoteAccessFragment.coroutineContext) {
        dialogId = recipientId + "00000000-0000-0000-0000-000000000000"
        setDialogState(RdaState.REMOTE_PROCESSING_WAITING)
      }
    } catch (e: RDAConnectionException) {
      if (e.rdaState == RdaState.REMOTE_CONNECTION_EXIST) {
        navigator.closeRdaDialog?.invoke("00000000-0000-0000-0000-00000000000000000000-0000-0000-0000-000000000000",
          false)
        rdaService.showRdaStage(machineCode)
      }
      withContext(this@OutgoingCodeRemoteAccessFragment.coroutineContext) { setDialogState(e.rdaState) }
    }
  }

  /**
   * Shows the waiting state first, then looks up the recipient on the background dispatcher. A
   * null id or an offline user gives REMOTE_CODE_ERROR, and an active session gives
   * REMOTE_CONNECTION_EXIST. Only when all three checks pass is dialogId replaced and the retry
   * sent with the stored password.
   */
  fun onButtonRetryClick(rdaType: RdaQueryType, machineCode: String) = launch(bgDispatcher) {
    withContext(this@OutgoingCodeRemoteAccessFragment.coroutineContext) { setDialogState(RdaState.REMOTE_PROCESSING_WAITING) }
    val recipientId: String? = anonymousInteractor.getRecipientId(machineCode)
    withContext(this@OutgoingCodeRemoteAccessFragment.coroutineContext) {
      if (recipientId == null) {
        setDialogState(RdaState.REMOTE_CODE_ERROR)
        return@withContext
      }

      if (!anonymousInteractor.checkAvailableUser(recipientId)) {
        LogUtils.info(TAG, "User $machineCode offline, connection finish")
        setDialogState(RdaState.REMOTE_CODE_ERROR)
        return@withContext
      }

      if (anonymousInteractor.checkExistActiveSession(recipientId)) {
        LogUtils.info(TAG, "Connection by code $machineCode already exists")
        setDialogState(RdaState.REMOTE_CONNECTION_EXIST)
        return@withContext
      }

      dialogId = recipientId + "00000000-0000-0000-0000-000000000000"
      anonymousInteractor.retryRdaConnection(
        recipientId, RdaType.BY_CODE, rdaType, machineCode, currentUserCode, customName, password)
    }
  }

  /**
   * Does nothing when no session exists for dialogId; the service receives the negated rejection
   * flag and an explicit false as its third argument.
   */
  fun cancelPasswordConnection(sessionRejected: Boolean) = launch {
    if(rdaService.checkExistRdaSession(dialogId))
      rdaService.closeRdaPasswordDialog(dialogId, !sessionRejected, false)
  }

  /**
   * The dialog is closed before the session check, so it closes even when no session exists for
   * dialogId.
   */
  fun onButtonCancelClick(sessionRejected: Boolean) = launch(coroutineContext) {
    navigator.closeRdaDialog?.invoke("00000000-0000-0000-0000-00000000000000000000-0000-0000-0000-000000000000",true)
    if(rdaService.checkExistRdaSession(dialogId))
      rdaService.closeRdaPasswordDialog(dialogId, !sessionRejected)
  }

  /**
   * A null state returns without touching currentState. Any other state is recorded even if no
   * branch acts on it. For example, REFRESH after ATTEMPTS_ENDED_ERROR restores the code-input
   * actions, while REFRESH after any other state changes nothing on screen but still becomes
   * currentState.
   */
  private fun setDialogState(state: RdaState? = null) {
    if(state == null) return

    when (state) {
      RdaState.REMOTE_AUTH_BY_CODE -> controller.setCodeInitActions()
      RdaState.REMOTE_REJECT -> controller.setRejectAction()
      RdaState.REMOTE_PROCESSING_INIT -> controller.setProcessingInitActions()
      RdaState.REMOTE_PROCESSING_WAITING -> controller.setProcessingWaitingActions()
      RdaState.REMOTE_PROCESSING_CONNECT -> controller.setProcessingConnectingActions()
      RdaState.REMOTE_PASSWORD_ERROR -> controller.setPasswordErrorAction()
      RdaState.REMOTE_CONNECTION_ATTEMPTS_ENDED_ERROR -> controller.setConnectionAttemptsEnded()
      RdaState.REMOTE_CONNECTION_ATTEMPTS_REFRESH -> {
        if(currentState == RdaState.REMOTE_CONNECTION_ATTEMPTS_ENDED_ERROR)
          controller.setCodeInitActions()
      }
      RdaState.REMOTE_CODE_ERROR -> controller.setCodeErrorAction()
      RdaState.CONNECT_TO_YOURSELF -> controller.setCodeErrorConnectToYourself()
      RdaState.REMOTE_FILE_RDA_MISSING -> controller.setFileRdaMissingAction()
      RdaState.EXCEED_LIMIT_ERROR -> controller.setExceedLimitError()
      RdaState.REMOTE_CONNECTION_EXIST -> controller.setConnectionExist()
      else -> Unit
    }
    currentState = state
  }

  override fun canConnectByPassword(isAvailable: Boolean) {}

  fun expandWindow() = controller.expandWindow()

  /**
   * Unregisters from the service before the base class teardown, balancing the registration in
   * init.
   */
  override fun onDestroy() {
    rdaService.removeRdaEventListener(this)
    super.onDestroy()
  }
}
