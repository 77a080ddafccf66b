package com.fenteno.rda.data.services.rms

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.rda.data.enums.rms.RdaConnectType
import com.fenteno.rda.data.enums.rms.RdaDataForConnection
import com.fenteno.rda.data.enums.rms.RdaMessageType
import com.fenteno.rda.data.events.RdaEventListener
import com.fenteno.rda.data.events.RdaMessageFromPipeEventListener
import com.fenteno.rda.data.messages.MessageCheckHostConnectionState
import com.fenteno.rda.data.messages.MessageDisconnectAllSessions
import com.fenteno.rda.data.messages.MessageNotifyCloseRemoteDesktop
import com.fenteno.rda.data.messages.MessageRegisterAgentAsHost
import com.fenteno.rda.data.messages.MessageResult
import com.fenteno.rda.data.messages.MessageUnregisterAgentAsHost
import com.fenteno.rda.data.messages.MessageVersion
import com.fenteno.rda.core.data.services.RdaProcess
import com.sun.jna.platform.win32.Kernel32
import com.sun.jna.platform.win32.WinBase
import com.sun.jna.platform.win32.WinDef
import java.io.File
import java.security.SecureRandom
import kotlin.random.asKotlinRandom

class RmsHostProcess(context: IApplicationContext) : RmsProcess(context) {
    override val logTag = "RdaHostService"
    override val namedPipeName = "\\\\.\\PIPE\\BuhphoneAgentAPIHost"
    override val processName = "rutserv.exe"
    override val processPath = "\\rda\\rutserv.exe"

    var rdaConnectId: String = ""

    private var rdaHostConnectionData: RdaDataForConnection? = null
    private var countConnectError: Int = 0
    private val tryConnectToHost: Int = 10
    /**
     * An 8-digit number from 10000000 to 99999998, because the upper bound of nextInt is
     * exclusive. messageRegisterAgentAsHost replaces it with the password the reply carries.
     */
    private var password: String = SecureRandom().asKotlinRandom().nextInt(10000000, 99999999).toString()

    private var hostAddress: String = ""
    private var hostPort: Int = 0
    private var connectionId: String = ""

    private var versionIsSent: Boolean = false

    override fun onProcessStarted(sessionID: String) {
        // Any earlier handshake is void for a new process. Registration waits until this version
        // exchange is answered.
        versionIsSent = false
        sendMessageVersion()
    }

    private fun startRfusClient() {
        val pathCmd =  context.getRdaServicePath() + "rfusclient.exe"
        // Nothing starts unless the executable exists in the service path and the service is
        // present.
        if (File(pathCmd).exists() && super.isServiceExist()) {
            LogUtils.debug(logTag, "start rfusclient")
            val startupInfo = WinBase.STARTUPINFO()
            val processInformation = WinBase.PROCESS_INFORMATION()
            // The child inherits this process's environment, so RunAsInvoker applies to the
            // started client only while the variable is set.
            if (Kernel32.INSTANCE.SetEnvironmentVariable("__COMPAT_LAYER", "RunAsInvoker")) {
                startupInfo.wShowWindow = WinDef.WORD(1)
                startupInfo.lpReserved2 = null
                Kernel32.INSTANCE.CreateProcess(
                    null,
                    pathCmd,
                    null,
                    null,
                    false,
                    WinDef.DWORD(32),
                    null,
                    null,
                    startupInfo,
                    processInformation
                )
                // The variable is cleared so later processes started from here do not inherit it.
                // If setting it fails, that launch is skipped.
                Kernel32.INSTANCE.SetEnvironmentVariable("__COMPAT_LAYER", null)
            }
            // The client is started twice, once plain and once with /tray. The same startup and
            // process structures are reused for both.
            val pathCmdDaemon = "${pathCmd} /tray"
            if (Kernel32.INSTANCE.SetEnvironmentVariable("__COMPAT_LAYER", "RunAsInvoker")) {
                startupInfo.wShowWindow = WinDef.WORD(1)
                startupInfo.lpReserved2 = null
                Kernel32.INSTANCE.CreateProcess(
                    null,
                    pathCmdDaemon,
                    null,
                    null,
                    false,
                    WinDef.DWORD(32),
                    null,
                    null,
                    startupInfo,
                    processInformation
                )
                Kernel32.INSTANCE.SetEnvironmentVariable("__COMPAT_LAYER", null)
            }
        }
    }

    /**
     * Registration is sent only after the version reply has arrived and the pipe is connected.
     * Otherwise the data is kept, and messageVersion sends it once the handshake completes. If
     * this is called again before that, the newer data replaces the older.
     */
    fun sendMessageRegisterAsHost(rdaDataForConnection: RdaDataForConnection) {
        if (versionIsSent && processWorkingStep == RdaProcess.ProcessWorkingStep.PIPE_CONNECTED) {
            startRfusClient()
            hostAddress = rdaDataForConnection.routerAddress
            hostPort = rdaDataForConnection.routerPort
            connectionId = rdaDataForConnection.hostId
            val messageRegisterAgentAsHost = MessageRegisterAgentAsHost(
                idHostPort = rdaDataForConnection.hostPort,
                idHostId = rdaDataForConnection.hostId,
                accessPassword = password,
                idRouterAddress = rdaDataForConnection.routerAddress,
                idRouterPort = rdaDataForConnection.routerPort,
                proxyAddress = rdaDataForConnection.proxyInfo?.proxyAddress ?: "",
                proxyPort = rdaDataForConnection.proxyInfo?.proxyPort ?: 0,
                proxyAuthLoginValue = rdaDataForConnection.proxyInfo?.proxyUsername ?: "",
                proxyAuthPasswordValue = rdaDataForConnection.proxyInfo?.proxyPassword ?: "",
                proxyUseNTLM = rdaDataForConnection.routerProxyUseNTLM,
            )
            sendToPipe(messageRegisterAgentAsHost)
            // The stored data is cleared after sending so a later version reply does not register
            // the host a second time.
            resetConnectionData()
        } else {
            rdaHostConnectionData = rdaDataForConnection
        }
    }

