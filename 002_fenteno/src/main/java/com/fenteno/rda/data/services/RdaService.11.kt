package com.fenteno.rda.data.services

import com.fenteno.desktop.base.data.enums.AppType
import com.fenteno.desktop.base.utils.IApplicationContext
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.rda.data.enums.RdaQueryType
import com.fenteno.rda.data.enums.RdaState
import com.fenteno.rda.data.enums.RemoteAccessType
import com.fenteno.rda.data.events.RdaEventListener
import com.fenteno.rda.data.events.RdaIncomingChangeState
import com.fenteno.rda.data.events.RdaIncomingSessionStateEventListener
import com.fenteno.rda.data.events.RdaMessageFromPipeEventListener
import com.fenteno.rda.data.events.RdaOutgoingChangeState
import com.fenteno.rda.interfaces.RdaSessionStatisticsCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class RdaService(
    private val context: IApplicationContext,
    private val aspiaRemoteAccess: AspiaRemoteAccess,
    private val rmsRemoteAccess: RmsRemoteAccess,
    private val eventListeners: ArrayList<RdaEventListener>,
    private val rdaMutex: Mutex,
) : CoroutineScope, RdaMessageFromPipeEventListener, RdaSessionStatisticsCallback {
    /**
     * Outgoing sessions are keyed by recipientId + supportLineId and incoming ones by
     * rdaConnectId.
     */
    private var rdaSessions = HashMap<String, RdaSession>()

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
        // Plain concatenation with no separator, e.g. recipientId "42" and supportLineId "7" give
        // "427".
        val dialogId = recipientId + supportLineId
        // A session that already has a remote access type is not accepted again
        if (rdaSessions[dialogId]?.getRemoteAccessType() != null) {
            return@withLock false
        }
        if (remoteAccessType == RemoteAccessType.RMS) {
            // Started under the lock, before the session lookup, so it runs even when no session
            // exists for dialogId.
            rmsRemoteAccess.startViewerProcess(dialogId, this)
        }
        val remoteAccess: RemoteAccess = when (remoteAccessType) {
            RemoteAccessType.ASPIA -> aspiaRemoteAccess
            RemoteAccessType.RMS -> rmsRemoteAccess
        }
        rdaSessions[dialogId]?.apply {
            setRdaSessionId(rdaConnectId)
            setRecipientXmppResourceID(recipientXmppResourceID)
            setRecipientSessionID(recipientSessionID)
            setRdaHost(rdaHost)
            // Only password queries move to REMOTE_PROCESSING_INIT, and this happens before the
            // remote access type is set.
            if (getRdaQueryType() == RdaQueryType.BY_PASSWORD) {
                changeRdaOutgoingDialogState(
                    dialogId,
                    RdaState.REMOTE_PROCESSING_INIT
                )
            }
            setRemoteAccessType(remoteAccessType)
            setRemoteAccess(remoteAccess)
            getRecipientInfo().setOs(osHost)
            setViewerVersion(context.getAppVersion())
            setHostVersion(hostVersion)
        } ?: LogUtils.warning("RdaService", "RDA session by ID = $dialogId not found")
        eventListeners.filterIsInstance<RdaOutgoingChangeState>().forEach {
            sendOutgoingChangeState(it)
        }
        true
    }

    suspend fun acceptIncomingRda(rdaConnectId: String) {
        LogUtils.info("RdaService", "Accept incoming remote access")
        rdaSessions[rdaConnectId]?.setAcceptIncomingRda(true)
        startHost(rdaConnectId)
        // Runs in this service's own scope context. This method never takes rdaMutex.
        withContext(coroutineContext) {
            // Session-state listeners need an existing session, while change-state listeners are
            // always notified.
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

    private suspend fun sendRdaGetAnswerMessage(
        password: String,
        dialogId: String,
        hostAddress: String,
        hostPort: Int,
        connectionId: String
    ) {
        // Does nothing when dialogId has no session.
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
}
