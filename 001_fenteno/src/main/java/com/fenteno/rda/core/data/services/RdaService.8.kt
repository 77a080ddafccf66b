package com.fenteno.rda.core.data.services

import com.fenteno.desktop.logger.ILogService
import com.fenteno.rda.core.data.enums.RdaQueryType
import com.fenteno.rda.core.data.enums.statistics.RdaSessionStatisticStatus
import com.fenteno.rda.core.data.events.RdaDialogEventListener
import com.fenteno.rda.core.data.events.RdaEventListener
import com.fenteno.rda.core.data.events.RdaIncomingChangeState
import com.fenteno.rda.core.data.events.RdaIncomingEventListener
import com.fenteno.rda.core.data.interfaces.RdaSessionStatisticsCallback
import com.fenteno.rda.core.data.services.historysessions.HistoryIncomingRdaCompleteSessions
import com.fenteno.rda.core.data.services.model.RdaSession
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

public class RdaService : CoroutineScope, RdaEventListener, RdaSessionStatisticsCallback {

    override val coroutineContext: CoroutineContext = CoroutineScopedService + Dispatchers.Default

    internal lateinit var rdaRemoteAccess: RdaRemoteAccess

    internal lateinit var eventListeners: ArrayList<RdaEventListener>

    private lateinit var logger: ILogService

    // Список старых сессий, на основе которых будут обработаны события
    // из подключенных библиотек к SDK для построения статистики
    private lateinit var rdaSessionsForStatistics: HashMap<String, RdaSession>

    // далее заносим новые сессии и рабочие сессии вкладок
    lateinit var rdaSessions: HashMap<String, RdaSession>

    internal lateinit var historyIncomingRdaCompleteSessions: HistoryIncomingRdaCompleteSessions

    private var haveAnotherSessions = false

    suspend fun addIncomingSessionInDialog(
        dialogId: String,
        initialRemotePanelPosition: Pair<Double, Double>,
        rdaSessionId: String
    ) {
        // An unknown dialogId is ignored; nothing is marked connected or reported.
        val newSession = rdaSessions[dialogId]

        if (newSession != null) {
            newSession.connected = true

            if (newSession.rdaQueryType == RdaQueryType.BY_REQUEST && newSession.supportLineId != "00000000-0000-0000-0000-000000000000") {
                historyIncomingRdaCompleteSessions.addCandidate(
                    newSession.rdaSessionId,
                    newSession.recipientId,
                    newSession.supportLineId,
                    newSession.treatmentId
                )
            }

            // The first session to connect opens the dialog through dialog listeners; every later
            // one is reported to incoming listeners instead.
            if (!haveAnotherSessions) {
                haveAnotherSessions = true

                eventListeners
                    .filterIsInstance<RdaDialogEventListener>()
                    .forEach { listener ->
                        listener.addIncomingSessionInDialog(dialogId,initialRemotePanelPosition)
                    }
            } else {
                // A later BY_REQUEST session without auto accept has its dialog closed before the
                // incoming listeners are notified.
                if (!newSession.autoRdaAccept) {
                    if(newSession.rdaQueryType == RdaQueryType.BY_REQUEST) {
                        closeRdaDialog(dialogId)
                    }
                }

                eventListeners
                    .filterIsInstance<RdaIncomingEventListener>()
                    .forEach { listener ->
                        listener.addIncomingSessionStatus(dialogId)
                    }
            }
        }
    }

    public suspend fun endRdaSession(dialogId: String) {
        // Same as a key lookup; the entry is kept so its key is reused below.
        val rdaSession =
            rdaSessions.entries.filter { it.key == dialogId }
                .firstOrNull()

        if (rdaSession != null) {
            // Statistics are requested while the session is still in rdaSessions, which
            // getRdaSessionForStatistics searches; stopping and removal come after.
            rdaRemoteAccess.requestStatisticsAndStop(rdaSession.key,this)
            stopViewer(rdaSession.key)
            removeSessionFromList(rdaSession.key)
            rdaRemoteAccess.removeSession(rdaSession.key)
        }
    }

    public suspend fun stopRdaIncoming(rdaSessionId: String) {
        logger.info("RdaService","End remote access")

        provideRdaEnd(rdaSessionId)

        eventListeners
            .filterIsInstance<RdaIncomingChangeState>()
            .forEach { listener -> listener.stopRdaIncoming() }
    }

    public suspend fun closeRdaPasswordDialog(
        dialogId: String,
        sendRdaBadCancelledMessage: Boolean = true,
        closeRemoteAccess: Boolean = true
    ) {
        val rdaSession = rdaSessions[dialogId]

        if (rdaSession != null) {

            // The CANCELED status is set before the cancel message is sent and the session
            // removed.
            checkAndSetCanceledStatus(
                dialogId = dialogId, status = RdaSessionStatisticStatus.CANCELED
            )

            if (sendRdaBadCancelledMessage) {
                val rdaId: String = rdaSession.rdaSessionId
                rdaSession.rda.sendRdaBadCancelledMessage(rdaId)
            }
        }

        // Removal runs even when no session exists for dialogId.
        return removeSessionFromList(dialogId, closeRemoteAccess)
    }

    private fun getDialogId(rdaConnectId: String): String {
        rdaSessions.forEach { entry ->
            if ((rdaSessions[entry.key]!!.rdaSessionId) == (rdaConnectId)) {
                return entry.key
            }
        }

        return ""
    }

    private fun getRdaSessionForStatistics(rdaConnectId: String): RdaSession? {
        var rdaSession: RdaSession? = null

        rdaSessionsForStatistics.map { entry ->
            if ((rdaSessionsForStatistics[entry.key]!!.rdaSessionId) == (rdaConnectId)) {
                rdaSession = entry.value
            }
        }

        // This scan runs second and overwrites any match from the stored sessions, so a live
        // session in rdaSessions wins over an old one with the same rdaSessionId.
        rdaSessions.map { entry ->
            if ((rdaSessions[entry.key]!!.rdaSessionId) == (rdaConnectId)) {
                rdaSession = entry.value
            }
        }

        return rdaSession
    }
}