    private fun sendMessageVersion() {
        val messageVersion = MessageVersion(
            "66003",
            "3f05eeae6b4ff1ea5a864049e4703aba"
        )
        sendToPipe(messageVersion)
    }

    private fun sendMessageCheckHostConnectionState(
        rdaSessionID: String = "",
        agentHostID: String = "",
        connected: Boolean = false,
        errorCode: Int = 0,
        sessionExists: Boolean = false,
    ) {
        val messageCheckHostConnectionState = MessageCheckHostConnectionState(
            rdaSessionID = rdaSessionID,
            agentHostID = agentHostID,
            connected = connected,
            errorCode = errorCode,
            sessionExists = sessionExists,
        )
        sendToPipe(messageCheckHostConnectionState)
    }

    private fun sendMessageDisconnectAllSessions() {
        val messageDisconnectAllSessions = MessageDisconnectAllSessions()
        sendToPipe(messageDisconnectAllSessions)
    }

    fun sendMessageUnRegisterAsHost() {
        val messageUnRegisterAgentAsHost = MessageUnregisterAgentAsHost()
        sendToPipe(messageUnRegisterAgentAsHost)
    }

    override suspend fun onMessage(code: Int, message: String) {
        // Codes not listed here are ignored.
        when (code) {
            RdaMessageType.VERSION.value -> {
                messageVersion(message)
            }

            RdaMessageType.REGISTER_AGENT_AS_HOST.value -> {
                messageRegisterAgentAsHost(message)
            }

            RdaMessageType.RESULT.value -> {
                messageResult(message)
            }

            RdaMessageType.CHECK_HOST_CONNECTION_STATE.value -> {
                messageCheckHostConnectionState(message)
            }

            RdaMessageType.NOTIFY_CLOSE_REMOTE_DESKTOP.value -> {
                messageNotifyCloseRemoteDesktop(message)
            }
        }
    }

    private fun messageVersion(message: String) {
        val versionMessage = MessageVersion(message)
        LogUtils.info(logTag, versionMessage.version)
        versionIsSent = true
        // Sends any registration that was stored while the handshake was pending.
        rdaHostConnectionData?.let {
            sendMessageRegisterAsHost(it)
        }
    }

    private fun messageResult(message: String) {
        val resultMessage = MessageResult(message)
        LogUtils.info(logTag, resultMessage.errorText)
    }

    private suspend fun messageCheckHostConnectionState(message: String) {
        if (MessageCheckHostConnectionState(message).connected) {
            sendEvents<RdaMessageFromPipeEventListener>{
                it.messageToSendRdaGetAnswer(
                    rdaSessionID = password,
                    appSessionID = MessageCheckHostConnectionState(message).rdaSessionID,
                    routerAddress = hostAddress,
                    routerPort = hostPort,
                    connectionId = connectionId,
                )
            }
        } else {
            // Each failed check is asked again with the same session and host ids. The request is
            // repeated until more than tryConnectToHost (10) failures have been counted. On the
            // 11th failure the counter goes back to zero, the host is unregistered and listeners
            // get the error.
            countConnectError++
            if (countConnectError <= tryConnectToHost) {
                sendMessageCheckHostConnectionState(MessageCheckHostConnectionState(message).rdaSessionID,
                    MessageCheckHostConnectionState(message).agentHostID)
            } else {
                countConnectError = 0
                sendMessageUnRegisterAsHost()
                sendEvents<RdaMessageFromPipeEventListener>{
                    it.messageErrorConnectToHost(MessageCheckHostConnectionState(message).rdaSessionID)
                }
            }
        }
    }

    private fun messageRegisterAgentAsHost(message: String) {
        val connectMessage = MessageRegisterAgentAsHost(message)
        password = connectMessage.accessPassword
        hostAddress = connectMessage.idRouterAddress
        hostPort = connectMessage.idRouterPort
        connectionId = connectMessage.agentHostId
        // Uses the id set through setRdaSessionId together with the host id just taken from the
        // reply.
        sendMessageCheckHostConnectionState(rdaConnectId, connectionId)
    }

    private suspend fun messageNotifyCloseRemoteDesktop(message: String) {
        LogUtils.info(logTag, MessageNotifyCloseRemoteDesktop(message).errorCode.toString())
        sendEvents<RdaMessageFromPipeEventListener>{
            it.messageEndHostConnection(MessageNotifyCloseRemoteDesktop(message).rdaSessionID)
        }
    }

    // Passes each registered listener of the given type to the sender in turn
    private suspend inline fun <reified TEvent : RdaEventListener> sendEvents(crossinline sender: suspend (TEvent) -> Unit) {
        eventListeners.filterIsInstance<TEvent>().forEach { receiver ->
            sender(receiver)
        }
    }

    fun setRdaSessionId(rdaConnectId: String) {
        this.rdaConnectId = rdaConnectId
    }

    override suspend fun errorConnectToPipe() {
        sendEvents<RdaMessageFromPipeEventListener>{
            it.messageErrorConnectToPipe(RdaConnectType.HOST)
        }
        // Any pending registration is dropped, so it will not be sent after a later reconnect.
        resetConnectionData()
    }

    override fun stopProcess() {
        // The stored data and the handshake flag are cleared. A restarted process must redo the
        // version exchange before registering.
        super.stopProcess()
        resetConnectionData()
        versionIsSent = false
    }

    private fun resetConnectionData() {
        rdaHostConnectionData = null
    }
}
