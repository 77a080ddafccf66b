/*
 * Runs the client's XMPP connection life cycle as a single shared controller: it starts and stops
 * the connection, retries with growing delays and reacts to each way the connection can close.
 * start() marks the controller running and launches a connect attempt. That attempt passes through
 * CONNECTING, REFRESHING and CONNECTED, and each state change is forwarded to the XMPP interactor.
 * Close and error callbacks cancel any pending attempt, set DISCONNECTED, and then either schedule
 * another attempt or send the user to an auth screen, depending on the exception. Incoming
 * messages and presences are handed to the interactor on their own executors, and a system sleep
 * listener pauses and resumes the whole cycle.
 */
package com.fenteno.desktop.domain.xmpp

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.data.api.exceptions.ApiClientNotInitializedException
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.utils.delayOnMain
import com.fenteno.desktop.data.enums.ConnectionState
import com.fenteno.desktop.data.enums.XmppStatus
import com.fenteno.desktop.data.services.api.exceptions.AuthException
import com.fenteno.desktop.data.services.api.exceptions.SessionLimitException
import com.fenteno.desktop.data.services.api.exceptions.SessionOldException
import com.fenteno.desktop.data.services.xmpp.XmppServiceListener
import com.fenteno.desktop.data.services.xmpp.exceptions.ConnectionConflictException
import com.fenteno.desktop.data.services.xmpp.exceptions.FloodDetectedException
import com.fenteno.desktop.data.services.xmpp.exceptions.UserDeletedException
import com.fenteno.desktop.data.services.xmpp.messages.SimpleMessage
import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.data.services.xmpp.presences.AgentPresence
import com.fenteno.desktop.domain.chat.ChatController
import com.fenteno.desktop.domain.interactors.auth.IAuthInteractor
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor

import java.awt.Desktop
import java.awt.desktop.SystemSleepEvent
import java.awt.desktop.SystemSleepListener
import java.io.IOException
import java.lang.reflect.UndeclaredThrowableException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory

import javax.inject.Inject

import kotlin.random.Random

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

import org.jivesoftware.smack.SmackException
import org.jivesoftware.smack.XMPPException
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.sasl.SASLErrorException
import org.joda.time.DateTime

import retrofit2.HttpException

/**
 * Instances come only from the companion, which keeps one shared controller and replaces it in
 * createInstance().
 */
class XmppController private constructor() : XmppServiceListener, CoroutineScope {

    /**
     * The context holds no Job, so each coroutine launched without an explicit dispatcher runs on
     * the Default pool as an independent coroutine.
     */
    override val coroutineContext: CoroutineDispatcher = Dispatchers.Default

    /**
     * Counts connect attempts since the last reset. getDelay() increments it before choosing a
     * wait, and a value above 1 also ends isFirstConnection when CONNECTING is entered.
     */
    private var retryCounter = 0
    /**
     * This gate is set by start(), stop() and the sleep listener. tryConnect, state notifications,
     * presence handling and reconnect scheduling all check it.
     */
    private var isRunning = false
    /**
     * One-shot flag: the next getDelay() call consumes it and returns the flood timeout instead of
     * a backoff step.
     */
    private var floodDetected = false
    /**
     * The single pending connect attempt. A new one is launched only when this is null or no
     * longer active.
     */
    private var tryConnectJob: Job? = null
    private var updateDataJob: Deferred<Unit>? = null

    @Inject
    lateinit var xmppInteractor: IXmppInteractor

    @Inject
    lateinit var authInteractor: IAuthInteractor

    /**
     * Written from several threads and read through the companion accessors, so it is volatile to
     * make the latest value visible.
     */
    @Volatile
    var connectionState: ConnectionState = ConnectionState.DISCONNECTED
        private set

    /**
     * Stays true until a connect succeeds or a later retry starts. For example, the first attempt
     * enters CONNECTING with retryCounter 1 and keeps it true; if that fails, the second enters
     * with retryCounter 2 and sets it to false.
     */
    var isFirstConnection = true
        private set

