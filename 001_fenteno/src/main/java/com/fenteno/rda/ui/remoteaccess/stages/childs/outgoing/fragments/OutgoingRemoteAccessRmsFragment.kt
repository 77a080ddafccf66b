/*
 * Drives the dialog on the side that requests remote access: it shows the peer's name, subtitle
 * and avatars, then maps each connection state reported by RdaService to a controller view. Events
 * arrive through the listener interfaces. An accepted offer is stored and registers the IPC
 * listener; a connected IPC link registers the session listener and connects to the host; a
 * RESPONSE_OK session state prepares the viewer and closes the dialog. showInfo, setDialogState
 * and the event callbacks share currentState, so a state that arrives while the avatars load is
 * the one shown. Button handlers send the password, retry or cancel through the service, and
 * onDestroy detaches the fragment from the service's event listeners.
 */
package com.fenteno.rda.ui.remoteaccess.stages.childs.outgoing.fragments

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.imageloader.ImageLoadCallback
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.fragments.BaseFragment
import com.fenteno.rda.RemoteComponent
import com.fenteno.rda.core.data.enums.ImageType
import com.fenteno.rda.core.data.enums.InfoAboutUser
import com.fenteno.rda.core.data.enums.RdaRejectedType
import com.fenteno.rda.core.data.enums.RdaState
import com.fenteno.rda.core.data.enums.RdaType
import com.fenteno.rda.core.data.enums.connection.ConnectionState
import com.fenteno.rda.core.data.enums.connection.IpcState
import com.fenteno.rda.core.data.enums.connection.NetworkError
import com.fenteno.rda.core.data.events.RdaExceedLimit
import com.fenteno.rda.core.data.events.RdaIncomingChangeState
import com.fenteno.rda.core.data.interfaces.AnswerInterlocutor
import com.fenteno.rda.core.data.models.ConnectionOffer
import com.fenteno.rda.core.data.services.RdaService
import com.fenteno.rda.domain.interfaces.ClientSessionObserver
import com.fenteno.rda.ui.remoteaccess.navigator.IRemoteAccessRmsNavigator
import com.fenteno.rda.ui.remoteaccess.stages.childs.outgoing.controller.OutgoingRemoteAccessRmsController

import javafx.scene.image.Image

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.javafx.JavaFx

/**
 * Registered as an RDA event listener at construction, and as the IPC and session listener for
 * dialogId once an offer is accepted; rdaOutgoingAccept, rdaOutgoingRejected and changeState
 * ignore events for other dialog ids.
 */
