package com.fenteno.rda.core.data.services

import com.fenteno.desktop.logger.ILogService
import com.fenteno.rda.core.data.enums.RdaQueryStatus
import com.fenteno.rda.core.data.enums.RdaRejectedType
import com.fenteno.rda.core.data.enums.RdaType
import com.fenteno.rda.core.data.enums.connection.RdaConnectType
import com.fenteno.rda.core.data.enums.statistics.RdaSessionStatisticStatus
import com.fenteno.rda.core.data.events.RdaEventListener
import com.fenteno.rda.core.data.events.RdaIncomingChangeState
import com.fenteno.rda.core.data.interfaces.RdaSessionStatisticsCallback
import com.fenteno.rda.core.data.services.model.RdaSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class RdaService(
    initRdaRemoteAccess: RdaRemoteAccess, coroutineScope: CoroutineScope,
    private val rdaMediaProjection: RdaMediaProjection, private val rdaFileAccess: RdaFileAccess,
    withViewer: Boolean = true, withProvider: Boolean = true, private val logger: ILogService, private val contactService: Any, private val rdaStatisticsService: Any
) : CoroutineScope by coroutineScope, RdaEventListener, RdaSessionStatisticsCallback {

    private val eventListeners = ArrayList<RdaEventListener>()
    private val rdaRemoteAccess = initRdaRemoteAccess
    private var rdaSessions = HashMap<String, RdaSession>(0)
    suspend fun stop(recipientId: String, supportLineId: String, rdaConnectType: RdaConnectType, byUser: Boolean = false, fromXmpp: Boolean = false, rdaConnectId: String = "", rdaRejectedType: RdaRejectedType? = null) {
        logger.info("RdaService", "Cancel remote access")
        // Session key is the plain concatenation of recipientId and supportLineId, so it must
        // match how the entry was stored in rdaSessions.
        val dialogId = recipientId + supportLineId

        // Listeners are notified even when no matching session is found
        val rdaSession = rdaSessions[dialogId]
        // An empty rdaConnectId stops whatever session is stored for this dialog; otherwise a
        // differing session id leaves the session untouched.
        if (rdaSession != null && (rdaSession.rdaSessionId == rdaConnectId || rdaConnectId == "")) {
            if (rdaSession.connected) {
                handleConnectedSessionStop(dialogId, rdaConnectType)
            } else {
                handleNotConnectedSessionStop(dialogId, rdaSession, rdaConnectType, byUser, fromXmpp, rdaRejectedType)
            }
        }

        eventListeners.filterIsInstance<RdaIncomingChangeState>().forEach {
            it.rdaIncomingChangeState()
        }
    }

    private suspend fun handleConnectedSessionStop(dialogId: String, rdaConnectType: RdaConnectType) {
        // Only the viewer side ends a connected session here; for other connect types a connected
        // session is left running.
        if (rdaConnectType == RdaConnectType.VIEWER)
            withContext(coroutineContext) {
                endRdaSession(dialogId)
            }
    }

    private suspend fun handleNotConnectedSessionStop(dialogId: String, rdaSession: RdaSession, rdaConnectType: RdaConnectType, byUser: Boolean, fromXmpp: Boolean, rdaRejectedType: RdaRejectedType?) {
        // An exception from any step is only traced, so the steps after it are skipped and the
        // session stays in rdaSessions.
        try {
            if (rdaConnectType == RdaConnectType.VIEWER) {
                if (byUser) {
                    if (rdaRejectedType == RdaRejectedType.NO_FILES) {
                        rdaSession.rda.sendRdaBadNoFilesMessage(rdaSession.rdaSessionId)
                    } else {
                        rdaSession.rda.sendRdaBadRejectedMessage(rdaSession.rdaSessionId)
                    }

                    checkAndSetCanceledStatus(dialogId, RdaSessionStatisticStatus.REFUSED)
                    rdaRemoteAccess.rdaOutgoingRejected(dialogId, rdaRejectedType)
                    return
                }
                // A stop that arrived over XMPP sends no cancel message back and records no
                // status.
                if (fromXmpp)
                    return
                rdaSession.rda.sendRdaBadCancelledMessage(rdaSession.rdaSessionId)
                checkAndSetCanceledStatus(dialogId, RdaSessionStatisticStatus.CANCELED)
                if (rdaSession.rdaType == RdaType.BY_CODE) {
                    // BY_CODE sessions close the dialog under this fixed id instead of dialogId.
                    closeRdaDialog("00000000-0000-0000-0000-00000000000000000000-0000-0000-0000-000000000000", false)
                }
                return
            }
            // Non-viewer side answers the pending query with DENY, then closes the dialog and
            // drops the session.
            rdaSession.rda.sendRdaQueryAnswerMessage("", status = RdaQueryStatus.DENY)
            closeRdaDialog(dialogId, true)
            removeSessionFromList(dialogId)
        } catch (e: Exception) {
            logger.trace("RdaService", e.message.toString())
        }
    }
}