    /**
     * Same-state calls are ignored, so the interactor hears about each transition once. The
     * notification runs asynchronously and reads isFirstConnection when it executes, not when it
     * is called.
     */
    private fun changeConnectionState(connectionState: ConnectionState) {
        if (this.connectionState != connectionState) {
            LogUtils.info(TAG_CONNECTION, "New connection state: $connectionState")
            if (connectionState == ConnectionState.CONNECTED
                || (connectionState == ConnectionState.CONNECTING && retryCounter > 1)
            ) {
                isFirstConnection = false
            }
            this.connectionState = connectionState

            launch {
                if (isRunning) {
                    xmppInteractor.handleConnectionStateChange(connectionState, isFirstConnection)
                }
            }
        }
    }

    /**
     * allAgentsToOffline runs before the first attempt. That attempt waits 1000 ms because
     * retryCounter goes from 0 to 1.
     */
    fun start() {
        isRunning = true
        xmppInteractor.allAgentsToOffline()
        initiateReconnectIfNeeded()
    }

    /**
     * isRunning is cleared first so that in-flight connect attempts, state notifications and
     * presence handlers see the stop and return early.
     */
    fun stop() {
        isRunning = false
        xmppInteractor.disconnect()
        xmppInteractor.destroy()
        tryConnectJob?.cancel()
        xmppConnectionDispatcher.cancelChildren()
        xmppPresenceDispatcher.cancelChildren()
        xmppMessageDispatcher.cancelChildren()
    }

    /**
     * Called when the connection is closed
     */
    override fun onConnectionClosed() = launch(xmppConnectionDispatcher) {
        // A close seen while already DISCONNECTED is treated as handled, so no second reconnect is
        // scheduled.
        if (connectionState == ConnectionState.DISCONNECTED) {
            return@launch
        }
        // Waits until the pending attempt has fully finished cancelling, so it cannot race the new
        // state or the next attempt.
        tryConnectJob?.cancelAndJoin()

        LogUtils.info(TAG_CONNECTION, "Connection closed")
        changeConnectionState(ConnectionState.DISCONNECTED)

        initiateReconnectIfNeeded()
    }

