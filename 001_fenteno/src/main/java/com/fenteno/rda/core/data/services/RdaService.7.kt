package com.fenteno.rda.core.data.services

import com.fenteno.desktop.context.models.ProxyInfo
import com.fenteno.desktop.logger.ILogService
import com.fenteno.rda.core.data.enums.RdaQueryStatus
import com.fenteno.rda.core.data.enums.connection.RdaDataForConnection
import com.fenteno.rda.core.data.events.RdaEventListener
import com.fenteno.rda.core.data.events.RdaIncomingChangeState
import com.fenteno.rda.core.data.interfaces.RdaSessionStatisticsCallback
import com.fenteno.rda.core.data.models.ConnectionData
import com.fenteno.rda.core.data.services.model.RdaSession
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Class with all methods for remote access.
 *
 */
class RdaService(hostConfigRepository: HostConfigRepository, proxyRepository: ProxyRepository, rdaRepository: RdaRepository, rdaHostConfigRepository: RdaHostConfigRepository, hostFolderRepository: HostFolderRepository, hostFolderService: HostFolderService, private val logger: ILogService) : CoroutineScope, RdaEventListener, RdaSessionStatisticsCallback {

    private val eventListeners: ArrayList<RdaEventListener> = ArrayList()

    private val bgDispatcher: CoroutineDispatcher = Dispatchers.IO

    var currentUserId: String = ""
        private set

    private var rdaSessions: HashMap<String, RdaSession> = HashMap()

    // Index of the server in listConnectToHost currently used for the host connection
    private var indexConnectToHost: Int = 0

    private var listConnectToHost: List<ConnectionData>? = null

    private var rdaConnectInformation: RdaDataForConnection? = null

    //<editor-fold desc="Classes for working service">
    /**
     *  Class with all methods for work with the ra-protocol.
     */
    val rdaRemoteAccess : RdaRemoteAccess = RdaRemoteAccess(
        onNeedDisconnectRemoteAccess = onNeedDisconnectRemoteAccess,
        onNeedStopRemoteAccessForUser = onNeedStopRemoteAccessForUser,
        onNeedStopRemoteAccessForAllUsers = onNeedStopRemoteAccessForAllUsers,
        onConnectVnc = {connectServer , userId, redirectForSession ->
            onConnectVnc.invoke(connectServer, userId, redirectForSession)
        },
        onDisconnectVnc = {sessionID, needSendMessage ->
            onDisconnectVnc.invoke(sessionID, needSendMessage)
        },
        onServerConnectionDisconnected = {sessionID ->
            serverConnectionDisconnected(sessionID)
        },
        onServerConnectionConnected = {sessionID ->
            serverConnectionConnected(sessionID)
        },
        vncServerStarted = {connectServer, redirectResult, sessionId ->
            vncServerStarted.invoke(connectServer, redirectResult, sessionId)
        },
        logger = logger
    )
    //</editor-fold>
    private fun serverConnectionConnected(sessionID: String) {

        // An empty id means no session maps to it, so no answer can be addressed.
        val dialogId = getDialogId(sessionID)
        if (dialogId.isEmpty()) {
            logger.warning("RdaService", "DialogId was not found for sending a answer, sessionID = $sessionID")
            return
        }

        // The record is read when the coroutine runs, so it includes any failover updates made
        // before then.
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


        // Stored so serverConnectionDisconnected can move on to index + 1 when this server drops.
        indexConnectToHost = index
        listConnectToHost = rdaHost

        // The index must lie within rdaHost. An out-of-range index makes get throw
        // IndexOutOfBoundsException, not these messages, after the index and list above are
        // already stored.
        val rdaHostAddress = listConnectToHost?.get(index)?.host
            ?: run { throw Exception("Host address list is empty") }
        val rdaHostPort = listConnectToHost?.get(index)?.port
            ?: run { throw Exception("Host port list is empty") }
        val rdaUrlPath = listConnectToHost?.get(index)?.urlPath
            ?: run { throw Exception("Host urlPath list is empty") }
        val isSecure = listConnectToHost?.get(index)?.isSecure
            ?: run { throw Exception("Host isSecure list is empty") }

        // Replaced on every call. The answer and the failover both read only this latest record,
        // so one host connection is tracked at a time.
        rdaConnectInformation = RdaDataForConnection(
            dialogId, currentUserId, password, rdaHostAddress, rdaHostPort, rdaUrlPath, isSecure, proxyInfo
        )

        // Here currentUserId is the parameter, which shadows the property; failover passes the
        // property instead.
        launch(bgDispatcher) {

            // Nothing starts unless a session for dialogId is already registered.
            rdaSessions[dialogId]?.let { rdaSession ->

                rdaConnectInformation?.let { connectInfo ->

                    rdaRemoteAccess.startHostSession(
                        rdaSessionId = rdaSession.rdaSessionId,
                        userId = currentUserId,
                        title = rdaSession.titleForCursor,
                        connectServer = ConnectionData(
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

        logger.info("RdaService", "Reject incoming remote access")
        // DENY goes out only if the session exists and has an rda. Removal and notification happen
        // either way.
        rdaSessions[rdaConnectId]?.let {
            it.rda?.sendRdaQueryAnswerMessage("", status = RdaQueryStatus.DENY)
        }
        removeSessionFromList(rdaConnectId)

        // Only listeners that also implement RdaIncomingChangeState are told.
        eventListeners.filterIsInstance<RdaIncomingChangeState>().forEach {
            it.onIncomingRejected()
        }
    }

    private fun serverConnectionDisconnected(sessionID: String) {
        val dialogId = getDialogId(sessionID)

        // Встановлюємо наступний сервер для переключення
        indexConnectToHost++
        
        // Перевіряємо чи залишились сервери для переключення
        if (indexConnectToHost >= (listConnectToHost?.size ?: 0)) {
            // Index was already advanced past the server that failed. With three servers, failing
            // on index 2 moves it to 3, so this logs "Total tried: 3" and gives up. The index
            // stays past the end until tryConnectToHost resets it.
            logger.warning("RdaService", "No more servers available for reconnection. Total tried: $indexConnectToHost, session: $sessionID")
            return
        }

        val nextServer = listConnectToHost?.get(indexConnectToHost)
        logger.debug("RdaService", "Trying to reconnect to next server #$indexConnectToHost: ${nextServer?.host}:${nextServer?.port} for session $sessionID")

        // The shared connection record is updated in place. serverConnectionConnected then sends
        // the answer with the router that actually accepted the session.
        nextServer?.let {
            // Оновлюємо дані підключення
            rdaConnectInformation?.routerAddress = it.host
            rdaConnectInformation?.routerPort = it.port
            rdaConnectInformation?.urlPath = it.urlPath
            rdaConnectInformation?.isSecure = it.isSecure

            // Намагаємося підключитися до нового сервера
            launch(bgDispatcher) {
                // If no dialog is mapped, the lookup misses and no reconnect starts, though the
                // index has already advanced.
                rdaSessions[dialogId]?.let { rdaSession ->
                    rdaRemoteAccess.startHostSession(
                        rdaSessionId = rdaSession.rdaSessionId,
                        userId = currentUserId,
                        title = rdaSession.titleForCursor,
                        connectServer = it,
                        proxyInfo = rdaConnectInformation?.proxyInfo
                    )
                }
            }
        }
    }

}
