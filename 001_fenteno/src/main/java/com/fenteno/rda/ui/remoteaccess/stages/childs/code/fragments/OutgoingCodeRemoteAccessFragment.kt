/*
 * Runs the dialog for an outgoing remote-access connection made by entering another machine's
 * code, and moves it through states that the controller renders. A click on OK or Retry starts the
 * connection through the anonymous interactor on `bgDispatcher`, then switches back to the
 * fragment's context to store `dialogId` and show the waiting state. RDA service callbacks then
 * take over in order: `rdaOutgoingAccept` stores the offer and registers for IPC state,
 * `onIpcState` registers for session state and connects, and `onSessionConnectionState` opens the
 * viewer or reports failure. `dialogId`, `connectionOffer`, `password` and `currentState` are the
 * shared state these steps read and write.
 */
package com.fenteno.rda.ui.remoteaccess.stages.childs.code.fragments

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.fragments.BaseFragment
import com.fenteno.rda.RemoteComponent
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

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * `code` is handed to the controller once in `init`, and `screenIndex` only to the controller's
 * constructor; `currentUserCode` and `customName` are sent with every new or retried connection.
 */
class OutgoingCodeRemoteAccessFragment(
  context: IApplicationContext,
  private val navigator: IRemoteAccessRmsNavigator,
  dialogState: RdaState,
  code: String?,
  val currentUserCode: String,
  val customName: String?,
  screenIndex: Int
) : BaseFragment<OutgoingCodeRemoteAccessController>(), RdaIncomingChangeState,
  ClientSessionObserver, AnswerInterlocutor, RdaExceedLimit, RdaConnectionByPasswordListener {
  
  /**
   * Built during construction with this fragment as its owner, so it already exists when `init`
   * calls `showPane` and `setCode` on it.
   */
  override val controller =
    OutgoingCodeRemoteAccessController(context, this, navigator, screenIndex)
  
  /**
   * Holds the password from the last BY_PASSWORD attempt so that `onButtonRetryClick` can resend
   * it; it stays empty if no password attempt was made.
   */
  private var password = ""
  
  // Recipient id followed by COMMON_EXTRA once a connection has been started
  private var dialogId = COMMON_DIALOG_ID
  
  /**
   * This field and the ones below are filled by the `inject` call in `init`;
   * `RemoteComponent.remoteComponent` must be set before construction, because `init` reads
   * `rdaService` right after injecting.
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
   * Last state passed to `setDialogState`; only the REMOTE_CONNECTION_ATTEMPTS_REFRESH case reads
   * it.
   */
  private var currentState: RdaState? = null
  
  /**
   * Set only by `rdaOutgoingAccept`; `onIpcState` and `onSessionConnectionState` read it, so they
   * must run after an accept, otherwise Kotlin throws UninitializedPropertyAccessException.
   */
  private lateinit var connectionOffer: ConnectionOffer
  
  /**
   * Job that applies the latest state from `changeState`, kept so that a newer state can cancel an
   * older one.
   */
  private var onSetDialogState: Job? = null
  
  override val nameFragment: String
    get() = this::class.java.name
  
  override suspend fun onRdaExceedLimit() {}
  
  /**
   * The order matters: injection comes first because the following lines read `rdaService` and
   * `localeService`, and the listener is registered before the first state is shown.
   */
  init {
    RemoteComponent.remoteComponent?.inject(this)
    rdaService.addRdaEventListener(this)
    controller.showPane()
    controller.setCode(code)
    controller.setTitleDialog(
      localeService.tr("remote_incoming.label_header") + " (" + localeService.tr("app.name") + ")"
    )
    setDialogState(dialogState)
  }
  
  /**
   * Events for any other dialog are ignored; until a connection is started, `dialogId` is still
   * COMMON_DIALOG_ID, so only events keyed with that id pass.
   */
  override suspend fun changeState(dialogId: String, dialogState: RdaState) {
    if (this.dialogId == dialogId) {
      // Cancelling a job that is still running makes the most recent state the one that is shown.
      if (onSetDialogState?.isActive == true) {
        onSetDialogState?.cancel()
      }
      onSetDialogState =
        launch {
          setDialogState(dialogState)
        }
    }
  }
  
  override fun onRdaIncomingRequestStarted() {}
  
  override fun onRdaIncomingRequestEnded() {}
  
  /**
   * Registers the IPC listener under the `dialogId` given by the event, not under the field.
   */
  override fun rdaOutgoingAccept(dialogId: String, connectionOffer: ConnectionOffer) {
    this.connectionOffer = connectionOffer
    rdaService.setIpcStateListener(dialogId, this)
  }
  
  override suspend fun rdaOutgoingRejected(dialogId: String, rdaRejectedType: RdaRejectedType?) {
    withContext(coroutineContext) {
      // Any other reject type, and a null one, are shown as a plain remote reject.
      if (rdaRejectedType == RdaRejectedType.FILES_ARE_MISSING) {
        setDialogState(RdaState.REMOTE_FILE_RDA_MISSING)
      } else {
        setDialogState(RdaState.REMOTE_REJECT)
      }
    }
  }
  
  /**
   * On CONNECTED it first registers for session state and only then calls `connectToHost`, so the
   * first session callback is not missed; any other IPC state marks the session as failed.
   */
  override fun onIpcState(state: IpcState) {
    launch(coroutineContext) {
      logService.debug(TAG, "Agent IPC connection state = $state")
      if (state == IpcState.CONNECTED) {
        rdaService.setConnectionStateListener(dialogId, this@OutgoingCodeRemoteAccessFragment)
        rdaService.connectToHost(dialogId, connectionOffer)
      } else {
        rdaService.failedState(dialogId)
      }
    }
  }
  
  /**
   * RESPONSE_OK prepares the viewer with the stored offer and closes the dialog; DISCONNECTED and
   * RESPONSE_ERR mark failure only if the session still exists; all other states are ignored.
   */
  override fun onSessionConnectionState(
    sessionId: String,
    state: ConnectionState,
    error: NetworkError
  ) {
    launch(coroutineContext) {
      logService.debug(TAG, "Session $sessionId connection state = $state")
      when (state) {
        ConnectionState.RESPONSE_OK -> {
          rdaService.prepareViewer(dialogId, connectionOffer)
          navigator.closeRdaDialog?.invoke(COMMON_DIALOG_ID, false)
        }
        
        ConnectionState.CONNECTING -> {
          setDialogState(RdaState.REMOTE_PROCESSING_CONNECT)
        }
        
        ConnectionState.DISCONNECTED, ConnectionState.RESPONSE_ERR -> {
          logService.warning(TAG, "Error connection state = $error")
          if (rdaService.checkExistRdaSession(dialogId)) {
            rdaService.failedState(dialogId)
          }
        }
        
        else -> {}
      }
    }
  }
  
  /**
   * Does the network work on `bgDispatcher` and changes fragment state only inside `withContext`
   * on the fragment's context. A BY_PASSWORD click with a null or empty password returns without
   * any state change.
   */
  fun onButtonOKClick(rdaType: RdaQueryType, machineCode: String, password: String?) =
    launch(bgDispatcher) {
      try {
        val userId =
          when (rdaType) {
            RdaQueryType.BY_PASSWORD -> {
              if (password == null || password.isEmpty()) {
                return@launch
              }
              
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
            
            RdaQueryType.BY_REQUEST -> {
              anonymousInteractor.startNewConnection(
                RdaType.BY_CODE,
                RdaQueryType.BY_REQUEST,
                machineCode,
                currentUserCode,
                customName,
                null
              )
            }
          }
        
        // For example, a returned user id "u1" makes `dialogId` equal to "u1" followed by
        // COMMON_EXTRA, so later `changeState` events for that connection pass the filter.
        withContext(this@OutgoingCodeRemoteAccessFragment.coroutineContext) {
          this@OutgoingCodeRemoteAccessFragment.dialogId =
            userId + COMMON_EXTRA
          setDialogState(RdaState.REMOTE_PROCESSING_WAITING)
        }
      } catch (e: RDAConnectionException) {
        if (e.rdaState == RdaState.REMOTE_CONNECTION_EXIST) {
          navigator.closeRdaDialog?.invoke(COMMON_DIALOG_ID, false)
          rdaService.showRdaStage(machineCode)
        }
        withContext(this@OutgoingCodeRemoteAccessFragment.coroutineContext) {
          setDialogState(e.rdaState)
        }
      }
    }
  
  /**
   * Shows the waiting state before the lookup, then checks in this order: unknown code, user
   * offline, session already active. Only if all three pass does it retry, reusing the stored
   * password.
   */
  fun onButtonRetryClick(rdaType: RdaQueryType, machineCode: String) =
    launch(bgDispatcher) {
      withContext(this@OutgoingCodeRemoteAccessFragment.coroutineContext) {
        setDialogState(RdaState.REMOTE_PROCESSING_WAITING)
      }
      val userId = anonymousInteractor.getRecipientId(machineCode)
      
      withContext(this@OutgoingCodeRemoteAccessFragment.coroutineContext) {
        if (userId == null) {
          setDialogState(RdaState.REMOTE_CODE_ERROR)
        } else if (!anonymousInteractor.checkAvailableUser(userId)) {
          logService.info(TAG, "User $machineCode offline, connection finish")
          setDialogState(RdaState.REMOTE_CODE_ERROR)
        } else if (anonymousInteractor.checkExistActiveSession(userId)) {
          logService.info(TAG, "Connection by code $machineCode already exists")
          setDialogState(RdaState.REMOTE_CONNECTION_EXIST)
        } else {
          // Set before the retry starts so that state events for the new attempt match the
          // `changeState` filter.
          dialogId = userId + COMMON_EXTRA
          anonymousInteractor.retryRdaConnection(
            userId,
            RdaType.BY_CODE,
            rdaType,
            machineCode,
            currentUserCode,
            customName,
            password
          )
        }
      }
    }
  
  /**
   * Unlike `onButtonCancelClick`, this leaves the common dialog open and passes `false` as a third
   * argument to `closeRdaPasswordDialog`.
   */
  fun cancelPasswordConnection(sessionRejected: Boolean) =
    launch {
      if (rdaService.checkExistRdaSession(dialogId)) {
        rdaService.closeRdaPasswordDialog(dialogId, !sessionRejected, false)
      }
    }
  
  /**
   * Closes the common dialog with `true` first, then closes the password dialog only if a session
   * exists for `dialogId`.
   */
  fun onButtonCancelClick(sessionRejected: Boolean) =
    launch(coroutineContext) {
      navigator.closeRdaDialog?.invoke(COMMON_DIALOG_ID, true)
      if (rdaService.checkExistRdaSession(dialogId)) {
        rdaService.closeRdaPasswordDialog(dialogId, !sessionRejected)
      }
    }
  
  /**
   * A null state returns early and leaves `currentState` unchanged; a state with no case here
   * changes nothing on screen but is still recorded in `currentState`.
   */
  private fun setDialogState(state: RdaState? = null) {
    if (state == null) {
      return
    }
    when (state) {
      RdaState.REMOTE_CODE_ERROR ->
        controller.setCodeErrorAction()
      
      RdaState.REMOTE_CONNECTION_EXIST ->
        controller.setConnectionExist()
      
      RdaState.REMOTE_CONNECTION_ATTEMPTS_ENDED_ERROR ->
        controller.setConnectionAttemptsEnded()
      
      RdaState.REMOTE_PROCESSING_INIT ->
        controller.setProcessingInitActions()
      
      RdaState.REMOTE_PROCESSING_WAITING ->
        controller.setProcessingWaitingActions()
      
      RdaState.REMOTE_PROCESSING_CONNECT ->
        controller.setProcessingConnectingActions()
      
      RdaState.REMOTE_AUTH_BY_CODE ->
        controller.setCodeInitActions()
      
      RdaState.REMOTE_CONNECTION_ATTEMPTS_REFRESH -> {
        // Goes back to code entry only after an attempts-ended error; otherwise it shows nothing,
        // though `currentState` still becomes REFRESH.
        if (currentState == RdaState.REMOTE_CONNECTION_ATTEMPTS_ENDED_ERROR) {
          controller.setCodeInitActions()
        }
      }
      
      RdaState.REMOTE_FILE_RDA_MISSING ->
        controller.setFileRdaMissingAction()
      
      RdaState.CONNECT_TO_YOURSELF ->
        controller.setCodeErrorConnectToYourself()
      
      RdaState.REMOTE_REJECT ->
        controller.setRejectAction()
      
      RdaState.REMOTE_PASSWORD_ERROR ->
        controller.setPasswordErrorAction()
      
      RdaState.EXCEED_LIMIT_ERROR ->
        controller.setExceedLimitError()
      
      else -> {}
    }
    currentState = state
  }
  
  override fun canConnectByPassword(isAvailable: Boolean) {}
  
  fun expandWindow() {
    controller.expandWindow()
  }
  
  /**
   * Unregisters before the base class tears down, so that no RDA events reach the fragment after
   * it is destroyed.
   */
  override fun onDestroy() {
    rdaService.removeRdaEventListener(this)
    super.onDestroy()
  }
  
  companion object {
    private const val TAG = "OutgoingCodeRemoteAccessFragment"
    
    /**
     * Used both as the starting `dialogId` and as the id passed to every `closeRdaDialog` call.
     */
    private const val COMMON_DIALOG_ID =
      "00000000-0000-0000-0000-00000000000000000000-0000-0000-0000-000000000000"
    
    private const val COMMON_EXTRA = "00000000-0000-0000-0000-000000000000"
  }
}