    /**
     * Called when the connection is closed due to an exception
     * @param e exception
     */
    override fun onConnectionClosedOnError(e: Throwable) = launch(xmppConnectionDispatcher) {
        // While already DISCONNECTED, only these exception types are handled. tryConnect can
        // report them before the state has left DISCONNECTED, and any other error is dropped as a
        // duplicate close.
        if (connectionState == ConnectionState.DISCONNECTED
            && e !is XMPPException
            && e !is SessionOldException
            && e !is HttpException
            && e !is SessionLimitException
            && e !is ApiClientNotInitializedException
        ) {
            return@launch
        }
        // When tryConnect reports from its own catch block, its job is already finishing, so this
        // join only waits for it to complete.
        tryConnectJob?.cancelAndJoin()
        changeConnectionState(ConnectionState.DISCONNECTED)

        when (e) {
            is FloodDetectedException -> {
                LogUtils.info(
                    TAG_CONNECTION,
                    "Flood detected. Reconnecting in $TIME_OUT_FLOOD_DETECTED milliseconds..."
                )
                // The next attempt then waits TIME_OUT_FLOOD_DETECTED and does not advance
                // retryCounter.
                floodDetected = true

                initiateReconnectIfNeeded()
            }

            is UserDeletedException -> {
                LogUtils.info(TAG_CONNECTION, "User deleted, launching auth screen")
                // tryConnect also routes SASL authentication failures here. The session is
                // terminated and no reconnect is scheduled.
                xmppInteractor.terminateSession()
                ConnectApplication.uiComponent.rootNavigator.navigateToAuth()
            }

            is ConnectionConflictException -> {
                LogUtils.warning(TAG_CONNECTION, "Connection conflict detected, launching auth screen")

                // Only navigates; the session is kept and no reconnect is scheduled.
                ConnectApplication.uiComponent.rootNavigator.navigateToAuthAnotherSession()
            }

            is SessionLimitException -> {
                LogUtils.warning(TAG_CONNECTION, "Session limit exception")

                // No reconnect is scheduled; the user decides on the session-limit screen.
                ConnectApplication.uiComponent.rootNavigator.navigateToAuthSessionLimit(null)
            }

            is SessionOldException -> {
                LogUtils.info(TAG_CONNECTION, "Session old exception")

                // The API clients are destroyed before re-authentication. If the user is no longer
                // logged in, handling stops without a retry.
                authInteractor.destroyApiClients()
                LogUtils.info(TAG_CONNECTION, "Api client destroyed")
                if (!authInteractor.isUserLoggedIn()) {
                    LogUtils.info(TAG_CONNECTION, "User is not logged in")
                    changeConnectionState(ConnectionState.DISCONNECTED)
                    return@launch
                }

                try {
                    LogUtils.info(TAG_CONNECTION, "Get route and auth")
                    // The callback schedules a reconnect with a reset backoff. An attempt is also
                    // started right away below, and the callback's later request is skipped if
                    // that attempt is still active.
                    authInteractor.handleOldSession {
                        launch {
                            reconnectAfterKillSession()
                        }
                    }

                    resetRetryTimers()
                    initiateReconnectIfNeeded()
                } catch (authException: AuthException) {
                    LogUtils.info(TAG_CONNECTION, "Exception: auth error (by sendAuth)")
                    changeConnectionState(ConnectionState.DISCONNECTED)
                    xmppInteractor.terminateSession()

                    ConnectApplication.uiComponent.rootNavigator.navigateToAuth()
                } catch (unknownHostException: UnknownHostException) {
                    LogUtils.info(TAG_CONNECTION, "Exception: host unknown")
                    initiateReconnectIfNeeded()
                } catch (ioException: IOException) {
                    LogUtils.warning(
                        TAG_CONNECTION,
                        "Failed to handle SessionOldException due to the IOException. Message=${ioException.message} \n${ioException.stackTraceToString()}",
                        ioException
                    )
                    initiateReconnectIfNeeded()
                } catch (httpException: HttpException) {
                    LogUtils.warning(
                        TAG_CONNECTION,
                        "Failed to handle SessionOldException due to the HttpException. Code=${httpException.code()} message=${httpException.message} \n${httpException.stackTraceToString()}",
                        httpException
                    )
                    // A 401 here leads to the auth screen; any other code retries.
                    handleHttpException(httpException)
                } catch (undeclaredException: UndeclaredThrowableException) {
                    LogUtils.error(TAG_CONNECTION, "UndeclaredThrowableException: ${undeclaredException.cause}")
                    initiateReconnectIfNeeded()
                } catch (exception: Exception) {
                    // Any other exception is only logged, and no further attempt is scheduled from
                    // this branch.
                    LogUtils.error(TAG_CONNECTION, exception)
                }
            }

            is HttpException -> {
                handleHttpException(e)
            }

            else -> {
                LogUtils.warning(TAG_CONNECTION, "Closed due to Exception $e", e)
                initiateReconnectIfNeeded()
            }
        }
    }

    /**
     * A 401 response is taken as an expired token: the session is terminated and the auth screen
     * is shown. Any other HTTP code retries with the normal backoff.
     */
    private fun handleHttpException(e: HttpException) {
        if (e.code() == 401) {
            LogUtils.info(TAG_CONNECTION, "Token is expired, go to the auth screen")
            xmppInteractor.terminateSession()
            ConnectApplication.uiComponent.rootNavigator.navigateToAuth()
        } else {
            LogUtils.warning(TAG_CONNECTION, "Closed due to HttpException", e)
            initiateReconnectIfNeeded()
        }
    }

    override fun onFiredReadMessage(
        authorID: String,
        receiverID: String
    ) = launch {
        // Runs on the Default pool, separate from the message executors.
        xmppInteractor.broadcastOnReadMessage(authorID, receiverID)
    }

