/*
 * Coordinates remote desktop sessions in both directions: outgoing viewer sessions started through
 * start, startByPassword, initRdaPassword or the by-code start, and incoming host sessions created
 * by rdaIncoming. All of them are stored in rdaSessions under a dialog key of recipient id plus
 * support line id, and each also carries its own rdaSessionId that pipe messages use and
 * getDialogId maps back to the key. removeSessionFromList is the common exit: it sends or parks
 * statistics, stops the outgoing timers when the last outgoing session leaves, and notifies
 * listeners. A remaining-time countdown and a wait-for-answer loop bound outgoing sessions, while
 * a java.util.Timer ticks as long as wrong-password attempts are tracked. Other modules observe
 * everything through eventListeners, which are filtered by interface for each event.
 */
package com.fenteno.rda.data.services

import com.fenteno.desktop.base.utils.IApplicationContext
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.utils.delayOnMain
import com.fenteno.rda.data.enums.InfoAboutUser
import com.fenteno.rda.data.enums.RdaQueryType
import com.fenteno.rda.data.enums.aspia.connection.ConnectionState
import com.fenteno.rda.data.enums.aspia.connection.NetworkError
import com.fenteno.rda.data.enums.rms.RdaConnectType
import com.fenteno.rda.data.enums.rms.RdaDataForConnection
import com.fenteno.rda.data.enums.rms.RdaSessionStatisticStatus
import com.fenteno.rda.data.events.RdaEventListener
import com.fenteno.rda.data.events.RdaMessageFromPipeEventListener
import com.fenteno.rda.data.models.aspia.ConnectionData
import com.fenteno.rda.data.services.historysessions.HistoryIncomingRdaCompleteSessions
import com.fenteno.rda.interfaces.RdaSessionStatisticsCallback
import java.util.Timer
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import kotlin.concurrent.timer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import com.fenteno.desktop.base.data.enums.AppType
import com.fenteno.desktop.base.data.proxy.ProxyInfo
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.base.ui.utils.formatMachineCodeRA
import com.fenteno.rda.data.enums.RdaQueryStatus
import com.fenteno.rda.data.enums.RdaRejectedType
import com.fenteno.rda.data.enums.RdaState
import com.fenteno.rda.data.enums.RdaType
import com.fenteno.rda.data.enums.RemoteAccessType
import com.fenteno.rda.data.enums.aspia.connection.HostSessionMode
import com.fenteno.rda.data.enums.aspia.viewer.PowerControl
import com.fenteno.rda.data.enums.rms.RdaServiceAction
import com.fenteno.rda.data.enums.rms.RdaServiceState
import com.fenteno.rda.data.events.RdaAcceptIncomingRda
import com.fenteno.rda.data.events.RdaConnectionByPasswordListener
import com.fenteno.rda.data.events.RdaControlRemoteModule
import com.fenteno.rda.data.events.RdaDialogEventListener
import com.fenteno.rda.data.events.RdaExceedLimit
import com.fenteno.rda.data.events.RdaIncomingChangeState
import com.fenteno.rda.data.events.RdaIncomingEventListener
import com.fenteno.rda.data.events.RdaIncomingSessionStateEventListener
import com.fenteno.rda.data.events.RdaOpenViewer
import com.fenteno.rda.data.events.RdaOutgoingChangeState
import com.fenteno.rda.data.events.RdaRemoteAccessClose
import com.fenteno.rda.data.events.RdaServiceListener
import com.fenteno.rda.data.events.RdaSessionStateChange
import com.fenteno.rda.data.events.RdaStageShow
import com.fenteno.rda.data.events.RdaViewerClose
import com.fenteno.rda.data.models.ByCodeRda
import com.fenteno.rda.data.models.IByCodeRda
import com.fenteno.rda.data.models.IClientUserRda
import com.fenteno.rda.data.models.IP2PRda
import com.fenteno.rda.data.models.IReceivedSupportLineRda
import com.fenteno.rda.data.models.Rda
import com.fenteno.rda.data.models.RdaStatisticData
import com.fenteno.rda.data.models.aspia.ConnectionOffer
import com.fenteno.rda.data.models.aspia.DesktopConfig
import com.fenteno.rda.data.models.aspia.Screen
import com.fenteno.rda.data.models.aspia.SessionStatistics
import com.fenteno.rda.data.models.aspia.TransferredFile
import com.fenteno.rda.data.services.aspia.RDFileManager
import com.fenteno.rda.domain.entites.AgentRDAEntity
import com.fenteno.rda.interfaces.AnswerInterlocutor
import com.fenteno.rda.interfaces.ClientSessionWindow
import com.fenteno.rda.interfaces.ControlRdaWindow
import com.fenteno.rda.interfaces.RdaAgentIpcStateListener
import com.fenteno.rda.interfaces.RdaSessionConnectionStateListener
import com.fenteno.rda.utils.equalsMajorVersion
import java.io.File
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.ArrayList
import java.util.HashMap
import java.util.UUID
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.koin.java.KoinJavaComponent.inject

// This file shows one part of the class RdaService: the host connection flow, the
// incoming RDA message handlers, and the service state change. The members it uses
// that are declared in other parts of the class are listed here:
//   private fun getDialogId(rdaConnectId: String): String
//   fun stopAllIncomingConnections(): Job
//   private suspend fun startRemoteDesktop(rdaConnectId: String)
//   private suspend fun endRdaSession(rdaConnectId: String, duration: Int, networkLoad: Long)
//   private suspend fun sendRdaGetAnswerMessage(password: String, dialogId: String, hostAddress: String, hostPort: Int, connectionId: String)
//   private fun updateRdaConnectState(rdaConnectId: String)
//   suspend fun closeRdaOutgoingDialog(dialogId: String)
//   private suspend fun changeRdaOutgoingDialogState(dialogId: String, rdaState: RdaState)
//   private fun addFileToSessions(rdaSessionId: String, rdaFile: TransferredFile)
//   private suspend fun errorConnectToPipe(rdaConnectType: RdaConnectType)
//   private suspend fun stopViewer(dialogId: String)
//   private fun stopHost(key: String, remoteAccessType: RemoteAccessType) (both parameters have default values)
//   suspend fun checkServiceExist()
// This file shows part of the RdaService class: it forwards events to the remote-access listeners,
// looks up sessions, manages custom names and caches wrong-password attempts, and stops sessions.
// Members used here, declared in other parts of the class:
// override val coroutineContext: CoroutineContext
// private fun startTimer()
// fun stopTimer()
// private fun serverConnectionConnected(sessionID: String)
// private fun serverConnectionDisconnected(sessionID: String)
// fun setInfoRecipient(dialogId: String, recipientInfo: InfoAboutUser)
// suspend fun removeSessionFromList(sessionKey: String, flag: Boolean) (flag has a default value)
// RdaSession: val rdaSessionId: String, val startSessionDate: DateTime,
//             var machineCodeHost: String?, var customNameHost: String?
/**
 * Представляет сервис для управления сеансами удаленного доступа.
 * Этот класс ответственен за инициализацию и управление аутентификацией, сеансами и событиями.
 *
 * Sessions are keyed by the same id that is passed to close listeners as rdaId.
 *
 * Tracks RDA sessions keyed by sender id (recipient id followed by support line id) and turns
 * session statistics callbacks into statistics and end reports.
 *
 * Implements CoroutineScope itself, so coroutines started here share whatever context this class
 * supplies. The nested RdaSession must be given an Rda. Its start date is the UTC time at
 * construction, and its statistic status starts as UNSUCCESSFUL. Because RdaSession is a data
 * class with var fields, equals and hashCode cover every field, so a session mutated while used as
 * a hash key is no longer found.
 *
 * Acts as its own coroutine scope and receives pipe messages and session statistics callbacks.
 * RdaSession is a data class of mutable fields, so its equals and hashCode change whenever a field
 * is set; a session must not be changed while it is a hash key or set member. Only its four
 * nullable fields may be null.
 */
