package com.fenteno.rda.data.services

import com.fenteno.desktop.base.data.proxy.ProxyInfo
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.rda.data.enums.RemoteAccessType
import com.fenteno.rda.data.enums.rms.RdaDataForConnection
import com.fenteno.rda.data.enums.rms.RdaSessionStatisticStatus
import com.fenteno.rda.data.events.RdaEventListener
import com.fenteno.rda.data.events.RdaMessageFromPipeEventListener
import com.fenteno.rda.data.events.RdaOpenViewer
import com.fenteno.rda.data.models.aspia.ConnectionOffer
import com.fenteno.rda.data.models.aspia.DesktopConfig
import com.fenteno.rda.interfaces.ClientSessionWindow
import com.fenteno.rda.interfaces.RdaAgentIpcStateListener
import com.fenteno.rda.interfaces.RdaSessionConnectionStateListener
import com.fenteno.rda.interfaces.RdaSessionStatisticsCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RdaService : CoroutineScope, RdaMessageFromPipeEventListener, RdaSessionStatisticsCallback {

    private val aspiaRemoteAccess = AspiaRemoteAccess()

    private val rmsRemoteAccess = RmsRemoteAccess()

    private val eventListeners = arrayListOf<RdaEventListener>()

    /**
     * HashMap for [RdaSession].
     * key dialogId = [terminalSessionId(agentClientId)]+[supportLineId]
     * */
    private var rdaSessions = hashMapOf<String, RdaSession>()

    // ################################## listener and settings #################################

    fun setIpcStateListener(dialogId: String, listener: RdaAgentIpcStateListener) {
        aspiaRemoteAccess.setIpcStateListener(dialogId, listener)
    }

    fun setConnectionStateListener(dialogId: String, listener: RdaSessionConnectionStateListener) {
        aspiaRemoteAccess.setConnectionStateListener(dialogId, listener)
    }

    suspend fun failedState(dialogId: String) {
        rdaSessions[dialogId]?.let { rdaSession ->
            rdaSession.setRemoteAccess(null)
            checkAndSetCanceledStatus(dialogId, RdaSessionStatisticStatus.CANCELED)
            rdaSession.rda.sendRdaBadCancelledMessage(rdaSession.rdaSessionId)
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
        // Runs in this service's scope and returns at once, so listeners are called after
        // openViewer has already returned.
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
        val (recipientId, supportLineId) = getRecipientIdAndSupportLineId(dialogId)
        eventListeners.filterIsInstance<RdaOpenViewer>().forEach { listener ->
            listener.prepareAspiaViewer(recipientId, supportLineId, connectionOffer)
        }
        // подключение к удаленному экрану
        rdaSessions[dialogId]?.let { rdaSession ->
            startRemoteDesktop(rdaSession.rdaSessionId)
            // The session is marked connected only after startRemoteDesktop returns. The viewer
            // listeners above are notified even when no session exists for this dialogId.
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
        // The key is agentClientID followed by supportLineId, the same convention as the
        // rdaSessions keys. If the caller passes a different client id, the lookup misses and
        // nothing is sent.
        val dialogId = "${agentClientID}${supportLineId}"
        val rdaSession = rdaSessions[dialogId] ?: run {
            LogUtils.debug("RdaService", "Remote access session with id $dialogId is null")
            return
        }

        when (rdaSession.remoteAccessType) {
            RemoteAccessType.ASPIA -> {
                withContext(coroutineContext) {
                    // Aspia gets only the router, host and user data, keyed by both dialogId and
                    // rdaSessionID.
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

            // RMS alone uses hostPort, accessPassword, caption and terminalSessionId. NTLM for the
            // router proxy is always off here.
            RemoteAccessType.RMS -> {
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
        aspiaRemoteAccess.connectToHost(dialogId, connectionOffer)
    }

    private fun startHost(key: String = "") {
        rdaSessions[key]?.remoteAccess?.startHost(this)
    }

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
            // Only this session's remote access is stopped. If the key has no entry, nothing is
            // stopped, and the type-based fallback below is skipped too.
            rdaSessions[key]?.remoteAccess?.stopHost(this)
            return
        }

        // нет сессий или они без ключа
        when (remoteAccessType) {
            RemoteAccessType.ASPIA -> aspiaRemoteAccess.stopHost(this)
            RemoteAccessType.RMS -> rmsRemoteAccess.stopHost(this)
            // При неизвестном типе - закрываем все
            null -> {
                aspiaRemoteAccess.stopHost(this)
                rmsRemoteAccess.stopHost(this)
            }
        }
    }

    fun setMouseLock(dialogId: String, lock: Boolean) {
        // Input locks go only to Aspia, keyed by rdaSessionId. An unknown dialogId does nothing.
        rdaSessions[dialogId]?.rdaSessionId?.let { rdaSessionId ->
            aspiaRemoteAccess.setMouseLock(rdaSessionId, lock)
        }
    }

    fun setKeyBoardLock(dialogId: String, lock: Boolean) {
        rdaSessions[dialogId]?.rdaSessionId?.let { rdaSessionId ->
            aspiaRemoteAccess.setKeyBoardLock(rdaSessionId, lock)
        }
    }

    /**
     * Null when no session is registered for dialogId.
     */
    fun getRdaType(dialogId: String) : RemoteAccessType? {
        return rdaSessions[dialogId]?.remoteAccessType
    }
}