    override fun onTopLevelMessageHandler(
        message: Message
    ) = launch(xmppMessageDispatcher) {
        try {
            // A failure is logged at trace level so that one bad message does not affect the
            // others.
            xmppInteractor.handleTopLevelMessage(SimpleMessage(message))
        } catch (e: Exception) {
            LogUtils.trace("XmppController: onTopLevelMessageHandler", e)
        }
    }

    /**
     * Used as the callback after an old session is replaced. Resetting the counter makes the next
     * attempt wait only 1000 ms.
     */
    fun reconnectAfterKillSession() {
        resetRetryTimers()
        initiateReconnectIfNeeded()
    }

    /**
     * Shares the two-thread message pool with top-level messages.
     */
    override fun onMessage(ext: FentenoXmppExt) = launch(xmppMessageDispatcher) {
        xmppInteractor.handleMessage(ext)
    }

    /**
     * The single-thread presence executor handles presences one at a time, in the order they are
     * queued.
     */
    override fun onAgentPresence(presence: AgentPresence) = launch(xmppPresenceDispatcher) {
        try {
            // Presences arriving after stop() or during sleep are dropped.
            if (!isRunning) {
                return@launch
            }
            xmppInteractor.handleReceivedAgentPresence(presence)
        } catch (e: Exception) {
            LogUtils.trace("XmppController: onPresence", e)
        }
    }

    /**
     * Synchronized so that two callers cannot both see an inactive job and launch two attempts.
     */
    @Synchronized
    private fun initiateReconnectIfNeeded() {
        val isUserLoggedIn = authInteractor.isUserLoggedIn()
        // When the user is logged out, stop() clears isRunning, so the branch below is skipped.
        if (!isUserLoggedIn) {
            stop()
        }
        if (isRunning) {
            LogUtils.info(TAG_CONNECTION, "Try renew connection")
            LogUtils.info(TAG_CONNECTION, Thread.currentThread().stackTrace.joinToString("\n"))

            // A missing job counts as inactive.
            val currentJobIsActive = tryConnectJob?.isActive ?: false
            if (!currentJobIsActive && isUserLoggedIn) {
                tryConnectJob = tryConnect()
            } else {
                LogUtils.info(
                    TAG_CONNECTION,
                    """
                    Connection wasn't renewed: 
                    Current job is active - $currentJobIsActive,
                    User is logged in - $isUserLoggedIn
                    """.trimIndent()
                )
            }
        }
    }

    /**
     * Connect attempts and close handlers run on this one thread. They can interleave only at
     * suspension points, such as the pre-connect delay or cancelAndJoin.
     */
    private val xmppConnectionDispatcher: ExecutorCoroutineDispatcher =
        Executors.newSingleThreadExecutor {
            Thread(it, "XmppConnectionDispatcher")
        }.asCoroutineDispatcher()

    /**
     * Every thread in this two-thread pool gets the same name.
     */
    private val xmppMessageDispatcher: ExecutorCoroutineDispatcher =
        Executors.newFixedThreadPool(2, object : ThreadFactory {
            override fun newThread(r: Runnable) = Thread(r, "XmppMessageDispatcher")
        }).asCoroutineDispatcher()

    private val xmppPresenceDispatcher: ExecutorCoroutineDispatcher =
        Executors.newSingleThreadExecutor {
            Thread(it, "XmppPresenceDispatcher")
        }.asCoroutineDispatcher()

