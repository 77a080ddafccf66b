/*
 * Manages one native host session and a set of native client sessions, and passes their state on
 * to registered listeners. On the host side, startHost registers this object with rdaHostProcess
 * and starts that process. hostIsReady creates RDHostSession once under a mutex and connects it
 * with the observer, whose callbacks set the ipcState that startHostSession polls before starting
 * a host session. On the client side, createNativeSession has to run for a dialog id before the
 * per-dialog setters and input methods do anything, because each of them is a no-op when no
 * session is stored. Service state changes go through the named pipe when it is connected and
 * through rdaWinService otherwise; a pipe-driven result arrives later over a channel that
 * changeServiceState reads.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.context.models.ProxyInfo
import com.fenteno.desktop.enums.PipeWorkingStep
import com.fenteno.desktop.logger.ILogService
import com.fenteno.rda.core.data.enums.InfoAboutUser
import com.fenteno.rda.core.data.enums.RdaRejectedType
import com.fenteno.rda.core.data.enums.connection.ConnectionState
import com.fenteno.rda.core.data.enums.connection.HostSessionMode
import com.fenteno.rda.core.data.enums.connection.IpcState
import com.fenteno.rda.core.data.enums.connection.NetworkError
import com.fenteno.rda.core.data.enums.connection.SessionType
import com.fenteno.rda.core.data.enums.service.RdaServiceAction
import com.fenteno.rda.core.data.enums.service.RdaServiceState
import com.fenteno.rda.core.data.enums.viewer.PowerControl
import com.fenteno.rda.core.data.events.RdaEventListener
import com.fenteno.rda.core.data.events.RdaMessageEventListener
import com.fenteno.rda.core.data.events.RdaServiceListener
import com.fenteno.rda.core.data.interfaces.AnswerInterlocutor
import com.fenteno.rda.core.data.interfaces.ClientSessionWindow
import com.fenteno.rda.core.data.interfaces.ControlRdaWindow
import com.fenteno.rda.core.data.interfaces.HostSessionObserver
import com.fenteno.rda.core.data.interfaces.RdaAgentIpcStateListener
import com.fenteno.rda.core.data.interfaces.RdaSessionConnectionStateListener
import com.fenteno.rda.core.data.interfaces.RdaSessionStatisticsCallback
import com.fenteno.rda.core.data.models.ConnectionData
import com.fenteno.rda.core.data.models.ConnectionOffer
import com.fenteno.rda.core.data.models.DesktopConfig
import com.fenteno.rda.core.data.models.Screen
import com.fenteno.rda.core.data.services.jni.RDClientSession
import com.fenteno.rda.core.data.services.jni.RDFileManager
import com.fenteno.rda.core.data.services.jni.RDHostSession
import com.fenteno.rda.core.data.services.jni.RDSessionFactory
import com.fenteno.rda.core.utils.equalsMajorVersion

import java.io.BufferedReader
import java.io.InputStreamReader

import javax.inject.Inject

import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class RdaRemoteAccess @Inject constructor(private val rdaHostProcess: RdaHostProcess, private val rdaWinService: RdaWinService, private val context: IApplicationContext,
                                           private val namedPipeService: RemoteServiceNamedPipe, private val logService: ILogService): RemoteAccess, RdaMessageEventListener {
    /**
     * Holds every kind of listener in one list; each send helper filters by type when it
     * dispatches, so a listener that implements several interfaces receives each matching kind of
     * event.
     */
    private val eventListeners = arrayListOf<RdaEventListener>()
    /**
     * Used only by hostIsReady, so concurrent calls cannot create two host sessions or issue two
     * connects.
     */
    private val mutex = Mutex()
    private val integrityChecker = IntegrityChecker(context, logService)
    /**
     * Keyed by dialog id, not by the native session id that createSession and disposeNative take.
     */
    private var rdaSessions = hashMapOf<String, RDClientSession>()
    private var rdaHostSession: RDHostSession? = null
    /**
     * True while a connectToHost call is pending; hostIsReady sets it and the next IPC state
     * report clears it.
     */
    private var sendSessionObserver = false
    /**
     * Created lazily by createNativeSession and then kept; disposeNative never clears it.
     */
    private var factory: RDSessionFactory? = null
    /**
     * A plain Channel() has no buffer, so a send waits for the receive in changeServiceState and
     * that receive waits for a send.
     */
    private val changeStateChannel = Channel<Boolean>()
    /**
     * Set just before connectToHost, so the version callback and rdaVersion see the mode the
     * connection was made with.
     */
    private var currentHostSessionMode: HostSessionMode? = null
    private val hostSessionObserver = object: HostSessionObserver {
        // Read by startHostSession and stopHost; stays NOT_CONNECTED until the first report
        // arrives.
        var ipcState: IpcState = IpcState.NOT_CONNECTED

        override fun onIpcState(state: IpcState) {
            logService.info(TAG, "Host IPC state: $state")

            ipcState = state
            // Clearing the pending flag on any report lets the next hostIsReady issue a new
            // connect, for example after a disconnect.
            sendSessionObserver = false

            // Every state other than CONNECTED and NOT_AVAILABLE is stored as NOT_CONNECTED;
            // hostIsReady connects again from either non-connected state.
            if (ipcState != IpcState.CONNECTED && ipcState != IpcState.NOT_AVAILABLE) ipcState = IpcState.NOT_CONNECTED
        }

        // Always reports the version to rdaHostProcess. In PROCESS mode it stops there; in other
        // modes a major-version mismatch on a connected host drops the connection and restarts the
        // host process.
        override fun onHostAgentVersion(major: Int, minor: Int, patch: Int, revision: Int) {
            val hostRdaVersion = "$major.$minor.$patch.$revision"
            logService.info(TAG, "Host version: $hostRdaVersion")
            rdaHostProcess.sendHostVersion(hostRdaVersion, currentHostSessionMode)

            if(currentHostSessionMode == HostSessionMode.PROCESS) return

            if(!equalsMajorVersion(context.rdaActualVersion, hostRdaVersion)) {
                if(ipcState == IpcState.CONNECTED && currentHostSessionMode != HostSessionMode.PROCESS) {
                    rdaHostSession?.disconnectFromHost()
                    // Restarts with the same arguments that startHost uses.
                    rdaHostProcess.start("", rdaWinService.rdaServiceRunning())
                }
            }
        }

        override fun onSessionConnectionState(sessionId: String, state: ConnectionState, error: NetworkError) {
            logService.info(TAG, "id: $sessionId, state ${state}, error ${error}")
            // If no callback has been set, the state is only logged.
            serverConnectionState?.invoke(sessionId, state, error)
        }

        override fun onClientConnect(sessionId: String) { logService.info(TAG, "Client connected session $sessionId") }
        override fun onClientDisconnect(sessionId: String) { logService.info(TAG, "Client disconnected session $sessionId") }

        override fun onClientVideoRecording(sessionId: String, enabled: Boolean) {
            if(enabled) logService.info(TAG, "Client session $sessionId started session recording")
            else logService.info(TAG, "Client session $sessionId stopped session recording")
        }
    }

    /**
     * Set by the caller; it receives every host session connection state that the observer
     * reports.
     */
    var serverConnectionState: ((id: String, connectionState: ConnectionState, error: NetworkError) -> Unit)? = null

    /**
     * filterIsInstance copies the matching listeners into a new list, so listeners added during a
     * dispatch are not called in that pass; senders run one at a time in registration order.
     */
    private suspend inline fun <reified TEvent: ControlRdaWindow> sendEvents(
        crossinline sender: suspend (TEvent) -> Unit
    ) {
        val list = eventListeners.filterIsInstance(TEvent::class.java)
        for (event in list) sender(event)
    }

    private suspend inline fun <reified TEvent: AnswerInterlocutor> sendAnswerEvents(
        crossinline sender: suspend (TEvent) -> Unit
    ) {
        val list = eventListeners.filterIsInstance(TEvent::class.java)
        for (event in list) sender(event)
    }

    private suspend inline fun <reified TEvent: RdaServiceListener> sendRdaServiceEvent(
        crossinline sender: suspend (TEvent) -> Unit
    ) {
        val list = eventListeners.filterIsInstance(TEvent::class.java)
        for (event in list) sender(event)
    }

    /**
     * Adding the same listener twice is ignored, so it cannot receive events twice.
     */
    fun addRdaEventListener(listener: RdaEventListener) {
        if(listener !in eventListeners) {
            eventListeners.add(listener)
        }
    }

    fun removeRdaEventListener(listener: RdaEventListener) {
        eventListeners.remove(listener)
    }

    fun resetVersion() { rdaHostProcess.resetVersion() }

    override fun startHost() {
        // The registration is undone by stopHost.
        rdaHostProcess.addRdaEventListener(this)
        rdaHostProcess.start("", rdaWinService.rdaServiceRunning())
    }

    override fun stopHost() {
        rdaHostProcess.removeRdaEventListener(this)
        // Only a connected host is disconnected; the observer updates ipcState afterwards when the
        // new state is reported.
        if(hostSessionObserver.ipcState == IpcState.CONNECTED) {
            rdaHostSession?.disconnectFromHost()
        }
    }

    fun setMouseLock(sessionId: String, lock: Boolean) {
        rdaHostSession?.setMouseLock(sessionId, lock)
    }

    fun setKeyBoardLock(sessionId: String, lock: Boolean) {
        rdaHostSession?.setKeyBoardLock(sessionId, lock)
    }

    override suspend fun stopViewer(dialogId: String) {
        sendEvents<ControlRdaWindow> { it.closeViewer(dialogId) }
    }

    fun killSession(sessionId: String) {
        rdaHostSession?.killClient(sessionId)
    }

    suspend fun startHostSession(
        rdaSessionId: String,
        currentUserId: String,
        titleForCursor: String,
        rdaDataForConnection: ConnectionData,
        proxyInfo: ProxyInfo?
    ) {
        // Each attempt ends with a 500 ms delay before the count is checked, so the method gives
        // up after 20 delays, about 10 seconds.
        val tryConnect = 20
        logService.info(TAG, "Joining to RDA server ${rdaDataForConnection.host}:${rdaDataForConnection.port}")

        var i = 1

        // Polls the host IPC state every 500 ms until the host is connected, unavailable or the attempts run out
        while (true) {
            // NOT_AVAILABLE ends the wait at once, because retrying would not change it.
            if(hostSessionObserver.ipcState == IpcState.NOT_AVAILABLE) {
                logService.info(TAG, "Failed to start the host")
                return
            }

            // Both a connected IPC and a matching major version are needed; on a version mismatch
            // the loop keeps polling until the attempts run out, in case a restart from
            // onHostAgentVersion brings a matching host.
            if((hostSessionObserver.ipcState == IpcState.CONNECTED) && equalsMajorVersion(context.rdaActualVersion, rdaVersion)) {
                rdaHostSession?.start(
                    offer = ConnectionOffer(
                        serverAddress = rdaDataForConnection.host,
                        serverPort = rdaDataForConnection.port.toShort(),
                        sessionType = SessionType.DESKTOP_MANAGE,
                        connectionId = rdaSessionId,
                        agentId = currentUserId,
                        peerRole = ConnectionOffer.PeerRole.HOST,
                        version = 1,
                        peerName = titleForCursor,
                        useProxy = proxyInfo != null,
                        proxyInfo = proxyInfo,
                        urlPath = rdaDataForConnection.urlPath,
                        isSecure = rdaDataForConnection.isSecure
                    )
                )
                // One start call per invocation; the loop does not wait for the connection result,
                // which arrives through serverConnectionState.
                return
            }

            delay(500)

            if(i == tryConnect) {
                logService.debug(TAG, "Exceeded the number of attempts to start the host")
                return
            }
            i++
        }
    }

    fun setIpcStateListener(
        dialogId: String,
        listener: RdaAgentIpcStateListener,
    ) {
        // This and the three setters below need createNativeSession to have stored a session for
        // dialogId first; otherwise the listener or setting is dropped without notice.
        rdaSessions[dialogId]?.setIpcStateListener(listener)
    }

    fun setConnectionStateListener(
        dialogId: String,
        listener: RdaSessionConnectionStateListener,
    ) {
        rdaSessions[dialogId]?.setConnectionStateListener(listener)
    }

    fun setDesktopWindow(
        dialogId: String,
        window: ClientSessionWindow
    ) {
        rdaSessions[dialogId]?.setDesktopWindow(window)
    }

    fun setDesktopConfig(
        dialogId: String,
        config: DesktopConfig
    ) {
        rdaSessions[dialogId]?.setDesktopConfig(config)
    }

    suspend fun openViewer(
        dialogId: String,
        connectionOffer: ConnectionOffer,
        infoAboutClient: InfoAboutUser,
        infoAboutHost: InfoAboutUser
    ) {
        sendEvents<ControlRdaWindow> { it.openViewer(dialogId, connectionOffer, infoAboutClient, infoAboutHost) }
    }

    suspend fun rdaOutgoingRejected(dialogId:String,
                                    rdaRejectedType: RdaRejectedType?) {
        sendAnswerEvents<AnswerInterlocutor> { it.rdaOutgoingRejected(dialogId, rdaRejectedType) }
    }

    /**
     * A null result from createSession leaves the map unchanged and is returned to the caller; a
     * non-null result replaces any session already stored under the same dialog id.
     */
    fun createNativeSession(dialogId: String, rdaSessionId: String): RDClientSession? {
        if(factory == null) factory = RDSessionFactory()
        // factory is non-null here, because it was assigned just above when missing.
        factory!!.let { factory ->
            val rdaClientSession = factory.createSession(rdaSessionId)

            if(rdaClientSession != null) rdaSessions[dialogId] = rdaClientSession

            return rdaClientSession
        }
    }

    suspend fun notifyFragmentAboutAcceptedConnection(dialogId: String,
                                                      rdaSessionId: String,
                                                      currentUserId: String,
                                                      title: String,
                                                      routerAddress: String,
                                                      routerPort: Int,
                                                      proxyInfo: ProxyInfo?,
                                                      urlPath: String,
                                                      isSecure: Boolean
    ) {
        sendAnswerEvents<AnswerInterlocutor> {
            it.notifyAcceptedConnection(dialogId, routerPort, proxyInfo, routerAddress, rdaSessionId, currentUserId, title, urlPath, isSecure)
        }
    }

    fun connectToHost(dialogId: String, connectionOffer: ConnectionOffer) {
        // Starts the client side with an offer built elsewhere, unlike the host path, which builds
        // its own offer in startHostSession.
        rdaSessions[dialogId]?.start(connectionOffer)
    }

    fun setVideoRecording(dialogId: String, enable: Boolean, path: String) {
        rdaSessions[dialogId]?.setVideoRecording(enable, path)
    }

    /**
     * This input method and the others below forward to the session for dialogId and do nothing if
     * none is stored.
     */
    fun sendKeyEvent(dialogId: String, usbKeyCode: Int, flags: Int) {
        rdaSessions[dialogId]?.sendKeyEvent(usbKeyCode, flags)
    }

    fun sendHotkeyEvent(dialogId: String, keys: Array<Int>) {
        rdaSessions[dialogId]?.sendHotkeyEvent(keys)
    }

    fun sendPowerControl(dialogId: String, powerControl: PowerControl) {
        rdaSessions[dialogId]?.sendPowerControl(powerControl)
    }

    fun sendMouseEvent(dialogId: String, mask: Int, x: Int, y: Int) {
        rdaSessions[dialogId]?.sendMouseEvent(mask, x, y)
    }

    fun setCurrentScreen(dialogId: String, screen: Screen) {
        rdaSessions[dialogId]?.setCurrentScreen(screen)
    }

    fun setPreferredSize(dialogId: String, width:Int, height:Int) {
        rdaSessions[dialogId]?.setPreferredSize(width, height)
    }

    fun sendInputStateEvent(dialogId: String, blocked:Boolean) {
        rdaSessions[dialogId]?.sendInputStateEvent(blocked)
    }

    /**
     * Only forgets the map entry; the native session is released separately by disposeNative with
     * its session id.
     */
    fun removeSession(dialogId: String) {
        rdaSessions.remove(dialogId)
        logService.debug(TAG, "Session $dialogId has been removed")
    }

    fun disposeNative(sessionId: String) {
        logService.debug(TAG, "Disposing native sessions")

        // Disposal goes through the factory by native session id, so the map entry for the dialog
        // should also be removed with removeSession.
        factory?.disposeSession(sessionId)

        // When the map is empty only a log line is written; the factory object stays for later
        // sessions.
        if (rdaSessions.size == 0) {
            logService.debug(TAG, "Disposing native session factory")
        }
    }

    override suspend fun hostIsReady(hostSessionMode: HostSessionMode) {
        mutex.withLock {
            // The host session is created once and reused across reconnects.
            if(rdaHostSession == null) {
                logService.info(TAG, "Creating host session...")
                rdaHostSession = RDHostSession()
            }

            // Skips the connect when already connected or while an earlier connect has not yet
            // produced a state report.
            if(hostSessionObserver.ipcState != IpcState.CONNECTED && !sendSessionObserver) {
                sendSessionObserver = true
                currentHostSessionMode = hostSessionMode
                rdaHostSession?.connectToHost(hostSessionMode, hostSessionObserver)
            }
        }
    }

    /**
     * Read fresh from rdaHostProcess on every access, using the mode of the last connect.
     */
    val rdaVersion get() = rdaHostProcess.getRdaVersion(currentHostSessionMode)

    suspend fun attemptToChangeServiceState(rdaServiceAction: RdaServiceAction): Boolean {
        // With the pipe connected, the requested action is recorded and the channel is handed
        // over, and true is returned at once; the real outcome is received later by
        // changeServiceState.
        if(namedPipeService.namedPipeState == PipeWorkingStep.PIPE_CONNECTED) {
            rdaWinService.rdaServiceState = rdaServiceAction
            namedPipeService.attemptToChangeServiceState(rdaServiceAction, changeStateChannel)
            return true
        } else {
            return rdaWinService.attemptToChangeServiceState(rdaServiceAction)
        }
    }

    // Adds "+extension RECORD" to the ServerCmd line of the fly-dm config, returns the error output
    fun installRecordExtension(): String? {
        // Returning null on other systems distinguishes "not applicable" from an empty string,
        // which means the Linux command wrote nothing to stderr.
        if (context.os != IApplicationContext.OS.LINUX) {
            return null
        }

        // The sed address skips ServerCmd lines that already contain the extension, so repeated
        // runs append it only once; for example, ServerCmd=/usr/bin/Xorg becomes
        // ServerCmd=/usr/bin/Xorg +extension RECORD, and & stands for the matched line. pkexec
        // runs the edit with elevated rights.
        val process =
            ProcessBuilder(
                "pkexec", "sed", "-i",
                "/^ServerCmd=.*\\+extension RECORD/! s|^ServerCmd=.*|& +extension RECORD|",
                "/etc/X11/fly-dm/fly-dmrc"
            ).start()

        val errorOutput = StringBuilder()

        // stderr is read to its end before waitFor, so the child cannot block on a full error
        // pipe; stdout is never read.
        BufferedReader(InputStreamReader(process.errorStream)).use { errorReader ->
            var errorLine = errorReader.readLine()
            while (errorLine != null) {
                errorOutput.append(errorLine).append("\n")
                errorLine = errorReader.readLine()
            }
        }

        // The exit code is not used; the caller sees only the collected stderr text.
        process.waitFor()

        return errorOutput.toString()
    }

    /**
     * On the pipe path this suspends until the pipe service sends the result of the change started
     * by attemptToChangeServiceState, then sets the recorded action back to NORMAL.
     */
    suspend fun changeServiceState(): Boolean {
        if(namedPipeService.namedPipeState == PipeWorkingStep.PIPE_CONNECTED) {
            val result = changeStateChannel.receive()
            rdaWinService.rdaServiceState = RdaServiceAction.NORMAL
            return result
        } else {
            return rdaWinService.changeServiceState()
        }
    }

    fun rdaServiceRunning(): Boolean {
        return rdaWinService.rdaServiceRunning()
    }

    private fun checkRdaLibs() = integrityChecker.checkRdaLibs()

    private fun checkRdaExecs() = integrityChecker.checkRdaExecs()

    /**
     * && short-circuits, so the executables are checked only if the libraries pass.
     */
    fun checkComponentsExist() = checkRdaLibs() && checkRdaExecs()

    fun rdaServiceExist() = rdaWinService.rdaServiceExist()

    fun getIsExecuteBat() = rdaWinService.getIsExecuteBat()

    /**
     * Reflects the action recorded by attemptToChangeServiceState and reset by changeServiceState
     * on the pipe path.
     */
    val rdaServiceAction get() = rdaWinService.rdaServiceState

    fun createFileManager(dialogId:String, listener: RdaSessionConnectionStateListener): RDFileManager? {
        return rdaSessions[dialogId]?.createFileManager(listener)
    }

    fun destroyFileManager(dialogId:String) {
        rdaSessions[dialogId]?.destroyFileManager()
    }

    fun requestStatisticsAndStop(dialogId:String, callback: RdaSessionStatisticsCallback) {
        rdaSessions[dialogId]?.requestStatisticsAndStop(callback)
    }

    /**
     * Acts on Windows only. A running service starts the host; otherwise one of four states is
     * sent, from files present or missing and service installed or not. The stored version is
     * reset only when the service is not installed; for example, components present with no
     * service give NEED_INSTALL.
     */
    suspend fun checkServiceExist() {
        if(context.os == IApplicationContext.OS.WINDOWS) {
            if(rdaServiceRunning()) startHost()
            else {
                if(checkComponentsExist()) {
                    if (!rdaServiceExist()) {
                        resetVersion()
                        sendRdaServiceEvent<RdaServiceListener> { it.sendRdaServiceState(RdaServiceState.NEED_INSTALL, "", rdaServiceAction) }
                    } else {
                        sendRdaServiceEvent<RdaServiceListener> { it.sendRdaServiceState(RdaServiceState.NEED_START, "", rdaServiceAction) }
                    }
                } else {
                    if (!rdaServiceExist()) {
                        resetVersion()
                        sendRdaServiceEvent<RdaServiceListener> { it.sendRdaServiceState(RdaServiceState.NO_FILES, "", rdaServiceAction) }
                    } else {
                        sendRdaServiceEvent<RdaServiceListener> { it.sendRdaServiceState(RdaServiceState.NEED_START_NO_FILES, "", rdaServiceAction) }
                    }
                }
            }
        }
    }

    override suspend fun messageGetCurrentVersion(rdaVersion: String) {
        if(rdaServiceRunning()) {
            if (withoutRevision(context.rdaActualVersion) == withoutRevision(rdaVersion)) {
                if(!checkComponentsExist()) {
                    sendRdaServiceEvent<RdaServiceListener> { it.sendRdaServiceState(
                            RdaServiceState.NORMAL_NO_FILES, rdaVersion, rdaServiceAction) }
                } else {
                    sendRdaServiceEvent<RdaServiceListener> { it.sendRdaServiceState(
                            RdaServiceState.NORMAL, rdaVersion, rdaServiceAction) }
                }
            } else {
                if (equalsMajorVersion(context.rdaActualVersion, rdaVersion)) {
                    sendRdaServiceEvent<RdaServiceListener> { it.sendRdaServiceState(
                        RdaServiceState.NEED_START, rdaVersion, rdaServiceAction
                    ) }
                } else sendRdaServiceEvent<RdaServiceListener> { it.sendRdaServiceState(
                        RdaServiceState.NEED_UPDATE, rdaVersion, rdaServiceAction
                    ) }
            }
        }
    }

    private fun withoutRevision(value: String) = value.substringBeforeLast('.')

    companion object { private const val TAG = "RdaRemoteAccess" }
}
