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

class RdaService(
    private val context: IApplicationContext,
    private val aspiaRemoteAccess: AspiaRemoteAccess,
    private val rmsRemoteAccess: RmsRemoteAccess,
) : CoroutineScope, RdaMessageFromPipeEventListener, RdaSessionStatisticsCallback {

    private val eventListeners = ArrayList<RdaEventListener>()

    /**
     * With SupervisorJob, a failing child coroutine does not cancel the other jobs in this scope.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()

    private val bgDispatcher: CoroutineDispatcher = Dispatchers.Default

    private val rdaMutex = Mutex()

    /**
     * The timer jobs share one named thread.
     */
    private val rdaTimerDispatcher = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "RDATimerDispatcher")
    }.asCoroutineDispatcher()

    var currentUserId = ""

    private var rdaSessions: HashMap<String, RdaSession> = HashMap()

    private var rdaSessionsForStatistics: HashMap<String, RdaSession> = HashMap()

    private val historyIncomingRdaCompleteSessions = HistoryIncomingRdaCompleteSessions()

    private var remainingTimer: Job? = null
    private var waitingAnswerTimer: Job? = null

    private var rdaRemainingInSeconds: Long = 0L

    private var haveAnotherSessions: Boolean = false

    private var indexConnectToHost: Int = 0
    private var listConnectToHost: List<ConnectionData>? = null
    private var rdaConnectInformation: RdaDataForConnection? = null

    // TODO: ConnectionAttemptsErrorTimer.kt. Start
    // Переменные для запуска таймера соединений.
    // Хэш-таблица с перечислением всех попыток подключений и времени последней попытки.
    private var wrongPasswordAttemptsCountAndTimeMap = hashMapOf<String, PasswordAttemptsModel>()

    // Таймер.
    private var connectionAttemptsErrorTimer: Timer? = null

    // Флаг для отслеживания запущенного таймера
    private var isConnectionAttemptsErrorTimerStart = false
    // TODO: ConnectionAttemptsErrorTimer.kt. End

    private lateinit var updateInfoChannel: Channel<Pair<String, InfoAboutUser>>

    init {
        LogUtils.info(TAG, "Init RdaService...")
        // From here on, server connection state changes for every session are handled by this
        // service.
        aspiaRemoteAccess.serverConnectionState = { sessionId: String, state: ConnectionState, e: NetworkError ->
            onServerConnectionState(sessionId, state, e)
        }
    }

    /**
     * Таймер для отсчета оставшегося времени подключения к удаленному устройству. По истечении
     * времени все исходящие соединения просмотра закрываются.
     */
    private fun remainingTimerJob() = launch(rdaTimerDispatcher) {
        try {
            // The first pass skips the decrement so the starting value is checked before counting
            // down: starting at 3 gives three one-second waits, then viewers stop, while 0 or less
            // stops them at once.
            var firstSubtraction = false
            while (true) {
                if (firstSubtraction) rdaRemainingInSeconds--
                firstSubtraction = true
                if (rdaRemainingInSeconds > 0) {
                    delayOnMain(1000)
                } else {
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
    private fun waitingAnswerTimerJob() = launch(rdaTimerDispatcher) {
        while (true) {
            delayOnMain(1000)
            // Looping over the filtered copy lets the sessions be removed from rdaSessions inside
            // the loop.
            val outgoingRequestSessions = rdaSessions.filter { (_, rdaSession) ->
                !rdaSession.incoming && !rdaSession.connected && rdaSession.rdaQueryType != RdaQueryType.BY_PASSWORD
            }
            for ((rdaSessionId, rdaSession) in outgoingRequestSessions) {
                // A session times out on the tick after its counter reaches 120, about two minutes
                // at one tick per second.
                if (rdaSession.waitingCounter < 120) {
                    rdaSession.waitingCounter++
                } else {
                    checkAndSetCanceledStatus(rdaSessionId, RdaSessionStatisticStatus.TIMEOUT_EXCESS)
                    rdaSession.rda.sendRdaBadExcessMessage(rdaSession.rdaSessionId)
                    closeFragment(rdaSessionId, true)
                    removeSessionFromList(rdaSessionId)
                    stopViewer(rdaSessionId)
                }
            }
            // The check uses the snapshot taken before removals, so when the last pending session
            // times out the loop runs one more tick before it stops. After that a new call to
            // startWaitingAnswer is needed.
            if (outgoingRequestSessions.isEmpty()) {
                LogUtils.info(TAG, "Stop waiting answer timer.")
                break
            }
        }
    }

    private fun startRemainingTimer() {
        // Keeps a single countdown running; a finished or cancelled job can be replaced.
        if ((remainingTimer != null) && remainingTimer!!.isActive) return
        remainingTimer = remainingTimerJob()
    }

    private fun startWaitingAnswer() {
        // Keeps a single waiting loop running; once it has stopped it can be started again.
        if ((waitingAnswerTimer != null) && waitingAnswerTimer!!.isActive) return
        waitingAnswerTimer = waitingAnswerTimerJob()
    }

    // TODO: ConnectionAttemptsErrorTimer.kt. Start
    /**
     * Метод, запускающий таймер.
     */
    private fun startTimer() {
        isConnectionAttemptsErrorTimerStart = true
        // The first run is immediate and later runs come every 3000 ms on a non-daemon thread.
        // Each tick hands the check to the default dispatcher, off the timer thread.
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
        isConnectionAttemptsErrorTimerStart = false
        // Cancel stops future runs, purge drops the cancelled tasks from the queue, and clearing
        // the field lets startTimer create a fresh timer.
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
                startTimer()
            } else {
                // Restarting runs a check at once for the new entry and shifts the 3000 ms
                // schedule to start from now.
                refreshTimer()
            }
        }

        // Логика для сбора статистики при попытке исходящего соединения.
        eventListeners.forEach { it.onConnectionHaveInvalidCredentials(rdaSessionId, attempts) }
    }
    //endregion all methods for work with events ===================================================

    companion object {
        private const val TAG = "RdaService"
        private const val WRONG_PASSWORD_ATTEMPTS_DEFAULT_TIME = 120
        /**
         * Tracking starts only when the attempt number equals this value, not on every attempt
         * past it.
         */
        private const val WRONG_PASSWORD_ATTEMPTS_COUNT = 10 // Максимум 10 попыток по паролю
    }
}