    private fun tryConnect() = launch(xmppConnectionDispatcher) {
        // An attempt queued before stop() or sleep exits without touching the connection.
        if (!isRunning) {
            return@launch
        }

        try {
            // Clears any leftover connection before reconnecting. A failure here is logged and
            // does not abort the attempt.
            xmppInteractor.disconnect()
        } catch (e: Exception) {
            LogUtils.warning(TAG_CONNECTION, "Error when disconnecting", e)
        }
        val delay = getDelay()
        LogUtils.info(TAG_CONNECTION, "Delay start new connection for $delay millis")
        // Backoff wait from getDelay(). The attempt can be cancelled here by stop(), a close
        // handler or the sleep listener.
        delayOnMain(delay)

        // If another path changed the state during the wait, this attempt gives up so that two
        // connections are not opened.
        if (connectionState != ConnectionState.DISCONNECTED) {
            LogUtils.info(
                TAG_CONNECTION,
                "Current connection state is \"$connectionState\" but is should be \"Disconnected\". Ignore tryConnect() job"
            )
            return@launch
        }
        try {
            val chatController = ChatController.getInstance()
            chatController.resetLoadedChats()
            xmppInteractor.allAgentsToOffline()
            LogUtils.info(TAG_CONNECTION, "Init API clients from database")
            authInteractor.updateSessionReceivingTime(DateTime.now().millis)
            // The API clients are initialised from stored data before connecting. A missing client
            // or an HTTP failure lands in the catches below.
            authInteractor.initApiClientsFromDatabase()

            LogUtils.info(TAG_CONNECTION, "Start xmpp connection")
            changeConnectionState(ConnectionState.CONNECTING)

            // Its result supplies the last status values and session ID that are restored below.
            val connectionResult = xmppInteractor.connect(this@XmppController)

            // REFRESHING covers the read marks, user data and room joins done after the socket is
            // up.
            changeConnectionState(ConnectionState.REFRESHING)
            try {
                // A failed read-mark send is logged and does not fail the connection.
                chatController.sendReadMark(true).join()
            }catch (e: Exception){
                LogUtils.info(TAG, "tryConnect: Error send read mark")
            }
            if (updateDataJob?.isActive == true) {
                updateDataJob?.cancel()
            }

            LogUtils.info(TAG, "Getting user data...")
            // Suspends until user data and logs are loaded, so both are ready before rooms are
            // joined.
            updateAppData()
            LogUtils.info(TAG, "Join to rooms...")
            // Launched separately and not awaited, so CONNECTED can be reached before the rooms
            // are joined.
            joinAllNecessaryRooms()
            LogUtils.info(TAG_CONNECTION, "Send own status")
            xmppInteractor.restoreUserStatus(
                lastStatus = XmppStatus.getInstanceByValue(connectionResult.lastStatusValue),
                nssLastStatus = XmppStatus.getInstanceByValue(connectionResult.nssLastStatusValue),
                sessionID = connectionResult.sessionID
            )

            changeConnectionState(ConnectionState.CONNECTED)
            // After a success the next drop starts again from the 1000 ms step.
            resetRetryTimers()
            chatController.setAction(actionSendCheck = ChatController.ActionSendCheck.ACTION_CHECK_ALL_IN_PROGRESS)
        } catch (e: SessionLimitException) {
            onConnectionClosedOnError(e)
        } catch (e: SessionOldException) {
            onConnectionClosedOnError(e)
        } catch (e: SASLErrorException) {
            LogUtils.info(TAG_CONNECTION, "tryConnect: auth error (by XMPP)")
            // SASL failures are reported as UserDeletedException, which terminates the session and
            // opens the auth screen.
            onConnectionClosedOnError(UserDeletedException())
        } catch (e: IOException) {
            LogUtils.info(TAG_CONNECTION, "tryConnect: IOException")
            onConnectionClosedOnError(e)
        } catch (e: ApiClientNotInitializedException) {
            onConnectionClosedOnError(e)
        } catch (e: HttpException) {
            onConnectionClosedOnError(e)
        } catch (e: SmackException.NoResponseException) {
            LogUtils.info(TAG_CONNECTION, "tryConnect: No Response exception")
            onConnectionClosedOnError(e)
        } catch (e: SmackException) {
            // Reports the underlying cause when there is one, so onConnectionClosedOnError
            // classifies the original error.
            onConnectionClosedOnError(e.cause ?: e)
        } catch (e: CancellationException) {
            LogUtils.info(TAG_CONNECTION, "tryConnect: Job was canceled")
        } catch (e: Exception) {
            LogUtils.error(TAG_CONNECTION, e)
            onConnectionClosedOnError(e)
        }
    }

