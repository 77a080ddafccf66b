/*
 * Coordinates remote-desktop sessions in both directions: outgoing requests, where this side views
 * another machine, and incoming requests, where this side hosts. Every session lives in
 * rdaSessions under a dialog key made by concatenating recipient id and support line id. Session
 * methods look a session up by that key, send protocol messages through its Rda object, and then
 * notify the registered listeners picked by interface type. Native work goes through
 * RdaRemoteAccess, and its server state callback feeds the host answer and server failover logic.
 * Teardown converges on removeSessionFromList, which reports statistics, stops timers and the host
 * when their last session is gone, and closes the dialog.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.logger.ILogService
import com.fenteno.rda.core.data.enums.InfoAboutUser
import com.fenteno.rda.core.data.enums.RdaQueryType
import com.fenteno.rda.core.data.enums.RdaType
import com.fenteno.rda.core.data.enums.connection.ConnectionState
import com.fenteno.rda.core.data.enums.connection.NetworkError
import com.fenteno.rda.core.data.enums.connection.RdaDataForConnection
import com.fenteno.rda.core.data.events.RdaEventListener
import com.fenteno.rda.core.data.events.RdaServiceListener
import com.fenteno.rda.core.data.events.RdaSessionStateChange
import com.fenteno.rda.core.data.interfaces.AnswerInterlocutor
import com.fenteno.rda.core.data.interfaces.ControlRdaWindow
import com.fenteno.rda.core.data.interfaces.RdaSessionStatisticsCallback
import com.fenteno.rda.core.data.models.ConnectionData
import com.fenteno.rda.core.data.models.IReceivedSupportLineRda
import com.fenteno.rda.core.data.models.Rda
import com.fenteno.rda.core.data.services.historysessions.HistoryIncomingRdaCompleteSessions
import com.fenteno.rda.core.data.services.model.RdaSession
import com.fenteno.rda.core.data.services.timers.RemainingRDATimer
import com.fenteno.rda.core.data.services.timers.WaitingAnswerRdaTimer
import com.fenteno.rda.core.data.services.timers.WrongPasswordAttemptsManager
import java.util.HashMap
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import com.fenteno.rda.core.data.enums.statistics.RdaSessionStatisticStatus
import com.fenteno.rda.core.data.events.RdaControlRemoteModule
import com.fenteno.rda.core.data.events.RdaDialogEventListener
import com.fenteno.rda.core.data.models.IByCodeRda
import com.fenteno.rda.core.data.models.IClientUserRda
import com.fenteno.rda.core.data.models.IP2PRda
import kotlinx.coroutines.delay
import java.util.ArrayList
import com.fenteno.rda.core.data.events.RdaIncomingChangeState
import com.fenteno.desktop.context.models.ProxyInfo
import com.fenteno.rda.core.data.enums.RdaState
import com.fenteno.rda.core.data.events.RdaOpenViewer
import com.fenteno.rda.core.data.models.ConnectionOffer
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import com.fenteno.rda.entities.AgentRDAEntity
import com.fenteno.rda.core.data.enums.RdaQueryStatus
import com.fenteno.rda.core.data.events.RdaAcceptIncomingRda
import com.fenteno.rda.core.data.events.RdaIncomingSessionStateEventListener
import com.fenteno.rda.core.data.events.RdaIncomingEventListener
import com.fenteno.rda.core.data.enums.RdaRejectedType
import com.fenteno.rda.core.data.enums.connection.RdaConnectType
import kotlinx.coroutines.Job
import com.fenteno.rda.core.data.services.model.PasswordAttemptsModel
import com.fenteno.rda.core.data.events.RdaViewerClose
import com.fenteno.rda.core.data.models.RdaStatisticData
import com.fenteno.rda.core.data.events.RdaExceedLimit
import com.fenteno.rda.core.data.models.ByCodeRda
import com.fenteno.rda.core.data.models.SessionStatistics
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import com.fenteno.rda.core.data.events.RdaConnectionByPasswordListener
import com.fenteno.rda.core.data.enums.service.RdaServiceAction
import com.fenteno.rda.core.data.enums.viewer.PowerControl
import com.fenteno.rda.core.data.interfaces.ClientSessionWindow
import com.fenteno.rda.core.data.interfaces.RdaAgentIpcStateListener
import com.fenteno.rda.core.data.interfaces.RdaSessionConnectionStateListener
import com.fenteno.rda.core.data.models.DesktopConfig
import com.fenteno.rda.core.data.models.Screen
import com.fenteno.rda.core.data.services.jni.RDFileManager
import java.io.File
import com.fenteno.rda.core.data.events.RdaStageShow

/**
// Suspend helpers that notify the registered listeners about RDA dialogs and session states.
 * Handles incoming remote-access requests and keeps one RdaSession per dialog, keyed by recipient
 * id plus support line id. Work switched onto this scope runs on Dispatchers.Default.
 * Class with all methods for remote access.
 *
 * Forwards viewer and service calls to RdaRemoteAccess and keeps per-dialog session data for
 * lookups.
 * Keeps RDA sessions keyed by dialog id and forwards session data to the registered event
 * listeners. Sends to the update channel run as coroutines in this scope.
 */
