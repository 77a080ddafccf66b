package com.fenteno.rda.core.data.services

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.context.models.ProxyInfo
import com.fenteno.desktop.logger.ILogService
import com.fenteno.rda.core.data.enums.RdaQueryType
import com.fenteno.rda.core.data.enums.RdaState
import com.fenteno.rda.core.data.enums.statistics.RdaSessionStatisticStatus
import com.fenteno.rda.core.data.events.RdaEventListener
import com.fenteno.rda.core.data.events.RdaOpenViewer
import com.fenteno.rda.core.data.interfaces.RdaSessionStatisticsCallback
import com.fenteno.rda.core.data.models.ConnectionOffer
import com.fenteno.rda.core.data.services.model.RdaSession
import com.fenteno.rda.core.data.services.timers.RemainingRDATimer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

@Suppress("TooManyFunctions")
class RdaService : CoroutineScope, RdaEventListener, RdaSessionStatisticsCallback {
    private lateinit var context: IApplicationContext
    internal lateinit var rdaRemoteAccess: RdaRemoteAccess
    private lateinit var logger: ILogService
    internal lateinit var eventListeners: ArrayList<RdaEventListener>

    private lateinit var rdaMutex: Mutex
    internal lateinit var rdaSessions: HashMap<String, RdaSession>
    private lateinit var remainingRDATimer: RemainingRDATimer

    suspend fun rdaOutgoingAccept(
        rdaConnectId: String,
        recipientId: String,
        recipientXmppResourceID: String,
        recipientSessionID: String,
        supportLineId: String,
        rdaHost: String,
        osHost: IApplicationContext.OS,
        hostVersion: String
    ): Boolean =
        rdaMutex.withLock {
            // The dialog key is the plain concatenation of recipient id and support line id, for
            // example "u1" + "s2" gives "u1s2". Line 81 builds the same key from agentClientID, so
            // both ids must match for the same session to be found.
            val dialogId = recipientId + supportLineId
            rdaSessions[dialogId]?.apply {
                this.rdaSessionId = rdaConnectId
                this.recipientXmppResourceID = recipientXmppResourceID
                this.recipientSessionID = recipientSessionID
                this.rdaHost = rdaHost

                // Only password-based queries move to REMOTE_PROCESSING_INIT here; other query
                // types keep their current dialog state.
                if (this.rdaQueryType == RdaQueryType.BY_PASSWORD) {
                    changeRdaOutgoingDialogState(dialogId, RdaState.REMOTE_PROCESSING_INIT)
                }

                // This cast throws ClassCastException if rdaRemoteAccess is not a RemoteAccess.
                remoteAccess = rdaRemoteAccess as RemoteAccess
                this.recipientInfo.os = osHost
                this.viewerVersion = context.appVersion
                this.hostVersion = hostVersion
            } ?: run {
                logger.warning("RdaService", "RDA session by ID = $dialogId not found")
            }

            // The call returns true even when no session matches the key; that case is only
            // logged.
            true
        }

    /**
     * Creates a native session for the RDA connection and notifies the corresponding fragment.
     */
    suspend fun createNativeSessionAndNotifyFragment(
        rdaSessionID: String,
        routerAddress: String,
        routerPort: Int,
        agentClientID: String,
        proxyInfo: ProxyInfo?,
        currentUserId: String,
        supportLineId: String,
        title: String,
        urlPath: String,
        isSecure: Boolean
    ) {
        val dialogId = agentClientID + supportLineId
        val rdaSession = rdaSessions[dialogId] ?: run {
            logger.debug(
                "RdaService", "Remote access session with id $dialogId is null"
            )
            return
        }
        withContext(coroutineContext) {
            val nativeSession = rdaRemoteAccess.createNativeSession(dialogId, rdaSessionID)
            if (nativeSession != null) {
                rdaRemoteAccess.notifyFragmentAboutAcceptedConnection(
                    dialogId,
                    rdaSessionID,
                    currentUserId,
                    title,
                    routerAddress,
                    routerPort,
                    proxyInfo,
                    urlPath,
                    isSecure
                )
            } else {
                logger.error("RdaService", "Failed to create native session for dialog: $dialogId")
            }
        }
    }

    fun connectToHost(dialogId: String, connectionOffer: ConnectionOffer) {
        rdaRemoteAccess.connectToHost(dialogId, connectionOffer)
    }

    suspend fun prepareViewer(dialogId: String, connectionOffer: ConnectionOffer) {
        val (recipientId, supportLineId) = getRecipientIdAndSupportLineId(dialogId)

        // Viewer listeners are notified before the session lookup, so they run even when no
        // session exists for the dialog.
        eventListeners.filterIsInstance<RdaOpenViewer>().forEach {
            it.prepareViewer(
                recipientId, supportLineId, connectionOffer
            )
        }

        val rdaSession = rdaSessions[dialogId] ?: return

        val rdaConnectId = rdaSession.rdaSessionId
        startRemoteDesktop(rdaConnectId)

        // The flag is set after startRemoteDesktop returns. It is set even if that call finds no
        // session with a matching rdaSessionId and skips the start message.
        rdaSession.isConnected = true
    }


    fun openViewer(recipientID: String, supportLineID: String, connectionOffer: ConnectionOffer) {
        // This runs in the service's own scope, so it returns before the viewer session opens.
        launch {
            openViewerSession(recipientID, supportLineID, this@RdaService, connectionOffer)
        }
    }

    private suspend fun startRemoteDesktop(rdaConnectId: String) {
        // This looks up the session by connect id, not by dialog key. It scans every session and
        // takes the first match.
        val rdaSession: RdaSession =
            rdaSessions.values.firstOrNull { it.rdaSessionId == rdaConnectId } ?: return

        rdaSession.rda.sendStartRemoteDesktop(
            rdaConnectId, rdaSession.recipientId, rdaSession.supportLineId, rdaSession.recipientSessionID
        )

        rdaSession.sessionStatisticStatus = RdaSessionStatisticStatus.SUCCESSFUL

        remainingRDATimer.startRemainingTimer(remainingTimerAction(this))
    }
}