    /**
     * Example trace: a counter of 0 becomes 1 and gives 1000 ms. The third call gives 5000–9999
     * ms, since the upper bound is exclusive. From the tenth call on, each gives 80000–119999 ms.
     */
    private fun getDelay(): Long {
        if (floodDetected) {
            floodDetected = false
            return TIME_OUT_FLOOD_DETECTED
        }

        retryCounter++

        return when (retryCounter) {
            1 -> 1000L
            2 -> Random.nextLong(5000L, 10000L)
            3 -> Random.nextLong(5000L, 10000L)
            4 -> Random.nextLong(10000L, 20000L)
            5 -> Random.nextLong(10000L, 20000L)
            6 -> Random.nextLong(20000L, 40000L)
            7 -> Random.nextLong(20000L, 40000L)
            8 -> Random.nextLong(40000L, 80000L)
            9 -> Random.nextLong(40000L, 80000L)
            else -> Random.nextLong(80000L, 120000L)
        }
    }

    private fun resetRetryTimers() {
        retryCounter = 0
    }

    /**
     * Called on the instance being replaced. It unregisters the sleep listener and shuts down its
     * three executors.
     */
    private fun release() {
        Desktop.getDesktop().removeAppEventListener(systemAboutSleep)
        xmppConnectionDispatcher.close()
        xmppMessageDispatcher.close()
        xmppPresenceDispatcher.close()
    }

    /**
     * Awaited inside tryConnect, so an exception from either step fails the connect attempt.
     */
    private suspend fun updateAppData() {
        authInteractor.loadUserData()
        authInteractor.initLogs()
    }

    /**
     * Runs on the Default pool. While running, errors are only traced; after stop(), the coroutine
     * cancels itself.
     */
    private fun joinAllNecessaryRooms() = launch {
        try {
            xmppInteractor.joinAllConferences()
            xmppInteractor.joinFavoriteClientMUCs()
        } catch (e: Exception) {
            if (isRunning)
                LogUtils.trace(TAG, e)
            else
                cancel("Connection is stopped!")
        }
    }

    /**
     * Registered with the desktop in init and removed in release().
     */
    private val systemAboutSleep = object : SystemSleepListener {
        override fun systemAboutToSleep(e: SystemSleepEvent) {
            // isRunning is cleared before cancelling, so any queued attempt or presence exits
            // early.
            isRunning = false
            tryConnectJob?.let {
                if (it.isActive) {
                    it.cancel("Cancel tryConnectJob because a system is trying to sleep...")
                }
            }
            xmppInteractor.disconnect()
            LogUtils.info(TAG, "The system goes into sleep mode")
        }

        override fun systemAwoke(e: SystemSleepEvent) {
            isRunning = true
            LogUtils.info(TAG, "The system is coming out of sleep mode")
            // Reconnection is requested on the connection thread. If the state is not DISCONNECTED
            // by the time the delay ends, the attempt ignores itself.
            launch(xmppConnectionDispatcher) { initiateReconnectIfNeeded() }
        }
    }

    companion object {
        private const val TAG = "XmppController"
        private const val TAG_CONNECTION = "XmppController:Connection"

        /**
         * Used in place of the backoff step for one attempt after a flood error.
         */
        private const val TIME_OUT_FLOOD_DETECTED = 8000L //ms

        /**
         * Created lazily by getInstance() and replaced by createInstance().
         */
        private var instance: XmppController? = null

        fun getInstance(): XmppController {
            if (instance == null) {
                instance = XmppController()
            }

            return instance!!
        }

        /**
         * The old instance releases its listener and executors before the new one registers its
         * own in init.
         */
        fun createInstance() {
            instance?.release()
            instance = XmppController()
        }

        /**
         * Creates the controller if none exists yet, as getConnectionState() also does.
         */
        fun isConnected() = getInstance().connectionState == ConnectionState.CONNECTED

        fun getConnectionState() = getInstance().connectionState
    }

    init {
        // Injection happens at construction, so the lateinit interactors are set before start() or
        // any callback uses them.
        ConnectApplication.logicComponent.inject(this)
        Desktop.getDesktop().addAppEventListener(systemAboutSleep)
    }
}
