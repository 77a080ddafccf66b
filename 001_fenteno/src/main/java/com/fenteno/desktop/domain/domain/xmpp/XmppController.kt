/*
 * Manages the lifecycle of one XMPP connection: it starts, stops and re-establishes it, and
 * forwards incoming messages, presences and state changes to the interactor on dedicated threads.
 * Every reconnect goes through initiateReconnectIfNeeded, which starts a tryConnect job only when
 * none is active. tryConnect waits a backoff delay, reinitialises API clients, connects, then
 * moves the state from CONNECTING to REFRESHING to CONNECTED. Failures from tryConnect and from
 * the service listener meet in onConnectionClosedOnError, which reconnects, ends the session or
 * publishes an error through xmppErrorProperty. The flags isRunning, retryCounter and
 * floodDetected, and tryConnectJob, are shared by coroutines on several dispatchers and by the
 * system sleep listener.
 */
package com.fenteno.desktop.domain.domain.xmpp

import com.fenteno.desktop.api.exceptions.ApiClientNotInitializedException
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.core.data.services.api.exceptions.AuthAfterSessionOldException
import com.fenteno.desktop.core.data.services.api.exceptions.AuthException
import com.fenteno.desktop.core.data.services.api.exceptions.SessionLimitException
import com.fenteno.desktop.core.data.services.api.exceptions.SessionOldException
import com.fenteno.desktop.core.data.services.api.exceptions.TokenExpired
import com.fenteno.desktop.core.data.services.xmpp.XmppServiceListener
import com.fenteno.desktop.data.services.xmpp.exceptions.FloodDetectedException
import com.fenteno.desktop.data.services.xmpp.exceptions.UserDeletedException
import com.fenteno.desktop.data.services.xmpp.messages.SimpleMessage
import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.data.services.xmpp.models.XmppConnectionResult
import com.fenteno.desktop.data.services.xmpp.presences.AgentPresence
import com.fenteno.desktop.domain.domain.chat.ActionSendCheck
import com.fenteno.desktop.domain.domain.chat.IChatController
import com.fenteno.desktop.domain.domain.interactors.auth.IAuthInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.logger.ILogService
import java.awt.Desktop
import java.awt.desktop.SystemSleepEvent
import java.awt.desktop.SystemSleepListener
import java.io.IOException
import java.lang.reflect.UndeclaredThrowableException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger
import javafx.beans.property.SimpleObjectProperty
import javax.inject.Inject
import javax.inject.Provider
import kotlin.random.Random
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import org.jivesoftware.smack.SmackException
import org.jivesoftware.smack.XMPPException
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.sasl.SASLErrorException
import retrofit2.HttpException

/**
 * Serves both as the listener the XMPP service calls back into and as the controller the app
 * drives, so tryConnect passes this same instance to connect.
 */
