/*
 * Drives an outgoing remote-access dialog: it shows the other party's name and avatars, collects a
 * password, and turns service events into view changes on its controller. Service callbacks arrive
 * through the four listener interfaces. The usual path is rdaOutgoingAccept storing the offer,
 * then onIpcState connecting to the host, then onSessionConnectionState either preparing the
 * viewer and closing the dialog or showing an error. Dialog states from changeState, the button
 * handlers and the limit event all pass through setDialogState, which also keeps the OK-button
 * lock and the last state. Avatars travel from loadImage to showInfo over two rendezvous channels.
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
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One instance serves one dialog. dialogId filters the service's shared events, and dialogState is
 * the state applied once showInfo has drawn the header.
 */
class OutgoingRemoteAccessRmsFragment(
    context: IApplicationContext,
    private val navigator: IRemoteAccessRmsNavigator,
    private val dialogId: String,
    private val dialogState: RdaState,
    private val baseRemoteAccessModel: InfoAboutUser,
    screenIndex: Int
) :
    BaseFragment<OutgoingRemoteAccessRmsController>(),
    RdaIncomingChangeState, ClientSessionObserver, AnswerInterlocutor, RdaExceedLimit {

    @Inject
    lateinit var rdaService: RdaService

    @Inject
    lateinit var imageLoader: IImageLoader

    @Inject
    lateinit var localeService: ILocale

    @Inject
    override lateinit var logService: ILogService

    /**
     * Built during construction, before the init block runs injection, so the controller must not
     * rely on this fragment's injected services while it is being created.
     */
    override val controller: OutgoingRemoteAccessRmsController =
        OutgoingRemoteAccessRmsController(context, this, navigator, screenIndex)

    /**
     * Job of the latest changeState update; a newer state cancels it if it is still running.
     */
    private var onSetDialogState: Job? = null
    /**
     * Last state handled by setDialogState; it is read only to decide whether a refresh state
     * should redraw the password error.
     */
    private var currentState: RdaState? = null

    /**
     * Password last submitted through onButtonOKClick. This is the value saved to the service
     * later, not whatever the field holds at that moment.
     */
    private var password: String = ""
    /**
     * Background job sending the authentication request. While it is active it blocks further OK
     * clicks, and onDestroy cancels it.
     */
    private var startByPasswordJob: Job? = null
    /**
     * Read from the service in init for this dialogId; it selects which header branch showInfo
     * draws.
     */
    private var rdaType: RdaType
    /**
     * Set only by rdaOutgoingAccept. onIpcState and the RESPONSE_OK branch read it, so they depend
     * on the accept event arriving first.
     */
    private lateinit var connectionOffer: ConnectionOffer
    companion object {
        private const val TAG = "OutgoingRemoteAccessFragment"
    }

    val nameFragment: String
        get() = this::class.java.simpleName

    /**
     * Channels created with no capacity, so each send from loadImage suspends until showInfo
     * receives. One image, possibly null, is expected per loadImage call.
     */
    private val avatarChannelRecipient: Channel<Image?> = Channel()
    private val supportLineAvatarChannel: Channel<Image?> = Channel()

    /**
     * Set on rejection and cleared on accept. While set, later CONNECTING, CONNECTED or
     * RESPONSE_OK updates show the refusal instead of proceeding.
     */
    private var isRejected: Boolean = false
    /**
     * Lock for the OK button. It is cleared when a click is accepted and set again whenever
     * setDialogState handles any non-null state, including the error for an empty password.
     */
    private var isCanButtonOkClick: Boolean

    init {
    // Initialize properties
    password = ""

    // Инжект зависимостей
    RemoteComponent.getRemoteComponent()?.inject(this)
    // Injection has to come first because rdaService is lateinit. Registering here means events
    // can arrive before the dialog is shown, until onDestroy unregisters.
    rdaService.addRdaEventListener(this)
    password = ""
    rdaType = rdaService.getCurrentRdaType(dialogId)
    isCanButtonOkClick = true
    }

    override fun rdaOutgoingAccept(
        dialogId: String,
        connectionOffer: ConnectionOffer
    ) {
        // Accept events for other dialogs are ignored. The offer is stored before the IPC listener
        // is registered, so onIpcState can already use it.
        if (dialogId == this.dialogId) {
            isRejected = false
            this@OutgoingRemoteAccessRmsFragment.connectionOffer = connectionOffer
            rdaService.setIpcStateListener(dialogId, this)
        }
    }

    override suspend fun rdaOutgoingRejected(
        dialogId: String,
        rdaRejectedType: RdaRejectedType?
    ) {
        // The flag is set before switching to the UI thread, so a session update handled
        // afterwards sees it even if the view has not changed yet.
        isRejected = true

        withContext(Dispatchers.JavaFx) {
            // A null reject type, or any type other than these two, falls through to the generic
            // reject view.
            when (rdaRejectedType) {
                RdaRejectedType.FILES_ARE_MISSING -> controller.setFileRdaMissingAction()
                RdaRejectedType.CANNOT_CONNECT_TO_USER -> controller.setCannotConnectToUserAction()
                else -> controller.setRejectAction()
            }
        }
    }

    // Изображение передаётся в канал, из которого его ожидает showInfo()
    private fun loadImage(url: String?, imageType: ImageType) {

        // The callback is not suspending, so each send is wrapped in a launched coroutine, where
        // it waits until showInfo takes the image. Image types other than the two avatar kinds are
        // dropped.
        val loadCallback = ImageLoadCallback { image, _ ->
            launch {
                when (imageType) {
                    ImageType.AVATAR -> avatarChannelRecipient.send(image)
                    ImageType.AVATAR_SUPPORT_LINE -> supportLineAvatarChannel.send(image)
                    else -> Unit
                }
            }
        }

        // With no URL a null image is still sent, so the matching receive in showInfo does not
        // wait forever.
        if (url.isNullOrEmpty()) {
            launch {
                when (imageType) {
                    ImageType.AVATAR -> avatarChannelRecipient.send(null)
                    ImageType.AVATAR_SUPPORT_LINE -> supportLineAvatarChannel.send(null)
                    else -> Unit
                }
            }
        } else {
            // Loads in the background without circle crop or blur; the result comes back through
            // loadCallback.
            imageLoader.get(
                custom = null,
                url,
                backgroundLoading = true,
                circle = false,
                blur = false,
                onLoadCallback = loadCallback
            )
        }
    }

    fun showInfo() {
        // Runs on the JavaFX thread. The receive calls suspend this coroutine, not the UI thread,
        // while the images load.
        launch(Dispatchers.JavaFx) {


            controller.setTitleDialog(localeService.tr("remote_incoming.label_header") + " (" + localeService.tr(
                "app.name"
            ) + ")")
            controller.show()
            // The subscriber avatar is requested up front for both COLLEAGUE and SPEC when the
            // model id differs from the fixed value compared here. The SPEC branch receives it
            // later, after the support-line image.
            if ((rdaType == RdaType.COLLEAGUE || rdaType == RdaType.SPEC) &&
                baseRemoteAccessModel.id != "00000000-0000-0000-0000-000000000000"
            ) {
                loadImage(baseRemoteAccessModel.avatarUrl, ImageType.AVATAR)
            }

            when (rdaType) {
                RdaType.COLLEAGUE -> {
                    if (baseRemoteAccessModel.id != "00000000-0000-0000-0000-000000000000") {
                        val id = baseRemoteAccessModel.id
                        // Waits for the image sent by loadImage above. Every branch ends by
                        // applying the initial dialogState.
                        val image = avatarChannelRecipient.receive()

                        controller.showAbonentAvatar(id, image, baseRemoteAccessModel.fullName)
                        controller.setContactInfo(baseRemoteAccessModel.fullName)
                        controller.setDetailInfo(baseRemoteAccessModel.subtitle)
                        setDialogState(dialogState)

                    } else {
                        controller.setContactInfo(baseRemoteAccessModel.fullName)
                        controller.setDetailInfo(baseRemoteAccessModel.subtitle)
                        setDialogState(dialogState)
                    }
                }

                RdaType.SPEC -> {
                    loadImage(baseRemoteAccessModel.avatarSupportLineUrl, ImageType.AVATAR_SUPPORT_LINE)

                    val title = baseRemoteAccessModel.fullName
                    val subtitle = baseRemoteAccessModel.subtitle
                    val supportLineId = baseRemoteAccessModel.supportLineId
                    // The support-line avatar is awaited first. The subscriber avatar's sender
                    // stays suspended until the receive below, so neither image is lost.
                    val supportLineImage = supportLineAvatarChannel.receive()

                    controller.showGroupAvatar(
                        supportLineId,
                        supportLineImage,
                        subtitle
                    )

                    if (baseRemoteAccessModel.id == "00000000-0000-0000-0000-000000000000") {
                        controller.setDetailInfo(subtitle)
                        controller.setContactInfo(title)
                        setDialogState(dialogState)
                    } else {
                        val avatarImage = avatarChannelRecipient.receive()
                        controller.showAbonentAvatar(
                            baseRemoteAccessModel.id,
                            avatarImage,
                            title
                        )
                        controller.setDetailInfo(subtitle)
                        controller.setContactInfo(title)
                        setDialogState(dialogState)
                    }
                }

                else -> {
                    // Other dialog types show no contact details and only apply the initial state.
                    setDialogState(dialogState)
                }
            }
        }
    }

    /**
     * Either argument may be null, and when both are given they are handled independently.
     * Example: setDialogState(stateAspia = CONNECTED) leaves currentState and the OK lock
     * untouched.
     */
    private fun setDialogState(
        state: RdaState? = null,
        stateAspia: ConnectionState? = null
    ) {

        if (state != null) {
            isCanButtonOkClick = true
            when (state) {
                RdaState.REMOTE_PROCESSING_WAITING -> controller.setViewerProcessingWaiting()
                RdaState.REMOTE_PROCESSING_INIT -> controller.setViewProcessingInit()
                RdaState.REMOTE_PROCESSING_CONNECT -> controller.setViewProcessingConnecting()
                // The stored submitted password is saved only when the controller's field is not
                // empty; the save runs in its own coroutine on the JavaFX dispatcher.
                RdaState.REMOTE_PROCESSING_AUTH -> {
                    controller.setViewProcessingAuth()
                    if (controller.password.isNotEmpty()) {
                        launch(Dispatchers.JavaFx) {
                            rdaService.saveUserRdaPassword(
                                dialogId,
                                password
                            )
                        }
                    }
                }
                RdaState.REMOTE_PROCESSING_COMPONENT_ERROR -> {
                    controller.setViewProcessingComponentError()
                }
                RdaState.REMOTE_PASSWORD_REQUEST -> controller.setViewPasswordAuth()
                RdaState.REMOTE_PASSWORD_ERROR -> {
                    controller.setViewPasswordError()
                }

                RdaState.REMOTE_CONNECTION_ATTEMPTS_ENDED_ERROR ->
                    controller.setViewProcessingConnectionAttemptsEnded()

                // Redraws the password error in refresh mode only when the previous state was
                // ATTEMPTS_ENDED_ERROR. After any other state nothing changes on screen, but the
                // refresh still becomes currentState.
                RdaState.REMOTE_CONNECTION_ATTEMPTS_REFRESH -> {
                    if (currentState == RdaState.REMOTE_CONNECTION_ATTEMPTS_ENDED_ERROR) {
                        controller.setViewPasswordError(refresh = true)
                    }
                }
                RdaState.REMOTE_ERROR_AUTH -> controller.setViewAuthError()
                else -> { /* no-op */
                }
            }

            // Recorded after the branch, so the REFRESH check above compares against the previous
            // state. Any non-null state is recorded, including ones with no matching branch.
            currentState = state
        }

        if (stateAspia != null) {
            launch(Dispatchers.JavaFx) {
                controller.setConnectionState(stateAspia)
            }
        }
    }

    /**
     * Two guards apply: a running request job, and the lock that stays down until the next state
     * is handled. Example: a click sends the request, and a second click is ignored until a
     * service state reaches setDialogState.
     */
    fun onButtonOKClick() {

        /**
         * Если кнопка уже нажата, то ничего не делать.
         */
        if (startByPasswordJob?.isActive == true) return

        // Защита от многократного нажатия на кнопку

        if (isCanButtonOkClick) {
            isCanButtonOkClick = false
            startByPasswordJob = launch(bgDispatcher) {
                // An empty field sends nothing and switches to the password error view, which also
                // releases the lock.
                if (controller.password.isEmpty()) {
                    withContext(Dispatchers.JavaFx) {
                        setDialogState(RdaState.REMOTE_PASSWORD_ERROR)
                    }
                } else {
                    // The entered password is remembered before the request is sent, so
                    // saveUserRdaPassword later stores the value that was actually submitted.
                    password = controller.password

                    rdaService.sendAuthenticationRequest(
                        dialogId,
                        password
                    )
                }
            }
        }
    }

    fun onButtonRetryClick() {
        // The init view is shown at once, and the retry runs on the background dispatcher.
        setDialogState(
            state = RdaState.REMOTE_PROCESSING_INIT
        )

        launch(bgDispatcher) {
            rdaService.retryRdaConnect(dialogId)
        }
    }

    fun onButtonCancelClick(sessionRejected: Boolean) {
        // The dialog is closed first. The session's password dialog is closed only if the service
        // still has a session for this dialog, passing the inverse of sessionRejected.
        navigator.closeRdaDialog?.invoke(dialogId, true)


        if (rdaService.checkExistRdaSession(dialogId)) {
            rdaService.closeRdaPasswordDialog(
                dialogId,
                !sessionRejected
            )
        }
    }

    override fun onAfterShow() {
        super.onAfterShow()
        showInfo()
    }

    /**
     * Updates for other dialogs are ignored, and an update still in progress is cancelled so only
     * the newest is applied.
     */
    override suspend fun changeState(dialogId: String, dialogState: RdaState) {
        if (dialogId == this.dialogId) {
            if (onSetDialogState?.isActive == true) {
                onSetDialogState?.cancel()
            }

            onSetDialogState = launch {
                setDialogState(dialogState)
            }
        }
    }


    override fun onRdaIncomingRequestStarted() {
        // no-op
    }

    override fun onRdaIncomingRequestEnded() {
        // no-op
    }

    /**
     * CONNECTED registers this fragment for session states and connects with the stored offer.
     * Every other IPC state moves the dialog to the disconnected state.
     */
    override fun onIpcState(state: IpcState) {
        launch(Dispatchers.JavaFx) {
            logService.debug(TAG, "Agent IPC connection state = $state")
            if (state == IpcState.CONNECTED) {
                rdaService.setConnectionStateListener(dialogId, this@OutgoingRemoteAccessRmsFragment)
                rdaService.connectToHost(
                    dialogId,
                    connectionOffer
                )
            } else {
                rdaService.disconnectedState(dialogId)
            }
        }


    }

    override fun onSessionConnectionState(
        sessionId: String,
        state: ConnectionState,
        error: NetworkError
    ) {
        // The connection-state label is updated first for every state; the state then decides what
        // follows.
        launch(Dispatchers.JavaFx) {
            logService.debug(TAG, "Session $sessionId connection state = $state")
            setDialogState(stateAspia = state)

            when (state) {
                ConnectionState.CONNECTING, ConnectionState.CONNECTED -> {
                    // A rejection that arrived earlier overrides the connection progress.
                    if (isRejected) rdaOutgoingRejected(
                        dialogId,
                        RdaRejectedType.REFUSE
                    )
                }

                ConnectionState.RESPONSE_OK -> {
                    if (isRejected) {
                        rdaOutgoingRejected(dialogId, RdaRejectedType.REFUSE)
                        return@launch
                    }

                    // The password is saved only after a successful response. The viewer is then
                    // prepared and the dialog closed with false, unlike the true passed by the
                    // cancel button.
                    if (controller.password.isNotEmpty()) {
                        rdaService.saveUserRdaPassword(dialogId, password)
                    }

                    rdaService.prepareViewer(dialogId, connectionOffer)
                    navigator.closeRdaDialog?.invoke(dialogId, false)
                }

                // Shows the authentication error and moves to the disconnected state only while
                // the service still reports a session for this dialog.
                ConnectionState.RESPONSE_ERR -> {
                    logService.warning(TAG, "Error connection state = $error")

                    controller.setViewAuthError()

                    if (rdaService.checkExistRdaSession(dialogId)) {
                        rdaService.disconnectedState(dialogId)
                    }
                }

                // No view changes here apart from the label set above; the session is moved to the
                // disconnected state only if it still exists.
                ConnectionState.DISCONNECTED -> {
                    logService.warning(TAG, "Error connection state = $error")

                    if (rdaService.checkExistRdaSession(dialogId)) {
                        rdaService.disconnectedState(dialogId)
                    }
                }

                else -> { /* no-op */
                }
            }
        }
    }

    /**
     * EXCEED_LIMIT_ERROR has no view branch in setDialogState, so this call releases the OK lock
     * and records it as the current state.
     */
    override suspend fun onRdaExceedLimit() {
        setDialogState(
            state = RdaState.EXCEED_LIMIT_ERROR
        )
    }

    /**
     * Stops receiving service events and cancels any pending authentication request before the
     * base cleanup runs.
     */
    override fun onDestroy() {
        rdaService.removeRdaEventListener(this)
        startByPasswordJob?.cancel()
        startByPasswordJob = null
        super.onDestroy()
    }
}