class OutgoingRemoteAccessRmsFragment(
    context: IApplicationContext,
    private val navigator: IRemoteAccessRmsNavigator,
    private val dialogId: String,
    private val dialogState: RdaState,
    private val baseRemoteAccessModel: InfoAboutUser,
    screenIndex: Int
) :
    BaseFragment<OutgoingRemoteAccessRmsController>(), RdaIncomingChangeState,
    ClientSessionObserver, AnswerInterlocutor, RdaExceedLimit {

    companion object {
        private const val TAG = "OutgoingRemoteAccessFragment"
        /**
         * showInfo compares baseRemoteAccessModel.id with this; when they are equal, the abonent
         * avatar is neither loaded nor awaited and only the text is shown, plus the group avatar
         * for SPEC.
         */
        private const val DEFAULT_GUID = "00000000-0000-0000-0000-000000000000"
    }

    @Inject
    lateinit var rdaService: RdaService

    @Inject
    lateinit var imageLoader: IImageLoader

    @Inject
    lateinit var localeService: ILocale

    @Inject
    override lateinit var logService: ILogService
    override val controller =
        OutgoingRemoteAccessRmsController(context, this, navigator, screenIndex)
    /**
     * Last state applied by setDialogState, null until the first one. showInfo prefers it over the
     * constructor's dialogState, and the REFRESH case reads it before it is overwritten.
     */
    private var currentState: RdaState? = null
    /**
     * Job of the latest changeState; a newer state cancels it if it is still active, so only the
     * newest state is applied.
     */
    private var onSetDialogState: Job? = null
    /**
     * Stops onButtonOKClick from starting a second request while one is still running; onDestroy
     * cancels it.
     */
    private var startByPasswordJob: Job? = null
    /**
     * Password last submitted through onButtonOKClick; it is saved to the service when an AUTH
     * state or RESPONSE_OK arrives.
     */
    private var password = ""
    /**
     * Set once from the service at construction; it decides which avatars showInfo loads and waits
     * for.
     */
    private var rdaType: RdaType
    /**
     * Only rdaOutgoingAccept sets this. The IPC listener is registered right after that
     * assignment, so the IPC and session callbacks that read it come later.
     */
    private lateinit var connectionOffer: ConnectionOffer

    // Rendezvous channels that hand the loaded avatar (or null) over to showInfo
    private val avatarChannelRecipient = Channel<Image?>()
    private val supportLineAvatarChannel = Channel<Image?>()
    override val nameFragment: String
        get() = this@OutgoingRemoteAccessRmsFragment.javaClass.simpleName

    init {
        // Injection has to run before the next line, because rdaService is a lateinit field that
        // injection fills.
        RemoteComponent.remoteComponent?.inject(this)
        rdaService.addRdaEventListener(this)
        password = ""
        rdaType = rdaService.getCurrentRdaType(dialogId)
    }

    override fun rdaOutgoingAccept(
        dialogId: String,
        connectionOffer: ConnectionOffer
    ) {
        // The offer is stored before the IPC listener is registered, because onIpcState uses it to
        // connect to the host.
        if (this.dialogId == dialogId) {
            this.connectionOffer = connectionOffer
            rdaService.setIpcStateListener(dialogId, this)
        }
    }

    override suspend fun rdaOutgoingRejected(dialogId: String, rdaRejectedType: RdaRejectedType?) {
        if (this.dialogId != dialogId) return
        withContext(coroutineContext) {
            // Every other type, null included, shows the generic rejection.
            if (rdaRejectedType == RdaRejectedType.FILES_ARE_MISSING) {
                controller.setFileRdaMissingAction()
            } else {
                controller.setRejectAction()
            }
        }
    }

    /**
     * Each OK click clears this, and setDialogState sets it again whenever it applies a non-null
     * state, so the button does nothing until the service answers. Example: click → false;
     * REMOTE_PASSWORD_ERROR arrives → true, and clicking works again.
     */
    private var isCanButtonOkClick = true

    private fun loadImage(url: String?, type: ImageType) {
        // The loader result is forwarded in a new coroutine, because send on a rendezvous channel
        // suspends until showInfo receives it.
        val imageLoadCallback = ImageLoadCallback { image, _ ->
            launch {
                when (type) {
                    ImageType.AVATAR -> avatarChannelRecipient.send(image)
                    ImageType.AVATAR_SUPPORT_LINE -> supportLineAvatarChannel.send(image)
                }
            }
        }
        // A missing URL still sends null, so the receive in showInfo does not wait for an image
        // that is never requested.
        if (url.isNullOrEmpty()) {
            launch {
                when (type) {
                    ImageType.AVATAR -> avatarChannelRecipient.send(null)
                    ImageType.AVATAR_SUPPORT_LINE -> supportLineAvatarChannel.send(null)
                }
            }
        } else {
            imageLoader.get(null, url, 0.0, true, false, false, imageLoadCallback)
        }
    }

    /** Shows the dialog with the state it holds by then: one that came while the avatars loaded (the host's password error) stays. */
    fun showInfo() {
        launch(coroutineContext) {
            controller.setTitleDialog("${localeService.tr("remote_incoming.label_header")} (${localeService.tr("app.name")})")
            controller.show()
            // The abonent avatar is requested up front for both COLLEAGUE and SPEC; the SPEC
            // branch then also requests the support line avatar.
            if ((rdaType == RdaType.COLLEAGUE || rdaType == RdaType.SPEC) && baseRemoteAccessModel.id != DEFAULT_GUID) {
                loadImage(baseRemoteAccessModel.avatarUrl, ImageType.AVATAR)
            }
            when (rdaType) {
                RdaType.COLLEAGUE -> {
                    if (baseRemoteAccessModel.id != DEFAULT_GUID) {
                        // receive suspends until loadImage sends the image or null.
                        controller.showAbonentAvatar(
                            baseRemoteAccessModel.id,
                            avatarChannelRecipient.receive(),
                            baseRemoteAccessModel.fullName
                        )
                        controller.setContactInfo(baseRemoteAccessModel.fullName)
                        controller.setDetailInfo(baseRemoteAccessModel.subtitle)
                        setDialogState(currentState ?: dialogState)
                        return@launch
                    } else {
                        controller.setContactInfo(baseRemoteAccessModel.fullName)
                        controller.setDetailInfo(baseRemoteAccessModel.subtitle)
                        setDialogState(currentState ?: dialogState)
                        return@launch
                    }

                }
                RdaType.SPEC -> {
                    loadImage(
                        baseRemoteAccessModel.avatarSupportLineUrl,
                        ImageType.AVATAR_SUPPORT_LINE
                    )
                    val name = baseRemoteAccessModel.fullName
                    val subName = baseRemoteAccessModel.subtitle
                    if (baseRemoteAccessModel.id != DEFAULT_GUID) {
                        // The group avatar is awaited first, then the abonent avatar. Each arrives
                        // through its own channel from its own coroutine, so the order in which
                        // they finish loading does not block either receive.
                        controller.showGroupAvatar(
                            baseRemoteAccessModel.supportLineId,
                            supportLineAvatarChannel.receive(),
                            subName
                        )
                        controller.showAbonentAvatar(
                            baseRemoteAccessModel.id,
                            avatarChannelRecipient.receive(),
                            name
                        )
                        controller.setDetailInfo(subName)
                        controller.setContactInfo(name)
                        setDialogState(currentState ?: dialogState)
                        return@launch
                    } else {
                        // Only the support line avatar was requested in this case, so only its
                        // channel is awaited.
                        controller.showGroupAvatar(
                            baseRemoteAccessModel.supportLineId,
                            supportLineAvatarChannel.receive(),
                            subName
                        )
                        controller.setDetailInfo(subName)
                        controller.setContactInfo(name)
                        setDialogState(currentState ?: dialogState)
                        return@launch
                    }

                }
                else -> {
                    // Other types show no avatar or text and go straight to the state view.
                    setDialogState(currentState ?: dialogState)
                }
            }
        }
    }

    /**
     * Either argument may be given. A state updates the dialog view and currentState; a
     * ConnectionState only switches to the connecting view, and only for CONNECTING.
     */
    private fun setDialogState(
        state: RdaState? = null, stateAspia: ConnectionState? = null
    ) {
        if (state != null) {
            // Every applied state makes the OK button usable again.
            isCanButtonOkClick = true
            when (state) {
                RdaState.REMOTE_PROCESSING_WAITING -> controller.setViewerProcessingWaiting()
                RdaState.REMOTE_PROCESSING_INIT -> controller.setViewProcessingInit()
                RdaState.REMOTE_PROCESSING_CONNECT -> controller.setViewProcessingConnecting()
                RdaState.REMOTE_PROCESSING_AUTH -> {
                    controller.setViewProcessingAuth()
                    // Saving depends on the password field still holding text, but the value saved
                    // is the one stored by the last OK click.
                    if (controller.getPassword().isNotEmpty()) {
                        launch(coroutineContext) {
                            rdaService.saveUserRdaPassword(dialogId, password)
                        }
                    }
                }
                RdaState.REMOTE_PROCESSING_COMPONENT_ERROR -> controller.setViewProcessingComponentError()
                RdaState.REMOTE_PASSWORD_REQUEST -> controller.setViewPasswordAuth()
                RdaState.REMOTE_PASSWORD_ERROR -> controller.setViewPasswordError()
                RdaState.REMOTE_CONNECTION_ATTEMPTS_ENDED_ERROR -> controller.setViewProcessingConnectionAttemptsEnded()
                RdaState.REMOTE_CONNECTION_ATTEMPTS_REFRESH -> {
                    // currentState still holds the previous state here, so the password error view
                    // appears only if attempts had ended just before; otherwise nothing changes on
                    // screen, though REFRESH still becomes currentState.
                    if (currentState == RdaState.REMOTE_CONNECTION_ATTEMPTS_ENDED_ERROR) {
                        controller.setViewPasswordError(true)
                    }
                }
                RdaState.REMOTE_ERROR_AUTH -> controller.setViewAuthError()
                RdaState.EXCEED_LIMIT_ERROR -> controller.setExceedLimitError()
                else -> {}
            }
            currentState = state
        }
        if (stateAspia != null) {
            // The view change runs in a coroutine launched with the fragment's coroutineContext,
            // unlike the state branch above, which runs in the caller.
            launch(coroutineContext) {
                when (stateAspia) {
                    ConnectionState.CONNECTING -> controller.setViewProcessingConnecting()
                    else -> {}
                }
            }
        }
    }

    fun onButtonOKClick() {
        // If a request is still running, the click ends here and the flag is left as it is.
        if (startByPasswordJob?.isActive == true) {
            return
        }
        if (isCanButtonOkClick) {
            isCanButtonOkClick = false
            // The request runs on bgDispatcher; the view update for an empty password is moved
            // back to the JavaFX thread.
            startByPasswordJob = launch(bgDispatcher) {
                if (controller.getPassword().isEmpty()) {
                    withContext(Dispatchers.JavaFx) {
                        // This state also sets isCanButtonOkClick back to true, so the user can
                        // try again.
                        setDialogState(RdaState.REMOTE_PASSWORD_ERROR)
                    }
                    return@launch
                }
                val password = controller.getPassword()
                // The field is set before the request is sent, so an AUTH state that arrives
                // during sendAuthenticationRequest saves the password just submitted. An empty
                // entry keeps the earlier value.
                this@OutgoingRemoteAccessRmsFragment.password = password
                rdaService.sendAuthenticationRequest(dialogId, password)
            }
        }
    }

    fun onButtonRetryClick() {
        // The init view appears at once, before the service retries on bgDispatcher.
        setDialogState(RdaState.REMOTE_PROCESSING_INIT)
        launch(bgDispatcher) {
            rdaService.retryRdaConnect(dialogId)
        }

    }

    /**
     * The dialog is closed first. The service's password dialog is closed only if a session still
     * exists for dialogId, and it receives the negated sessionRejected flag.
     */
    fun onButtonCancelClick(sessionRejected: Boolean) = launch(coroutineContext) {
        navigator.closeRdaDialog?.invoke(dialogId, true)
        if (rdaService.checkExistRdaSession(dialogId)) {
            rdaService.closeRdaPasswordDialog(dialogId, !sessionRejected)
        }
    }

    override fun onAfterShow() {
        super.onAfterShow()
        // The content is filled in each time the base class's onAfterShow returns.
        showInfo()
    }

    override suspend fun changeState(dialogId: String, dialogState: RdaState) {
        if (this.dialogId == dialogId) {
            // Cancelling a job that has not run yet means a quick burst of states applies only the
            // last one. Example: if INIT and then CONNECT arrive before the first job runs, only
            // CONNECT is shown.
            if (onSetDialogState?.isActive == true) {
                onSetDialogState?.cancel()
            }
            onSetDialogState = launch() {
                setDialogState(dialogState)
            }
        }
    }

    override fun onRdaIncomingRequestStarted() {
    }

    override fun onRdaIncomingRequestEnded() {
    }

    override fun onIpcState(state: IpcState) {
        launch(coroutineContext) {
            logService.debug(TAG, "Agent IPC connection state = $state")
            // Every IPC state other than CONNECTED marks the session as failed.
            if (state == IpcState.CONNECTED) {
                rdaService.setConnectionStateListener(dialogId, this@OutgoingRemoteAccessRmsFragment)
                rdaService.connectToHost(dialogId, connectionOffer)
            } else {
                rdaService.failedState(dialogId)
            }
        }
    }

    override fun onSessionConnectionState(
        sessionId: String, state: ConnectionState, error: NetworkError
    ) {
        launch(coroutineContext) {
            logService.debug(TAG, "Session $sessionId connection state = $state")
            // The state is passed only as stateAspia, so currentState and the OK flag stay
            // unchanged.
            setDialogState(stateAspia = state)
            when (state) {
                // Only this case goes on to prepareViewer and closing the dialog; every other case
                // returns first.
                ConnectionState.RESPONSE_OK -> {
                    if (controller.getPassword().isNotEmpty()) {
                        rdaService.saveUserRdaPassword(dialogId, password)
                    }
                }
                ConnectionState.RESPONSE_ERR -> {
                    logService.warning(TAG, "Error connection state = $error")
                    controller.setViewAuthError()
                    // failedState is called only while a session still exists for dialogId.
                    if (rdaService.checkExistRdaSession(dialogId)) {
                        rdaService.failedState(dialogId)
                    }
                    return@launch
                }
                ConnectionState.DISCONNECTED -> {
                    logService.warning(TAG, "Error connection state = $error")
                    if (rdaService.checkExistRdaSession(dialogId)) {
                        rdaService.failedState(dialogId)
                    }
                    return@launch
                }
                else -> {
                    return@launch
                }
            }
            rdaService.prepareViewer(dialogId, connectionOffer)
            // This close passes false, whereas onButtonCancelClick passes true.
            navigator.closeRdaDialog?.invoke(dialogId, false)
        }
    }

    override suspend fun onRdaExceedLimit() {
        // The state is applied directly, without the cancel-and-relaunch step that changeState
        // uses.
        setDialogState(RdaState.EXCEED_LIMIT_ERROR)
    }

    override fun onDestroy() {
        // Removes the event listener added in init and cancels any pending password request before
        // the base cleanup runs.
        rdaService.removeRdaEventListener(this)
        startByPasswordJob?.cancel()
        startByPasswordJob = null
        super.onDestroy()
    }
}