@Suppress("TooManyFunctions")
class RdaService(
    private val context: IApplicationContext,
    @PublishedApi
    internal val rdaRemoteAccess: RdaRemoteAccess,
    private val logger: ILogService
) : CoroutineScope, RdaEventListener, RdaSessionStatisticsCallback {

    /**
     * Listeners in registration order. sendEvents and the filterIsInstance loops call every
     * listener that implements the wanted interface, so one object can receive several kinds of
     * event. addRdaEventListener keeps duplicates out.
     */
    @PublishedApi
    internal val eventListeners = ArrayList<RdaEventListener>()

    /**
     * Main plus a SupervisorJob: launched coroutines and the withContext(coroutineContext) blocks
     * run listener calls on the Main dispatcher, and a failing child does not cancel its siblings
     * or the scope.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()
    /**
     * Used for the host connection work launched from tryConnectToHost, serverConnectionConnected
     * and serverConnectionDisconnected.
     */
    private val bgDispatcher: CoroutineDispatcher = Dispatchers.Default

    companion object {
        /**
         * Log tag for the init, retry and cache messages; other log calls pass the same text as a
         * literal.
         */
        private const val TAG = "RdaService"

        /**
         * Appended to a recipient id in updateHostUserInfo to build the dialog key of a session on
         * this default support line.
         */
        const val EMPTY_GUID: String = "00000000-0000-0000-0000-000000000000"
    }

    /**
     * Only rdaOutgoingAccept takes this lock, so two accept messages cannot interleave their
     * writes to a session's ids and host fields.
     */
    private val rdaMutex = Mutex()
    /**
     * Used as the user id when serverConnectionDisconnected restarts a host session on the next
     * server. It is set through setUserId, while tryConnectToHost takes its own user id.
     */
    var currentUserId = ""

    /**
     * Live sessions keyed by dialog id, which is recipientId + supportLineId. This is a plain
     * HashMap with no locking. Entries are created by initRdaOutgoingSession, rdaIncomingByRequest
     * and rdaIncomingByPassword, and removeSessionFromList is the teardown that takes them out.
     */
    @PublishedApi
    internal var rdaSessions = HashMap<String, RdaSession>()
    /**
     * removeSessionFromList parks outgoing sessions that ended with SUCCESSFUL status here.
     * onSessionStatistics arrives later from the native side and can still find them by
     * rdaSessionId.
     */
    private var rdaSessionsForStatistics = HashMap<String, RdaSession>()

    /**
     * Caps the viewing time of outgoing sessions. initializeOutgoingSession loads the allowed
     * seconds and startRemoteDesktop starts the countdown. removeSessionFromList stops it once no
     * outgoing session is left.
     */
    private val remainingRDATimer = RemainingRDATimer(logger)

    /**
     * The lambda gives the timer a fresh snapshot of outgoing sessions still waiting for an
     * answer: not incoming, not connected and not password-based. startWaitingAnswerTimer's
     * callback then handles each one that times out.
     */
    private val waitingAnswerRdaTimer = WaitingAnswerRdaTimer(
        logger
    ) { rdaSessions.filter { !it.value.incoming && !it.value.connected && it.value.rdaQueryType != RdaQueryType.BY_PASSWORD }.toMutableMap() }

    /**
     * Tracks wrong password attempts per dialog id for incoming password requests.
     * rdaIncomingByPassword checks and counts against it, and setConnectionAttemptsCountFromCache
     * restores its state.
     */
    private val wrongPasswordAttemptsManager = WrongPasswordAttemptsManager(logger)

    /**
     * addIncomingSessionInDialog registers incoming by-request sessions here as candidates. The
     * history entry is then completed by rdaSessionId whenever a session is removed or ended.
     */
    @PublishedApi
    internal val historyIncomingRdaCompleteSessions = HistoryIncomingRdaCompleteSessions()

    // если есть другие сессии
    private var haveAnotherSessions = false

    // по какому HOST он разговаривал в данной сессии
    private var indexConnectToHost = 0

    // К каким серверам нужно подключиться
    private var listConnectToHost: List<ConnectionData>? = null

    /**
     * Connection data for the host attempt in progress, one instance shared by all dialogs.
     * tryConnectToHost writes it, serverConnectionDisconnected patches it with the next server,
     * and serverConnectionConnected reads it to answer the viewer.
     */
    private var rdaConnectInformation: RdaDataForConnection? = null

    /**
     * Must be set through initChangeRecipientInfoChannel before updateHostUserInfo runs.
     * updateInfoRecipient sends on this channel, and reading an unset lateinit property throws.
     */
    private lateinit var updateInfoChannel: Channel<Pair<String, InfoAboutUser>>

    /**
     * Registers the server state callback at construction. State changes for an rdaSessionId known
     * to rdaSessions reach onConnectionStateChanged; reports for unknown ids are only logged.
     */
    init {
        logger.info(TAG, "Init RdaService...")
        this.rdaRemoteAccess.serverConnectionState = { sessionId, state, error ->
            logger.info(TAG, "Received Server State: $state for session: $sessionId (Error $error)")

            rdaSessions.values.find { it.rdaSessionId == sessionId }?.let { matchedSession ->
                launch(Dispatchers.Main) {
                    // Dispatched on Main, so the answer and failover handling runs on the same
                    // dispatcher as the other listener work.
                    onConnectionStateChanged(sessionId, state, error)
                }
            }
        }
    }

    /**
     * Calls sender on each registered listener of type TEvent, one after another in registration
     * order. The reified type is what lets filterIsInstance pick them out at runtime.
     */
    private suspend inline fun <reified TEvent : RdaEventListener> sendEvents(
        sender: suspend TEvent.() -> Unit
    ) {
        eventListeners.filterIsInstance<TEvent>().forEach { it.sender() }
    }

    /**
     * The listener is stored only once. Window, answer and service listeners are also handed to
     * rdaRemoteAccess on every call, even when the listener was already stored.
     */
    fun addRdaEventListener(listener: RdaEventListener) {
        if (listener !in eventListeners) {
            eventListeners += listener
        }
        when (listener) {
            is ControlRdaWindow, is AnswerInterlocutor, is RdaServiceListener -> {
                rdaRemoteAccess.addRdaEventListener(listener)
            }
        }
    }

    /**
     * Mirrors addRdaEventListener: the listener is dropped locally and, for the same three
     * interfaces, from rdaRemoteAccess too. Removing an unknown listener changes nothing locally.
     */
    fun removeRdaEventListener(listener: RdaEventListener) {
        eventListeners -= listener
        when (listener) {
            is ControlRdaWindow, is AnswerInterlocutor, is RdaServiceListener -> {
                rdaRemoteAccess.removeRdaEventListener(listener)
            }
        }
    }

    /**
     * Public entry for an outgoing request. Unless the caller supplies them, the recipient is
     * empty and the support line is the default one. initializeOutgoingSession does the work.
     */
    suspend fun start(
        rdaType: RdaType,
        rdaQueryType: RdaQueryType,
        recipientId: String = "",
        supportLineId: String = "00000000-0000-0000-0000-000000000000",
        withAppointed: Boolean = false,
        timeLeftInSeconds: Long,
        rda: Rda
    ) {
        initializeOutgoingSession(
            rdaType,
            rdaQueryType,
            recipientId,
            supportLineId,
            timeLeftInSeconds,
            rda,
            withAppointed
        )
    }


    /**
     * Stores the host's display name and machine code on the session. getCustomName prefers the
     * name, and getActiveSessionRecipientIdByCode searches by the code. Unknown dialog ids are
     * ignored.
     */
    fun setCustomName(dialogId: String, customNameHost: String?, code: String) {
        rdaSessions[dialogId]?.apply {
            this.customNameHost = customNameHost
            machineCodeHost = code
        }
    }

    /**
     * Старт новой сессии (Outgoing).
     */
    private suspend fun initializeOutgoingSession(
        rdaType: RdaType,
        rdaQueryType: RdaQueryType,
        recipientId: String = "",
        supportLineId: String = "00000000-0000-0000-0000-000000000000",
        timeLeftInSeconds: Long,
        rda: Rda,
        withAppointed: Boolean,
    ) {
        // Creates the outgoing session only if the dialog has none, otherwise reuses it, and then
        // sends the start message. For example, recipient R on line L gives key R+L, and a second
        // start for R+L only sends another start message on the existing session.
        if (rdaType == RdaType.BY_CODE) {
            logger.info(TAG, "Start outgoing by code remote access")
        } else {
            logger.info(TAG, "Start outgoing remote access")
        }

        // Loaded before the session check, so the allowance is updated even when the dialog
        // already had a session.
        remainingRDATimer.updateRdaRemainingTime(timeLeftInSeconds)
        val dialogId = recipientId + supportLineId

        // Если сессии не существует, создаем её.
        if (rdaSessions[dialogId] == null) {
            initRdaOutgoingSession(dialogId, rdaType, rdaQueryType, recipientId, supportLineId, rda)
        }

        rdaSessions[dialogId]?.apply {
            // Only support-line rdas carry the appointed flag; other types ignore withAppointed.
            if (this.rda is IReceivedSupportLineRda) {
                (this.rda as IReceivedSupportLineRda).setAppointed(withAppointed)
            }
            this.rda.sendRdaStartMessage()
        }

        sendEvents<RdaSessionStateChange> { onRdaSessionStateChange() }
    }

    /**
     * The password is stored on the rda, and then the query message is sent with the session's
     * current rdaSessionId and the answer timeout starts. With no session for the dialog, nothing
     * is sent and no timer starts.
     */
    suspend fun sendAuthenticationRequest(dialogId: String, password: String = "") {
        // Находим нужную сессию
        rdaSessions[dialogId]?.apply {
            // Обновляем пароль
            rda.password = password

            rda.sendRdaQueryMessage(rdaSessionId)
            startWaitingAnswerTimer()
        }
    }

    /** Повторная попытка подключения удаленного доступа*/
    suspend fun retryRdaConnect(rdaSessionId: String) {
        // The argument is used as the rdaSessions key. A fresh UUID replaces the session id before
        // resending, so reports for the previous attempt's id no longer match this session in
        // getDialogId or the server state callback.
        logger.info(TAG, "Retrying to connect outgoing remote access")
        val session = rdaSessions[rdaSessionId] ?: return

        // Обновляем ID сессии для "новой" попытки
        session.rdaSessionId = UUID.randomUUID().toString()
        session.rda.sendRdaStartMessage()

        // Перезапускаем цикл запросов
        session.rda.sendRdaQueryMessage(session.rdaSessionId)
    }

    /**
     * The cast picks the interface that matches rdaType; a null rda or an rda of another type
     * makes it throw. New outgoing sessions start as not incoming and not connected. The two empty
     * strings are the xmpp resource and session id, which rdaOutgoingAccept fills in later.
     */
    private fun initRdaOutgoingSession(
        dialogId: String,
        rdaType: RdaType,
        rdaQueryType: RdaQueryType,
        recipientId: String,
        supportLineId: String,
        rda: Rda?
    ) {
        val sessionId = UUID.randomUUID().toString()
        val sessionRda = when (rdaType) {
            RdaType.SPEC -> rda as IClientUserRda
            RdaType.COLLEAGUE -> rda as IP2PRda
            RdaType.USER -> rda as IReceivedSupportLineRda
            RdaType.BY_CODE -> rda as IByCodeRda
        }
        rdaSessions[dialogId] = RdaSession(
            sessionId,
            recipientId,
            "",
            "",
            supportLineId,
            rdaType,
            rdaQueryType,
            false,
            false,
            sessionRda
        )
    }

    /**
     * On timeout for a dialog, the status becomes TIMEOUT_EXCESS if it was still UNSUCCESSFUL. The
     * excess message then goes out under the session's rdaSessionId, and the session is removed.
     */
    private fun startWaitingAnswerTimer() {
        waitingAnswerRdaTimer.startWaitingAnswerTimer {
            checkAndSetCanceledStatus(
                dialogId = it.key,
                status = RdaSessionStatisticStatus.TIMEOUT_EXCESS
            )
            val rda = it.value.rda
            rda.sendRdaBadExcessMessage(sessionID = it.value.rdaSessionId)
            // The removal stops this timer's own job, so it runs non-cancellable to reach its end.
            withContext(NonCancellable) { removeSessionFromList(dialogId = it.key) }
        }
    }

    /**
     * The session must already exist, since start creates it. Otherwise this returns after the
     * optional limit warning without showing anything. Listeners get the module init first, then a
     * dialog chosen by query type, and last this service registers itself and sends the
     * authentication request.
     */
    suspend fun showRdaOutgoingDialog(
        rdaQueryType: RdaQueryType,
        recipientId: String,
        supportLineId: String,
        exceedLimit: Boolean,
        userRdaPassword: String
    ) {
        // When the limit is exceeded, the limit event goes out after a 50 ms pause, before any
        // dialog event.
        if (exceedLimit) {
            delay(50L)
            exceedLimit()
        }
        val dialogId = recipientId + supportLineId
        val rdaType = rdaSessions[dialogId]?.rdaType ?: return
        // Each init object is built per listener and invoked with it, so every remote module
        // listener gets its own instance.
        eventListeners.filterIsInstance<RdaControlRemoteModule>()
            .forEach {
                ShowRdaOutgoingDialogInit(
                    recipientId = recipientId,
                    rdaType = rdaType,
                    supportLineId = supportLineId
                )(it)
            }
        when (rdaQueryType) {
            RdaQueryType.BY_REQUEST -> {
                eventListeners.filterIsInstance<RdaDialogEventListener>()
                    .forEach { ShowRdaOutgoingDialogProcessingInit(dialogId = dialogId)(it) }
            }

            RdaQueryType.BY_PASSWORD -> {
                // A non-empty stored password leads to the password request dialog; an empty one
                // shows the processing retry dialog. Either way, the request below is sent with
                // that same password.
                if (userRdaPassword.isNotEmpty()) {
                    eventListeners.filterIsInstance<RdaDialogEventListener>()
                        .forEach { ShowRdaOutgoingDialogPasswordRequest(dialogId = dialogId)(it) }
                } else {
                    eventListeners.filterIsInstance<RdaDialogEventListener>()
                        .forEach { ShowRdaOutgoingDialogProcessingInitRetry(dialogId = dialogId)(it) }
                }
            }
        }
        // Registering is idempotent, so repeated dialogs do not add this service twice.
        addRdaEventListener(listener = this)
        sendAuthenticationRequest(dialogId = dialogId, password = userRdaPassword)
    }

    /**
     * Only shows the by-code dialogs and registers this service; it neither creates a session nor
     * sends a request.
     */
    suspend fun showRdaOutgoingByCodeDialog(
        code: String?,
        customNameHost: String?,
        currentUserCode: String
    ) {
        eventListeners.filterIsInstance<RdaControlRemoteModule>().forEach {
            ShowRdaOutgoingByCodeDialogInit()(it)
        }

        eventListeners.filterIsInstance<RdaDialogEventListener>().forEach {
            ShowRdaOutgoingByCodeDialogShow(code, customNameHost, currentUserCode)(it)
        }

        addRdaEventListener(this@RdaService)
    }


    /**
     * Writes WRONG_PASSWORD directly instead of through checkAndSetCanceledStatus, so it replaces
     * whatever status the session had. The listeners are told even when no session exists for the
     * dialog.
     */
    suspend fun setRdaWrongPassword(
        recipientId: String,
        supportLineId: String
    ) {
        val dialogId = recipientId + supportLineId

        val session = rdaSessions.filter { it.key == dialogId }.values.elementAtOrNull(0)
        session?.sessionStatisticStatus = RdaSessionStatisticStatus.WRONG_PASSWORD

        eventListeners.filterIsInstance<RdaIncomingChangeState>().forEach {
            it.markWrongPassword(dialogId)
        }
    }

    /**
     * Listeners are told about the ended attempts even when no session exists for the dialog.
     */
    suspend fun setRdaConnectionAttemptsEnded(
        recipientId: String,
        supportLineId: String
    ) {
        val dialogId = recipientId + supportLineId

        val session = rdaSessions.filter { it.key == dialogId }.values.elementAtOrNull(0)
        session?.sessionStatisticStatus = RdaSessionStatisticStatus.WRONG_PASSWORD

        eventListeners.filterIsInstance<RdaIncomingChangeState>().forEach {
            it.markAttemptsEnded(dialogId)
        }
    }

    /**
     * Only notifies the listeners; no session state changes.
     */
    suspend fun setRdaConnectionAttemptsRefresh(
        recipientId: String,
        supportLineId: String
    ) {
        val dialogId = recipientId + supportLineId
        eventListeners.filterIsInstance<RdaIncomingChangeState>().forEach {
            it.markAttemptsRefresh(dialogId)
        }
    }

    /**
     * Called when the host accepts an outgoing request. The host's ids and address are copied into
     * the session, and password dialogs move to REMOTE_PROCESSING_INIT. Returns true whether or
     * not the session was found; a missing session is only logged.
     */
    suspend fun rdaOutgoingAccept(
        rdaConnectId: String,
        recipientId: String,
        recipientXmppResourceID: String,
        recipientSessionID: String,
        supportLineId: String,
        rdaHost: String,
        osHost: IApplicationContext.OS,
        hostVersion: String
    ): Boolean =
        rdaMutex.withLock {
            val dialogId = recipientId + supportLineId
            rdaSessions[dialogId]?.apply {
                this.rdaSessionId = rdaConnectId
                this.recipientXmppResourceID = recipientXmppResourceID
                this.recipientSessionID = recipientSessionID
                this.rdaHost = rdaHost

                if (this.rdaQueryType == RdaQueryType.BY_PASSWORD) {
                    changeRdaOutgoingDialogState(dialogId, RdaState.REMOTE_PROCESSING_INIT)
                }

                // The session's later stopViewer and startHost calls go through this field.
                remoteAccess = rdaRemoteAccess as RemoteAccess
                this.recipientInfo.os = osHost
                // The local app version is stored as the viewer version. removeSessionFromList and
                // onSessionStatistics fall back to the app version when it is empty.
                this.viewerVersion = context.appVersion
                this.hostVersion = hostVersion
            } ?: run {
                logger.warning("RdaService", "RDA session by ID = $dialogId not found")
            }

            true
        }

    /**
     * Creates a native session for the RDA connection and notifies the corresponding fragment.
     */
    suspend fun createNativeSessionAndNotifyFragment(
        rdaSessionID: String,
        routerAddress: String,
        routerPort: Int,
        agentClientID: String,
        proxyInfo: ProxyInfo?,
        currentUserId: String,
        supportLineId: String,
        title: String,
        urlPath: String,
        isSecure: Boolean
    ) {
        // The key is rebuilt from agentClientID and supportLineId, so agentClientID must be the
        // recipient id the session was created with. The fragment is notified only when
        // rdaRemoteAccess returns a native session; a null result is logged and nothing else
        // happens.
        val dialogId = agentClientID + supportLineId
        val rdaSession = rdaSessions[dialogId] ?: run {
            logger.debug(
                "RdaService", "Remote access session with id $dialogId is null"
            )
            return
        }
        withContext(coroutineContext) {
            val nativeSession = rdaRemoteAccess.createNativeSession(dialogId, rdaSessionID)
            if (nativeSession != null) {
                rdaRemoteAccess.notifyFragmentAboutAcceptedConnection(
                    dialogId,
                    rdaSessionID,
                    currentUserId,
                    title,
                    routerAddress,
                    routerPort,
                    proxyInfo,
                    urlPath,
                    isSecure
                )
            } else {
                logger.error("RdaService", "Failed to create native session for dialog: $dialogId")
            }
        }
    }

    /**
     * Straight delegation; no session lookup happens here.
     */
    fun connectToHost(dialogId: String, connectionOffer: ConnectionOffer) {
        rdaRemoteAccess.connectToHost(dialogId, connectionOffer)
    }

    /**
     * Splits the dialog key back into its ids for the viewer listeners, then starts the remote
     * desktop and marks the session connected. Listeners are called even if the session is
     * missing, and nothing else happens in that case. Once connected is true, stop treats the
     * session through its connected branch.
     */
    suspend fun prepareViewer(dialogId: String, connectionOffer: ConnectionOffer) {
        val (recipientId, supportLineId) = getRecipientIdAndSupportLineId(dialogId)

        eventListeners.filterIsInstance<RdaOpenViewer>().forEach {
            it.openViewer(
                recipientId, supportLineId, connectionOffer
            )
        }

        val rdaSession = rdaSessions[dialogId] ?: return

        val rdaConnectId = rdaSession.rdaSessionId
        startRemoteDesktop(rdaConnectId)

        rdaSession.connected = true
    }


    /**
     * Fire-and-forget: the work runs in a coroutine on Main, and the caller gets no result.
     */
    fun openViewer(recipientID: String, supportLineID: String, connectionOffer: ConnectionOffer) {
        launch {
            openViewerFromSession(recipientID, supportLineID, connectionOffer)
        }
    }

    /**
     * Finds the session by rdaSessionId rather than by dialog key. Marking it SUCCESSFUL decides
     * its teardown path, because removeSessionFromList parks successful sessions for
     * onSessionStatistics instead of sending statistics at once. On expiry, the remaining-time
     * timer runs StopOutgoingViewerConnections built with this service.
     */
    private suspend fun startRemoteDesktop(rdaConnectId: String) {
        val rdaSession: RdaSession =
            rdaSessions.values.firstOrNull { it.rdaSessionId == rdaConnectId } ?: return

        rdaSession.rda.sendStartRemoteDesktop(
            rdaConnectId, rdaSession.recipientId, rdaSession.supportLineId, rdaSession.recipientSessionID
        )

        rdaSession.sessionStatisticStatus = RdaSessionStatisticStatus.SUCCESSFUL

        remainingRDATimer.startRemainingTimer { StopOutgoingViewerConnections(this)() }
    }

    /**
     * Clears the session's remoteAccess first, so a later stopViewer or startHost for this dialog
     * has nothing to call. The status becomes CANCELED only if it was still UNSUCCESSFUL, the
     * cancel message is sent, and the native side drops and disposes the session. The entry stays
     * in rdaSessions.
     */
    suspend fun failedState(dialogId: String) {
        val session = rdaSessions[dialogId]
        if (session != null){
            session.remoteAccess = null
            checkAndSetCanceledStatus(dialogId, RdaSessionStatisticStatus.CANCELED)
            session.rda.sendRdaBadCancelledMessage(session.rdaSessionId)
            rdaRemoteAccess.removeSession(dialogId)
            rdaRemoteAccess.disposeNative(session.rdaSessionId)
        }
    }

    /**
     * Entry for an incoming request. The request is routed by query type, and session state
     * listeners are told last, after the session was stored or the password was refused.
     */
    suspend fun rdaIncoming(
        recipientId: String,
        recipientXmppResourceID: String,
        rdaConnectId: String,
        supportLineId: String,
        rdaQueryType: RdaQueryType,
        allowByPasswordConnection: Boolean,
        password: String,
        savedPassword: String,
        allowAutoReconnect: Boolean,
        treatmentId: String = "",
        rdaType: RdaType,
        rda: Rda,
        titleForCursor: String,
        recipientInfo: AgentRDAEntity? = null
    ) {
        logger.info("RdaService", "Start incoming remote access")

        // The dialog is keyed by the recipient together with its support line
        val dialogId = "$recipientId$supportLineId"
        // The incoming dialog is shown on Main before any session exists for the key.
        withContext(coroutineContext) {
            eventListeners.filterIsInstance<RdaDialogEventListener>().forEach { listener ->
                listener.showIncomingRdaDialog(dialogId)
            }
        }

        when(rdaQueryType) {
            RdaQueryType.BY_REQUEST -> {
                rdaIncomingByRequest(
                    dialogId,
                    recipientId,
                    recipientXmppResourceID,
                    rdaConnectId,
                    supportLineId,
                    rdaQueryType,
                    allowAutoReconnect,
                    treatmentId,
                    rdaType,
                    rda,
                    titleForCursor,
                    recipientInfo
                )
            }
            RdaQueryType.BY_PASSWORD -> {
                rdaIncomingByPassword(
                    dialogId,
                    recipientId,
                    recipientXmppResourceID,
                    rdaConnectId,
                    supportLineId,
                    rdaQueryType,
                    allowByPasswordConnection,
                    password,
                    savedPassword,
                    treatmentId,
                    rdaType,
                    rda,
                    titleForCursor,
                    recipientInfo
                )
            }
        }
        eventListeners.filterIsInstance<RdaSessionStateChange>().forEach { listener ->
            listener.onRdaSessionStateChange()
        }
    }


    /**
     * Stores the incoming session with this service's rdaRemoteAccess, replacing any existing
     * entry for the dialog. Listeners are then told the request started, and the request details
     * go to notifyRdaIncomingByRequest on Main.
     */
    private suspend fun rdaIncomingByRequest(
        dialogId:  String,
        recipientId: String,
        recipientXmppResourceID: String,
        rdaConnectId: String,
        supportLineId: String,
        rdaQueryType: RdaQueryType,
        allowAutoReconnect: Boolean,
        treatmentId: String = "",
        rdaType: RdaType,
        rda: Rda,
        titleForCursor: String,
        recipientInfo: AgentRDAEntity? = null

        ) {
        rdaSessions[dialogId] =
            RdaSession(
                rdaSessionId = rdaConnectId,
                recipientId = recipientId,
                recipientXmppResourceID = recipientXmppResourceID,
                "",
                supportLineId = supportLineId,
                rdaType = rdaType,
                rdaQueryType = rdaQueryType,
                incoming = true,
                false,
                rda = rda,
                treatmentId = treatmentId,
                remoteAccess = rdaRemoteAccess,
                titleForCursor = titleForCursor
            )
        eventListeners.filterIsInstance<RdaIncomingChangeState>()
            .forEach { listener ->
            listener.notifyRdaIncomingRequestStarted()
        }

        withContext(coroutineContext) {
            notifyRdaIncomingByRequest(
                allowAutoReconnect = allowAutoReconnect,
                recipientId = recipientId,
                supportLineId = supportLineId,
                treatmentId = treatmentId,
                dialogId = dialogId,
                rdaType = rdaType,
                recipientInfo = recipientInfo
            )
        }
    }

    /**
     * Parameters arrive from rdaIncoming in its order: streamId carries the rdaConnectId, xmppId
     * the supportLineId, xmppRoomId the titleForCursor, xmppResource the recipientInfo, and
     * remotePassword the saved password. A session is created only when the passwords match,
     * password access is allowed and the attempt limit is not already reached. In that case the
     * dialog's attempts record is dropped first.
     */
    private suspend fun rdaIncomingByPassword(
        dialogId: String,
        contactId: String,
        recipientXmppResourceId: String,
        streamId: String,
        xmppId: String,
        quisition: RdaQueryType,
        isAllowPassword: Boolean,
        password: String,
        remotePassword: String,
        treatmentId: String,
        type: RdaType,
        rda: Rda,
        xmppRoomId: String,
        xmppResource: AgentRDAEntity?
    ) {
        if (remotePassword == password && isAllowPassword && !wrongPasswordAttemptsManager.isLimitExceeded(dialogId)) {
            logger.debug("RdaService", "Password for dialogId=$dialogId is correct, remove it from map")

            wrongPasswordAttemptsManager.remove(dialogId)

            rdaSessions[dialogId] = RdaSession(
                rdaSessionId = streamId,
                recipientId = contactId,
                recipientXmppResourceID = recipientXmppResourceId,
                recipientSessionID = "",
                supportLineId = xmppId,
                rdaType = type,
                rdaQueryType = quisition,
                incoming = true,
                connected = false,
                rda = rda,
                treatmentId = treatmentId,
                remoteAccess = rdaRemoteAccess,
                titleForCursor = xmppRoomId
            )

            // On Main, each remote module is first set up for the recipient and then told to
            // accept the password dialog automatically.
            withContext(coroutineContext) {
                eventListeners.filterIsInstance<RdaControlRemoteModule>().forEach {
                    it.initRemoteModule(
                        recipientID = contactId,
                        supportLineID = xmppId,
                        rdaType = type,
                        recipientInfo = xmppResource
                    )
                }

                eventListeners.filterIsInstance<RdaControlRemoteModule>().forEach {
                    it.autoAcceptPasswordDialog(dialogId)
                }
            }
        } else {
            // The limit is checked before this attempt is counted
            val isEnded = wrongPasswordAttemptsManager.isLimitExceeded(dialogId)
            // Every failed attempt is counted, including ones after the limit. For example, if the
            // manager already reports the limit, isEnded is true, the count still grows, and the
            // reply is CONNECTION_ATTEMPTS_ENDED instead of WRONG_PASSWORD.
            wrongPasswordAttemptsManager.invalidPassword(dialogId)
            if (isEnded) {
                logger.debug(
                    "RdaService",
                    "Count attempts for dialogId=$dialogId is ended, send error"
                )

                // The reply goes out after a 100 ms pause with an empty password; no session is
                // created on this path.
                delay(100)
                rda.sendRdaQueryAnswerMessage(
                    password = "",
                    queryStatus = RdaQueryStatus.CONNECTION_ATTEMPTS_ENDED
                )
            } else {
                logger.debug(
                    "RdaService",
                    "Wrong password count attempts for dialogId=$dialogId = ${wrongPasswordAttemptsManager.getCountAttempts(dialogId)}"
                )

                // The refresh timer restarts with the two callbacks built by this service's
                // attemptsRefreshCallback and wrongPasswordAttemptsCallback.
                wrongPasswordAttemptsManager.refreshTimer(
                    onTimerExpired = attemptsRefreshCallback(),
                    updateListWrongPasswordAttemptsCountAndTime = wrongPasswordAttemptsCallback()
                )

                delay(100)
                rda.sendRdaQueryAnswerMessage(
                    password = "",
                    queryStatus = RdaQueryStatus.WRONG_PASSWORD
                )
            }
        }
    }

    /**
     * Only forwards the accept to the RdaAcceptIncomingRda listeners; acceptIncomingRda does the
     * session work.
     */
    suspend fun acceptIncoming(dialogId: String) {
        eventListeners.filterIsInstance<RdaAcceptIncomingRda>().forEach { it.acceptIncoming(dialogId) }
    }

    /**
     * The argument is used as the rdaSessions key. The session is marked accepted and the host
     * starts through the session's remoteAccess; with no session, both steps do nothing. The
     * session-on event fires only if the session is still present, while the accept-ended event
     * always fires.
     */
    suspend fun acceptIncomingRda(rdaConnectId: String) {
        logger.info("RdaService", "Accept incoming remote access")
        rdaSessions[rdaConnectId]?.acceptIncomingRda = true
        startHost(rdaConnectId)

        withContext(coroutineContext) {
            if (rdaSessions.containsKey(rdaConnectId)) {
                eventListeners.filterIsInstance<RdaIncomingSessionStateEventListener>().forEach {
                    it.acceptIncomingRdaSessionOn()
                }
            }
            eventListeners.filterIsInstance<RdaIncomingChangeState>().forEach {
                it.acceptIncomingRdaEnded()
            }
        }
    }

    //</editor-fold>
    private fun serverConnectionConnected(sessionID: String) {

        // Runs when the server reports CONNECTED for a host session. The answer to the viewer is
        // sent on the background dispatcher with the password, address and port saved by
        // tryConnectToHost and an empty connection id. If tryConnectToHost never ran, only a
        // warning is logged.
        val dialogId = getDialogId(sessionID)
        if (dialogId.isEmpty()) {
            logger.warning("RdaService", "DialogId was not found for sending a answer, sessionID = $sessionID")
            return
        }

        launch(bgDispatcher) {
            rdaConnectInformation?.let {
                sendRdaGetAnswerMessage(
                    it.accessPassword,
                    dialogId,
                    it.routerAddress,
                    it.routerPort,
                    it.urlPath,
                    it.isSecure,
                    "")
            } ?: run {
                logger.warning("RdaService", "There is no information for connecting the host to the RA server")
            }
        }
    }

    // Create client and open it
    fun tryConnectToHost(
        dialogId: String, password: String, currentUserId: String, rdaHost: List<ConnectionData>,
        proxyInfo: ProxyInfo?, index: Int
    ) {


        // Records the server list and starting index so that serverConnectionDisconnected can move
        // to the next entry. The entry at index must exist with all four fields: get throws for an
        // index out of range, and a null field throws an Exception after these two fields are
        // already stored.
        indexConnectToHost = index
        listConnectToHost = rdaHost

        val rdaHostAddress = listConnectToHost?.get(index)?.host
            ?: run { throw Exception("Host address list is empty") }
        val rdaHostPort = listConnectToHost?.get(index)?.port
            ?: run { throw Exception("Host port list is empty") }
        val rdaUrlPath = listConnectToHost?.get(index)?.urlPath
            ?: run { throw Exception("Host urlPath list is empty") }
        val isSecure = listConnectToHost?.get(index)?.isSecure
            ?: run { throw Exception("Host isSecure list is empty") }

        // Replaces the shared connection data, so a later call for another dialog overwrites this
        // one's data.
        rdaConnectInformation = RdaDataForConnection(
            dialogId, currentUserId, password, rdaHostAddress, rdaHostPort, rdaUrlPath, isSecure, proxyInfo
        )

        // The host session starts on the background dispatcher with the same address data. A
        // missing session for dialogId skips it silently, and the CONNECTED or DISCONNECTED report
        // arrives later through the init callback.
        launch(bgDispatcher) {

            rdaSessions[dialogId]?.let { rdaSession ->

                rdaConnectInformation?.let { connectInfo ->

                    rdaRemoteAccess.startHostSession(
                        rdaSessionId = rdaSession.rdaSessionId,
                        currentUserId = currentUserId,
                        titleForCursor = rdaSession.titleForCursor,
                        rdaDataForConnection = ConnectionData(
                            connectInfo.routerAddress, connectInfo.routerPort, connectInfo.urlPath, connectInfo.isSecure
                        ),
                        proxyInfo = proxyInfo
                    )
                }
            }
        }
    }

    /**
     *  Reject the incoming establish remote access session [rdaConnectId] for the host.
     *
     */
    suspend fun rejectIncomingRda(
        rdaConnectId: String
    ) {

        // DENY is sent before removal, because removeSessionFromList takes the session and its rda
        // out of the map. The listeners are told the request ended even when no session existed.
        logger.info("RdaService", "Reject incoming remote access")
        rdaSessions[rdaConnectId]?.let {
            it.rda?.sendRdaQueryAnswerMessage("", queryStatus = RdaQueryStatus.DENY)
        }
        removeSessionFromList(rdaConnectId)

        eventListeners.filterIsInstance<RdaIncomingChangeState>().forEach {
            it.onRdaIncomingRequestEnded()
        }
    }

    /**
     * Failover: each DISCONNECTED moves to the next entry of the list from tryConnectToHost. With
     * three servers starting at index 0, disconnects try index 1, then 2. The third disconnect
     * reaches 3, past the end, and only logs. The shared connection data is patched in place
     * before the host session restarts with currentUserId and the saved proxy.
     */
    private fun serverConnectionDisconnected(sessionID: String) {
        val dialogId = getDialogId(sessionID)

        // Встановлюємо наступний сервер для переключення
        indexConnectToHost++
        
        // Перевіряємо чи залишились сервери для переключення
        if (indexConnectToHost >= (listConnectToHost?.size ?: 0)) {
            logger.warning("RdaService", "No more servers available for reconnection. Total tried: $indexConnectToHost, session: $sessionID")
            return
        }

        val nextServer = listConnectToHost?.get(indexConnectToHost)
        logger.debug("RdaService", "Trying to reconnect to next server #$indexConnectToHost: ${nextServer?.host}:${nextServer?.port} for session $sessionID")

        nextServer?.let {
            // Оновлюємо дані підключення
            rdaConnectInformation?.routerAddress = it.host
            rdaConnectInformation?.routerPort = it.port
            rdaConnectInformation?.urlPath = it.urlPath
            rdaConnectInformation?.isSecure = it.isSecure

            // Намагаємося підключитися до нового сервера
            launch(bgDispatcher) {
                rdaSessions[dialogId]?.let { rdaSession ->
                    rdaRemoteAccess.startHostSession(
                        rdaSessionId = rdaSession.rdaSessionId,
                        currentUserId = currentUserId,
                        titleForCursor = rdaSession.titleForCursor,
                        rdaDataForConnection = it,
                        proxyInfo = rdaConnectInformation?.proxyInfo
                    )
                }
            }
        }
    }

    /**
     * Called when an incoming session connects. While haveAnotherSessions is false, the session
     * dialog opens at the panel position and the flag is set. Later sessions are added as extra
     * connections, and a by-request one that was not auto-accepted also has its request dialog
     * closed.
     */
    suspend fun addIncomingSessionInDialog(
        dialogId: String,
        initialRemotePanelPosition: Pair<Double, Double>,
        rdaSessionId: String
    ) {
        val newSession = rdaSessions[dialogId]

        if (newSession != null) {
            newSession.connected = true

            // Only by-request sessions on a support line other than the default one become history
            // candidates.
            if (newSession.rdaQueryType == RdaQueryType.BY_REQUEST && newSession.supportLineId != "00000000-0000-0000-0000-000000000000") {
                historyIncomingRdaCompleteSessions.addCandidate(
                    newSession.rdaSessionId,
                    newSession.recipientId,
                    newSession.supportLineId,
                    newSession.treatmentId
                )
            }

            if (!haveAnotherSessions) {
                haveAnotherSessions = true

                eventListeners
                    .filterIsInstance<RdaDialogEventListener>()
                    .forEach { listener ->
                        listener.addIncomingSessionDialog(dialogId,initialRemotePanelPosition)
                    }
            } else {
                if (!newSession.autoRdaAccept) {
                    if(newSession.rdaQueryType == RdaQueryType.BY_REQUEST) {
                        closeRdaDialog(dialogId)
                    }
                }

                eventListeners
                    .filterIsInstance<RdaIncomingEventListener>()
                    .forEach { listener ->
                        listener.addIncomingSessionConnection(dialogId)
                    }
            }
        }
    }

    /**
     * Order matters. Statistics are requested with this service as callback, and then the viewer
     * is stopped while the session is still in the map, because stopViewer finds its remoteAccess
     * through rdaSessions. After removal, a successful session waits in rdaSessionsForStatistics
     * for onSessionStatistics.
     */
    public suspend fun endRdaSession(dialogId: String) {
        val rdaSession =
            rdaSessions.entries.filter { it.key == dialogId }
                .firstOrNull()

        if (rdaSession != null) {
            rdaRemoteAccess.requestStatisticsAndStop(rdaSession.key,this)
            stopViewer(rdaSession.key)
            removeSessionFromList(rdaSession.key)
            rdaRemoteAccess.removeSession(rdaSession.key)
        }
    }

    /**
     * The argument may be a dialog key or an rdaSessionId, since provideRdaEnd matches either one.
     */
    public suspend fun stopRdaIncoming(rdaSessionId: String) {
        logger.info("RdaService","End remote access")

        provideRdaEnd(rdaSessionId)

        eventListeners
            .filterIsInstance<RdaIncomingChangeState>()
            .forEach { listener -> listener.stopRdaIncoming() }
    }

    /**
     * Marks the session CANCELED if it is still UNSUCCESSFUL and optionally sends the cancel
     * message, then removes the dialog. closeRemoteAccess becomes removeSessionFromList's isKing,
     * whose inverse reaches closeRdaDialog. A dialog without a session goes straight to removal,
     * which returns at once.
     */
    public suspend fun closeRdaPasswordDialog(
        dialogId: String,
        sendRdaBadCancelledMessage: Boolean = true,
        closeRemoteAccess: Boolean = true
    ) {
        val rdaSession = rdaSessions[dialogId]

        if (rdaSession != null) {

            checkAndSetCanceledStatus(
                dialogId = dialogId, status = RdaSessionStatisticStatus.CANCELED
            )

            if (sendRdaBadCancelledMessage) {
                val rdaId: String = rdaSession.rdaSessionId
                rdaSession.rda.sendRdaBadCancelledMessage(rdaId)
            }
        }

        return removeSessionFromList(dialogId, closeRemoteAccess)
    }

    /**
     * Linear scan mapping an rdaSessionId back to its dialog key; returns an empty string when no
     * session carries that id.
     */
    private fun getDialogId(rdaConnectId: String): String {
        rdaSessions.forEach { entry ->
            if ((rdaSessions[entry.key]!!.rdaSessionId) == (rdaConnectId)) {
                return entry.key
            }
        }

        return ""
    }

    /**
     * Looks in the parked statistics sessions and then in the live ones. A match in the live map
     * wins because it is assigned last. Returns null when neither map holds the id.
     */
    private fun getRdaSessionForStatistics(rdaConnectId: String): RdaSession? {
        var rdaSession: RdaSession? = null

        rdaSessionsForStatistics.map { entry ->
            if ((rdaSessionsForStatistics[entry.key]!!.rdaSessionId) == (rdaConnectId)) {
                rdaSession = entry.value
            }
        }

        rdaSessions.map { entry ->
            if ((rdaSessions[entry.key]!!.rdaSessionId) == (rdaConnectId)) {
                rdaSession = entry.value
            }
        }

        return rdaSession
    }

    /**
     * A session is acted on only when rdaConnectId is empty or equals its current rdaSessionId, so
     * a stop for an old id leaves a newer attempt alone. For example, stop(R, L, VIEWER, byUser =
     * true) on an unanswered outgoing request sends a rejection and records REFUSED.
     */
    suspend fun stop(recipientId: String, supportLineId: String, rdaConnectType: RdaConnectType, byUser: Boolean = false, fromXmpp: Boolean = false, rdaConnectId: String = "", rdaRejectedType: RdaRejectedType? = null) {
        logger.info("RdaService", "Cancel remote access")
        val dialogId = recipientId + supportLineId

        // Listeners are notified even when no matching session is found
        val rdaSession = rdaSessions[dialogId]
        if (rdaSession != null && (rdaSession.rdaSessionId == rdaConnectId || rdaConnectId == "")) {
            if (rdaSession.connected) {
                handleConnectedSessionStop(dialogId, rdaConnectType)
            } else {
                handleNotConnectedSessionStop(dialogId, rdaSession, rdaConnectType, byUser, fromXmpp, rdaRejectedType)
            }
        }

        eventListeners.filterIsInstance<RdaIncomingChangeState>().forEach {
            it.closeRdaOutgoingDialog()
        }
    }

    /**
     * Only viewer sessions are ended here. stopRda handles a connected host session through
     * stopRdaIncoming before it gets this far.
     */
    private suspend fun handleConnectedSessionStop(dialogId: String, rdaConnectType: RdaConnectType) {
        if (rdaConnectType == RdaConnectType.VIEWER)
            withContext(coroutineContext) {
                endRdaSession(dialogId)
            }
    }

    /**
     * Viewer branch: a user stop sends a no-files or rejected message, records REFUSED and tells
     * rdaRemoteAccess, but does not remove the session. A stop reported from xmpp returns with
     * nothing sent, and any other stop sends the cancel message and records CANCELED. Host and
     * unknown types reply DENY, close the dialog and remove the session. Any exception is only
     * logged at trace level.
     */
    private suspend fun handleNotConnectedSessionStop(dialogId: String, rdaSession: RdaSession, rdaConnectType: RdaConnectType, byUser: Boolean, fromXmpp: Boolean, rdaRejectedType: RdaRejectedType?) {
        try {
            if (rdaConnectType == RdaConnectType.VIEWER) {
                if (byUser) {
                    if (rdaRejectedType == RdaRejectedType.FILES_ARE_MISSING) {
                        rdaSession.rda.sendRdaBadNoFilesMessage(rdaSession.rdaSessionId)
                    } else {
                        rdaSession.rda.sendRdaBadRejectedMessage(rdaSession.rdaSessionId)
                    }

                    checkAndSetCanceledStatus(dialogId, RdaSessionStatisticStatus.REFUSED)
                    rdaRemoteAccess.rdaOutgoingRejected(dialogId, rdaRejectedType)
                    return
                }
                if (fromXmpp)
                    return
                rdaSession.rda.sendRdaBadCancelledMessage(rdaSession.rdaSessionId)
                checkAndSetCanceledStatus(dialogId, RdaSessionStatisticStatus.CANCELED)
                if (rdaSession.rdaType == RdaType.BY_CODE) {
                    closeRdaDialog("00000000-0000-0000-0000-00000000000000000000-0000-0000-0000-000000000000", false)
                }
                return
            }
            rdaSession.rda.sendRdaQueryAnswerMessage("", queryStatus = RdaQueryStatus.DENY)
            closeRdaDialog(dialogId, true)
            removeSessionFromList(dialogId)
        } catch (e: Exception) {
            logger.trace("RdaService", e.message.toString())
        }
    }

    /**
     * Removes every session stored under the joined key. The filter makes a copy, so removal does
     * not disturb the loop, and the listeners are told the request stopped even when nothing
     * matched.
     */
    suspend fun stopRdaIncomingRequest(recipientId: String, supportLineId: String) {
        logger.info("RdaService", "Stop incoming remote request")
        val isSessions = rdaSessions.filter {
            it.key == "$recipientId$supportLineId"
        }

        isSessions.forEach {
            eventListeners.filterIsInstance<RdaIncomingEventListener>()
                .forEach { listener ->
                    listener.removeFilteredConnection(it)
                }
            removeSessionFromList(it.key)
        }

        eventListeners.filterIsInstance<RdaIncomingChangeState>().forEach { listener ->
            listener.stopRdaIncomingRequest()
        }
    }

    /**
     * Returns the Job so callers can wait for it. The map is copied with toMap because
     * provideRdaEnd removes entries while the loop runs. Only incoming, connected, by-code
     * sessions end here, and the listeners are told the requests ended even when none matched.
     */
    fun stopAllIncomingConnectionsByCode(): Job {
        return launch {
            logger.info("RdaService", "Try to end all remote access by code ...")

            rdaSessions.toMap().forEach { (_, value) ->
                if (value.incoming && value.connected && value.rdaType == RdaType.BY_CODE) {
                    provideRdaEnd(value.rdaSessionId)
                    historyIncomingRdaCompleteSessions.checkAndAddToHistorySession(value.rdaSessionId)
                }
            }

            withContext(coroutineContext) {
                eventListeners.filterIsInstance<RdaIncomingChangeState>().forEach { listener ->
                    listener.onRdaIncomingRequestEnded()
                }
            }
        }
    }

    /**
     * Same flow as stopAllIncomingConnectionsByCode, but this one ends every connected incoming
     * session that is not by code.
     */
    fun stopRdaAllWithoutByCodeIncomingConnection(): Job {
        return launch {
            logger.info("RdaService", "Try to end all remote access except remotes by code ...")

            rdaSessions.toMap().forEach { (_, value) ->
                if (value.incoming && value.connected && value.rdaType != RdaType.BY_CODE) {
                    provideRdaEnd(value.rdaSessionId)
                    historyIncomingRdaCompleteSessions.checkAndAddToHistorySession(value.rdaSessionId)
                }
            }

            withContext(coroutineContext) {
                eventListeners.filterIsInstance<RdaIncomingChangeState>().forEach { listener ->
                    listener.onRdaIncomingRequestEnded()
                }
            }
        }
    }

    /**
     * Ends every connected incoming session of any type; unconnected incoming requests stay.
     * attemptToChangeServiceState joins this Job before changing the service.
     */
    fun stopAllIncomingConnections(): Job {
        return launch {
            logger.info("RdaService", "Try end of all remote access...")

            rdaSessions.toMap().forEach { (_, value) ->
                if (value.incoming && value.connected) {
                    provideRdaEnd(value.rdaSessionId)
                    historyIncomingRdaCompleteSessions.checkAndAddToHistorySession(value.rdaSessionId)
                }
            }

            withContext(coroutineContext) {
                eventListeners.filterIsInstance<RdaIncomingChangeState>().forEach { listener ->
                    listener.onRdaIncomingRequestEnded()
                }
            }
        }
    }

	/**
	 * Завершить все исходящие RDA по коду
	 */
	suspend fun stopAllOutgoingConnectionsByCode()
	{
		// Each stop looks the session up again by recipient and support line. The filtered map is
		// a copy, so removals inside stop do not disturb the loop. stop is called with VIEWER and
		// no connect id, so any current attempt of the dialog matches.
		logger.info("RdaService", "Try end of all outgoing remote access by code...")
		val rdaSessions = rdaSessions.filter { !it.value.incoming
				&& it.value.rdaType == RdaType.BY_CODE }
		for (rdaSession in rdaSessions.entries)
		{
			stop(rdaSession.value.recipientId, rdaSession.value.supportLineId, RdaConnectType.VIEWER)
		}
	}

	/**
	 * Завершить все исходящие удалённые доступы
	 */
	suspend fun stopAllOutgoingConnections(rdaConnectType: RdaConnectType)
	{
		// Same loop as stopAllOutgoingConnectionsByCode, but over every outgoing session and with
		// the caller's connect type. With a type other than VIEWER, stop leaves connected sessions
		// alone and denies and removes unconnected ones.
		logger.info("RdaService", "Try end of all outgoing remote access...")
		val rdaSessions = rdaSessions.filter { !it.value.incoming }
		for (rdaSession in rdaSessions.entries)
		{
			stop(rdaSession.value.recipientId, rdaSession.value.supportLineId, rdaConnectType)
		}
	}

	/**
	 * Отменить RDA соединение
	 */
	suspend fun removeConnection(dialogId: String)
	{
		// Unknown dialogs are ignored; otherwise the incoming listeners drop the connection before
		// the session is removed.
		if (!rdaSessions.contains(dialogId))
			return

		eventListeners.filterIsInstance<RdaIncomingEventListener>().forEach { incomingEventListeners ->
			incomingEventListeners.removeConnection(dialogId)
		}

		removeSessionFromList(dialogId)
	}

	/**
	 * Отправить команду сброса попыток после ввода неверного пароля
	 */
	suspend fun sendAttemptsRefresh(model: PasswordAttemptsModel)
	{
		// The refresh reply is sent only when the model records at least 10 attempts. Below that
		// nothing goes out, and a dialog without a session is skipped.
		if (model.countAttempts >= 10)
		{
			rdaSessions[model.dialogId]?.let { session ->
				session.rda?.let { rda ->
					rda.sendRdaQueryAnswerMessage("", queryStatus = RdaQueryStatus.CONNECTION_ATTEMPTS_REFRESH)
				}
			}
		}
	}

	/**
	 * Отправить RDA пакет
	 */
	private suspend fun sendRdaGetAnswerMessage(password: String, dialogId: String, hostAddress: String?, hostPort: Int, urlPath: String?, isSecure: Boolean, connectionId: String?)
	{
		// Null address, path and connection id are sent as empty strings; a dialog without a
		// session sends nothing.
		rdaSessions[dialogId]?.let { session ->
			session.rda?.let { rda ->
				rda.sendRdaQueryAnswerMessage(password = password,
					hostAddress = hostAddress ?: "",
					hostPort = hostPort,
					urlPath = urlPath ?: "",
					isSecure = isSecure,
					connectionId = connectionId ?: "")
			}
		}
	}

	/**
	 * Послать сигнал о завершении услуги удалённого доступа
	 */
	private suspend fun provideRdaEnd(rdaConnectId: String)
	{
		// Matches by dialog key or by rdaSessionId, so callers may pass either. The filter copies
		// the map, and the removal sits outside the try, so the session is removed even when a
		// listener or sendRdaConEnd throws; the exception is only logged.
		withContext(coroutineContext) {
			rdaSessions.filter { it.key == rdaConnectId || it.value.rdaSessionId == rdaConnectId }.forEach { entry ->
				try
				{
					eventListeners.filterIsInstance<RdaIncomingEventListener>()
						.forEach { incomingEventListener -> incomingEventListener.removeFilteredConnection(entry) }

					entry.value.rda!!.sendRdaConEnd(entry.value.rdaSessionId)
				}
				catch (e: Exception)
				{
					logger.trace("RdaService", e.message.toString())
				}

				removeSessionFromList(entry.key)
			}
		}
	}

    /**
     * Read by serverConnectionDisconnected when it restarts a host session on the next server.
     */
    fun setUserId(userId: String) {
        currentUserId = userId
    }

    /**
     * The listeners run on Main, and removeFromList is passed through unchanged.
     */
    suspend fun closeRdaDialog(dialogId: String, removeFromList: Boolean = false) {
        withContext(coroutineContext) {
            eventListeners
                .filterIsInstance<RdaDialogEventListener>()
                .forEach { it.closeRdaDialog(dialogId, removeFromList) }
        }
    }

    /**
     * Closes the dialog and resets haveAnotherSessions through closeRdaOutgoingDialog before the
     * removal.
     */
    suspend fun removeRdaSession(dialogId: String) {
        closeRdaOutgoingDialog(dialogId)
        removeSessionFromList(dialogId)
    }

    /**
     * Single teardown path for a dialog. It returns at once when the key is absent, so a second
     * call does nothing. Incoming sessions fire onIncomingSessionStateChange(false). Outgoing
     * sessions marked SUCCESSFUL are parked for onSessionStatistics, and any other outgoing status
     * sends statistics immediately. The dialog listeners receive !isKing as removeFromList, so the
     * default true passes false.
     */
    private suspend fun removeSessionFromList(dialogId: String, isKing: Boolean = true) {
        val
                session = rdaSessions.remove(dialogId) ?: return

        if (session.incoming) {
            val listeners = eventListeners
                .filterIsInstance<RdaIncomingSessionStateEventListener>()
            listeners.forEach { it.onIncomingSessionStateChange(false) }
        } else {
            if (session.sessionStatisticStatus == RdaSessionStatisticStatus.SUCCESSFUL) {
                rdaSessionsForStatistics[dialogId] = session
            } else {
                // A failure while sending statistics is only logged, so the rest of the teardown
                // still runs.
                try {
                    session.rda.rdaPrepareAndSendStatistics(
                        RdaStatisticData(
                            session.rdaSessionId,
                            session.recipientId,
                            session.recipientSessionID,
                            session.supportLineId,
                            session.rdaHost,
                            session.sessionStatisticStatus,
                            session.startSessionDate.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
                            session.duration,
                            session.fps,
                            session.networkLoad,
                            session.resolution,
                            session.colorDepth,
                            session.files,
                            session.viewerVersion.ifEmpty { context.appVersion },
                            session.hostVersion
                        )
                    )
                } catch (ex: Exception) {
                    logger.debug("RdaService", "Error while send rda statistic: ${ex.message}")
                }

                // Viewer close fires here only for by-code sessions that did not succeed;
                // successful ones get it from onSessionStatistics.
                if (session.rdaType == RdaType.BY_CODE) {
                    eventListeners
                        .filterIsInstance<RdaViewerClose>()
                        .forEach { it.onViewerClose(session.recipientId) }
                }
            }
        }
        // Timers only run while outgoing sessions remain
        val hasOutgoingSessions = rdaSessions.values.any { sess ->
            !sess.incoming
        }

        if (!hasOutgoingSessions) {
            remainingRDATimer.stopRemainingTimer()
            waitingAnswerRdaTimer.stopWaitingAnswerTimer()
        }

        // The native session is killed by rdaSessionId for every removed session, incoming or
        // outgoing.
        rdaRemoteAccess.killSession(session.rdaSessionId)

        val afterIsIncoming = rdaSessions.values.any { sess ->
            sess.incoming
        }

        // The host stops only when the removed session was incoming and no incoming session
        // remains. Once none remain, the multi-session flag is reset either way.
        if (!afterIsIncoming) {
            if (session.incoming) {
                stopHost(dialogId)
            }
            haveAnotherSessions = false
        }

        // Runs for every removal; the history object decides whether this rdaSessionId was a
        // candidate.
        historyIncomingRdaCompleteSessions.checkAndAddToHistorySession(session.rdaSessionId)

        withContext(coroutineContext) {
            eventListeners
                .filterIsInstance<RdaDialogEventListener>()
                .forEach { it.closeRdaDialog(
                    dialogId,
                    !isKing
                ) }
        }
        sendEvents<RdaSessionStateChange> { onRdaSessionStateChange() }
    }

    /**
     * Resets haveAnotherSessions, so addIncomingSessionInDialog treats the next connected incoming
     * session as the first one, even if incoming sessions remain.
     */
    suspend fun closeRdaOutgoingDialog(dialogId: String) {
        haveAnotherSessions = false

        withContext(coroutineContext) {
            //send rda state change
            eventListeners.filterIsInstance<RdaIncomingChangeState>()
                .forEach { listener ->
                listener.closeRdaOutgoingDialog()
            }

            closeRdaDialog(dialogId)
        }
    }

    /**
     * Notifies the RdaExceedLimit listeners on the caller's dispatcher; showRdaOutgoingDialog
     * calls it after a 50 ms pause.
     */
    suspend fun exceedLimit() {

        eventListeners.filterIsInstance<RdaExceedLimit>().forEach { listener ->
            listener.exceedLimit()
        }
    }

    /*
    * Marks the session's statistic status for password and technical errors,
    * then notifies the [RdaIncomingChangeState] listeners about the new state.
    */
    private suspend fun changeRdaOutgoingDialogState(
        dialogId: String,
        rdaState: RdaState,
    ) {
        // A missing session still produces the listener event; only the status update is skipped.
        rdaSessions[dialogId]?.let { rdaSession ->
            when (rdaState) {
                RdaState.REMOTE_PASSWORD_ERROR -> {
                    rdaSession.sessionStatisticStatus = RdaSessionStatisticStatus.WRONG_PASSWORD
                }
                RdaState.REMOTE_PROCESSING_COMPONENT_ERROR, RdaState.REMOTE_ERROR_AUTH -> {
                    rdaSession.sessionStatisticStatus = RdaSessionStatisticStatus.TECH_PROBLEM
                }
                else -> {}
            }
        }

        eventListeners.filterIsInstance<RdaIncomingChangeState>().forEach { listener ->
            listener.changeState(dialogId, rdaState)
        }
    }

    private suspend fun closeRdaWithMultiAuthorization(dialogId: String) {
        closeRdaOutgoingDialog(dialogId)

        rdaSessions.remove(dialogId)
            ?.run {
                if (!this.incoming) {
                    stopHost(dialogId)
                    return
                }
            } ?: return

        eventListeners.filterIsInstance<RdaIncomingSessionStateEventListener>()
            .forEach { listener ->
                listener.closeRdaWithMultiAuthorization()
            }
        stopHost(dialogId)
    }

    fun checkExistRdaFiles() = rdaRemoteAccess.checkComponentsExist()

    /**
     * False both for an unconnected session and for an unknown dialog, so stopRda treats unknown
     * dialogs as not connected.
     */
    fun checkRdaSessionState(dialogId: String): Boolean =
        rdaSessions[dialogId]?.connected ?: false

    /**
     * stopRda branches on this result: an incoming session maps to HOST, an outgoing one to
     * VIEWER, and a dialog without a session to UNKNOWN.
     */
    private fun getRdaConnectType(dialogId: String): RdaConnectType =
        rdaSessions[dialogId]?.let {
            when (it.incoming) {
                true -> RdaConnectType.HOST
                false -> RdaConnectType.VIEWER
            }
        } ?: RdaConnectType.UNKNOWN

    /**
     * The rda must be peer-to-peer; any other type makes the cast throw.
     */
    fun checkAvailableRdaConnectByPassword(userId: String, connectionWithPassword: Boolean, rda: Rda) {
        (rda as IP2PRda).sendRdaGetAnswerConnectByPassword(userId, connectionWithPassword)
    }

    /**
     * Only sessions whose rda is a ByCodeRda receive the update; the safe cast skips the others.
     */
    suspend fun sendUpdateInfoAboutUser(infoAboutCurrentUser: AgentRDAEntity) {
        rdaSessions.forEach { (_, rdaSession) ->
            val rda = rdaSession.rda as? ByCodeRda
            rda?.sendUpdateUserInfo(infoAboutCurrentUser)
        }
    }

    fun checkExistRdaSession(dialogId: String): Boolean {
        return rdaSessions[dialogId] != null
    }

    /**
     * Returns an empty string when no session has this resource; with several matches, it returns
     * the one the HashMap yields first.
     */
    fun getDialogIdByRecipientXmppResource(xmppResourceID: String): String {
        return rdaSessions.filterValues {
            it.recipientXmppResourceID == xmppResourceID
        }.keys.firstOrNull() ?: ""
    }

    /**
     * Statistics callback from requestStatisticsAndStop, looked up in the parked or live maps by
     * connectionId. When statistics are present they overwrite the session fields, and the start
     * date is rebuilt as now in UTC minus the duration, so 90 seconds gives a start 90 seconds
     * ago. The report goes out, then the end message, then native disposal and, for by-code
     * sessions only, viewer close.
     */
    override fun onSessionStatistics(connectionId: String, statistics: SessionStatistics?) {
        launch(Dispatchers.Main) {
            val session = getRdaSessionForStatistics(connectionId)

            if (session == null) {
                logger.warning("RdaService", "Session for sending statistics was not found")
                return@launch
            }

            if (statistics != null) {
                session.fps = statistics.fps
                session.networkLoad = statistics.speedRx.toLong()
                session.duration = statistics.duration.toInt()
                session.colorDepth = statistics.colorDepth
                session.files = statistics.files.toMutableList()
                session.startSessionDate =
                    DateTime(DateTimeZone.UTC).minusSeconds(session.duration)
            }

            val data = RdaStatisticData(
                rdaSessionID = session.rdaSessionId,
                recipientId = session.recipientId,
                recipientResource = session.recipientSessionID,
                supportLineId = session.supportLineId,
                rdaHost = session.rdaHost,
                code = session.sessionStatisticStatus,
                startSessionDate = session.startSessionDate.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
                duration = session.duration,
                fpsCount = session.fps,
                netSpeedCount = session.networkLoad,
                resolution = session.resolution,
                colorDepth = session.colorDepth,
                files = session.files,
                viewerVersion = if (session.viewerVersion.isEmpty()) context.appVersion else session.viewerVersion,
                hostVersion = session.hostVersion
            )

            session.rda.rdaPrepareAndSendStatistics(data)

            val current = LocalDateTime.now()
            // BASIC_ISO_DATE on a LocalDateTime yields only yyyyMMdd digits, so start and end are
            // day numbers parsed with toLong. They differ only when the duration reaches back past
            // midnight.
            val formatter = DateTimeFormatter.BASIC_ISO_DATE
            val endTime = current.format(formatter)
            val startTime = current.minusSeconds(session.duration.toLong()).format(formatter)


            try {
                if (session.files.isEmpty())
                    session.rda.sendRdaEndWithoutFiles(session.rdaSessionId, startTime.toLong(), endTime.toLong(), session.duration)
                else {

                    // Files with operation 0 are summed as get and files with operation 1 as put.
                    // For example, operations 0, 0, 1 with sizes 10, 20 and 5 give a get count of
                    // 2 with size 30 and a put count of 1 with size 5. Other operation codes count
                    // in neither.
                    var sizeFilesGet = 0L
                    val countFilesGet = session.files.count { it.operation == 0 }
                    session.files.filter { it.operation == 0 }.forEach {
                        sizeFilesGet += it.size
                    }

                    var sizeFilesPut = 0L
                    val countFilesPut = session.files.count { it.operation == 1 }
                    session.files.filter { it.operation == 1 }.forEach {
                        sizeFilesPut += it.size
                    }

                    session.rda.sendRdaEndWithFiles(
                        session.rdaSessionId, startTime.toLong(), endTime.toLong(), session.duration,
                        countFilesGet, sizeFilesGet.toFloat(), countFilesPut, sizeFilesPut.toFloat()
                    )
                }
            }catch (e: Exception){
                logger.error("RdaService", e.message.toString())
            }

            // Disposal runs even when sending the end message failed, because that failure is
            // caught above.
            rdaRemoteAccess.disposeNative(connectionId)

            if (session.rdaType != RdaType.BY_CODE) {
                return@launch
            }

            eventListeners.filterIsInstance<RdaViewerClose>().forEach { listener ->
                listener.onViewerClose(session.recipientId)
            }
        }
    }

    /**
     * The resolution is always stored on a found session. A non-null status goes through
     * checkAndSetCanceledStatus, so it only lands while the status is still UNSUCCESSFUL.
     */
    fun setStatisticStatus(
        recipientId: String,
        supportLineId: String,
        status: RdaSessionStatisticStatus?,
        resolution: String
    ) {
        val session =
            rdaSessions[recipientId + supportLineId]

        session?.run {
            this.resolution = resolution
            status?.let { checkAndSetCanceledStatus(recipientId + supportLineId, it) }
        }
    }

    /**
     * The first outcome wins: once a session's status has left UNSUCCESSFUL, later calls change
     * nothing. For example, a timeout sets TIMEOUT_EXCESS, and a following cancel keeps it.
     */
    private fun checkAndSetCanceledStatus(dialogId: String, status: RdaSessionStatisticStatus) {
        val session = rdaSessions[dialogId] ?: return
        if (session.sessionStatisticStatus != RdaSessionStatisticStatus.UNSUCCESSFUL) return

        session.sessionStatisticStatus = when (status) {
            RdaSessionStatisticStatus.CANCELED, RdaSessionStatisticStatus.REFUSED -> {
                if (session.sessionStatisticStatus in listOf(
                        RdaSessionStatisticStatus.TECH_PROBLEM,
                        RdaSessionStatisticStatus.WRONG_PASSWORD
                    )
                ) {
                    session.sessionStatisticStatus
                } else {
                    status
                }
            }

            else -> status
        }
    }

    /**
     * Launched on Main, so the caller does not wait for the listeners.
     */
    fun sendCanConnectByPassword(isAvailable: Boolean) {
        launch {
            eventListeners.filterIsInstance<RdaConnectionByPasswordListener>().forEach {
                it.notifyCanConnectByPassword(isAvailable)
            }
        }
    }

    /**
     * Uses the session's own remoteAccess, so nothing stops if the dialog is missing from the map
     * or failedState cleared its remoteAccess.
     */
    private suspend fun stopViewer(key: String = "") {
        rdaSessions[key]?.remoteAccess?.stopViewer(key)
    }

    /**
     * Stops the first session the map yields for this recipient, whatever its support line.
     */
    suspend fun stopRdaByRecipientID(recipientId: String, byUser: Boolean, fromXmpp: Boolean){
        rdaSessions.entries.find { it.value.recipientId == recipientId }?.let {
            stopRda(it.value.recipientId, it.value.supportLineId, byUser, fromXmpp)
        }
    }

    /**
     * Resolves the ids from the stored session; unknown dialogs do nothing.
     */
    suspend fun stopRda(dialogId: String, byUser: Boolean, fromXmpp: Boolean){
        rdaSessions[dialogId]?.let {
            stopRda(it.recipientId, it.supportLineId, byUser, fromXmpp)
        }
    }

    /**
     * Chooses by connection state and direction. When not connected, stop sends the messages.
     * After that, a host stops the shared host, and a viewer not stopped by the user gets its
     * dialogs closed without a cancel message. On Windows, an unknown dialog stops both host and
     * viewer. When connected, a locally stopped host ends through stopRdaIncoming, and a viewer
     * goes through stop.
     */
    suspend fun stopRda(
        recipientId: String,
        supportLineId: String,
        byUser: Boolean,
        fromXmpp: Boolean,
        rdaRejectedType: RdaRejectedType? = null
    ) {
        val key = recipientId + supportLineId
        val isNotConnection = !checkRdaSessionState(key)
        val type = getRdaConnectType(key)
        if (isNotConnection) {
            stop(recipientId, supportLineId, type, byUser, fromXmpp, rdaRejectedType = rdaRejectedType)
            when (type) {
                RdaConnectType.HOST -> stopHost(key)
                RdaConnectType.VIEWER ->
                    if(!byUser) {
                        closeRdaDialog(key)
                        closeRdaPasswordDialog(key, false)
                    }
                RdaConnectType.UNKNOWN -> {
                    if(context.os == IApplicationContext.OS.WINDOWS) {
                        stopHost(key)
                        stopViewer(key)
                    }
                }
            }
        } else {
            when (type) {
                RdaConnectType.HOST ->
                    if(!fromXmpp) {
                        // stopRdaIncoming removes the session through provideRdaEnd, so stopHost
                        // then sees only the remaining incoming sessions.
                        stopRdaIncoming(key)
                        stopHost(key)
                    } else {
                        // A connected host stopped from xmpp is denied before its dialog closes
                        // and the session is removed. stopHost runs after the removal, so the
                        // removed session is no longer counted.
                        rdaSessions[key]?.rda?.sendRdaQueryAnswerMessage("", queryStatus = RdaQueryStatus.DENY)
                        closeRdaDialog(key)
                        removeSessionFromList(key)
                        stopHost(key)
                    }
                RdaConnectType.VIEWER -> stop(recipientId, supportLineId, RdaConnectType.VIEWER)
                else -> {}
            }
        }
    }

    /**
     * Starts through the session's remoteAccess; with no session or no remoteAccess, nothing
     * starts.
     */
    private fun startHost(key: String = "") {
        rdaSessions[key]?.remoteAccess?.startHost()
    }

    /**
     * The shared host is stopped only when checkAnotherHostSession finds no incoming session whose
     * rdaSessionId differs from key.
     */
    private fun stopHost(key: String = "") {
        if(!checkAnotherHostSession(key))
            rdaRemoteAccess.stopHost()
    }

    /**
     * The chat opens only for a known session, using its type and ids; otherwise a warning is
     * logged.
     */
    suspend fun openChat(key: String) {
        rdaSessions[key]?.let { session ->
            eventListeners.filterIsInstance<RdaControlRemoteModule>().forEach {
                it.openChat(session.rdaType, session.recipientId, session.supportLineId)
            }
        } ?: run {
            logger.warning("RdaService", "Failed to find a session to open the chat. Dialog id = $key")
        }
    }

    
    suspend fun saveRdaPanelPosition(x: Double, y: Double) {
        eventListeners.filterIsInstance<RdaControlRemoteModule>().forEach {
            it.savePanelPosition(
                x = x,
                y = y
            )
        }
    }
    
    suspend fun saveUserRdaPassword(dialogId: String, password: String) {
        eventListeners.filterIsInstance<RdaControlRemoteModule>().forEach {
            it.saveUserPassword(
                dialogId = dialogId,
                userPassword = password
            )
        }
    }
    
    
    fun installRecordExtension(): String? {
        return rdaRemoteAccess.installRecordExtension()
    }
    
    fun checkComponentsExist(): Boolean {
        return rdaRemoteAccess.checkComponentsExist()
    }
    
    /**
     * For uninstall, install, restart and update, every connected incoming session is ended first.
     * The join waits for that before the state change is attempted.
     */
    suspend fun attemptToChangeServiceState(rdaServiceAction: RdaServiceAction): Boolean {
        if (
            arrayOf(
                RdaServiceAction.UNINSTALL,
                RdaServiceAction.INSTALL,
                RdaServiceAction.RESTART,
                RdaServiceAction.UPDATE
            )
                .contains(
                    rdaServiceAction
                )
        ) {
            stopAllIncomingConnections().join()
        }
        return rdaRemoteAccess.attemptToChangeServiceState(rdaServiceAction = rdaServiceAction)
    }
    
    /**
     * Nothing happens unless the delegate reports success. In that case the batch file under the
     * local directory is deleted, the host is stopped, the version is reset and the service is
     * checked again.
     */
    suspend fun changeServiceState() {
        if (!rdaRemoteAccess.changeServiceState()) return
        File(context.localDirPath, "\\RDAAsService.bat").delete()
        rdaRemoteAccess.stopHost()
        rdaRemoteAccess.resetVersion()
        checkServiceExist()
    }
    
    fun getIsExecuteBat(): Boolean {
        return rdaRemoteAccess.getIsExecuteBat()
    }
    
    fun getRdaServiceAction(): RdaServiceAction {
        return rdaRemoteAccess.rdaServiceAction
    }
    
    suspend fun checkServiceExist() {
        rdaRemoteAccess.checkServiceExist()
    }
    
    /**
     * These setters forward to rdaRemoteAccess by dialog id without checking rdaSessions.
     */
    fun setIpcStateListener(dialogId: String, listener: RdaAgentIpcStateListener) {
        rdaRemoteAccess.setIpcStateListener(dialogId, listener)
    }
    
    fun setConnectionStateListener(
        dialogId: String,
        listener: RdaSessionConnectionStateListener
    ) {
        rdaRemoteAccess.setConnectionStateListener(dialogId, listener)
    }
    
    fun setDesktopWindow(dialogId: String, window: ClientSessionWindow) {
        rdaRemoteAccess.setDesktopWindow(dialogId, window)
    }
    
    fun setDesktopConfig(dialogId: String, config: DesktopConfig) {
        rdaRemoteAccess.setDesktopConfig(dialogId, config)
    }
    
    /**
     * Unlike the other input forwards, which pass the dialog id, the locks are sent under the
     * session's rdaSessionId; unknown dialogs send nothing.
     */
    fun setMouseLock(dialogId: String, lock: Boolean) {
        rdaSessions[dialogId]?.rdaSessionId?.let { rdaSessionId ->
            rdaRemoteAccess.setMouseLock(rdaSessionId, lock)
        }
    }
    
    fun setKeyBoardLock(dialogId: String, lock: Boolean) {
        rdaSessions[dialogId]?.rdaSessionId?.let { rdaSessionId ->
            rdaRemoteAccess.setKeyBoardLock(rdaSessionId, lock)
        }
    }
    
    /**
     * Input events go to rdaRemoteAccess under the dialog id, not the rdaSessionId.
     */
    fun sendKeyEvent(dialogId: String, usbKeyCode: Int, flags: Int) {
        rdaRemoteAccess.sendKeyEvent(dialogId, usbKeyCode, flags)
    }
    
    fun sendHotkeyEvent(dialogId: String, keys: Array<Int>) {
        rdaRemoteAccess.sendHotkeyEvent(dialogId, keys)
    }
    
    fun sendPowerControl(dialogId: String, powerControl: PowerControl) {
        rdaRemoteAccess.sendPowerControl(dialogId, powerControl)
    }
    
    fun sendMouseEvent(dialogId: String, mask: Int, x: Int, y: Int) {
        rdaRemoteAccess.sendMouseEvent(dialogId, mask, x, y)
    }
    
    fun setCurrentScreen(dialogId: String, screen: Screen) {
        rdaRemoteAccess.setCurrentScreen(dialogId, screen)
    }
    
    fun setPreferredSize(dialogId: String, width: Int, height: Int) {
        rdaRemoteAccess.setPreferredSize(dialogId, width, height)
    }
    
    /**
     * Returns whatever rdaRemoteAccess returns, null included.
     */
    fun createFileManager(
        dialogId: String,
        listener: RdaSessionConnectionStateListener
    ): RDFileManager? {
        return rdaRemoteAccess.createFileManager(dialogId, listener)
    }
    
    fun destroyFileManager(dialogId: String) {
        rdaRemoteAccess.destroyFileManager(dialogId)
    }
    
    fun getRdaVersion(): String {
        return rdaRemoteAccess.rdaVersion
    }
    
    fun setVideoRecording(dialogId: String, enable: Boolean, path: String) {
        if (enable) {
            logger.info("RdaService", "Starting screen recording for dialog: $dialogId. Save path: $path")
        } else {
            logger.info("RdaService", "Stopping screen recording for dialog: $dialogId")
        }
        rdaRemoteAccess.setVideoRecording(dialogId, enable, path)
    }
    
    fun sendInputStateEvent(dialogId: String, blocked: Boolean) {
        rdaRemoteAccess.sendInputStateEvent(dialogId, blocked)
    }
    
    /**
     * Changes only the id on the session; a history candidate already added keeps the string it
     * was given.
     */
    fun updateTreatmentInfo(dialogId: String, treatmentId: String) {
        rdaSessions[dialogId]?.treatmentId = treatmentId
    }
    
    /**
     * Null for unknown dialogs; onSessionStatistics rewrites this date from the measured duration.
     */
    fun getStartSessionTime(dialogId: String): DateTime? {
        return rdaSessions[dialogId]?.startSessionDate
    }
    
    fun getRecipientInfo(dialogId: String): InfoAboutUser? {
        return rdaSessions[dialogId]?.recipientInfo
    }
    
    fun getCurrentUserInfo(dialogId: String): InfoAboutUser? {
        return rdaSessions[dialogId]?.currentUserInfo
    }
    
    fun getRecipientId(dialogId: String): String {
        return rdaSessions[dialogId]?.recipientId ?: ""
    }
    
    fun getCurrentRdaType(dialogId: String): RdaType {
        // Unknown dialogs report COLLEAGUE.
        return rdaSessions[dialogId]?.rdaType ?: RdaType.COLLEAGUE
    }
    
    fun getCustomName(dialogId: String): String {
        // Prefers the custom name, then the machine code, then an empty string.
        return rdaSessions[dialogId]?.customNameHost ?: rdaSessions[dialogId]?.machineCodeHost
        ?: ""
    }
    
    /**
     * True when any incoming session exists, connected or not.
     */
    fun checkAvailableIncomingRdaConnection(): Boolean {
        return rdaSessions.values.any{ it.incoming }
    }
    
    fun getActiveSessionRecipientIdByCode(code: String): String? {
        return rdaSessions.values.find{ it.machineCodeHost == code }?.recipientId
    }
    
    /**
     * True when any session exists, in either direction.
     */
    fun checkExistAnySession(): Boolean {
        return rdaSessions.isNotEmpty()
    }
    
    /**
     * Builds the recipient info with the default support line. It is stored under recipientId plus
     * that same line, the key updateHostUserInfo also builds from EMPTY_GUID.
     */
    fun setInfoRecipientByCode(recipientId: String, agentRDAEntity: AgentRDAEntity, osHost: IApplicationContext.OS) {
        val infoAboutRecipient = InfoAboutUser(
            id = recipientId,
            name = agentRDAEntity.name,
            surname = agentRDAEntity.surname,
            lastName = agentRDAEntity.lastName,
            post = agentRDAEntity.post,
            departmentName = agentRDAEntity.departmentName,
            counterpartName = agentRDAEntity.counterpartName,
            avatarUrl = agentRDAEntity.avatarUrl,
            os = osHost,
            lineId = "00000000-0000-0000-0000-000000000000",
            supportLineTitle = null,
            avatarSupportLineUrl = null
        )
        
        setInfoRecipient(recipientId + "00000000-0000-0000-0000-000000000000", infoAboutRecipient)
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //region Каналы подключения

    //endregion Каналы подключения
    ////////////////////////////////////////////////////////////////////////////////////////////////

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //region Данные с бд

    /**
     * Установка информации о получателе в сессию
     */
    fun setInfoRecipient(dialogId: String, recipientInfo: InfoAboutUser) {
        // Получаем сессию
        val session: RdaSession? = rdaSessions[dialogId]
        // Если сессия есть
        if (session != null) {
            // устанавливаем данный по ней
            session.recipientInfo.assign(recipientInfo)
            // обновляем данные в модели
            session.recipientInfo.byCode = session.rdaType == RdaType.BY_CODE
            // These fields are set after assign, so the session's own values replace whatever
            // recipientInfo carried. The OS is taken from the given recipientInfo.
            session.recipientInfo.code = session.machineCodeHost
            session.recipientInfo.customName = session.customNameHost
            session.recipientInfo.os = recipientInfo.os
        }
    }

    /**
     * Установка информации о текущем пользователе в сессию
     */
    fun setInfoCurrentUser(dialogId: String, currentUserInfo: InfoAboutUser) {
        // устанавливаем данный по ней
        currentUserInfo.os = context.os
        // Получаем сессию
        val session: RdaSession? = rdaSessions[dialogId]
        // Если сессия есть
        if (session != null) {
            // устанавливаем данный по ней
            session.currentUserInfo?.assign(currentUserInfo)
        }
    }

    /**
     * Обновление информации о получателе
     */
    private suspend fun updateInfoRecipient(dialogId: String, recipientInfo: InfoAboutUser) {
        // The session's info is updated before the pair is sent. send suspends while the channel
        // cannot accept, and it throws if initChangeRecipientInfoChannel was never called.
        setInfoRecipient(dialogId = dialogId, recipientInfo = recipientInfo)
        updateInfoChannel.send(
            Pair(
                dialogId,
                recipientInfo
            )
        )
    }

    /**
     * Инициализация канала
     */
    fun initChangeRecipientInfoChannel(updateInfoChannel: Channel<Pair<String, InfoAboutUser>>) {
        // Must run before updateHostUserInfo, which sends on this channel.
        this.updateInfoChannel = updateInfoChannel
    }

    /**
     * Обновление информации о хосте в сессии.
     */
    fun updateHostUserInfo(recipientId: String, hostUserInfo: AgentRDAEntity) {
        // getRecipientInfo returns the object stored in the session, so these writes change the
        // session directly, and the launched update then publishes it on the channel. Returns
        // silently when no session exists under the recipient plus EMPTY_GUID key.
        val dialogId = recipientId.plus(EMPTY_GUID)
        val recipientInfo: InfoAboutUser = getRecipientInfo(dialogId) ?: return
        recipientInfo.name = hostUserInfo.name
        recipientInfo.surname = hostUserInfo.surname
        recipientInfo.lastName = hostUserInfo.lastName
        recipientInfo.departmentName = hostUserInfo.departmentName
        recipientInfo.counterpartName = hostUserInfo.counterpartName
        recipientInfo.post = hostUserInfo.post
        recipientInfo.avatarUrl = hostUserInfo.avatarUrl

        launch {
            updateInfoRecipient(
                dialogId = dialogId,
                recipientInfo = recipientInfo
            )
        }
    }

    /**
     * Отправка события о показе окна RDA
     */
    suspend fun showRdaStage(code: String) {
        // Builds a ShowRdaStageNotify for the code and invokes it with each RdaStageShow listener.
        eventListeners.filterIsInstance<RdaStageShow>().forEach { listener: RdaStageShow ->
            ShowRdaStageNotify(code)(listener)
        }
    }

    /**
     * Обновление информации по к-ву ввода неправильных попыток пароля и времени
     */
    internal suspend fun updateWrongPasswordAttemptsCountAndTimeInCache(newItems: List<PasswordAttemptsModel>) {
        // Passes the attempts list on to every remote module listener.
        eventListeners.filterIsInstance<RdaControlRemoteModule>()
            .forEach { listener: RdaControlRemoteModule ->
                listener.saveWrongPasswordAttempts(
                    newItems
                )
            }
    }

    /**
     * Установка в мапу к-ва неудачных попыток из БД
     */
    fun setConnectionAttemptsCountFromCache(itemsFromDb: List<PasswordAttemptsModel>) {
        logger.debug(
            TAG,
            "Set ${itemsFromDb.size} wrong password items to map from cache"
        )
        // Restores the counts from cache with the same refresh callbacks that
        // rdaIncomingByPassword uses.
        wrongPasswordAttemptsManager.set(
            items = itemsFromDb,
            onTimerExpired = attemptsRefreshCallback(),
            updateListWrongPasswordAttemptsCountAndTime = wrongPasswordAttemptsCallback()
        )
    }

    /**
     * Очистка записей
     */
    fun clearWrongPasswordCountAttempts() {
        // Drops every stored attempt count.
        wrongPasswordAttemptsManager.clear()
    }

    /**
     * Получает код подключения и код поддержки из диалога
     */
    private fun getRecipientIdAndSupportLineId(dialogId: String): Pair<String, String> {
        // Assumes both ids have the same length and splits the key in half. Two 36-character ids
        // give a 72-character key split at 36, and an odd length puts the extra character into the
        // support line part.
        val recipientIdLength = (dialogId.length / 2)

        val recipientID = dialogId.substring(0, recipientIdLength)
        val supportLineId = dialogId.substring(recipientIdLength)

        return Pair(recipientID, supportLineId)
    }

    /**
     * Проверка, есть ли в списке сессий что-то кроме входящих сессий,
     * не считая сессии указанного диалога
     */
    private fun checkAnotherViewerSession(dialogId: String): Boolean {
        var count = 0
        for (session in rdaSessions) {
            if (!session.value.incoming) {
                if (session.key != dialogId) {
                    count++
                }
            }
        }

        return count > 0
    }

    /**
     * Проверка, есть ли другие входящие сессии с иным ид сессии RDA
     */
    private fun checkAnotherHostSession(rdaSessionId: String): Boolean {
        // Counts incoming sessions with an rdaSessionId other than the given one, and returns true
        // when at least one exists.
        var count = 0
        for (session in rdaSessions) {
            if (session.value.incoming) {
                if (session.value.rdaSessionId != rdaSessionId) {
                    count++
                }
            }
        }

        return count > 0
    }

    /**
     * Only CONNECTED and DISCONNECTED lead anywhere: the first answers the viewer and the second
     * tries the next server. Other states are ignored.
     */
    private fun onConnectionStateChanged(
        sessionID: String,
        state: ConnectionState,
        networkError: NetworkError
    ) {
        when (state) {
            ConnectionState.CONNECTED -> serverConnectionConnected(sessionID)
            ConnectionState.DISCONNECTED -> serverConnectionDisconnected(sessionID)
            else -> {}
        }
    }

    //endregion Данные с бд
    ////////////////////////////////////////////////////////////////////////////////////////////////
}