class XmppController @Inject constructor(
    private val xmppInteractorProvider: Provider<IXmppInteractor>,
    private val authInteractorProvider: Provider<IAuthInteractor>,
    private val logServiceProvider: Provider<ILogService>,
    private val chatControllerProvider: Provider<IChatController>
) : XmppServiceListener,
    IXmppController {
    /**
     * Each getter calls Provider.get() on every access instead of caching; whether that yields the
     * same instance depends on the binding's scope.
     */
    internal val xmppInteractor: IXmppInteractor
        get() = xmppInteractorProvider.get()
    private val authInteractor: IAuthInteractor
        get() = authInteractorProvider.get()
    private val logService: ILogService
        get() = logServiceProvider.get()
    private val chatController: IChatController
        get() = chatControllerProvider.get()

    val coroutineContext: CoroutineDispatcher = Dispatchers.Default
    // A failed handler or listener ends only its own coroutine, as in B's controller, whose launches share no Job: with a
    // plain Job one failure would cancel the scope and no connection would start again in this process.
    val scope: CoroutineScope = CoroutineScope(coroutineContext + SupervisorJob())

    /**
     * Once this becomes false, no code here sets it back to true; handleConnectionStateChange
     * receives it with every state notification.
     */
    private var _isFirstConnection: Boolean = true
    override fun getIsFirstConnection(): Boolean = _isFirstConnection

    /**
     * Volatile because close handlers, tryConnect and the sleep listener read and write it from
     * different threads.
     */
    @Volatile
    private var _connectionState: ConnectionState = ConnectionState.DISCONNECTED
    private fun setConnectionState(value: ConnectionState) {
        // retryCounter is incremented in getDelay before CONNECTING is set, so the first attempt
        // (counter 1) keeps the flag true and the second (counter 2) clears it, even if no
        // connection has succeeded yet.
        if (value == ConnectionState.CONNECTED || (value == ConnectionState.CONNECTING && retryCounter > 1)) {
            _isFirstConnection = false
        }
        _connectionState = value
    }

    override val connectionState: ConnectionState
        get() = _connectionState

    /**
     * Gate checked by reconnect, tryConnect, presence handling and state notifications; stop() and
     * system sleep set it to false.
     */
    private var isRunning = false
    /**
     * Attempts since the last reset; getDelay uses it to pick the backoff, and it returns to 0
     * after CONNECTED or a session reset.
     */
    private var retryCounter = 0
    /**
     * One-shot flag: the next getDelay call consumes it and returns the flood timeout.
     */
    private var floodDetected = false

    /**
     * The current connection attempt; close handlers cancel and join it before changing state.
     */
    internal var tryConnectJob: Job? = null

    private var updateDataJob: Deferred<Unit>? = null

    /**
     * JavaFX property through which observers receive the last connection error, including wrapped
     * auth failures and TokenExpired for HTTP 401.
     */
    override val xmppErrorProperty: SimpleObjectProperty<Exception?>


    /**
     * Runs connection attempts and close handlers one at a time, though a coroutine here releases
     * the thread whenever it suspends, such as during tryConnect's delay.
     */
    private val xmppConnectionDispatcher: ExecutorCoroutineDispatcher =
        Executors.newSingleThreadExecutor {
            Thread(it, "XmppConnectionDispatcher")
        }.asCoroutineDispatcher()

    /**
     * Two threads, so two incoming messages can be handled at the same time and finish in either
     * order.
     */
    private val xmppMessageDispatcher: ExecutorCoroutineDispatcher = Executors.newFixedThreadPool(
        2,
        object : ThreadFactory {
            private val threadCounter = AtomicInteger(0)

            override fun newThread(r: Runnable): Thread =
                Thread(r, "XmppMessageDispatcher-${threadCounter.incrementAndGet()}")
        }
    ).asCoroutineDispatcher()

    /**
     * Presence handling shares this single thread with connection state notifications.
     */
    private val xmppPresenceDispatcher: ExecutorCoroutineDispatcher =
        Executors.newSingleThreadExecutor {
            Thread(it, "XmppPresenceDispatcher")
        }.asCoroutineDispatcher()


    private val systemAboutSleep = object : SystemSleepListener {
        override fun systemAboutToSleep(e: SystemSleepEvent) {
            isRunning = false
            // Cancels a pending attempt so that it does not connect while the machine sleeps.
            if (tryConnectJob?.isActive == true) {
                tryConnectJob?.cancel("Cancel tryConnectJob because a system is trying to sleep...")
            }
            xmppInteractor.disconnect()
            logService.info(TAG, "The system goes into sleep mode")
        }

        override fun systemAwoke(e: SystemSleepEvent) {
            // isRunning becomes true on wake whatever it was before sleep;
            // initiateReconnectIfNeeded still calls stop when no user is logged in.
            isRunning = true
            logService.info(TAG, "The system is coming out of sleep mode")
            scope.launch(xmppConnectionDispatcher) {
                initiateReconnectIfNeeded()
            }
        }
    }

    companion object {
        /**
         * Used in place of the backoff after a flood error; it does not advance retryCounter.
         */
        private const val TIME_OUT_FLOOD_DETECTED: Long = 8000L
        private const val TAG = "XmppController"
        private const val TAG_CONNECTION = "XmppController:Connection"
    }

    init {
        xmppErrorProperty = SimpleObjectProperty()
        Desktop.getDesktop().addAppEventListener(systemAboutSleep)
    }

    /**
     * Marks all agents offline before the first attempt so that no presence from an earlier
     * session remains shown.
     */
    override fun start() {
        isRunning = true

        xmppInteractor.allAgentsToOffline()
        initiateReconnectIfNeeded()
    }

    override fun stop() {
        // Cleared first so that coroutines already queued stop at their isRunning checks.
        isRunning = false
        tryConnectJob?.cancel()
        xmppInteractor.disconnect()
        xmppInteractor.destroy()
        xmppConnectionDispatcher.cancelChildren()
        xmppPresenceDispatcher.cancelChildren()
        xmppMessageDispatcher.cancelChildren()
    }

    /**
     * A close that arrives while already DISCONNECTED, such as one from the disconnect that begins
     * a retry, is ignored so that it cannot cancel the attempt in progress.
     */
    override fun onConnectionClosed(): Job = scope.launch(xmppConnectionDispatcher) {
        if (connectionState == ConnectionState.DISCONNECTED) {
            return@launch
        }
        // Joining makes the old attempt finish before the state changes, so
        // initiateReconnectIfNeeded then sees no active job and can start a new one.
        tryConnectJob?.cancelAndJoin()
        logService.info(TAG_CONNECTION, "Connection closed")
        changeConnectionState(ConnectionState.DISCONNECTED)
        initiateReconnectIfNeeded()
    }

    override fun onConnectionClosedOnError(e: Throwable): Job = scope.launch(xmppConnectionDispatcher) {
        // While DISCONNECTED, only these error types proceed; for example, a SessionOldException
        // thrown by initApiClientsFromDatabase before CONNECTING is set is still handled, but a
        // FloodDetectedException arriving in that state is not.
        if (connectionState == ConnectionState.DISCONNECTED && e !is XMPPException && e !is SessionOldException && e !is retrofit2.HttpException && e !is SessionLimitException && e !is ApiClientNotInitializedException) {
            return@launch
        }
        tryConnectJob?.cancelAndJoin()

        changeConnectionState(ConnectionState.DISCONNECTED)
        // Throwables that are not Exceptions reach the branches below without being published to
        // observers.
        if (e is Exception) {
            xmppErrorProperty.set(e)
        }
        when (e) {
            is FloodDetectedException -> {
                logService.info(
                    TAG_CONNECTION,
                    "Flood detected. Reconnecting in $TIME_OUT_FLOOD_DETECTED milliseconds..."
                )
                // Makes the next getDelay return 8000 ms instead of a backoff value.
                floodDetected = true
                initiateReconnectIfNeeded()
            }

            is UserDeletedException -> {
                // Reached also for an XMPP SASL auth failure, which tryConnect turns into this
                // exception; the session ends and nothing schedules a new attempt.
                xmppInteractor.terminateSession()
            }

            is SessionOldException -> {
                logService.info(TAG_CONNECTION, "Session old exception")
                // The API clients are destroyed before the login check, so both branches continue
                // without them.
                authInteractor.destroyApiClients()
                logService.info(TAG_CONNECTION, "Api client destroyed")
                if (!authInteractor.isUserLoggedIn()) {
                    logService.info(TAG_CONNECTION, "User is not logged in")
                    changeConnectionState(ConnectionState.DISCONNECTED)
                } else {
                    try {
                        logService.info(TAG_CONNECTION, "Get route and auth")
                        // The callback reconnects once the old session is killed; the reconnect
                        // below also runs now, with the counter reset so that its delay is 1000
                        // ms.
                        authInteractor.handleOldSession { scope.launch { reconnectAfterKillSession() } }
                        resetRetryTimers()
                        initiateReconnectIfNeeded()
                    } catch (e: AuthException) {
                        logService.info(TAG_CONNECTION, "Exception: auth error (by sendAuth)")
                        changeConnectionState(ConnectionState.DISCONNECTED)
                        xmppInteractor.terminateSession()
                        // Publishes the auth error type wrapped so observers can tell that it came
                        // from the session-old recovery.
                        xmppErrorProperty.set(AuthAfterSessionOldException(e.type))
                    } catch (e: UnknownHostException) {
                        logService.info(TAG_CONNECTION, "Exception: host unknown")
                        initiateReconnectIfNeeded()
                    } catch (e: IOException) {
                        logService.warning(
                            TAG_CONNECTION,
                            "Failed to handle SessionOldException due to the IOException. Message=" + e.message + " \n" + e.stackTraceToString(),
                            e
                        )
                        initiateReconnectIfNeeded()
                    } catch (e: retrofit2.HttpException) {
                        logService.warning(
                            TAG_CONNECTION,
                            "Failed to handle SessionOldException due to the HttpException. Code=" + e.code() + " message=" + e.message + " \n" + e.stackTraceToString(),
                            e
                        )
                        handleHttpException(e)
                    } catch (e: UndeclaredThrowableException) {
                        logService.error(TAG_CONNECTION, "UndeclaredThrowableException: ${e.cause}")
                        initiateReconnectIfNeeded()
                    } catch (e: Exception) {
                        // Any other failure is only logged, and no further attempt is scheduled
                        // from here.
                        logService.error(TAG_CONNECTION, e)
                    }


                }
            }

            is retrofit2.HttpException -> handleHttpException(e)
            else -> {
                logService.warning(TAG_CONNECTION, "Closed due to Exception $e", e)
                initiateReconnectIfNeeded()
            }
        }
    }

    private fun handleHttpException(e: retrofit2.HttpException) {
        // A 401 means the token was rejected: the session ends and TokenExpired carries the
        // response message; other codes reconnect with backoff.
        if (e.code() == 401) {
            xmppInteractor.terminateSession()
            xmppErrorProperty.set(TokenExpired(e.message()))
        } else {
            logService.warning(TAG_CONNECTION, "Closed due to HttpException", e)
            initiateReconnectIfNeeded()
        }
    }

    /**
     * Runs on the scope's default dispatcher, not one of the dedicated threads, and has no local
     * catch.
     */
    override fun onFiredReadMessage(authorID: String, receiverID: String): Job = scope.launch {
        xmppInteractor.broadcastOnReadMessage(authorID, receiverID)
    }

    override fun onTopLevelMessageHandler(message: Message): Job = scope.launch(xmppMessageDispatcher) {
        try {
            // Wraps the raw Smack Message; exceptions are logged at trace level and swallowed so
            // that one bad message does not stop later ones.
            xmppInteractor.handleTopLevelMessage(SimpleMessage(message))
        } catch (e: Exception) {
            logService.trace("$TAG: onTopLevelMessageHandler", e)
        }
    }

    override fun reconnectAfterKillSession() {
        // Resetting first makes the attempt that follows wait only 1000 ms.
        resetRetryTimers()
        initiateReconnectIfNeeded()
    }

    override fun onMessage(ext: FentenoXmppExt): Job {
        return scope.launch(xmppMessageDispatcher) {
            try {
                xmppInteractor.handleReceivedMessage(ext)
            } catch (e: Exception) {
                logService.trace("$TAG: onMessage", e)
            }
        }
    }

    override fun onAgentPresence(presence: AgentPresence): Job = scope.launch(xmppPresenceDispatcher) {
        try {
            // Presences arriving after stop or sleep are dropped.
            if (!isRunning) return@launch
            xmppInteractor.handleReceivedAgentPresence(presence)
        } catch (e: Exception) {
            logService.trace("$TAG: onPresence", e)
        }
    }


    /**
     * Only real transitions are logged and notified, so setting the current state again does
     * nothing.
     */
    private fun changeConnectionState(connectionState: ConnectionState) {
        if (_connectionState != connectionState) {
            logService.info(TAG_CONNECTION, "New connection state: $connectionState")
            setConnectionState(connectionState)
            // The single presence thread runs these notifications in the order they were made.
            scope.launch(xmppPresenceDispatcher) {
                if (isRunning) {
                    // _isFirstConnection is read when this notification runs, not when the state
                    // changed.
                    xmppInteractor.handleConnectionStateChange(connectionState, _isFirstConnection)
                }
            }
        }
    }

    /**
     * Synchronized so that two callers cannot both find no active job and launch two attempts.
     */
    @Synchronized
    internal fun initiateReconnectIfNeeded() {
        val isUserLoggedIn: Boolean = authInteractor.isUserLoggedIn()


        if (!isUserLoggedIn){
            // stop() sets isRunning to false, so the check below then returns.
            stop()
        }
        if (!isRunning) {
            return
        }
        logService.info(TAG_CONNECTION, "Try renew connection")
        // Logs the current thread's stack so that the path requesting a reconnect appears in the
        // log.
        var elements = Thread.currentThread().stackTrace;
        logService.info(TAG_CONNECTION, elements.joinToString("\n"));
        val currentJobIsActive = tryConnectJob != null && tryConnectJob!!.isActive

        // A request made while an attempt is still running is only logged, as that attempt carries
        // on.
        if (!currentJobIsActive && isUserLoggedIn) {
            tryConnectJob = tryConnect()
        } else {
            logService.info(
                TAG_CONNECTION,
                """
                        Connection wasn't renewed: 
                        Current job is active - $currentJobIsActive,
                        User is logged in - $isUserLoggedIn
                        """.trimIndent())
        }
    }

    private fun tryConnect(): Job = scope.launch(xmppConnectionDispatcher) {
        if (!isRunning) {
            return@launch
        }
        try {
            // Drops any previous connection first; a failure here is logged and the attempt
            // continues.
            xmppInteractor.disconnect()
        } catch (e: Exception) {
            logService.warning(TAG_CONNECTION, "Error when disconnecting", e)
        }

        val delay = getDelay()
        logService.info(TAG_CONNECTION, "Delay start new connection for ${delay} millis")
        // While it waits, the coroutine is suspended and the connection thread is free for close
        // handlers.
        withContext(Dispatchers.Main) {
            kotlinx.coroutines.delay(delay)
        }
        // If another path changed the state during the wait, this attempt gives way.
        if (connectionState != ConnectionState.DISCONNECTED) {
            logService.info(
                TAG_CONNECTION,
                "Current connection state is \"$connectionState\" but is should be \"Disconnected\". Ignore tryConnect() job"
            )
            return@launch
        }
        try {
            // Loaded chats and agent presences are reset so that they are rebuilt from the new
            // session.
            chatController.resetLoadedChats()
            xmppInteractor.allAgentsToOffline()

            logService.info(TAG_CONNECTION, "Init API clients from database")
            authInteractor.updateSessionReceivingTime(DateTime.now().millis)
            authInteractor.initApiClientsFromDatabase()
            logService.info(TAG_CONNECTION, "Start xmpp connection")
            // CONNECTING is set only after the API clients are initialised, so failures before
            // this point are handled while the state is still DISCONNECTED.
            changeConnectionState(ConnectionState.CONNECTING)
            val connectionResult: XmppConnectionResult = xmppInteractor.connect(this@XmppController)

            // REFRESHING covers the resync of read marks, user data, rooms and status before
            // CONNECTED.
            changeConnectionState(ConnectionState.REFRESHING)

            try {
                // Waits for the read mark to be sent; a failure is only logged and the connection
                // continues.
                chatController.sendReadMark(true).join()
            } catch (e: Exception) {
                logService.info(TAG, "tryConnect: Error send read mark")
            }

            if (updateDataJob?.isActive == true) {
                updateDataJob?.cancel()
            }

            logService.info(TAG, "Getting user data...")
            // updateAppData completes before rooms are joined, but joinAllNecessaryRooms is not
            // awaited, so CONNECTED may be set before the rooms are joined.
            updateAppData()
            logService.info(TAG, "Join to rooms...")
            joinAllNecessaryRooms()


            logService.info(TAG_CONNECTION, "Send own status")
            // Restores the status values that connect returned, together with its session ID.
            val lastStatus = XmppStatus.getInstanceByValue(connectionResult.lastStatusValue)
            val nssStatus = XmppStatus.getInstanceByValue(connectionResult.nssLastStatusValue)
            xmppInteractor.restoreUserStatus(
                lastStatus,
                nssStatus,
                connectionResult.sessionID
            )
            changeConnectionState(ConnectionState.CONNECTED)
            // After a success the counter is reset, so the next drop starts again at 1000 ms.
            resetRetryTimers()
            chatController.setAction(actionSendCheck = ActionSendCheck.ACTION_CHECK_ALL_IN_PROGRESS)

        } catch (e: SessionLimitException) {
            onConnectionClosedOnError(e)
        } catch (e: SessionOldException) {
                onConnectionClosedOnError(e)
        } catch (e: SASLErrorException) {
            logService.info(TAG_CONNECTION, "tryConnect: auth error (by XMPP)")
            onConnectionClosedOnError(UserDeletedException())

        } catch (e: java.io.IOException) {
            logService.info(TAG_CONNECTION, "tryConnect: IOException")
            onConnectionClosedOnError(e)

        } catch (e: com.fenteno.desktop.api.exceptions.ApiClientNotInitializedException) {
            onConnectionClosedOnError(e)
        } catch (e: retrofit2.HttpException) {
            onConnectionClosedOnError(e)

        } catch (e: SmackException.NoResponseException) {
            logService.info(TAG_CONNECTION, "tryConnect: No Response exception")
            onConnectionClosedOnError(e)

        } catch (e: SmackException) {
            if (e.cause != null) {
                // The cause, not the Smack wrapper, is classified, so for example a wrapped
                // HttpException reaches the 401 check.
                onConnectionClosedOnError(e.cause!!)
            } else {
                onConnectionClosedOnError(e)
            }
        } catch (e: CancellationException) {
            // Cancellation comes from stop, sleep or a close handler, which decide the next step
            // themselves, so nothing is scheduled here.
            logService.info(TAG_CONNECTION, "tryConnect: Job was canceled")
        } catch (e: Exception) {
            logService.error(TAG_CONNECTION, e)
            // Unlisted exceptions are logged as errors and usually end in the reconnect branch of
            // the error handler.
            onConnectionClosedOnError(e)
        }
    }

    /**
     * Example: counter 1 gives 1000 ms, 2 or 3 give 5000 to 9999 ms, and 10 or more give 80000 to
     * 119999 ms, as Random.nextLong excludes its upper bound; a pending flood returns 8000 ms
     * without incrementing.
     */
    private fun getDelay(): Long {
        if (floodDetected) {
            floodDetected = false
            return TIME_OUT_FLOOD_DETECTED
        }

        retryCounter++
        return when (retryCounter) {
            1 -> 1000L
            2, 3 -> Random.nextLong(5000, 10_000)
            4, 5 -> Random.nextLong(10_000, 20_000)
            6, 7 -> Random.nextLong(20_000, 40_000)
            8, 9 -> Random.nextLong(40_000, 80_000)
            else -> Random.nextLong(80_000, 120_000)
        }
    }

    internal fun resetRetryTimers() {
        retryCounter = 0
    }

    private suspend fun updateAppData() {
        // User data is loaded before initLogs runs.
        authInteractor.loadUserData()
        authInteractor.initLogs()
    }

    /**
     * Launched on the default scope and not awaited by tryConnect.
     */
    private fun joinAllNecessaryRooms(): Job = scope.launch {
        try {
            xmppInteractor.joinAllConferences()
            xmppInteractor.joinFavoriteClientMUCs()
        } catch (e: Exception) {
            if (isRunning) {
                logService.trace(TAG, e)
            } else {
                // Here cancel applies to the launch's own scope, so it cancels only this
                // coroutine's job.
                cancel("Connection is stopped!")
            }
        }

    }

    /**
     * CONNECTING and REFRESHING both count as not connected.
     */
    override val isConnected: Boolean
        get() = connectionState == ConnectionState.CONNECTED
}