class RdaService(
    private val context: IApplicationContext,
    private val aspiaRemoteAccess: AspiaRemoteAccess,
    private val rmsRemoteAccess: RmsRemoteAccess,
) : CoroutineScope, RdaMessageFromPipeEventListener, RdaSessionStatisticsCallback {

    /**
     * A plain ArrayList. Every dispatch goes through filterIsInstance, which builds a new list, so
     * a listener added or removed during a dispatch does not change the current round.
     * addRdaEventListener keeps the list free of duplicates and also forwards window listeners to
     * aspiaRemoteAccess; adding to the list directly skips both.
     */
    val eventListeners = ArrayList<RdaEventListener>()

    /**
     * Main plus a SupervisorJob: a bare launch runs on the main dispatcher, and a failing child
     * does not cancel its siblings or the scope. Each withContext(coroutineContext) in this class
     * switches back to main from bgDispatcher or the timer thread.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()

    /**
     * Runs the host connection launches and the periodic wrong-password checks off the main
     * thread.
     */
    private val bgDispatcher: CoroutineDispatcher = Dispatchers.Default

    /**
     * Taken only by rdaOutgoingAccept, so two accepts for the same dialog are handled one after
     * another, and only the first sees a session without a remote access type.
     */
    private val rdaMutex = Mutex()

    /**
     * The remaining-time timer job runs on this named thread.
     */
    private val rdaTimerDispatcher = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "RDATimerDispatcher")
    }.asCoroutineDispatcher()

    /**
     * Written by setUserId. Nothing in this class reads it back.
     */
    var currentUserId = ""

    /**
     * Key is the dialog key recipientId + supportLineId. The value's rdaSessionId is a separate
     * id: a random UUID for outgoing sessions, or the host's connect id after rdaOutgoingAccept.
     * Lookups by that id therefore scan the values.
     */
    var rdaSessions: HashMap<String, RdaSession> = HashMap()

    /**
     * Holds outgoing sessions of type ASPIA that ended with status SUCCESSFUL.
     * removeSessionFromList parks them here, and onSessionStatistics finds them later to send
     * their statistics and end report.
     */
    private var rdaSessionsForStatistics: HashMap<String, RdaSession> = HashMap()

    /**
     * Receives candidates from addIncomingSessionInDialog and is asked to record a session on
     * every removal and every bulk end of incoming sessions.
     */
    private val historyIncomingRdaCompleteSessions = HistoryIncomingRdaCompleteSessions()

    /**
     * A non-null, active job means the countdown is running. startRemainingTimer checks this
     * before launching, and removeSessionFromList cancels it and clears it once no outgoing
     * session is left.
     */
    private var remainingTimer: Job? = null
    /**
     * Same lifecycle as remainingTimer. The loop also ends by itself once no outgoing session is
     * waiting.
     */
    private var waitingAnswerTimer: Job? = null

    /**
     * One budget shared by all outgoing sessions. updateRdaRemainingTime sets it only when it is
     * zero or less, remainingTimerJob decrements it on its own thread, and removeSessionFromList
     * resets it to 0 when the last outgoing session goes.
     */
    private var rdaRemainingInSeconds: Long = 0L

    /**
     * Set by the first incoming session shown through addIncomingSessionInDialog. While true,
     * later incoming sessions go to RdaIncomingEventListener instead of the dialog listeners, and
     * closeFragment does nothing. It is reset by closeRdaOutgoingDialog and when the last incoming
     * session is removed.
     */
    private var haveAnotherSessions: Boolean = false

    /**
     * Position in listConnectToHost of the address now being tried. serverConnectionDisconnected
     * and messageErrorConnectToHost both advance it, and messageErrorConnectToHost resets it to 0
     * once the list is exhausted.
     */
    private var indexConnectToHost: Int = 0
    private var listConnectToHost: List<ConnectionData>? = null
    /**
     * A single record, overwritten by every tryConnectToHost, so only one host connection attempt
     * is tracked at a time. serverConnectionConnected reads its password and router, and
     * serverConnectionDisconnected moves its router to the next address.
     */
    private var rdaConnectInformation: RdaDataForConnection? = null

    // TODO: ConnectionAttemptsErrorTimer.kt. Start
    // Переменные для запуска таймера соединений.
    // Хэш-таблица с перечислением всех попыток подключений и времени последней попытки.
    internal var wrongPasswordAttemptsCountAndTimeMap = ConcurrentHashMap<String, PasswordAttemptsModel>()

    // Таймер.
    private var connectionAttemptsErrorTimer: Timer? = null

    // Флаг для отслеживания запущенного таймера
    private var isConnectionAttemptsErrorTimerStart = false
    // TODO: ConnectionAttemptsErrorTimer.kt. End

    private lateinit var updateInfoChannel: Channel<Pair<String, InfoAboutUser>>

    /**
     * Registers the connection-state callback when the service is built, so state changes from
     * aspiaRemoteAccess reach this instance from the start.
     */
    init {
        LogUtils.info(TAG, "Init RdaService...")
        // Runs on whatever thread aspiaRemoteAccess calls back on. CONNECTED and DISCONNECTED are
        // routed through onConnectionStateChanged; every other state is ignored.
        aspiaRemoteAccess.serverConnectionState = { sessionId: String, state: ConnectionState, e: NetworkError ->
            onConnectionStateChanged(sessionId, state, e)
        }
    }

    /**
     * Таймер для отсчета оставшегося времени подключения к удаленному устройству. По истечении
     * времени все исходящие соединения просмотра закрываются.
     */
    private fun remainingTimerJob() = launch(rdaTimerDispatcher) {
        // Cancelling the job interrupts delayOnMain with CancellationException. It is caught here,
        // so the job ends with only a debug log.
        try {
            // Skips the decrement on the first pass, so the value already in rdaRemainingInSeconds
            // is waited out in full before it starts counting down.
            var firstSubtraction = false
            while (true) {
                // With 3 seconds left: pass 1 keeps 3 and waits, pass 2 makes 2 and waits, pass 3
                // makes 1 and waits, pass 4 makes 0 and stops the sessions. That is three waits. A
                // budget of 0 stops at once.
                if (firstSubtraction) rdaRemainingInSeconds--
                firstSubtraction = true
                if (rdaRemainingInSeconds > 0) {
                    delayOnMain(1000)
                } else {
                    // Once the budget is spent, every outgoing session is stopped as a VIEWER,
                    // whether or not it is connected.
                    stopAllOutgoingConnections(RdaConnectType.VIEWER)
                    break
                }
            }
        } catch (e: CancellationException) {
            LogUtils.debug(TAG, "Remaining RA timer job was canceled..")
        }
    }

    /**
     * Таймер для отсчета времени для ожидания ответа от стороннего сервиса для создания исходящей RDA
     * сессии. Если исходящая сессия находится в текущем списке сессий и по таймауту ей был отказан
     * доступ. Это означает, что к RDA мы успешно не подключились, нужно удалить RDA из списка и
     * закрыть помеченные фрагменты с этой сессией.
     */
    private fun waitingAnswerTimerJob() = launch(Dispatchers.Main) {
        // The loop ends itself on the first pass that finds no pending outgoing session;
        // startWaitingAnswer launches it again when needed.
        while (true) {
            // Waits before checking, so a session just added by start gets a full interval before
            // its first count.
            delayOnMain(1000)
            // Pending means outgoing, not connected, and a stored rdaQueryType other than
            // BY_PASSWORD. Password sessions wait for the user rather than the remote side. The
            // filter result is a copy, so removals inside the loop do not disturb it.
            val outgoingRequestSessions = rdaSessions.filter { (_, rdaSession) ->
                !rdaSession.incoming && !rdaSession.connected && rdaSession.rdaQueryType != RdaQueryType.BY_PASSWORD
            }
            for ((rdaSessionId, rdaSession) in outgoingRequestSessions) {
                // The counter starts at 0 and rises once per pass while below 120. After 120
                // passes it reads 120, and on pass 121 the session is timed out.
                if (rdaSession.waitingCounter < 120) {
                    rdaSession.waitingCounter++
                } else {
                    // The status is set first so the statistics sent on removal carry
                    // TIMEOUT_EXCESS. The viewer is stopped while the session is still in the map,
                    // because stopViewer finds it by key. Removal comes last.
                    checkAndSetCanceledStatus(rdaSessionId, RdaSessionStatisticStatus.TIMEOUT_EXCESS)
                    rdaSession.rda.sendRdaBadExcessMessage(rdaSession.rdaSessionId)
                    closeFragment(rdaSessionId, true)
                    stopViewer(rdaSessionId)
                    removeSessionFromList(rdaSessionId)
                }
            }
            // Emptiness is judged on the snapshot taken at the start of the pass, so a pass that
            // times out the last session is followed by one more pass that finds nothing and
            // stops.
            if (outgoingRequestSessions.isEmpty()) {
                LogUtils.info(TAG, "Stop waiting answer timer.")
                break
            }
        }
    }

    private fun startRemainingTimer() {
        // Keeps a single countdown: a second outgoing session joins the running one instead of
        // launching another.
        if ((remainingTimer != null) && remainingTimer!!.isActive) return
        remainingTimer = remainingTimerJob()
    }

    private fun startWaitingAnswer() {
        // Keeps a single waiting loop for all outgoing sessions.
        if ((waitingAnswerTimer != null) && waitingAnswerTimer!!.isActive) return
        waitingAnswerTimer = waitingAnswerTimerJob()
    }

    // TODO: ConnectionAttemptsErrorTimer.kt. Start
    /**
     * Метод, запускающий таймер.
     */
    private fun startTimer() {
        // The flag lets onConnectionAttemptsError, setConnectionAttemptsCountFromCache and
        // clearWrongPasswordCountAttempts decide between starting, restarting or stopping the
        // timer.
        isConnectionAttemptsErrorTimerStart = true
        // A non-daemon java.util.Timer with no initial delay and a 3000 ms period, so the first
        // tick fires at once. Each tick only launches a coroutine on bgDispatcher and returns, so
        // the timer thread does not wait for checkConnectionAttempts.
        connectionAttemptsErrorTimer = timer("connectionAttemptsErrorTimer", false, 0, 3000) {
            launch(bgDispatcher) {
                checkConnectionAttempts()
            }
        }
    }

    /**
     * Метод, отменяющий таймер.
     */
    private fun stopTimer() {
        // Clearing the flag first keeps it in step with the timer being gone.
        isConnectionAttemptsErrorTimerStart = false
        // cancel stops future ticks, and purge drops the cancelled tasks from the timer's queue.
        // Coroutines launched by earlier ticks keep running.
        connectionAttemptsErrorTimer?.cancel()
        connectionAttemptsErrorTimer?.purge()
        connectionAttemptsErrorTimer = null
    }

    /**
     * Метод, перезапускающий таймер.
     */
    private fun refreshTimer() {
        // Сброс текущего таймера
        stopTimer()
        // Создание нового таймера
        startTimer()
    }
    // TODO: ConnectionAttemptsErrorTimer.kt. End

    //region all methods for work with events ======================================================
    override fun onConnectionAttemptsError(
        rdaSessionId: String,
        attempts: Int,
        rdaConnectType: RdaConnectType,
        rdaSessionStatisticStatus: RdaSessionStatisticStatus,
    ) {
        // Логика для сбора статистики по паролям при попытке входящего соединения.
        if ((attempts == WRONG_PASSWORD_ATTEMPTS_COUNT) && (rdaConnectType == RdaConnectType.HOST)) {
            // Определение кол-ва попыток ошибочного соединения по паролю.
            LogUtils.info("tryingToLogin", "Устройство [${rdaSessionId}] пытается подключиться неверным паролем.")
            // Запись текущего времени в Unix Timestamp.
            val currentTime = System.currentTimeMillis()
            // Добавление модели PasswordAttemptsModel с единственным IP адресом в таблицу хранения
            // данных по пользователям. В дальнейшем, если придут следующие сообщения, может изменяться 4
            // параметр этой модели, отвечающий за время подключения.
            // Если на этот ip уже есть информация, то она перезатирается.
            wrongPasswordAttemptsCountAndTimeMap[rdaSessionId] = PasswordAttemptsModel(
                rdaSessionId,
                currentTime, rdaSessionStatisticStatus,
                WRONG_PASSWORD_ATTEMPTS_DEFAULT_TIME
            )

            // Обновление таймера.
            if (!isConnectionAttemptsErrorTimerStart) {
                // Only an attempt count of exactly WRONG_PASSWORD_ATTEMPTS_COUNT on a HOST
                // connection reaches this point; 9 or 11 record nothing. The first such record
                // starts the timer. Later ones restart it, which gives an immediate tick and a new
                // 3000 ms phase. Listeners are told about invalid credentials for every call,
                // whatever the count or connection type.
                startTimer()
            } else {
                // refreshTimer is stopTimer followed by startTimer, so the earlier timer's pending
                // ticks are discarded.
                refreshTimer()
            }
        }

        // Логика для сбора статистики при попытке исходящего соединения.
        eventListeners.forEach { it.onConnectionHaveInvalidCredentials(rdaSessionId, attempts) }
    }
    //endregion all methods for work with events ===================================================

    companion object {
        private const val TAG = "RdaService"
        /**
         * Passed as the last argument of each PasswordAttemptsModel created in
         * onConnectionAttemptsError.
         */
        private const val WRONG_PASSWORD_ATTEMPTS_DEFAULT_TIME = 120
        private const val WRONG_PASSWORD_ATTEMPTS_COUNT = 10 // Максимум 10 попыток по паролю

        /**
         * Threshold used by rdaIncoming: once a dialog has this many wrong attempts recorded, even
         * a correct password is refused with CONNECTION_ATTEMPTS_ENDED.
         */
        private const val ATTEMPTS_COUNT = 10

        /**
         * Used as the recipientSessionID of every new incoming session.
         */
        private const val STATE_EMPTY = ""
        /**
         * Suffix appended to recipientId to form the key that setCustomName updates.
         */
        private const val CURRENT_USER_ID = "00000000-0000-0000-0000-000000000000"
    }

    /**
     * Called when the host connection to the server comes up. It answers the remote viewer with
     * the password and the router address held in rdaConnectInformation.
     */
    private fun serverConnectionConnected(sessionID: String) {
        val dialogId = getDialogId(sessionID)
        // getDialogId returns an empty string when no session has this id. The method then stops
        // here and sends no answer.
        if (dialogId.isEmpty()) {
            LogUtils.warning(
                RdaService::class.java.simpleName,
                "DialogId was not found for sending a answer, sessionID = $sessionID"
            )
            return
        }
        // The answer is sent on bgDispatcher. The dialog key was resolved on the calling thread
        // beforehand.
        launch(bgDispatcher){
            // Read once into a local, so the null check and the later field reads use the same
            // record even if tryConnectToHost replaces it in the meantime.
            val connection = rdaConnectInformation
            
            if (connection != null){
                // Goes through messageToSendRdaGetAnswer and sendRdaGetAnswerMessage to the
                // session's rda. The router address may already have been moved to a later list
                // entry by serverConnectionDisconnected. The connectionId is sent empty.
                messageToSendRdaGetAnswer(
                    password = connection.accessPassword,
                    dialogId = dialogId,
                    hostAddress = connection.routerAddress,
                    hostPort = connection.routerPort,
                    connectionId = ""
                )
            }else{
                LogUtils.warning(RdaService::class.java.simpleName,
                    "There is no information for connecting the host to the RA server")
            }
        }
    }

    /**
     * Moves on to the next host address after each disconnect. With three addresses and index 0, a
     * disconnect tries address 1, the next tries address 2, and a third makes the index 3, which
     * is out of range, so nothing more is attempted.
     */
    private fun serverConnectionDisconnected(sessionID: String){
        val dialogId = getDialogId(sessionID)
        // The index is advanced even when the session id has no dialog key; in that case nothing
        // is restarted.
        indexConnectToHost++
        if (indexConnectToHost < (listConnectToHost?.size ?: 0)){
            val data = listConnectToHost?.get(indexConnectToHost) ?: return
            // Both fields are updated before the restart, so the next CONNECTED event reports the
            // new router to the viewer.
            rdaConnectInformation?.routerAddress = data.host
            rdaConnectInformation?.routerPort = data.port
            
            // Restart the host session through the next address in the list
            launch(bgDispatcher) {
                // The session is looked up when the coroutine runs. If it has been removed by
                // then, or the dialog key was empty, no host session is started.
                rdaSessions[dialogId]?.let {
                    aspiaRemoteAccess.startHostSession(
                        sessionID = it.rdaSessionId,
                        currentUserId = getCurrentUserId(),
                        titleForCursor = it.titleForCursor,
                        hostAddresses = data,
                        proxyInfo = rdaConnectInformation?.proxyInfo
                    )
                }
            }
        }
    }

    /**
     * Creates an outgoing session under the given dialog key with a fresh random rdaSessionId,
     * replacing any entry already there.
     */
    private fun initRdaOutgoingSession(
        dialogId: String,
        rdaType: RdaType,
        rdaQueryType: RdaQueryType,
        recipientId: String,
        supportLineId: String,
        rda: Rda
    ) {
        val rdaSessionId = UUID.randomUUID().toString()
        // The rda must implement the interface that matches rdaType, for example IP2PRda for
        // COLLEAGUE. Otherwise the cast throws ClassCastException and no session is stored.
        val targetRda  =  when(rdaType){
            RdaType.SPEC -> rda as IClientUserRda
            RdaType.COLLEAGUE -> rda as IP2PRda
            RdaType.USER -> rda as IReceivedSupportLineRda
            RdaType.BY_CODE -> rda as IByCodeRda
        }
        rdaSessions.put(
            dialogId,
            RdaSession(
                rdaSessionId = rdaSessionId,
                recipientId = recipientId,
                password = "",
                comment = "",
                supportLineId = supportLineId,
                rdaType = rdaType,
                rdaQueryType = rdaQueryType,
                isPassive = false,
                isShadow = false,
                rda = targetRda
            )
        )
    }

    /**
     * Start outgoing remote access
     */
    suspend fun start(
        rdaType: RdaType,
        rdaQueryType: RdaQueryType,
        recipientId: String = "",
        supportLineId: String = "00000000-0000-0000-0000-000000000000",
        withAppointed: Boolean = false,
        password: String = "",
        timeLeftInSeconds: Long,
        rda: Rda
    ){
        // Outgoing start with a password and an optional appointed flag. When the session already
        // exists, its id, type, stored rdaQueryType and rda are kept and only the password and
        // flag change.
        LogUtils.info(RdaService::class.java.simpleName, "Start outgoing remote access")

        // Only seeds the shared budget when none is running; see updateRdaRemainingTime.
        updateRdaRemainingTime(timeLeftInSeconds)

        val dialogId = recipientId + supportLineId
        // A repeated start for the same dialog reuses the existing session. For example,
        // startByPassword sends its query under the rdaSessionId that initRdaPassword created.
        if (rdaSessions[dialogId] == null){
            initRdaOutgoingSession(dialogId, rdaType, rdaQueryType, recipientId, supportLineId, rda)
        }

        rdaSessions[dialogId]?.let {
            if (it.rda is IReceivedSupportLineRda) {
                (it.rda as IReceivedSupportLineRda).appointed = withAppointed
            }
            // Stored on the rda itself; an empty password is stored as well and replaces any
            // earlier one.
            it.rda.password = password
            // The start message goes out only for BY_REQUEST. Password starts rely on the one
            // initRdaPassword already sent. The query message is sent in both cases.
            if (rdaQueryType == RdaQueryType.BY_REQUEST) {
                it.rda.sendRdaStartMessage()
            }
            it.rda.sendRdaQueryMessage(it.rdaSessionId)

            // The waiting loop skips this session when its stored rdaQueryType is BY_PASSWORD,
            // whatever rdaQueryType was passed here.
            startWaitingAnswer()
        }

        // Listeners are told in this order: session state first, then outgoing state.
        sendEvents<RdaSessionStateChange> {
            it.onRdaSessionStateChange()
        }

        sendEvents<RdaOutgoingChangeState> {
            it.onRdaOutgoingChangeState()
        }
    }

    /**
     * By-code start: it only ensures a session exists and starts the waiting loop. It sends no
     * message and notifies no listener.
     */
    fun start(
        rdaType: RdaType,
        rdaQueryType: RdaQueryType,
        recipientId: String = "",
        supportLineId: String = "00000000-0000-0000-0000-000000000000",
        timeLeftInSeconds: Long,
        rda: Rda
    ) {
        LogUtils.info(RdaService::class.java.simpleName, "Start outgoing by code remote access")

        updateRdaRemainingTime(timeLeftInSeconds)

        val dialogId = recipientId + supportLineId
        if (rdaSessions[dialogId] == null){
            initRdaOutgoingSession(dialogId, rdaType, rdaQueryType, recipientId, supportLineId, rda)
        }

        // After the line above the session always exists, so the waiting loop always starts here.
        rdaSessions[dialogId]?.let {
            startWaitingAnswer()
        }
    }

    /**
     * Restarts an existing session with the given password and BY_PASSWORD. Nothing happens when
     * the key is unknown. The budget of 0 leaves any running countdown unchanged.
     */
    suspend fun startByPassword(password: String, rdaConnectId: String){
        LogUtils.info(RdaService::class.java.simpleName, "Start outgoing remote access by password")
        rdaSessions[rdaConnectId]?.let {
            start(
                rdaType = it.rdaType,
                rdaQueryType = RdaQueryType.BY_PASSWORD,
                recipientId = it.recipientId,
                supportLineId = it.supportLineId,
                withAppointed = false,
                password = password,
                timeLeftInSeconds = 0,
                rda = it.rda
            )
        }
    }

    /**
     * Milliseconds showOutgoingPasswordDialog waits before reporting an exceeded limit.
     */
    private val OUTGOING_PASSWORD_DELAY = 50

    /**
     * Forwards only to listeners that implement RdaAcceptIncomingRda.
     */
    suspend fun acceptIncoming(rdaSessionId: String) =
        eventListeners
            .filterIsInstance<RdaAcceptIncomingRda>()
            .forEach { listener -> listener.acceptIncoming(rdaSessionId) }

    /**
     * Инициализирует RD&A с указанными параметрами.
     *
     * @param rdaType - Тип того, кто подключается
     * @param rdaQueryType - Кто инициировал вызов
     * @param recipientId - Идентификатор получателя вызова
     * @param supportLineId - Идентификатор группы
     */
    suspend fun initRdaPassword(
        rdaType: RdaType,
        rdaQueryType: RdaQueryType,
        recipientId: String,
        supportLineId: String,
        timeLeftInSeconds: Long,
        rda: Rda,
    ) {

        // Seeds the shared outgoing budget the same way start does.
        updateRdaRemainingTime(timeLeftInSeconds);

        // Although it is named rdaSessionId, this is the dialog key.
        val rdaSessionId = recipientId + supportLineId

        // Unlike start, this always creates a new session with a new UUID and replaces any
        // existing one under the key.
        initRdaOutgoingSession(
            rdaSessionId,
            rdaType,
            rdaQueryType,
            recipientId,
            supportLineId,
            rda
        )

        val currentRdaSession = rdaSessions[rdaSessionId]
        // Sends only the start message. The query with the password follows once
        // showOutgoingPasswordDialog calls startByPassword.
        currentRdaSession?.rda?.sendRdaStartMessage()

        eventListeners
            .filterIsInstance<RdaSessionStateChange>()
            .forEach { listener -> listener.rdaSessionStateChanged() }
    }

    /**
     * Отображает пароль в диалоге при инициализации удалённого доступа.
     */
    private suspend fun showOutgoingPasswordDialog(
        recipientId: String,
        supportLineId: String,
        userRdaPassword: String,
        exceedLimit: Boolean
    ) {
        // Проверка достижения лимита кодов.
        if (exceedLimit) {
            // Короткая пауза перед обработкой превышения лимита.
            delay(OUTGOING_PASSWORD_DELAY.toLong())
            // Fires before the session check below, so limit listeners hear about it even when no
            // session exists for the dialog.
            exceedLimit()
        }

        // Ключ сессии диалога.
        val rdaSessionId = recipientId + supportLineId

        // Without a session there is nothing to show; no module or dialog listener is notified.
        val rdaType = rdaSessions[rdaSessionId]?.rdaType ?: return

        // Посылает событие всем слушателям.
        eventListeners
            .filterIsInstance<RdaControlRemoteModule>()
            .forEach { listener ->
                with(listener) {
                    // Tells the remote module which dialog and connection type to control before
                    // the password dialog opens.
                    notifyRemoteModuleControl(recipientId, supportLineId, rdaType)
                }
            }

        // Итерация по всем слушателям событий диалога.
        if (!userRdaPassword.isEmpty()) {
            // startByPassword sends the query with the password first, then the dialog is shown
            // for the same key.
            startByPassword(userRdaPassword, rdaSessionId)
            eventListeners
                .filterIsInstance<RdaDialogEventListener>()
                .forEach { listener -> listener.showPasswordDialog(rdaSessionId) }
        } else {
            // An empty password disposes of the dialog instead, and no query is sent.
            eventListeners
                .filterIsInstance<RdaDialogEventListener>()
                .forEach { listener -> listener.disposePasswordDialog(rdaSessionId) }
        }
    }

    /**
     * Закрывает диалоговое окно пароля для указанной сессии.
     * @param dialogId - Идентификатор сессии, для которой закрывается диалог пароля.
     * @param sendRdaBadCancelledMessage - Флаг указывающий, нужно ли отправлять сообщение об отмене сессии.
     * @param closeRemoteAccess - Флаг указывающий, нужно ли закрывать доступ к удаленному управлению.
     */
    suspend fun closeRdaPasswordDialog(
        dialogId: String,
        sendRdaBadCancelledMessage: Boolean = true,
        closeRemoteAccess: Boolean = true
    ) {
        // Выбор сессии по ее идентификатору.
        val curRdaSession = rdaSessions[dialogId]

        // Если сессия найдена, устанавливаем статус отмены и при необходимости отправляем сообщение об отмене сессии.
        if (curRdaSession != null) {
            // CANCELED is written only if the status is still UNSUCCESSFUL; an earlier outcome is
            // kept.
            checkAndSetCanceledStatus(dialogId, RdaSessionStatisticStatus.CANCELED)

            if (sendRdaBadCancelledMessage) {
                curRdaSession.rda?.sendRdaBadCancelledMessage(curRdaSession.rdaSessionId)
            }
        }

        // Удаление сессии из списка сессий.
        removeSessionFromList(dialogId, closeRemoteAccess)
        stopViewer(dialogId)
    }

    /**
     * Linear scan over the keys. It returns the first key whose session has this rdaSessionId, or
     * "" when none does.
     */
    private fun getDialogId(rdaConnectId: String): String {
        for (key in rdaSessions.keys) {
            if (rdaSessions[key]!!.rdaSessionId == rdaConnectId) {
                return key
            }
        }
        return ""
    }

    /**
     * Looks in the parked statistics sessions first, then in the active ones. Within each map, the
     * last match in iteration order wins.
     */
    private fun getRdaSessionForStatistics(rdaConnectId: String): RdaSession? {
        var rdaSessionEntry: RdaSession? = null
        for (key in rdaSessionsForStatistics.keys) {
            if (rdaSessionsForStatistics[key]!!.rdaSessionId == rdaConnectId) {
                rdaSessionEntry = rdaSessionsForStatistics[key]
            }
        }

        // A match among the active sessions takes precedence
        for (key in rdaSessions.keys) {
            if (rdaSessions[key]!!.rdaSessionId == rdaConnectId) {
                rdaSessionEntry = rdaSessions[key]
            }
        }
        return rdaSessionEntry
    }

    /**
     * Gives the outgoing session a new id and sends start and query again. Nothing happens when
     * the key is unknown.
     */
    suspend fun retryRdaConnect(rdaSessionId: String) {
        LogUtils.info("RdaService", "Retrying to connect outgoing remote access")
        rdaSessions[rdaSessionId]?.also {
            val newRdaSessionId = UUID.randomUUID().toString()
            // From here on, pipe messages that carry the old id no longer match this session.
            it.rdaSessionId = newRdaSessionId
            // Clearing the type lets the next rdaOutgoingAccept for this dialog through, since
            // that method refuses sessions that already have a type.
            it.remoteAccessType = null
            it.rda.sendRdaStartMessage()
            it.rda.sendRdaQueryMessage(it.rdaSessionId)
        }
    }

    /**
     * Ends one session chosen by dialog key. rdaConnectId, when not empty, must match the
     * session's id. Unconnected sessions get a rejection, cancel or DENY message depending on side
     * and origin; connected viewers are stopped through their back end. Listeners are notified
     * even when no session matches.
     */
    suspend fun stop(recipientId: String, supportLineId: String, rdaConnectType: RdaConnectType, byUser: Boolean = false, fromXmpp: Boolean = false, rdaConnectId: String = "", rdaRejectedType: RdaRejectedType? = null) {
        LogUtils.info("RdaService", "Cancel remote access")

        val key = recipientId + supportLineId
        val session = rdaSessions[key]

        // Listeners are notified below even when there is no session for the key
        if (session != null) {
            // An empty rdaConnectId acts as a wildcard; bulk stops and stopRda rely on this.
            if (session.rdaSessionId == rdaConnectId || rdaConnectId == "") {
                if (!session.connected) {
                    try {
                        when (rdaConnectType) {
                            RdaConnectType.VIEWER -> {
                                when (byUser) {
                                    true -> {
                                        when (rdaRejectedType) {
                                            // Only RdaRejectedType.NO_FILES gets its own message.
                                            // Every other type, including null, sends the generic
                                            // rejection.
                                            RdaRejectedType.NO_FILES -> session.rda.sendRdaBadNoFilesMessage(session.rdaSessionId)
                                            else -> session.rda.sendRdaBadRejectedMessage(session.rdaSessionId)
                                        }
                                        // REFUSED is recorded only while the status is still
                                        // UNSUCCESSFUL.
                                        checkAndSetCanceledStatus(key, RdaSessionStatisticStatus.REFUSED)
                                        aspiaRemoteAccess.rdaOutgoingRejected(key, rdaRejectedType)
                                    }
                                    false -> {
                                        when (fromXmpp) {
                                            // A stop that comes from XMPP sends nothing and leaves
                                            // the status and the session untouched.
                                            true -> {}
                                            false -> {
                                                session.rda.sendRdaBadCancelledMessage(session.rdaSessionId)
                                                checkAndSetCanceledStatus(key, RdaSessionStatisticStatus.CANCELED)

                                                // For by-code sessions the dialog is closed under a
                                                // fixed literal key rather than this session's key,
                                                // with removeFromList false, and the session stays
                                                // in the map.
                                                if (session.rdaType == RdaType.BY_CODE) {
                                                    closeRdaDialog(
                                                        dialogId = "00000000-0000-0000-0000-00000000000000000000-0000-0000-0000-000000000000",
                                                        removeFromList = false
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            else -> {
                                // Host and unknown sides answer DENY, then close the dialog with
                                // removal and drop the session.
                                session.rda.sendRdaQueryAnswerMessage(
                                    login = "",
                                    password = "",
                                    port = 0,
                                    remoteAccessType = session.remoteAccessType,
                                    status = RdaQueryStatus.DENY,
                                    serverType = ""
                                )
                                closeRdaDialog(dialogId = key, removeFromList = true)
                                removeSessionFromList(key)
                            }
                        }
                    } catch (e: Exception) {
                        // A failure in any branch is only traced. The listener notifications below
                        // still run.
                        LogUtils.trace("RdaService", e.message.toString())
                    }
                } else {
                    when (rdaConnectType) {
                        RdaConnectType.VIEWER -> {
                            // Connected viewers are stopped through their back end. A session with
                            // no type yet is sent to both back ends.
                            when (rdaSessions[key]?.remoteAccessType) {
                                RemoteAccessType.ASPIA -> stopAspia(key)
                                RemoteAccessType.RMS -> stopRms(session = session, key = key)
                                null -> {
                                    stopAspia(key)
                                    stopRms(session = session, key = key)
                                }
                            }
                        }

                        else -> {
                            //ничего не делаем
                        }
                    }
                }
            } else {
                // A mismatched id only matters for an RMS viewer. If the viewer process is
                // connected it is told to close the desktop; when takeIf yields null the session
                // is removed directly.
                if (rdaConnectType == RdaConnectType.VIEWER && rdaSessions[key]?.remoteAccessType == RemoteAccessType.RMS) {
                    LogUtils.debug("RdaService", "Session id $rdaConnectId not found. Closing the RMS viewer")
                    rmsRemoteAccess
                        .takeIf { it.isViewerConnected() }
                        ?.sendMessageToCloseRemoteDesktop(session.rdaSessionId)
                        ?: removeSessionFromList(key)
                }
            }
        }

        // Runs for every call, including an unknown key or a mismatched id, so listeners can
        // refresh their state anyway.
        eventListeners.filterIsInstance<RdaOutgoingChangeState>().forEach { listener -> notifyOutgoingChangeState(listener) }
        eventListeners.filterIsInstance<RdaIncomingChangeState>().forEach { listener -> notifyIncomingChangeState(listener) }
    }

    /**
     * End incoming remote access
     */
    suspend fun stopRdaIncoming(rdaSessionId: String) {
        // Ends an incoming session; provideRdaEnd matches the argument against both dialog keys
        // and session ids.
        LogUtils.info("RdaService", "End remote access")
        //провайдер, завершаем работу
        provideRdaEnd(rdaSessionId)

        eventListeners.filterIsInstance<RdaIncomingChangeState>().forEach {
            notifyRdaIncomingStopped(it)
        }
    }

    /**
     * Stop incoming RDA request
     */
    suspend fun stopRdaIncomingRequest(recipientId: String, supportLineId: String) {
        LogUtils.info("RdaService", "Stop incoming remote request")

        // Matches on the exact key, so at most one session is handled.
        rdaSessions.filter {
            it.key == recipientId + supportLineId
        }.forEach { map ->
            eventListeners.filterIsInstance<RdaIncomingEventListener>()
                .forEach { sendIncomingRequestStopped(map, it) }

            // The module window closes only if no other session has been shown.
            closeFragment(rdaConnectId = map.key, closeRdaModule = true)
            removeSessionFromList(map.key)
            // Called after removal, so checkAnotherHostSession does not count this session.
            stopHost(rdaConnectId = map.key)
        }

        eventListeners.filterIsInstance<RdaIncomingChangeState>().forEach {
            notifyRdaIncomingRequestStopped(it)
        }
    }

    /**
     * Ends every connected incoming session of type BY_CODE and records it in the history
     */
    fun stopAllIncomingConnectionsByCode() = launch {
        // Ends connected incoming by-code sessions, then runs the history step on the main
        // context.
        LogUtils.info("RdaService", "Try to end all remote access by code ...")

        // toMap copies the map, because provideRdaEnd removes entries while this loop runs.
        rdaSessions.toMap().forEach { map ->
            if (map.value.incoming && map.value.connected && map.value.rdaType == RdaType.BY_CODE) {
                provideRdaEnd(map.value.rdaSessionId)
                historyIncomingRdaCompleteSessions.checkAndAddToHistorySession(map.value.rdaSessionId)
            }
        }

        withContext(coroutineContext){
            addEndedSessionsToHistory()
        }
    }

    // State of one remote desktop session
    data class RdaSession(
        var rdaSessionId: String = "",
        var recipientId: String = "",
        var recipientXmppResourceID: String = "",
        var recipientSessionID: String = "",
        var supportLineId: String = "00000000-0000-0000-0000-000000000000",
        var rdaType: RdaType = RdaType.USER,
        var rdaQueryType: RdaQueryType = RdaQueryType.BY_REQUEST,
        var incoming: Boolean = false,
        var connected: Boolean = false,
        var rda: Rda,
        var treatmentId: String = "",
        var networkLoad: Long = 0,
        var duration: Int = 0,
        var files: MutableList<TransferredFile> = mutableListOf(),
        var sessionStatisticStatus: RdaSessionStatisticStatus = RdaSessionStatisticStatus.UNSUCCESSFUL,
        var rdaHost: String = "",
        var startSessionDate: DateTime = DateTime(DateTimeZone.UTC),
        var resolution: String = "-",
        var waitingCounter: Int = 0,
        var remoteAccessType: RemoteAccessType? = null,
        var remoteAccess: RemoteAccess? = null,
        var fps: Int = -1,
        var colorDepth: Int = -1,
        var titleForCursor: String = "",
        var currentUserInfo: InfoAboutUser = InfoAboutUser(),
        var recipientInfo: InfoAboutUser = InfoAboutUser(),
        var acceptIncomingRda: Boolean = false,
        var autoRdaAccept: Boolean = false,
        var viewerVersion : String = "",
        var hostVersion : String = "",
        var machineCodeHost : String? = null,
        var customNameHost : String? = null
    )
    private val job = Job()

    /**
     * Same as the by-code variant, but it ends connected incoming sessions of every other type.
     */
    fun stopRdaAllWithoutByCodeIncomingConnection() = launch {
        LogUtils.info("RdaService", "Try to end all remote access except remotes by code ...")
        rdaSessions.toMap().forEach { (_, rdaSession) ->
            if (rdaSession.incoming && rdaSession.connected && rdaSession.rdaType != RdaType.BY_CODE) {
                provideRdaEnd(rdaSession.rdaSessionId)
                historyIncomingRdaCompleteSessions.checkAndAddToHistorySession(rdaSession.rdaSessionId)
            }
        }

        withContext(coroutineContext) {
            stopRdaAllWithoutByCodeIncomingConnectionEnd()
        }
    }

    /**
     * Ends every connected incoming session. It returns the launched Job, and callers such as
     * attemptToChangeServiceState do not wait for it.
     */
    fun stopAllIncomingConnections() = launch {
        LogUtils.info("RdaService", "Try end of all remote access...")
        rdaSessions.toMap().forEach { (_, rdaSession) ->
            if (rdaSession.incoming && rdaSession.connected) {
                provideRdaEnd(rdaSession.rdaSessionId)
                historyIncomingRdaCompleteSessions.checkAndAddToHistorySession(rdaSession.rdaSessionId)
            }
        }

        withContext(coroutineContext) {
            stopAllIncomingConnectionsEnd()
        }
    }

    /**
     * filter returns a new map, so stop can remove sessions while this loop runs. Each call uses
     * VIEWER with byUser and fromXmpp false, which sends a cancel to unconnected sessions.
     */
    suspend fun stopAllOutgoingConnectionsByCode() {
        LogUtils.info("RdaService", "Try end of all outgoing remote access by code...")
        rdaSessions.filter { (_, rdaSession) ->
            !rdaSession.incoming && rdaSession.rdaType == RdaType.BY_CODE
        }.forEach { (_, rdaSession) ->
            stop(
                rdaSession.recipientId,
                rdaSession.supportLineId,
                RdaConnectType.VIEWER
            )
        }
    }

    /**
     * Called by remainingTimerJob with VIEWER when the budget runs out. Incoming sessions are left
     * alone.
     */
    suspend fun stopAllOutgoingConnections(rdaConnectType: RdaConnectType) {
        LogUtils.info("RdaService", "Try end of all outgoing remote access...")
        rdaSessions.filter { (_, rdaSession) ->
            !rdaSession.incoming
        }.forEach { (_, rdaSession) ->
            stop(
                rdaSession.recipientId,
                rdaSession.supportLineId,
                rdaConnectType
            )
        }
    }

    /**
     * The first start sets the budget; later starts cannot extend it. With 600 seconds left, a
     * start asking for 300 leaves 600, while a start after the budget reaches 0 sets its own
     * value.
     */
    private fun updateRdaRemainingTime(timeInSeconds: Long) {
        if (rdaRemainingInSeconds <= 0)
            rdaRemainingInSeconds=timeInSeconds
    }

    /**
     * With bySessionId the argument is matched against rdaSessionId values; otherwise it is a
     * dialog key. Both return "" when nothing matches.
     */
    fun getRecipientId(rdaConnectId: String, bySessionId: Boolean): String {
        if (bySessionId) {
            rdaSessions.keys.forEach { key ->
                if (rdaSessions[key]!!.rdaSessionId == rdaConnectId) {
                    return rdaSessions[key]!!.recipientId
                }
            }
        } else {
            return rdaSessions[rdaConnectId]?.recipientId ?: ""
        }

        return ""
    }

    /**
     * Same lookup as getRecipientId, falling back to COLLEAGUE when nothing matches.
     */
    fun getCurrentRdaType(rdaConnectId: String, bySessionId: Boolean): RdaType {
        if (bySessionId) {
            rdaSessions.keys.forEach { key ->
                if (rdaSessions[key]!!.rdaSessionId == rdaConnectId) {
                    return rdaSessions[key]!!.rdaType
                }
            }
        } else {
            return rdaSessions[rdaConnectId]?.rdaType ?: RdaType.COLLEAGUE
        }

        return RdaType.COLLEAGUE
    }

    /**
     * Same lookup, falling back to "" when nothing matches.
     */
    fun getRdaSupportLineId(rdaConnectId: String, bySessionId: Boolean): String {
        if (bySessionId) {
            rdaSessions.keys.forEach { key ->
                if (rdaSessions[key]!!.rdaSessionId == rdaConnectId) {
                    return rdaSessions[key]!!.supportLineId
                }
            }
        } else {
            return rdaSessions[rdaConnectId]?.supportLineId ?: ""
        }

        return ""
    }

    enum class DialogWindowMode{
        CONFIRMATION_CONNECT,
        CONFIRMATION_SESSION,
        IN_SESSION
    }

    /**
     * Finds the session by rdaSessionId, tells the remote side to start the desktop, and starts
     * the shared countdown.
     */
    private suspend fun startRemoteDesktop(rdaConnectId: String) {
        rdaSessions.values.find { it.rdaSessionId == rdaConnectId }?.let { session ->
            session.rda.sendStartRemoteDesktop(
                rdaConnectId,
                session.recipientId,
                session.supportLineId,
                session.recipientSessionID
            )
            // Set directly rather than through checkAndSetCanceledStatus. A SUCCESSFUL outgoing
            // ASPIA session is later parked for statistics instead of being reported at once.
            session.sessionStatisticStatus = RdaSessionStatisticStatus.SUCCESSFUL
            startRemainingTimer()
        }
    }

    /**
     * Ends an outgoing session reported by a pipe. RMS sessions take their traffic and duration
     * from the message, while ASPIA sessions request statistics from the back end and are reported
     * later in onSessionStatistics.
     */
    private suspend fun endRdaSession(rdaConnectId: String, duration: Int, sizeTraffic: Long) {
        val rdaSessionEntry =
            rdaSessions.entries.find { it.value.rdaSessionId == rdaConnectId } ?: return
        val rdaSessionKey = rdaSessionEntry.key
        val rdaSession = rdaSessionEntry.value

        when (rdaSession.remoteAccessType) {
            RemoteAccessType.RMS -> {
                rdaSession.networkLoad = sizeTraffic
                rdaSession.duration = duration
                // The start time is back-dated from now by the duration. A 90-second session gets
                // a start 90 seconds before the current UTC time.
                rdaSession.startSessionDate =
                    DateTime(DateTimeZone.UTC).minusSeconds(rdaSession.duration)
                // The viewer is stopped only when this is the last outgoing RMS session
                val rdaSessionsCount =
                    rdaSessions.values.count { it.remoteAccessType == RemoteAccessType.RMS && it.incoming.not() }
                // The count still includes this session, because removal happens further down.
                if (rdaSessionsCount == 1) {
                    stopViewer(rdaSessionKey)
                }
            }
            RemoteAccessType.ASPIA -> {
                // Passes this service as the callback, so the statistics arrive in
                // onSessionStatistics.
                aspiaRemoteAccess.requestStatisticsAndStop(
                    rdaSessionKey,
                    this@RdaService
                )
                stopViewer(rdaSessionKey)
            }
            else -> {}
        }
        // For a successful ASPIA session this parks it in rdaSessionsForStatistics. Any other
        // session has its statistics sent here.
        removeSessionFromList(rdaSessionKey)
        // ASPIA sessions return early, because their end report is sent from onSessionStatistics.
        if (rdaSession.remoteAccessType == RemoteAccessType.ASPIA) {
            removeSession(rdaSessionKey)
            return
        }

        // BASIC_ISO_DATE keeps only the yyyyMMdd date, so toLong gives an eight-digit number. The
        // start and end values differ only when the duration crosses midnight.
        val dateNow = LocalDateTime.now()
        val dateFormatter = DateTimeFormatter.BASIC_ISO_DATE
        val endDate = dateNow.format(dateFormatter)
        val startDate = dateNow.minusSeconds(rdaSession.duration.toLong()).format(dateFormatter)
        try {
            // A failure to send the end report is logged and not thrown.
            rdaSession.rda.sendRdaEndWithoutFiles(
                rdaConnectId,
                startDate.toLong(),
                endDate.toLong(),
                rdaSession.duration
            )
        } catch (e: Exception) {
            LogUtils.error("RdaService", e.message.toString())
        }
    }

    /**
     * Notifies incoming listeners, then removes the session. An unknown key does nothing at all.
     */
    private suspend fun removeConnection(key: String) {
        if (!rdaSessions.containsKey(key)) return

        sendEvents<RdaIncomingEventListener> {
            notifyConnectionRemoved(key, it)
        }

        removeSessionFromList(key)
    }

    /**
     * The dialog key may be "" when the id is unknown. removeConnection then does nothing, but the
     * host stop and the history step still run.
     */
    override suspend fun messageEndHostConnection(rdaSessionId: String) {
        val key = getDialogId(rdaSessionId)
        stopHost(key)
        removeConnection(key)
        historyIncomingRdaCompleteSessions.checkAndAddToHistorySession(rdaSessionId)
    }

    /**
     * Builds the same dialog key the session was stored under.
     */
    suspend fun closeRdaSession(recipientId: String, supportLineId: String) {
        val key = "$recipientId$supportLineId"
        removeConnection(key)
    }

    // Delivers an event to every registered listener of the given type, one after another
    private suspend inline fun <reified TEvent : RdaEventListener> sendEvents(sender: suspend (TEvent) -> Unit) {
        // Being inline with a reified type lets filterIsInstance check the listener type at run
        // time.
        eventListeners.filterIsInstance<TEvent>().forEach { sender(it) }
    }

    /**
     * Dispatched on the main scope without waiting, so the caller returns at once.
     */
    fun setInfoRecipientByCode(recipientId: String, agentRDAEntity: AgentRDAEntity, osHost: AppType) {
        launch {
            eventListeners.filterIsInstance<RdaControlRemoteModule>().forEach { eventListener ->
                eventListener.infoRecipientByCode(recipientId, agentRDAEntity, osHost)
            }
        }
    }

    fun setInfoRecipient(dialogId: String, recipientInfo: InfoAboutUser) {
        rdaSessions[dialogId]?.apply {
            // Copy the received data into the session, then overwrite it with the host's own values
            this.recipientInfo.assign(recipientInfo)
            this.recipientInfo.setByCode(rdaType == RdaType.BY_CODE)
            this.recipientInfo.setCode(machineCodeHost)
            this.recipientInfo.setCustomName(customNameHost)
            this.recipientInfo.setOs(context.getAppType())
        }
    }

    fun setInfoCurrentUser(dialogId: String, currentUserInfo: InfoAboutUser) {
        // Sets the OS on the caller's object before copying it, so the argument itself is changed
        // even when no session exists.
        currentUserInfo.setOs(context.getAppType())
        rdaSessions[dialogId]?.apply {
            this.currentUserInfo?.assign(currentUserInfo)
        }
    }

    // Starts an incoming remote access, dispatches its events, and checks and counts password attempts.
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
        treatmentId: String,
        rdaType: RdaType,
        rda: Rda,
        remoteAccessType: RemoteAccessType,
        titleForCursor: String,
        infoCurrentUser: AgentRDAEntity?
    ) {
        // Sets up an incoming request. BY_REQUEST always creates the session. BY_PASSWORD creates
        // it only for a correct, allowed password while fewer than ATTEMPTS_COUNT wrong attempts
        // are recorded; otherwise it answers with an error and counts the attempt.
        LogUtils.info(TAG, "Start incoming remote access")
        val dialogId = recipientId + supportLineId
        // Dialog listeners are told on the main context before any session exists for the key.
        withContext(coroutineContext) {
            eventListeners.filterIsInstance<RdaDialogEventListener>()
                .forEach { dialogEvent(it, dialogId) }
        }
        when (rdaQueryType) {
            RdaQueryType.BY_REQUEST -> {
                val remoteAccess = when (remoteAccessType) {
                    RemoteAccessType.ASPIA -> aspiaRemoteAccess
                    RemoteAccessType.RMS -> rmsRemoteAccess
                }
                // Positional arguments: rdaConnectId becomes rdaSessionId, STATE_EMPTY the
                // recipientSessionID, and incoming is true with connected false.
                rdaSessions[dialogId] =
                    RdaSession(
                        rdaConnectId,
                        recipientId,
                        recipientXmppResourceID,
                        STATE_EMPTY,
                        supportLineId,
                        rdaType,
                        rdaQueryType,
                        true,
                        false,
                        rda,
                        treatmentId,
                        remoteAccessType = remoteAccessType,
                        remoteAccess = remoteAccess,
                        titleForCursor = titleForCursor
                    )
                // Incoming listeners are notified once the session is in the map and before
                // treatment handling.
                eventListeners.filterIsInstance<RdaIncomingChangeState>()
                    .forEach { incomingStateEvent(it) }

                withContext(coroutineContext) {
                    handleIncomingTreatment(
                        allowAutoReconnect,
                        recipientId,
                        supportLineId,
                        treatmentId,
                        dialogId,
                        rdaType,
                        infoCurrentUser
                    )
                }
            }
            RdaQueryType.BY_PASSWORD -> {
                // An absent entry counts as 0. With 9 wrong attempts recorded the check passes; at
                // 10 it fails.
                val isAttemptsEnded = (wrongPasswordAttemptsCountAndTimeMap[dialogId]?.countAttempts
                    ?: 0) >= ATTEMPTS_COUNT

                // A correct password is still treated as wrong when allowByPasswordConnection is
                // false, and it adds to the count.
                if (!isAttemptsEnded && savedPassword == password && allowByPasswordConnection) {
                    LogUtils.debug(
                        TAG,
                        "Password for dialogId=$dialogId is correct, remove it from map"
                    )
                    // A successful password login clears that dialog's wrong-attempt history.
                    wrongPasswordAttemptsCountAndTimeMap.remove(dialogId)
                    val remoteAccess = when (remoteAccessType) {
                        RemoteAccessType.ASPIA -> aspiaRemoteAccess
                        RemoteAccessType.RMS -> rmsRemoteAccess
                    }
                    rdaSessions[dialogId] = RdaSession(
                        rdaConnectId,
                        recipientId,
                        recipientXmppResourceID = recipientXmppResourceID,
                        recipientSessionID = STATE_EMPTY,
                        supportLineId = supportLineId,
                        rdaType = rdaType,
                        rdaQueryType = rdaQueryType,
                        incoming = true,
                        connected = false,
                        treatmentId = treatmentId,
                        rda = rda,
                        remoteAccessType = remoteAccessType,
                        remoteAccess = remoteAccess,
                        titleForCursor = titleForCursor
                    )
                    withContext(coroutineContext) {
                        handlePasswordAccepted(
                            recipientId,
                            supportLineId,
                            rdaType,
                            infoCurrentUser,
                            dialogId
                        )
                    }
                } else {
                    if (isAttemptsEnded) {
                        LogUtils.debug(
                            TAG,
                            "Count attempts for dialogId=$dialogId is ended, send error"
                        )
                        // The refusal is sent on every attempt after the limit, whether or not the
                        // password was right.
                        rda.sendRdaQueryAnswerMessage(
                            "",
                            "",
                            0,
                            "",
                            remoteAccessType,
                            RdaQueryStatus.CONNECTION_ATTEMPTS_ENDED
                        )
                        wrongPasswordAttemptsCountAndTimeMap[dialogId]?.apply {
                            // errorTime is stamped only on the call where the count is exactly 10,
                            // and the count then rises to 11. Later calls see 11, 12 and so on, so
                            // the stamp is not moved again.
                            if (countAttempts == ATTEMPTS_COUNT) errorTime = DateTime.now()

                            this.rda = rda
                            countAttempts += 1
                        }
                    } else {
                        // The first wrong attempt creates an entry with a count of 1; later ones
                        // add 1 and keep the newest rda.
                        wrongPasswordAttemptsCountAndTimeMap[dialogId]?.apply {
                            countAttempts += 1
                            this.rda = rda
                        }
                            ?: run {
                                wrongPasswordAttemptsCountAndTimeMap[dialogId] =
                                    PasswordAttemptsModel(dialogId, DateTime.now(), countAttempts = 1)
                            }
                        LogUtils.debug(
                            TAG,
                            "Wrong password count attempts for dialogId=$dialogId = ${wrongPasswordAttemptsCountAndTimeMap[dialogId]?.countAttempts}"
                        )
                        // Restarts the periodic attempt check on every wrong password.
                        refreshTimer()
                        rda.sendRdaQueryAnswerMessage(
                            "",
                            "",
                            0,
                            "",
                            remoteAccessType,
                            RdaQueryStatus.WRONG_PASSWORD
                        )
                    }
                }
            }
        }
        // Runs for every branch, including refused passwords.
        eventListeners.filterIsInstance<RdaSessionStateChange>()
            .forEach { sessionStateEvent(it) }
    }

    /**
     * Called when the remote host accepts an outgoing request. It returns false if the dialog
     * already has a remote access type. Otherwise it fills the session with the host's ids and
     * back end and returns true, even when no session exists for the key.
     */
    suspend fun rdaOutgoingAccept(
        rdaConnectId: String,
        recipientId: String,
        recipientXmppResourceID: String,
        recipientSessionID: String,
        supportLineId: String,
        rdaHost: String,
        remoteAccessType: RemoteAccessType,
        osHost: AppType,
        hostVersion: String
    ): Boolean = rdaMutex.withLock {
        val dialogId = recipientId + supportLineId
        // A session that already has a remote access type is not accepted again
        if (rdaSessions[dialogId]?.getRemoteAccessType() != null) {
            return@withLock false
        }
        // The RMS viewer process is started before the session lookup, so it starts even when the
        // key is unknown.
        if (remoteAccessType == RemoteAccessType.RMS) {
            rmsRemoteAccess.startViewerProcess(dialogId, this)
        }
        val remoteAccess: RemoteAccess = when (remoteAccessType) {
            RemoteAccessType.ASPIA -> aspiaRemoteAccess
            RemoteAccessType.RMS -> rmsRemoteAccess
        }
        rdaSessions[dialogId]?.apply {
            // From here on the session is identified by the host's connect id instead of the UUID
            // created by initRdaOutgoingSession.
            setRdaSessionId(rdaConnectId)
            setRecipientXmppResourceID(recipientXmppResourceID)
            setRecipientSessionID(recipientSessionID)
            setRdaHost(rdaHost)
            // Only password sessions have their dialog moved to REMOTE_PROCESSING_INIT.
            if (getRdaQueryType() == RdaQueryType.BY_PASSWORD) {
                changeRdaOutgoingDialogState(
                    dialogId,
                    RdaState.REMOTE_PROCESSING_INIT
                )
            }
            // Setting the type makes any later accept for this dialog return false.
            setRemoteAccessType(remoteAccessType)
            setRemoteAccess(remoteAccess)
            getRecipientInfo().setOs(osHost)
            // The viewer version is this app's version; removeSessionFromList also falls back to
            // it when the field is empty.
            setViewerVersion(context.getAppVersion())
            setHostVersion(hostVersion)
        } ?: LogUtils.warning("RdaService", "RDA session by ID = $dialogId not found")
        eventListeners.filterIsInstance<RdaOutgoingChangeState>().forEach {
            sendOutgoingChangeState(it)
        }
        true
    }

    /**
     * The dialog key is passed as rdaConnectId. The flag is set and the host started before
     * listeners hear about it on the main context.
     */
    suspend fun acceptIncomingRda(rdaConnectId: String) {
        LogUtils.info("RdaService", "Accept incoming remote access")
        // addIncomingSessionInDialog shows the session only when this flag is set.
        rdaSessions[rdaConnectId]?.setAcceptIncomingRda(true)
        startHost(rdaConnectId)
        withContext(coroutineContext) {
            // The session-state event is skipped if the session has gone by then, but the
            // change-state event is always sent.
            if (rdaSessions.containsKey(rdaConnectId)) {
                eventListeners.filterIsInstance<RdaIncomingSessionStateEventListener>().forEach {
                    sendIncomingSessionState(it)
                }
            }
            eventListeners.filterIsInstance<RdaIncomingChangeState>().forEach {
                sendIncomingChangeState(it)
            }
        }
    }

    /**
     * Sends the connection data through the session's rda, together with its remote access type.
     * Nothing happens when the key is unknown.
     */
    private suspend fun sendRdaGetAnswerMessage(
        password: String,
        dialogId: String,
        hostAddress: String,
        hostPort: Int,
        connectionId: String
    ) {
        rdaSessions[dialogId]?.apply {
            getRda().sendRdaQueryAnswerMessage(
                password,
                hostAddress,
                hostPort,
                connectionId,
                getRemoteAccessType()
            )
        }
    }
    /**
     * Sends DENY, stops the host and removes the session. The DENY is skipped for an unknown key,
     * but the other steps still run.
     */
    suspend fun rejectIncomingRda(rdaConnectId: String){
        LogUtils.info("RdaService", "Reject incoming remote access")
        rdaSessions[rdaConnectId]?.apply {
            rda.sendRdaQueryAnswerMessage(
                "",
                "",
                0,
                "",
                remoteAccessType,
                RdaQueryStatus.DENY
            )
        }

        // Called while the session is still in the map, so stopHost can reach it through its
        // remoteAccess.
        stopHost(rdaConnectId)
        removeSessionFromList(rdaConnectId)
        eventListeners
            .filterIsInstance<RdaIncomingChangeState>()
            .forEach {
                it.notifyRejectedIncoming()
            }
    }
    // Ends every session matched by connection id or by session id; a failure on one
    // session is logged and the session is still removed.
    private suspend fun provideRdaEnd(rdaConnectId: String) {
        withContext(coroutineContext) {
            // filter returns a new map, so removeSessionFromList can modify rdaSessions while this
            // loop runs.
            val rdaSessions = rdaSessions
                .filter { found ->
                    found.key == rdaConnectId ||
                        found.value.rdaSessionId == rdaConnectId}
            rdaSessions.forEach {
                try {
                    eventListeners
                        .filterIsInstance<RdaIncomingEventListener>()
                        .forEach { listener ->
                            listener.notifyRdaEnd(it)
                        }
                    it.value.rda.sendRdaConEnd(
                        it.value.rdaSessionId
                    )
                }catch(e: Exception){
                    LogUtils.trace("RdaService", e.message.toString())
                }
                removeSessionFromList(it.key)
            }
        }
    }

    /**
     * Removes a session and settles its statistics, timers, host and history. An unknown key
     * returns at once. closeRemoteAccess only controls the RdaRemoteAccessClose event at the end.
     */
    private suspend fun removeSessionFromList(key: String, closeRemoteAccess: Boolean = true) {

        val rdaSession = rdaSessions.remove(key) ?: return

        // Incoming sessions only trigger a listener notification here; they send no statistics.
        if (rdaSession.incoming) {
            eventListeners
                .filterIsInstance<RdaIncomingSessionStateEventListener>()
                .forEach {
                    it.onIncomingSessionStateEvent()
                }
        } else {
            if (
                rdaSession.remoteAccessType == RemoteAccessType.ASPIA &&
                rdaSession.sessionStatisticStatus == RdaSessionStatisticStatus.SUCCESSFUL
            ) {
                // The stored rdaSessionId is how onSessionStatistics later finds this entry
                // through getRdaSessionForStatistics.
                rdaSessionsForStatistics[key] = rdaSession //Добавляем в список сессий для которых отправляем статистику
                //Не нужно отправлять ничего о закрытии сессии пока статистика не будет отправлена на сервер
            } else {
                try {
                    // Every other outgoing session reports its statistics now. A failure is logged
                    // at debug level and removal continues.
                    rdaSession.rda.rdaPrepareAndSendStatistics(
                        RdaStatisticData(
                            rdaSessionId = rdaSession.rdaSessionId,
                            recipientId = rdaSession.recipientId,
                            recipientSessionId = rdaSession.recipientSessionID,
                            supportLineId = rdaSession.supportLineId,
                            host = rdaSession.rdaHost,
                            status = rdaSession.sessionStatisticStatus,
                            startDateTime = rdaSession.startSessionDate.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
                            executionTime = rdaSession.duration,
                            fps = rdaSession.fps,
                            networkLoad = rdaSession.networkLoad,
                            resolution = rdaSession.resolution,
                            colorDepth = rdaSession.colorDepth,
                            transferredFiles = rdaSession.files,
                            viewerVersion = if (rdaSession.viewerVersion.isEmpty()) context.getAppVersion() else rdaSession.viewerVersion,
                            hostVersion = rdaSession.hostVersion
                        )
                    )
                } catch (ex: Exception) {
                    LogUtils.debug("RdaService", "Error while send rda statistic: ${ex.message}")
                }

                // Only by-code sessions notify viewer-close listeners from here.
                if (rdaSession.rdaType == RdaType.BY_CODE) {
                    eventListeners.filterIsInstance<RdaViewerClose>().forEach {
                        it.viewerCloseEvent(rdaSession.incoming, rdaSession.recipientId)
                    }
                }//Если входящее разрешение, а не по коду, то ничего не делаем
            }
        }

        // When no outgoing session is left, both outgoing timers stop and the shared budget is
        // reset.
        if (!rdaSessions.values.any { !it.incoming }) {
            remainingTimer?.cancel()
            waitingAnswerTimer?.cancel()
            remainingTimer = null
            waitingAnswerTimer = null
            rdaRemainingInSeconds = 0
        }

        val rdaType = rdaSession.remoteAccessType
        if (rdaType == RemoteAccessType.ASPIA) {
            // Every ASPIA session, incoming or outgoing, has its back-end session killed by id.
            aspiaRemoteAccess.killSession(rdaSession.rdaSessionId)
        }

        // По завершении всех сессий и при технологии Аспия останавливаем ее сервис
        if (!rdaSessions.values.any { it.incoming }) {
            // Only when the last incoming session was an incoming ASPIA one is the ASPIA host
            // stopped.
            if (rdaType == RemoteAccessType.ASPIA && rdaSession.incoming) {
                stopHost(key, RemoteAccessType.ASPIA)
            }
            // Cleared once no incoming session is left, so the next incoming session opens its own
            // dialog again.
            haveAnotherSessions = false
        }

        //Так же добавляем сессию в историю сессий если это входящая сессия
        historyIncomingRdaCompleteSessions.checkAndAddToHistorySession(rdaSession.rdaSessionId)

        // The close event is posted on the main context, after every other step.
        withContext(coroutineContext) {
            if (closeRemoteAccess) {
                eventListeners.filterIsInstance<RdaRemoteAccessClose>().forEach {
                    it.remoteAccessCloseEvent(rdaId = key)
                }
            }
        }
    }

    /**
     * Forwards to dialog listeners on the main context. removeFromList is passed through
     * unchanged.
     */
    suspend fun closeRdaDialog(dialogId: String, removeFromList: Boolean = false) {
        withContext(coroutineContext) {
            eventListeners.filterIsInstance<RdaDialogEventListener>().forEach {
                it.closeRdaDialogEvent(dialogId, removeFromList)
            }
        }
    }

    /**
     * Закрывает активити Rda после закрытия всех сессий
     */
    private suspend fun closeFragment(rdaConnectId: String, closeRdaModule: Boolean) {
        // Skipped while another session is shown, or when the caller passes closeRdaModule false.
        if (!haveAnotherSessions && closeRdaModule) {
            withContext(coroutineContext) {
                eventListeners.filterIsInstance<ControlRdaWindow>()
                    .forEachIndexed { index, listener ->
                        listener.closeRdaFragment(rdaConnectId)
                    }
            }
        }
    }

    /**
     * Listeners that implement ControlRdaWindow or AnswerInterlocutor are forwarded to
     * aspiaRemoteAccess, even when they were already in the list.
     */
    fun addRdaEventListener(listener: RdaEventListener) {
        if (!eventListeners.contains(listener)) {
            eventListeners.add(listener)
        }

        if (listener is ControlRdaWindow || listener is AnswerInterlocutor) {
            aspiaRemoteAccess.addRdaEventListener(listener)
        }
    }

    /**
     * Removes one occurrence and also unregisters window listeners from aspiaRemoteAccess.
     */
    fun removeRdaEventListener(listener: RdaEventListener) {
        eventListeners.remove(listener)

        if (listener is ControlRdaWindow || listener is AnswerInterlocutor) {
            aspiaRemoteAccess.removeRdaEventListener(listener)
        }
    }

    /**
     * Marks every session with this rdaSessionId as connected.
     */
    private fun updateRdaConnectState(rdaConnectId: String) {
        rdaSessions.forEach {
            if (it.value.rdaSessionId == rdaConnectId)
                it.value.setConnected(true)
        }
    }

    fun setUserId(userId: String) {
        currentUserId = userId
    }

    /**
     * Splits a dialog key at its midpoint. A 72-character key gives characters 0–35 and 36–71;
     * with an odd length, the extra character goes to the second part.
     */
    private fun getRecipientIdAndSupportLineId(dialogId: String) : Pair<String, String> {
        val half = dialogId.length / 2
        val recipientId = dialogId.substring(0, half)
        val supportLineId = dialogId.substring(half)

        return Pair(recipientId, supportLineId)
    }

    /**
     * Инициирует событие открытия нового диалогового окна rda
     */
    private suspend fun showRdaOutgoingDialog(recipientId: String, supportLineId: String, exceedLimit: Boolean) {
        // Waits 50 ms, the same as OUTGOING_PASSWORD_DELAY, before reporting the limit.
        if (exceedLimit) {
            delay(50)
            exceedLimit()
        }

        // Listeners are notified only if the dialog has a session.
        val rdaType = rdaSessions[recipientId + supportLineId]?.rdaType ?: return

        eventListeners.filterIsInstance<RdaControlRemoteModule>()
            .forEachIndexed { index, listener ->
                listener.showRdaOutgoingDialogModule(
                    recipientId = recipientId,
                    supportLineId = supportLineId,
                    connectionType = rdaType
                )
            }

        eventListeners.filterIsInstance<RdaDialogEventListener>()
            .forEachIndexed { index, listener ->
                listener.showRdaOutgoingDialog(
                    recipientId = recipientId,
                    supportLineId = supportLineId,
                )
            }
    }

    /**
     * Инициирует событие открытия нового диалогового окна rda Подключение по коду
     */
    private suspend fun showRdaOutgoingByCodeDialog(code: String?, customNameHost: String?, currentUserCode: String) {
        // Sent without any session check: module listeners first, then dialog listeners.
        eventListeners.filterIsInstance<RdaControlRemoteModule>()
            .forEachIndexed { index, listener ->
                listener.showRdaOutgoingByCodeDialogModule()
            }

        eventListeners.filterIsInstance<RdaDialogEventListener>()
            .forEachIndexed { index, listener ->
                listener.showRdaOutgoingByCodeDialog(code, customNameHost, currentUserCode)
            }
    }

    /**
     * Инициирует событие закрытия диалогового окна rda и удаляет сессию из списка
     */
    suspend fun removeRdaSession(dialogId: String) {
        // Closes the dialog first, then removes the session with full statistics handling.
        closeRdaOutgoingDialog(dialogId)
        removeSessionFromList(dialogId)
    }

    /** Закрыть сессию по айди сессии */
    private suspend fun closeRdaWithMultiAuthorization(dialogId: String) {
        // Removes the entry directly rather than through removeSessionFromList, so no statistics,
        // history or close event are produced.
        closeRdaOutgoingDialog(dialogId)
        val rdaSession = rdaSessions.remove(dialogId) ?: return
        // For an outgoing session the ASPIA host is stopped with no listener notice.
        if (rdaSession.incoming.not()) {
            stopHost(dialogId, RemoteAccessType.ASPIA)
            return
        }
        eventListeners
            .filterIsInstance<RdaIncomingSessionStateEventListener>()
            .forEach { listener ->
                listener.closeRdaWithMultiAuthorizationSender()
            }
        // checkAnotherHostSession no longer sees this session, so the host is stopped unless
        // another incoming session exists.
        stopHost(dialogId, RemoteAccessType.ASPIA)
    }

    /**
     * Clears haveAnotherSessions and notifies listeners on the main context.
     */
    suspend fun closeRdaOutgoingDialog(dialogId: String) {
        haveAnotherSessions = false
        withContext(coroutineContext) {
            eventListeners.filterIsInstance<RdaIncomingChangeState>()
                .forEach { it.closeRdaOutgoingDialogSender() }
            closeRdaDialog(dialogId)
        }
    }

    /**
     * Password and technical errors overwrite the status whatever its value. A later CANCELED then
     * leaves it unchanged, because checkAndSetCanceledStatus only acts on UNSUCCESSFUL.
     */
    private suspend fun changeRdaOutgoingDialogState(dialogId: String, rdaState: RdaState) {
        rdaSessions[dialogId]?.let { supportLine ->
            when (rdaState) {
                RdaState.REMOTE_PASSWORD_ERROR -> {
                    supportLine.sessionStatisticStatus =
                        RdaSessionStatisticStatus.WRONG_PASSWORD
                }
                RdaState.REMOTE_PROCESSING_COMPONENT_ERROR, RdaState.REMOTE_ERROR_AUTH -> {
                    supportLine.sessionStatisticStatus =
                        RdaSessionStatisticStatus.TECH_PROBLEM
                }
                else -> Unit
            }
        }
        // Listeners are told about the new state even when the dialog has no session.
        eventListeners.filterIsInstance<RdaIncomingChangeState>()
            .forEach { it.changeRdaOutgoingDialogStateSender(dialogId, rdaState) }
    }

    /**
     * An unknown dialog counts as not connected.
     */
    private fun checkRdaSessionState(recipientId: String, supportLineId: String) =
        rdaSessions[recipientId + supportLineId]?.connected ?: false

    /**
     * Incoming sessions are HOST, outgoing ones VIEWER, and an unknown key gives UNKNOWN.
     */
    private fun getRdaConnectType(recipientId: String, supportLineId: String): RdaConnectType {
        val key = recipientId + supportLineId
        return if (rdaSessions.containsKey(key)) {
            val session = rdaSessions[key]!!
            if (session.incoming) RdaConnectType.HOST else RdaConnectType.VIEWER
        } else {
            RdaConnectType.UNKNOWN
        }
    }

    /**
     * The rda must implement IP2PRda, otherwise the cast throws ClassCastException.
     */
    fun checkAvailableRdaConnectByPassword(
        userId: String, connectionWithPassword: Boolean, rda: Rda
    ) {
        (rda as IP2PRda).sendRdaGetAnswerConnectByPassword(userId, connectionWithPassword)
    }

    /**
     * True if any session in the map is incoming, connected or not.
     */
    fun checkAvailableIncomingRdaConnection(): Boolean {
        return rdaSessions.values.any { it.incoming }
    }

    /**
     * Returns the recipient of the first session whose host machine code equals the code, or null.
     */
    fun getActiveSessionRecipientIdByCode(code: String): String? {
        return rdaSessions.values.firstOrNull { it.machineCodeHost == code }?.recipientId
    }

    /**
     * Looks only under the key formed with the default supportLineId value and reports whether
     * that session is connected.
     */
    fun checkExistActiveSession(recipientId: String): Boolean {
        return rdaSessions[recipientId + "00000000-0000-0000-0000-000000000000"]?.connected
            ?: false
    }

    /**
     * True whenever any session is in the map; parked statistics sessions are not counted.
     */
    fun checkExistAnySession(): Boolean {
        return rdaSessions.isNotEmpty()
    }

    /**
     * Every session's rda must be a ByCodeRda. Any other type throws ClassCastException, and the
     * sessions after it get no update.
     */
    suspend fun sendUpdateInfoAboutUser(infoAboutCurrentUser: AgentRDAEntity) {
        rdaSessions.forEach {
            (it.value.rda as ByCodeRda).sendUpdateUserInfo(infoAboutCurrentUser)
        }
    }

    /**
     * Uses the same key form as checkExistActiveSession. Without recipient info for that key,
     * nothing is sent.
     */
    fun updateHostUserInfo(
        recipientId: String,
        hostUserInfo: AgentRDAEntity
    ) {
        // Dialogs without a support line are keyed by the recipient id plus the null GUID
        val dialogId = "$recipientId" + "00000000-0000-0000-0000-000000000000"
        val recipient = getRecipientInfo(dialogId) ?: return
        launch {
            updateHostUserInfoSender(recipientId, recipient, hostUserInfo).let { sender ->
                eventListeners.filterIsInstance<RdaControlRemoteModule>().forEach { listener ->
                    sender(listener)
                }
            }
        }

    }
    /**
     * Adds the file to the first session with this rdaSessionId; the file is dropped when none
     * matches.
     */
    private fun addFileToSessions(rdaSessionId: String, rdaFile: TransferredFile) {
        rdaSessions.filter { it.value.rdaSessionId == rdaSessionId }.values.firstOrNull()?.let {currentSession->
            currentSession.files?.add(rdaFile)
        }
    }

    /**
     * Shows an accepted incoming session. The first one opens the dialog with the panel position,
     * and later ones go to incoming listeners. A session that was not accepted, or whose id
     * differs, is closed.
     */
    suspend fun addIncomingSessionInDialog(dialogId: String, initialRemotePanelPosition: Pair<Double, Double>, rdaSessionId: String) {
        rdaSessions[dialogId]?.let {rdaDialogSession->
            if(rdaDialogSession.acceptIncomingRda && rdaDialogSession.rdaSessionId == rdaSessionId){
                // Marked connected before any UI event, so connected checks made by listeners
                // already see it.
                rdaDialogSession.setConnected(true)
                // Only request sessions with a non-default support line become history candidates.
                if(rdaDialogSession.rdaQueryType == RdaQueryType.BY_REQUEST &&
                    rdaDialogSession.supportLineId != "00000000-0000-0000-0000-000000000000"){
                    historyIncomingRdaCompleteSessions.addCandidate(
                        rdaDialogSession.rdaSessionId,
                        rdaDialogSession.recipientId,
                        rdaDialogSession.supportLineId,
                        rdaDialogSession.treatmentId
                    )
                }
                if(haveAnotherSessions) {
                    // With a session already shown, a manually accepted request closes its own
                    // confirmation dialog before going to incoming listeners.
                    if (
                        !rdaDialogSession.autoRdaAccept &&
                        rdaDialogSession.rdaQueryType == RdaQueryType.BY_REQUEST
                    ) {
                        closeRdaDialog(dialogId)
                    }
                    incomingSessionSender(dialogId, rdaDialogSession).let { sender ->
                        eventListeners.filterIsInstance<RdaIncomingEventListener>().forEach { listener ->
                            sender(listener)
                        }
                    }
                }else{
                    // The first session sets the flag, so the next one takes the branch above.
                    haveAnotherSessions = true
                    dialogSessionSender(dialogId, initialRemotePanelPosition, rdaDialogSession).let { sender->
                        eventListeners.filterIsInstance<RdaDialogEventListener>().forEach { listener ->
                            sender(listener)
                        }
                    }
                }
            }else{
                // Also covers an accepted session whose id no longer matches, for example after
                // another authorization replaced it.
                closeRdaWithMultiAuthorization(dialogId)
            }
        }
    }

    /**
     * Sets WRONG_PASSWORD directly when the dialog has a session. Listeners are told even when it
     * has none.
     */
    suspend fun setRdaWrongPassword(
        recipientId: String,
        supportLineId: String
    ) {
        val dialogId = "$recipientId$supportLineId"
        rdaSessions.filter {
            it.key == dialogId
        }.values.elementAtOrNull(0)?.setSessionStatisticStatus(RdaSessionStatisticStatus.WRONG_PASSWORD)
        wrongPasswordSender(dialogId).let { sender->
            eventListeners.filterIsInstance<RdaIncomingChangeState>().forEach { listener ->
                sender(listener)
            }
        }
    }

    /**
     * Only forwards the key to change-state listeners; no session is touched.
     */
    suspend fun setRdaConnectionAttemptsRefresh(recipientId: String, supportLineId: String){
        val dialogId = recipientId + supportLineId
        eventListeners.filterIsInstance<RdaIncomingChangeState>().forEach {
            setRdaConnectionAttemptsRefreshTo(dialogId, it)
        }
    }

    /**
     * Like setRdaWrongPassword, this records WRONG_PASSWORD before notifying listeners.
     */
    suspend fun setRdaConnectionAttemptsEnded(recipientId: String, supportLineId: String){
        val dialogId = recipientId + supportLineId
        rdaSessions.filter { it.key == dialogId }.values.elementAtOrNull(0)?.sessionStatisticStatus = RdaSessionStatisticStatus.WRONG_PASSWORD
        eventListeners.filterIsInstance<RdaIncomingChangeState>().forEach {
            setRdaConnectionAttemptsEndedTo(dialogId, it)
        }
    }

    /**
     * Compares the fields, so it finds a session even when the lookup string differs from its map
     * key.
     */
    fun checkExistRdaSession(recipientId: String, supportLineId: String): Boolean {
        return rdaSessions.any { it.value.recipientId == recipientId && it.value.supportLineId == supportLineId }
    }

    fun getRdaVersion(): String {
        return aspiaRemoteAccess.getRdaVersion()
    }

    /**
     * Accepts either a dialog key or a session id.
     */
    fun checkExistRdaSession(sessionOrDialogID: String): Boolean {
        return rdaSessions.any { it.key == sessionOrDialogID || it.value.rdaSessionId == sessionOrDialogID }
    }

    /**
     * Returns the map key of the first session with this resource id, not its rdaSessionId, or ""
     * when none matches.
     */
    fun getSessionIdByRecipientXmppResource(xmppResourceID: String): String {
        return rdaSessions.filter { it.value.recipientXmppResourceID == xmppResourceID }.entries.firstOrNull()?.key ?: ""
    }

    private suspend fun exceedLimitTo(obj: RdaExceedLimit){
        obj.rdaExceedLimitProvider()
    }

    /**
     * Forwards to every limit listener, one after another.
     */
    suspend fun exceedLimit(){
        eventListeners.filterIsInstance<RdaExceedLimit>().forEach {
            exceedLimitTo(it)
        }
    }

    /**
     * RemoteAccessType.ASPIA checks the aspia components and any other type checks the RMS
     * components.
     */
    fun checkExistRdaFiles(remoteAccessType: RemoteAccessType): Boolean{
        return if (remoteAccessType == RemoteAccessType.ASPIA){ aspiaRemoteAccess.checkComponentsExist() } else { rmsRemoteAccess.checkComponentsExist() }
    }

    /////////////////////////////////////
    ///// Обработчики событий от Rda ////
    /////////////////////////////////////
    override fun onSessionStatistics(connectionId: String, statistics: SessionStatistics?) {
        // Statistics callbacks arrive from the back end; handling runs on the main dispatcher.
        launch(Dispatchers.Main) {
            // Finds parked sessions as well as active ones; an active match takes precedence.
            val rdaSession = getRdaSessionForStatistics(connectionId)
            if (rdaSession != null) {
                // With null statistics the report goes out with the values already stored on the
                // session.
                if (statistics != null)
                {
                    rdaSession.fps = statistics.fps
                    rdaSession.networkLoad = statistics.speedRx
                    // The duration drives the back-dated start here and both dates of the end
                    // report below.
                    rdaSession.duration = statistics.duration.toInt()
                    rdaSession.colorDepth = statistics.colorDepth
                    rdaSession.files = statistics.files.toMutableList()
                    rdaSession.startSessionDate = DateTime(DateTimeZone.UTC).minusSeconds(rdaSession.duration)
                }

                val rda = rdaSession.rda
                val rdaSessionID = rdaSession.rdaSessionId
                val recipientID = rdaSession.recipientId
                val recipientSessionID = rdaSession.recipientSessionID
                val supportLineID = rdaSession.supportLineId
                val rdaHost = rdaSession.rdaHost
                val statisticsStatus = rdaSession.sessionStatisticStatus
                val startDate = rdaSession.startSessionDate.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
                val duration = rdaSession.duration
                val fps = rdaSession.fps
                val networkLoad = rdaSession.networkLoad
                val resolution = rdaSession.resolution
                val colorDepth = rdaSession.colorDepth
                val files = rdaSession.files
                // Falls back to this app's version when none was recorded.
                val viewerVersion = rdaSession.viewerVersion.ifEmpty { context.getAppVersion() }
                val hostVersion = rdaSession.hostVersion
                // Statistics go out before the end report, the same order removeSessionFromList
                // uses.
                rda.rdaPrepareAndSendStatistics(
                    RdaStatisticData(
                        rdaSessionID,
                        recipientID,
                        recipientSessionID,
                        supportLineID,
                        rdaHost,
                        statisticsStatus,
                        startDate,
                        duration,
                        fps,
                        networkLoad,
                        resolution,
                        colorDepth,
                        files,
                        viewerVersion,
                        hostVersion
                    )
                )

                // Same yyyyMMdd numbers as in endRdaSession, so the time of day is not sent.
                val localDateTime = LocalDateTime.now()
                val rstOutTime = localDateTime.format(DateTimeFormatter.BASIC_ISO_DATE)
                val rstInTime = localDateTime.minusSeconds(rdaSession.duration.toLong()).format(
                    DateTimeFormatter.BASIC_ISO_DATE)
                try {
                    rdaSession.rda.sendRdaEndWithoutFiles(
                        rdaSession.rdaSessionId,
                        rstInTime.toLong(),
                        rstOutTime.toLong(),
                        rdaSession.duration
                    )
                }
                catch (ex: Exception)
                {
                    LogUtils.error("RdaService", ex.message.toString() )
                }

                // Native resources are released after both reports, even if sending the end report
                // failed.
                aspiaRemoteAccess.disposeNative(connectionId)
                if (rdaSession.rdaType == RdaType.BY_CODE) {
                    eventListeners.filterIsInstance<RdaViewerClose>()
                        .forEach { it.viewerClose(rdaSession) }
                }
            } else {
                // An unknown id produces only a warning, and nothing is disposed.
                LogUtils.warning("RdaService", "Session for sending statistics was not found")
            }
        }
    }

    /**
     * Handles a lost pipe for one side. Every session of that direction gets a bad-message notice
     * and is removed straight from the map, bypassing removeSessionFromList.
     */
    private suspend fun errorConnectToPipe(rdaConnectType: RdaConnectType) {
        // Ends up holding the key of the last session removed, or "" if none was removed.
        var badSenderId: String = ""
        // 1) проверить какая сессия должна помереть
        // 2) отправить ОШИБКА в RDA
        // 3) вызвать событие на фрагмент просмотра RDA
        // 4) Удалить сессию
        when (rdaConnectType) {
            RdaConnectType.VIEWER -> {
                // уничтожаем сессии исходящие
                val sessionsIterator = rdaSessions.iterator()
                sessionsIterator.forEach { if (!it.value.incoming) {
                        it.value.rda.sendRdaBadMessage(it.value.rdaSessionId)
                        badSenderId = it.key
                        // Removing through the iterator is what allows deleting from the HashMap
                        // while iterating over it.
                        sessionsIterator.remove()
                }  }
            }
            RdaConnectType.HOST -> {
                // Уничтожаем сессии входящие
                val sessionsIterator = rdaSessions.iterator()
                sessionsIterator.forEach { if (it.value.incoming) {
                        it.value.rda.sendRdaBadMessage(it.value.rdaSessionId)
                        badSenderId = it.key
                        sessionsIterator.remove()
                } }
            }
            else -> {}
        }

        // The module window is closed only if at least one session was removed.
        if (!badSenderId.isEmpty())
        closeFragment(badSenderId, closeRdaModule = true)

        // Session-state listeners are told in every case, including UNKNOWN.
        eventListeners.filterIsInstance<RdaSessionStateChange>().forEach { it.sessionStateChange()
        }
    }

    /**
     * True when an outgoing session other than the given key exists.
     */
    private fun checkAnotherViewerSession(currentRdaSessionId: String): Boolean
    {
        var count = 0
        rdaSessions.iterator().forEach { if (!it.value.incoming) {
            if (it.key != currentRdaSessionId)
                count++
        } }
        return count > 0
    }

    /**
     * True when an incoming session other than the given key exists. stopHost relies on this to
     * leave a shared host running.
     */
    private fun checkAnotherHostSession(currentRdaSessionId: String): Boolean
    {
        var count = 0
        rdaSessions.iterator().forEach { if (it.value.incoming) {
            if (it.key != currentRdaSessionId)
                count++
        } }
        return count > 0
    }

    // Наружный вызов
    fun setStatisticStatus(
        recipientId: String,
        supportLineId: String,
        status: RdaSessionStatisticStatus? = null,
        resolution: String) {
        // The resolution is stored even when no status is given.
        val rdaSession: RdaSession? = rdaSessions[recipientId+supportLineId]
        if (rdaSession != null) {
            rdaSession.resolution = resolution
            if (status != null)
                // The status is applied only if it is the first outcome recorded.
                checkAndSetCanceledStatus((recipientId+supportLineId), status)
        }
    }

    /**
     * Changes the status only while it is UNSUCCESSFUL, so the first outcome wins. After
     * TIMEOUT_EXCESS, a later CANCELED leaves TIMEOUT_EXCESS.
     */
    private fun checkAndSetCanceledStatus(senderId: String, status: RdaSessionStatisticStatus){
        val rdaSession = rdaSessions[senderId]

        if (rdaSession != null){
            if (rdaSession.sessionStatisticStatus == RdaSessionStatisticStatus.UNSUCCESSFUL) {
                var canceledStatus = status
                if (canceledStatus == RdaSessionStatisticStatus.REFUSED ||
                    canceledStatus == RdaSessionStatisticStatus.CANCELED ){
                    if (listOf(RdaSessionStatisticStatus.TECH_PROBLEM, RdaSessionStatisticStatus.WRONG_PASSWORD)
                            .contains(rdaSession.sessionStatisticStatus))
                        canceledStatus = rdaSession.sessionStatisticStatus
                }
                rdaSession.sessionStatisticStatus = canceledStatus
            }
        }
    }

    /**
     * Updates every session with this recipient and support line.
     */
    fun updateTreatmentInfo(recipientId: String, supportLineId: String, treatmentId: String) {
        rdaSessions.forEach { (_, session) ->
            if (session.supportLineId == supportLineId && session.recipientId == recipientId) {
                session.treatmentId = treatmentId
            }
        }
    }

    /**
     * Opens the outgoing dialog that matches the query type, then registers this service as a
     * listener; repeated calls do not add it twice.
     */
    suspend fun startViewer(
        recipientId: String,
        supportLineId: String,
        rdaQueryType: RdaQueryType,
        isExceedLimit: Boolean,
        userRdaPassword: String?,
    ) {
        when (rdaQueryType) {
            RdaQueryType.BY_REQUEST -> {
                showRdaOutgoingDialog(recipientId, supportLineId, isExceedLimit)
            }
            RdaQueryType.BY_PASSWORD -> {//start by password
                // A BY_PASSWORD start with a null password opens no dialog.
                if (userRdaPassword != null)
                    showOutgoingPasswordDialog(recipientId, supportLineId, userRdaPassword, isExceedLimit)
            }
        }
        addRdaEventListener(this)
    }

    /**
     * Opens the by-code dialog without creating a session; the non-suspend start creates it later.
     */
    suspend fun startNewConnectionByCode(
        code: String?,
        customNameHost: String?,
        currentUserCode: String,
    ) {
        showRdaOutgoingByCodeDialog(code, customNameHost, currentUserCode)
        addRdaEventListener(this)
    }

    /**
     * Dispatched on the main scope; the call returns at once.
     */
    fun sendCanConnectByPassword(isAvailable: Boolean) {
        launch {
            val sender: suspend (RdaConnectionByPasswordListener) -> Unit = {
                it.onCanConnectByPassword(isAvailable)
            }
            eventListeners.filterIsInstance<RdaConnectionByPasswordListener>().forEach { l ->
                sender.invoke(l)
            }
        }
    }

    /**
     * Delegates to the back end stored on the session. An unknown key, or a session whose
     * remoteAccess was cleared, does nothing.
     */
    private suspend fun stopViewer(dialogId: String = "") {
        rdaSessions[dialogId]?.remoteAccess?.stopViewer(dialogId, this)
    }

    /**
     * The argument is a dialog key, despite its name.
     */
    suspend fun stopRdaByConnectedID(
        connectedID: String,
        byUser: Boolean,
        fromXmpp: Boolean,
    ) {
        rdaSessions[connectedID]?.let {
            stopRda(it.recipientId, it.supportLineId, byUser, fromXmpp)
        }
    }

    /**
     * Stops the first session found for this recipient.
     */
    suspend fun stopRdaByRecipientID(
        recipientId: String,
        byUser: Boolean,
        fromXmpp: Boolean,
    ) {
        rdaSessions.values.find { it.recipientId == recipientId }?.let {
            stopRda(it.recipientId, it.supportLineId, byUser, fromXmpp)
        }
    }

    /**
     * Stops a session according to whether it is connected and which side it is on. Unconnected
     * sessions go through stop and then have their UI closed; connected ones end as a host or go
     * through stop as a viewer.
     */
    suspend fun stopRda(
        recipientId: String,
        supportLineId: String,
        byUser: Boolean,
        fromXmpp: Boolean,
        stopReason: String = "",
        rdaRejectedType: RdaRejectedType? = null,
    ) {
        // An unknown dialog counts as not connected and has connect type UNKNOWN.
        val rdaSessionState = checkRdaSessionState(recipientId, supportLineId)
        val dialogId = recipientId + supportLineId
        val rdaConnectType = getRdaConnectType(recipientId, supportLineId)

        // Session not connected: stop it and close whatever was opened for it
        if (!rdaSessionState) {
            // stop runs first, so its messages go out while the session is still in the map.
            stop(recipientId, supportLineId, rdaConnectType, byUser, fromXmpp, rdaRejectedType = rdaRejectedType)
            when (rdaConnectType) {
                RdaConnectType.VIEWER -> {
                    // A viewer stopped by the user stops the viewer process. Otherwise both
                    // dialogs are closed, without another cancel message.
                    if (byUser) {
                        stopViewer(dialogId)
                    } else {
                        closeRdaDialog(dialogId)
                        closeRdaPasswordDialog(dialogId, false)
                    }
                }
                RdaConnectType.HOST -> {
                    stopHost(dialogId)
                }
                RdaConnectType.UNKNOWN -> {
                    // An unknown dialog stops host and viewer only on Windows.
                    if (context.os == OSContext.OS.WINDOWS) {
                        stopHost(dialogId)
                        stopViewer(dialogId)
                    }
                }
            }
            return
        }

        when (rdaConnectType) {
            RdaConnectType.HOST -> {
                // A host stop coming from XMPP answers DENY, then closes, removes and stops the
                // host itself instead of going through provideRdaEnd.
                if (fromXmpp) {
                    val session = rdaSessions[dialogId]
                    session?.rda?.sendRdaQueryAnswerMessage("", "", 0, "", session.remoteAccessType, RdaQueryStatus.DENY)
                    closeRdaDialog(dialogId)
                    removeSessionFromList(dialogId)
                    stopHost(dialogId)
                } else {
                    // provideRdaEnd notifies listeners and sends the end message before the
                    // session is removed.
                    stopRdaIncoming(dialogId)
                    stopHost(dialogId)
                }
            }
            RdaConnectType.VIEWER -> {//viewer part
                // A connected viewer goes through stop with byUser and fromXmpp false.
                stop(recipientId, supportLineId, RdaConnectType.VIEWER)
            }
            else -> {}
        }
    }

    // ################################## listener and settings #################################

    fun setIpcStateListener(dialogId: String, listener: RdaAgentIpcStateListener) {
        aspiaRemoteAccess.setIpcStateListener(dialogId, listener)
    }

    fun setConnectionStateListener(dialogId: String, listener: RdaSessionConnectionStateListener) {
        aspiaRemoteAccess.setConnectionStateListener(dialogId, listener)
    }

    /**
     * Marks an outgoing session as failed. Clearing remoteAccess makes later stopViewer or
     * startHost calls through this session do nothing.
     */
    suspend fun failedState(dialogId: String) {
        rdaSessions[dialogId]?.let { rdaSession ->
            rdaSession.setRemoteAccess(null)
            // CANCELED is recorded only if nothing else has been recorded yet.
            checkAndSetCanceledStatus(dialogId, RdaSessionStatisticStatus.CANCELED)
            rdaSession.rda.sendRdaBadCancelledMessage(rdaSession.rdaSessionId)
            // Cleanup uses both ids: the dialog key for the session and the rdaSessionId for
            // native resources.
            aspiaRemoteAccess.removeSession(dialogId)
            aspiaRemoteAccess.disposeNative(rdaSession.rdaSessionId)
        }
    }

    // Настройки aspia
    fun setDesktopConfig(dialogId: String, config: DesktopConfig) {
        aspiaRemoteAccess.setDesktopConfig(dialogId, config)
    }

    fun setDesktopWindow(dialogId: String, window: ClientSessionWindow) {
        aspiaRemoteAccess.setDesktopWindow(dialogId, window)
    }

    /**
     * Открытие viewer для оператора.
     * */
    fun openViewer(recipientID: String, supportLineID: String, connectionOffer: ConnectionOffer) {
        // Dispatched on the main scope; the call returns at once.
        launch {
            eventListeners.filterIsInstance<RdaOpenViewer>().forEach { listener ->
                listener.openViewer(recipientID, supportLineID, connectionOffer)
            }
        }
    }

    /**
     * Создаем сессии для aspia для оператора
     * */
    suspend fun prepareAspiaViewer(
        dialogId: String,
        connectionOffer: ConnectionOffer
    ) {
        // Depends on the dialog key splitting evenly into recipient id and support line id.
        val (recipientId, supportLineId) = getRecipientIdAndSupportLineId(dialogId)
        eventListeners.filterIsInstance<RdaOpenViewer>().forEach { listener ->
            listener.prepareAspiaViewer(recipientId, supportLineId, connectionOffer)
        }
        // подключение к удаленному экрану
        rdaSessions[dialogId]?.let { rdaSession ->
            startRemoteDesktop(rdaSession.rdaSessionId)
            // Marked connected after startRemoteDesktop, which has already set the status to
            // SUCCESSFUL.
            rdaSession.setConnected(true)
        }
    }

    /**
     * Отправка в удаленную сессию настроек подключения
     * */
    suspend fun sendMessageToViewerToConnect(
        rdaSessionID: String,
        hostPort: Int,
        hostId: String,
        accessPassword: String,
        routerAddress: String,
        routerPort: Int,
        agentClientID: String,
        caption: String,
        proxyInfo: ProxyInfo?,
        terminalSessionId: String,
        currentUserId: String,
        supportLineId: String,
        title: String
    ) {
        // Rebuilt from the agent client id, so that id must match the recipient id used when the
        // session was created.
        val dialogId = "${agentClientID}${supportLineId}"
        // Without a session the connection data is dropped and only a debug line is logged.
        val rdaSession = rdaSessions[dialogId] ?: run {
            LogUtils.debug("RdaService", "Remote access session with id $dialogId is null")
            return
        }

        when (rdaSession.remoteAccessType) {
            RemoteAccessType.ASPIA -> {
                // ASPIA session creation runs on the main context.
                withContext(coroutineContext) {
                    aspiaRemoteAccess.createSession(
                        dialogId,
                        rdaSessionID,
                        currentUserId,
                        hostId,
                        title,
                        routerAddress,
                        routerPort,
                        proxyInfo
                    )
                }
            }

            RemoteAccessType.RMS -> {
                // RMS gets every field. routerProxyUseNTLM is fixed to false.
                rmsRemoteAccess.sendMessageToViewerToConnect(
                    RdaDataForConnection(
                        rdaSessionID = rdaSessionID,
                        hostPort = hostPort,
                        hostId = hostId,
                        accessPassword = accessPassword,
                        routerAddress = routerAddress,
                        routerPort = routerPort,
                        proxyInfo = proxyInfo,
                        routerProxyUseNTLM = false,
                        agentClientId = agentClientID,
                        caption = caption,
                        terminalSessionId = terminalSessionId
                    )
                )
            }

            else -> {}
        }
    }

    /**
     * aspia - соединяемся
     * */
    fun connectToHostAspia(
        dialogId: String,
        connectionOffer: ConnectionOffer
    ) {
        // Delegated without any session lookup.
        aspiaRemoteAccess.connectToHost(dialogId, connectionOffer)
    }

    /**
     * The session's back end starts the host. Nothing happens when the key is unknown or the back
     * end is not set.
     */
    private fun startHost(key: String = "") {
        rdaSessions[key]?.remoteAccess?.startHost(this)
    }

    /**
     * Stops the host unless another incoming session still needs it. A non-empty key with sessions
     * present stops through that session's back end; otherwise the type picks the back end, and
     * null stops both.
     */
    private fun stopHost(
        key: String = "",
        remoteAccessType: RemoteAccessType? = null
    ) {
        // выходим, если есть другая сессия хоста
        if (checkAnotherHostSession(key)) {
            return
        }
        // есть сессии и у них есть ключи
        if (rdaSessions.isNotEmpty() && key != "") {
            // Returns even when the key has no session in the map; the type branch below is
            // reached only when the map is empty or the key is "".
            rdaSessions[key]?.remoteAccess?.stopHost(this)
            return
        }

        // нет сессий или они без ключа
        when (remoteAccessType) {
            RemoteAccessType.ASPIA -> aspiaRemoteAccess.stopHost(this)
            RemoteAccessType.RMS -> rmsRemoteAccess.stopHost(this)
            // При неизвестном типе - закрываем все
            null -> {
                // messageErrorConnectToPipe calls stopHost() with no arguments, which ends here
                // once no incoming session remains.
                aspiaRemoteAccess.stopHost(this)
                rmsRemoteAccess.stopHost(this)
            }
        }
    }

    fun setMouseLock(dialogId: String, lock: Boolean) {
        rdaSessions[dialogId]?.rdaSessionId?.let { rdaSessionId ->
            aspiaRemoteAccess.setMouseLock(rdaSessionId, lock)
        }
    }

    fun setKeyBoardLock(dialogId: String, lock: Boolean) {
        rdaSessions[dialogId]?.rdaSessionId?.let { rdaSessionId ->
            aspiaRemoteAccess.setKeyBoardLock(rdaSessionId, lock)
        }
    }

    fun getRdaType(dialogId: String) : RemoteAccessType? {
        return rdaSessions[dialogId]?.remoteAccessType
    }

    /**
     * Records the host list and index, builds rdaConnectInformation for the chosen address, and
     * starts hosting through the session's back end. A session without a type only records the
     * data.
     */
    fun tryConnectToHost(
        dialogId: String,
        password: String,
        currentUserId: String,
        rdaHost: List<ConnectionData>,
        proxyInfo: ProxyInfo?,
        index: Int) {

        // The index must be within rdaHost, otherwise List.get throws IndexOutOfBoundsException.
        indexConnectToHost = index
        listConnectToHost = rdaHost
        // A null host or port at the chosen index throws.
        rdaHost[indexConnectToHost]?.host?.let { rdaHostAddress ->
            rdaHost[indexConnectToHost]?.port?.let { rdaHostPort ->
                val routerProxyUseNTLM = false
                // Positional fields in order: dialog id as rdaSessionID, hostPort, currentUserId
                // as hostId, then password, router address and port, and proxy. The remaining
                // strings are left empty.
                rdaConnectInformation = RdaDataForConnection(
                    dialogId,
                    15650,
                    currentUserId,
                    password,
                    rdaHostAddress,
                    rdaHostPort,
                    proxyInfo,
                    routerProxyUseNTLM,
                    "",
                    "",
                    "")

                when (rdaSessions[dialogId]?.remoteAccessType) {
                    // The session and connection data are read again inside the coroutine, so
                    // removal before it runs cancels the start.
                    RemoteAccessType.ASPIA -> launch(bgDispatcher) {
                        val session = rdaSessions[dialogId]
                        val connectInformation = rdaConnectInformation
                        if (session != null && connectInformation != null) {
                            aspiaRemoteAccess.startHostSession(
                                session.rdaSessionId,
                                currentUserId,
                                session.titleForCursor,
                                ConnectionData(connectInformation.routerAddress, connectInformation.routerPort),
                                proxyInfo)
                        }
                    }
                    // RMS registers as a host with the whole record.
                    RemoteAccessType.RMS -> rdaConnectInformation?.let { rdaConnectInformation ->
                        rmsRemoteAccess.sendMessageRegisterAsHost(rdaConnectInformation)
                    }
                    null -> Unit
                }
            } ?: throw Exception("Host list is empty")
        } ?: throw Exception("Host list is empty")
    }

    /**
     * Tries the next host while more addresses remain and the failure is for the connection being
     * tried. With three addresses, failures at index 0 and 1 retry at 1 and 2; a failure at 2
     * resets the index and treats it as a pipe error.
     */
    override suspend fun messageErrorConnectToHost(rdaSessionId: String) {
        if (indexConnectToHost < ((listConnectToHost?.size ?: 0) - 1)
            && (rdaConnectInformation?.rdaSessionID ?: "") == rdaSessionId) {

            indexConnectToHost++
            rdaConnectInformation?.let { rdaConnectInformation ->
                listConnectToHost?.let {
                    // Recursion reuses the stored password, user id and proxy with the advanced
                    // index.
                    tryConnectToHost(
                        rdaConnectInformation.rdaSessionID,
                        rdaConnectInformation.accessPassword,
                        rdaConnectInformation.hostId,
                        it,
                        rdaConnectInformation.proxyInfo,
                        indexConnectToHost)
                }
            }
        } else {
            // Resetting the index first lets the next tryConnectToHost start clean.
            indexConnectToHost = 0
            messageErrorConnectToPipe(RdaConnectType.HOST)
        }
    }

    override suspend fun messageAboutFileFromPipe(rdaSessionId: String, rdaFile: TransferredFile) {
        addFileToSessions(rdaSessionId, rdaFile)
    }

    /**
     * Only outgoing request sessions move their dialog to REMOTE_PROCESSING_WAITING when the
     * process starts.
     */
    override suspend fun processStarted(sessionID: String) {
        val session = rdaSessions[sessionID]
        if (session != null)
            if (!session.incoming)
            //Если конкретно по запросу
                if (session.rdaQueryType == RdaQueryType.BY_REQUEST) {
                    changeRdaOutgoingDialogState(sessionID, RdaState.REMOTE_PROCESSING_WAITING)
                }
    }

    /**
     * An unknown id gives an empty key, and stopViewer then does nothing.
     */
    override suspend fun messageToCloseViewer(rdaSessionId: String) {
        val dialogId = getDialogId(rdaSessionId)
        stopViewer(dialogId)
    }

    override suspend fun messageToSendRdaGetAnswer(
        password: String,
        dialogId: String,
        hostAddress: String,
        hostPort: Int,
        connectionId: String) {

        sendRdaGetAnswerMessage(password, dialogId, hostAddress, hostPort, connectionId)
    }

    override suspend fun messageToChangeRdaOutgoingDialogState(rdaSessionId: String, rdaState: RdaState) {
        val dialogId = getDialogId(rdaSessionId)
        changeRdaOutgoingDialogState(dialogId, rdaState)
    }

    /**
     * Removes the sessions first, then stops the process. stopViewer("") finds no session under an
     * empty key, while stopHost() reaches its fallback branch.
     */
    override suspend fun messageErrorConnectToPipe(rdaConnectType: RdaConnectType) {
        errorConnectToPipe(rdaConnectType)
        when (rdaConnectType) {
            RdaConnectType.VIEWER -> stopViewer("")
            RdaConnectType.HOST -> stopHost()
            else -> {}
        }
    }

    override suspend fun messageToStartRemoteDesktop(rdaSessionId: String)  {
        startRemoteDesktop(rdaSessionId)
    }

    override suspend fun messageEndRdaSession(rdaSessionId: String, showDurationInSec: Int, networkLoad: Long) {
        endRdaSession(rdaSessionId, showDurationInSec, networkLoad)
    }

    override suspend fun messageToCloseRdaOutgoingDialog(rdaSessionId: String) {
        closeRdaOutgoingDialog(getDialogId(rdaSessionId))
    }

    override suspend fun messageToUpdateRdaConnectState(rdaSessionId: String) {
        updateRdaConnectState(rdaSessionId)
    }
    /**
     * On Windows both back ends must have their components; on other systems only the aspia
     * components count.
     */
    override fun checkComponentsExist(): Boolean {
        return if (context.os == OSContext.OS.WINDOWS)
            rmsRemoteAccess.checkComponentsExist() && aspiaRemoteAccess.checkComponentsExist()
        else
            aspiaRemoteAccess.checkComponentsExist()
    }

    override fun checkAspiaComponentsExist(): Boolean {
        return aspiaRemoteAccess.checkComponentsExist()
    }

    /**
     * Install, uninstall, restart and update first launch the end of all incoming sessions. That
     * launch is not awaited before the state change below.
     */
    suspend fun attemptToChangeServiceState(rdaServiceAction: RdaServiceAction): Boolean {
        if(RdaServiceAction.UNINSTALL == rdaServiceAction
            || RdaServiceAction.INSTALL == rdaServiceAction
            || RdaServiceAction.RESTART == rdaServiceAction
            || RdaServiceAction.UPDATE == rdaServiceAction){

            stopAllIncomingConnections()
        }

        return aspiaRemoteAccess.attemptToChangeServiceState(rdaServiceAction)
    }

    fun installRecordExtension(): String? {
        return aspiaRemoteAccess.installRecordExtension()
    }

    /**
     * Returns at once when the change reports false. Otherwise it deletes the service batch file,
     * stops the aspia host, resets the version and checks the service again.
     */
    suspend fun changeServiceState() {
        val logsFromRDA = aspiaRemoteAccess.changeServiceState()
        if (!logsFromRDA) return
        File(context.localDirPath, "\\RDAAsService.bat").delete()
        aspiaRemoteAccess.stopHost(this@RdaService)
        aspiaRemoteAccess.resetVersion()
        checkServiceExist()
    }

    fun getIsExecuteBat(): Boolean {
        return rmsRemoteAccess.getIsExecuteBat()
    }

    val rdaServiceAction: RdaServiceAction
        get() = aspiaRemoteAccess.rdaServiceAction

    /**
     * Check the Aspia services on the current machine.
     */
    suspend fun checkServiceExist() {
        // The service check applies only on Windows.
        if (context.os != OSContext.OS.WINDOWS) return
        // A running service gets the host started directly, and no state is reported.
        if (aspiaRemoteAccess.rdaServiceRunning()) {
            aspiaRemoteAccess.startHost(this@RdaService)
        } else {
            // The four remaining cases come from whether components are present and whether the
            // service exists. Both reports without an existing service also reset the version.
            if (aspiaRemoteAccess.checkComponentsExist()) {
                if (aspiaRemoteAccess.rdaServiceExist()) {
                    eventListeners.filterIsInstance<RdaServiceListener>()
                        .forEach {
                            it.sendRdaServiceState(
                                RdaServiceState.NEED_START,
                                "",
                                aspiaRemoteAccess.getRdaServiceAction()
                            )
                        }
                } else {
                    aspiaRemoteAccess.resetVersion()
                    eventListeners.filterIsInstance<RdaServiceListener>()
                        .forEach {
                            it.sendRdaServiceState(
                                RdaServiceState.NEED_INSTALL,
                                "",
                                aspiaRemoteAccess.getRdaServiceAction()
                            )
                        }
                }
            } else {
                if (aspiaRemoteAccess.rdaServiceExist()) {
                    eventListeners.filterIsInstance<RdaServiceListener>()
                        .forEach {
                            it.sendRdaServiceState(
                                RdaServiceState.NEED_START_NO_FILES,
                                "",
                                aspiaRemoteAccess.getRdaServiceAction()
                            )
                        }
                } else {
                    aspiaRemoteAccess.resetVersion()
                    eventListeners.filterIsInstance<RdaServiceListener>()
                        .forEach {
                            it.sendRdaServiceState(
                                RdaServiceState.NO_FILES,
                                "",
                                aspiaRemoteAccess.getRdaServiceAction()
                            )
                        }
                }
            }
        }
    }

    /**
     * Compares the running service version with the expected one, ignoring the last dot-separated
     * part. An exact match checks the components, and a mismatch asks for a component update when
     * the major versions are equal, or a full update otherwise.
     */
    override suspend fun messageGetCurrentVersion(
        rdaVersion: String
    ) {
        // A stopped service ignores the version report.
        if (!aspiaRemoteAccess.rdaServiceRunning()) return

        if (withoutRevision(
                context.rdaActualVersion
            ) == withoutRevision(rdaVersion)
        ) {
            if (checkComponentsExist()) {
                eventListeners.filterIsInstance<RdaServiceListener>().forEach { listener ->
                    listener.sessionIsAlive()
                }
            } else {
                eventListeners.filterIsInstance<RdaServiceListener>().forEach { listener ->
                    listener.providerNeedResetComponents()
                }
            }
        } else {
            if (equalsMajorVersion(
                    context.rdaActualVersion, rdaVersion
                )
            ) {
                eventListeners.filterIsInstance<RdaServiceListener>().forEach { listener ->
                    listener.needUpdateServiceComponents()
                }
            } else {
                eventListeners.filterIsInstance<RdaServiceListener>().forEach { listener ->
                    listener.needUpdateServiceFull()
                }
            }
        }
    }

    private fun withoutRevision(version: String) = version.substringBeforeLast('.')

    /**
     * Отправляем событие с клавиатуры для сконкретной сессии RDA
     */
    fun sendKeyEvent(dialogId: String, usbKeyCode: Int, flags: Int) {
        // Input events go straight to aspiaRemoteAccess by dialog key, with no session check.
        aspiaRemoteAccess.sendKeyEvent(dialogId, usbKeyCode, flags)
    }

    fun sendHotkeyEvent(dialogId: String, keys: Array<Int>) {
        aspiaRemoteAccess.sendHotkeyEvent(dialogId, keys)
    }

    fun sendPowerControl(dialogId: String, powerControl: PowerControl) {
        aspiaRemoteAccess.sendPowerControl(dialogId, powerControl)
    }

    fun sendMouseEvent(dialogId: String, mask: Int, x: Int, y: Int) {
        aspiaRemoteAccess.sendMouseEvent(dialogId, mask, x, y)
    }

    fun setCurrentScreen(dialogId: String, screen: Screen) {
        aspiaRemoteAccess.setCurrentScreen(dialogId, screen)
    }

    fun setPreferredSize(dialogId: String, width: Int, height: Int) {
        aspiaRemoteAccess.setPreferredSize(dialogId, width, height)
    }

    /**
     * Создаём менеджер файлов для сконкретной сессии RDA
     */
    fun createFileManager(
        dialogId: String,
        listener: RdaSessionConnectionStateListener
    ): RDFileManager? {
        // Returns whatever aspiaRemoteAccess creates for the dialog, possibly null.
        return aspiaRemoteAccess.createFileManager(dialogId, listener)
    }

    /**
     * Удаляем менеджер файлов для сконкретной сессии RDA
     */
    fun destroyFileManager(dialogId: String) {
        aspiaRemoteAccess.destroyFileManager(dialogId)
    }

    /**
     * Завершить конкретную сессию RDA
     */
    suspend fun endRdaSession(dialogId: String): Job = coroutineScope {
        // coroutineScope waits for this child, so the Job returned to the caller has already
        // finished.
        launch {
            // An unknown dialog finishes the job without doing anything.
            val session = rdaSessions[dialogId] ?: return@launch
            session.rdaSessionId?.let { aspiaRemoteAccess.endRdaSession(it) }
        }
    }

    /**
     * Looks the session up by key, then resolves its type, recipient and support line again by
     * session id, so the first session with that id supplies them.
     */
    suspend fun openChat(key: String) {
        val session = rdaSessions[key] ?: return
        val sessionId = session.rdaSessionId ?: return

        val rdaType = getCurrentRdaType(sessionId, true)
        val recipientId = getRecipientId(sessionId, true)
        val supportLineId = getRdaSupportLineId(sessionId, true)

        eventListeners.filterIsInstance<RdaControlRemoteModule>().forEach {
            it.sessionOpenChat(rdaType, recipientId, supportLineId)
        }
    }

    /**
     * Forwards the panel position to module listeners.
     */
    suspend fun saveRdaPanelPosition(x: Double, y: Double) {
        eventListeners.filterIsInstance<RdaControlRemoteModule>().forEach {
            it.setEmbeddedControlWindowPosition(x = x, y = y)
        }
    }

    /**
     * Forwards the password to module listeners for storing.
     */
    suspend fun saveUserRdaPassword(dialogId: String, password: String) {
        eventListeners.filterIsInstance<RdaControlRemoteModule>().forEach {
            it.saveUserRdaPassword(dialogId, password)
        }
    }

    /**
     * Passing coroutineContext keeps the launch on the main dispatcher.
     */
    fun destroyRdaModule() {
        launch(coroutineContext) {
            eventListeners.filterIsInstance<RdaControlRemoteModule>().forEach {
                it.destroyRdaModule()
            }
        }
    }

    /**
     * Returns null for an unknown dialog.
     */
    fun getStartSessionTime(dialogId: String): DateTime? {
        return rdaSessions[dialogId]?.startSessionDate
    }

    /**
     * Delegated by dialog key to aspiaRemoteAccess.
     */
    fun setVideoRecording(dialogId: String, enable: Boolean, path: String) {
        aspiaRemoteAccess.setVideoRecording(dialogId, enable, path)
    }

    /**
     * Only the back-end session is removed; rdaSessions is not changed.
     */
    fun removeSession(dialogId: String) {
        aspiaRemoteAccess.removeSession(dialogId)
    }

    /**
     * The mode is passed on to aspiaRemoteAccess unchanged.
     */
    override suspend fun hostIsReady(hostSessionMode: HostSessionMode) {
        aspiaRemoteAccess.hostIsReady(hostSessionMode)
    }

    fun sendInputStateEvent(dialogId: String, blocked: Boolean) {
        aspiaRemoteAccess.sendInputStateEvent(dialogId, blocked)
    }

    /**
     * Returns the live object stored on the session, so changes to it change the session.
     */
    fun getRecipientInfo(dialogId: String): InfoAboutUser? {
        return rdaSessions[dialogId]?.recipientInfo
    }

    /**
     * Returns the live object stored on the session, like getRecipientInfo.
     */
    fun getCurrentUserInfo(dialogId: String): InfoAboutUser? {
        return rdaSessions[dialogId]?.currentUserInfo
    }

    suspend fun updateInfoRecipient(dialogId: String, recipientInfo: InfoAboutUser) {
        setInfoRecipient(dialogId, recipientInfo)
        // initChangeRecipientInfoChannel must run first, otherwise the lateinit field throws
        // UninitializedPropertyAccessException. send suspends while the channel is full.
        updateInfoChannel.send(Pair(dialogId, recipientInfo))
    }

    /**
     * Must be called before the first updateInfoRecipient. A later call replaces the channel.
     */
    fun initChangeRecipientInfoChannel(updateInfoChannel: Channel<Pair<String, InfoAboutUser>>) {
        this.updateInfoChannel = updateInfoChannel
    }

    fun getCustomName(dialogId: String): String {
        return rdaSessions[dialogId]?.let {
            // Prefers the custom name, then the formatted machine code; a missing code is
            // formatted from "". An unknown dialog gives "".
            it.customNameHost ?: formatMachineCodeRA(it.machineCodeHost ?: "")
        } ?: ""
    }

    fun setCustomName(recipientId: String, customNameHost: String?, code: String?) {
        // Only the session keyed by recipientId plus CURRENT_USER_ID is updated; nothing happens
        // when it does not exist.
        rdaSessions[recipientId + CURRENT_USER_ID]?.let {
            it.customNameHost = customNameHost
            it.machineCodeHost = code
        }
    }

    /**
     * Forwards the code to every stage listener.
     */
    suspend fun showRdaStage(code: String) {
        eventListeners.filterIsInstance<RdaStageShow>().forEach {
            it.showRdaStage(code)
        }
    }

    /**
     * Forwards the list to module listeners, which keep the cache.
     */
    internal suspend fun updateWrongPasswordAttemptsCountAndTimeInCache(newItems: List<PasswordAttemptsModel>) {
        eventListeners.filterIsInstance<RdaControlRemoteModule>().forEach {
            it.updateWrongPasswordAttemptsCountAndTimeInCache(newItems)
        }
    }

    /**
     * Loads cached attempts, overwriting entries with the same dialogId but keeping the rest. The
     * check timer restarts if any entry is present.
     */
    fun setConnectionAttemptsCountFromCache(itemsFromDb: List<PasswordAttemptsModel>) {
        if (isConnectionAttemptsErrorTimerStart) {
            // Stops the timer first so no tick runs while the map is being filled.
            stopTimer()
        }
        LogUtils.debug(
            javaClass.simpleName,
            "Set ${itemsFromDb.size} wrong password items to map from cache"
        )
        itemsFromDb.forEach {
            wrongPasswordAttemptsCountAndTimeMap[it.dialogId] = it
        }
        if (wrongPasswordAttemptsCountAndTimeMap.isNotEmpty()) {
            startTimer()
        }
    }

    /**
     * Stops the timer before clearing the map.
     */
    fun clearWrongPasswordCountAttempts() {
        if (isConnectionAttemptsErrorTimerStart) {
            stopTimer()
        }
        wrongPasswordAttemptsCountAndTimeMap.clear()
    }

    /**
     * Only CONNECTED and DISCONNECTED act; every other state is ignored, whatever the error.
     */
    private fun onConnectionStateChanged(
        sessionId: String,
        state: ConnectionState,
        e: NetworkError
    ) {
        when (state) {
            ConnectionState.CONNECTED -> serverConnectionConnected(sessionId)
            ConnectionState.DISCONNECTED -> serverConnectionDisconnected(sessionId)
            else -> {
            }
        }
    }

    /**
     * Runs the aspia stop on the main context.
     */
    private suspend fun stopAspia(key: String) {
        withContext(coroutineContext) {
            stopAspiaBlock(key)
        }
    }

    /**
     * If the RMS viewer is connected, it is told to close the desktop. Otherwise the session is
     * removed here.
     */
    private suspend fun stopRms(session: RdaSession, key: String) {
        if (rmsRemoteAccess.isViewerConnected()) {
            rmsRemoteAccess.sendMessageToCloseRemoteDesktop(session.rdaSessionId)
        } else {
            removeSessionFromList(key)
        }
    }
}
