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
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

class RdaService(
    private val context: IApplicationContext,
    @PublishedApi
    internal val rdaRemoteAccess: RdaRemoteAccess,
    private val logger: ILogService
) : CoroutineScope, RdaEventListener, RdaSessionStatisticsCallback {

    @PublishedApi
    internal val eventListeners = ArrayList<RdaEventListener>()

    /**
     * With SupervisorJob, one failing handler coroutine does not cancel the others. Handlers
     * launched from the callback run on Main.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()
    private val bgDispatcher: CoroutineDispatcher = Dispatchers.Default

    companion object {
        private const val TAG = "RdaService"
    }

    private val rdaMutex = Mutex()
    var currentUserId = ""

    @PublishedApi
    internal var rdaSessions = HashMap<String, RdaSession>()
    private var rdaSessionsForStatistics = HashMap<String, RdaSession>()

    private val remainingRDATimer = RemainingRDATimer(logger)

    /**
     * The filter runs on every call of the lambda, so the timer always sees the current outgoing,
     * not yet connected, non-password sessions.
     */
    private val waitingAnswerRdaTimer = WaitingAnswerRdaTimer(
        logger
    ) { rdaSessions.filter { !it.value.incoming && !it.value.connected && it.value.rdaQueryType != RdaQueryType.BY_PASSWORD } }

    private val wrongPasswordAttemptsManager = WrongPasswordAttemptsManager(logger)

    @PublishedApi
    internal val historyIncomingRdaCompleteSessions = HistoryIncomingRdaCompleteSessions()

    // если есть другие сессии
    private var haveAnotherSessions = false

    // по какому HOST он разговаривал в данной сессии
    private var indexConnectToHost = 0

    // К каким серверам нужно подключиться
    private var listConnectToHost: List<ConnectionData>? = null

    private var rdaConnectInformation: RdaDataForConnection? = null

    private lateinit var updateInfoChannel: Channel<Pair<String, InfoAboutUser>>

    init {
        logger.info(TAG, "Init RdaService...")
        this.rdaRemoteAccess.setServerConnectionState { sessionId, state, error ->
            logger.info(TAG, "Received Server State: $state for session: $sessionId (Error $error)")

            // Server states are matched by the session's current rdaSessionId, not by the map key.
            // States for an id replaced by a retry, or for unknown ids, are dropped.
            rdaSessions.values.find { it.rdaSessionId == sessionId }?.let { matchedSession ->
                launch(Dispatchers.Main) {
                    when (state) {
                        ConnectionState.INSTALLED_WAITING -> {
                            handleSessionQueue(matchedSession)
                        }

                        ConnectionState.CONNECTED -> {
                            handleSessionEstablished(matchedSession)
                        }

                        ConnectionState.FAILED -> {
                            handleSessionTerminated(matchedSession)
                        }

                        else -> {
                            // Every state other than the three above, including ones added to
                            // ConnectionState later, is handled as a network error.
                            handleNetworkError(matchedSession, state, error)
                        }
                    }
                }
            }
        }
    }

    private suspend inline fun <reified TEvent : RdaEventListener> sendEvents(
        sender: suspend TEvent.() -> Unit
    ) {
        // filterIsInstance builds a new list, so a listener may add or remove listeners during
        // dispatch without disturbing the iteration.
        eventListeners.filterIsInstance<TEvent>().forEach { it.sender() }
    }

    fun addRdaEventListener(listener: RdaEventListener) {
        // Duplicates are kept out of the local list only; the matching types are still forwarded
        // to rdaRemoteAccess on every call.
        if (listener !in eventListeners) {
            eventListeners += listener
        }
        when (listener) {
            is ControlRdaWindow, is AnswerInterlocutor, is RdaServiceListener -> {
                rdaRemoteAccess.addRdaEventListener(listener)
            }
        }
    }

    fun removeRdaEventListener(listener: RdaEventListener) {
        eventListeners -= listener
        when (listener) {
            is ControlRdaWindow, is AnswerInterlocutor, is RdaServiceListener -> {
                rdaRemoteAccess.removeRdaEventListener(listener)
            }
        }
    }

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


    fun setCustomName(dialogId: String, customNameHost: String?, code: String) {
        // An unknown dialogId is ignored.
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
        if (rdaType == RdaType.BY_CODE) {
            logger.info(TAG, "Start outgoing by code remote access")
        } else {
            logger.info(TAG, "Start outgoing remote access")
        }

        // The remaining time is reset on every start, even when the session already exists.
        remainingRDATimer.updateRdaRemainingTime(timeLeftInSeconds)
        // The dialog key is plain concatenation, e.g. "abc" + "x1" gives "abcx1". A repeated start
        // for the same pair reuses the existing session, and that call's rdaType, rdaQueryType and
        // rda are then ignored.
        val dialogId = recipientId + supportLineId

        // Если сессии не существует, создаем её.
        if (rdaSessions[dialogId] == null) {
            initRdaOutgoingSession(dialogId, rdaType, rdaQueryType, recipientId, supportLineId, rda)
        }

        rdaSessions[dialogId]?.apply {
            // The appointed flag is only set for support-line sessions, and it is set before the
            // start message goes out.
            if (this.rda is IReceivedSupportLineRda) {
                (this.rda as IReceivedSupportLineRda).appointed = withAppointed
            }
            this.rda.sendRdaStartMessage()
        }

        sendEvents<RdaSessionStateChange> { }
    }

    suspend fun sendAuthenticationRequest(dialogId: String, password: String = "") {
        // Находим нужную сессию
        rdaSessions[dialogId]?.apply {
            // Обновляем пароль
            rda.password = password

            rda.sendRdaQueryMessage(rdaSessionId)
            // The waiting timer starts only after the query has been sent.
            startWaitingAnswerTimer()
        }
    }

    /** Повторная попытка подключения удаленного доступа*/
    suspend fun retryRdaConnect(rdaSessionId: String) {
        logger.info(TAG, "Retrying to connect outgoing remote access")
        // The argument is used as the rdaSessions key (the dialogId), and an unknown key makes the
        // retry a silent no-op.
        val session = rdaSessions[rdaSessionId] ?: return

        // Обновляем ID сессии для "новой" попытки
        session.rdaSessionId = UUID.randomUUID().toString()
        session.rda.sendRdaStartMessage()

        // Перезапускаем цикл запросов
        session.rda.sendRdaQueryMessage(session.rdaSessionId)
    }
}
