package com.fenteno.rda.core.data.services

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.logger.ILogService
import com.fenteno.rda.core.data.enums.RdaType
import com.fenteno.rda.core.data.enums.statistics.RdaSessionStatisticStatus
import com.fenteno.rda.core.data.events.RdaDialogEventListener
import com.fenteno.rda.core.data.events.RdaEventListener
import com.fenteno.rda.core.data.events.RdaIncomingSessionStateEventListener
import com.fenteno.rda.core.data.events.RdaViewerClose
import com.fenteno.rda.core.data.interfaces.RdaSessionStatisticsCallback
import com.fenteno.rda.core.data.models.RdaStatisticData
import com.fenteno.rda.core.data.services.historysessions.HistoryIncomingRdaCompleteSessions
import com.fenteno.rda.core.data.services.model.RdaSession
import com.fenteno.rda.core.data.services.timers.RemainingRDATimer
import com.fenteno.rda.core.data.services.timers.WaitingAnswerRdaTimer
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RdaService internal constructor(
    private val context: IApplicationContext,
    private val rdaRemoteAccess: RdaRemoteAccess,
    private val logger: ILogService
): CoroutineScope by CoroutineScope(Dispatchers.IO),
    RdaEventListener, RdaSessionStatisticsCallback {

    private val eventListeners: ArrayList<RdaEventListener> = arrayListOf()
    private var currentUserId: String = ""

    /**
     * Sessions are keyed by dialogId; removeSessionFromList relies on this key.
     */
    private var rdaSessions = hashMapOf<String, RdaSession>()
    private var rdaSessionsForStatistics = hashMapOf<String, RdaSession>()

    private val remainingRDATimer = RemainingRDATimer(this)
    private val waitingAnswerRdaTimer = WaitingAnswerRdaTimer(this)
    private val historyIncomingRdaCompleteSessions = HistoryIncomingRdaCompleteSessions(context, this)

    private var haveAnotherSessions = false

    fun setUserId(userId: String) {
        currentUserId = userId
    }

    suspend fun closeRdaDialog(dialogId: String, removeFromList: Boolean = false) {
        withContext(coroutineContext) {
            eventListeners
                .filterIsInstance<RdaDialogEventListener>()
                .forEach { notifyDialogClosed(it, dialogId, removeFromList) }
        }
    }

    suspend fun removeRdaSession(dialogId: String) {
        closeRdaOutgoingDialog(dialogId)
        removeSessionFromList(dialogId)
    }

    private suspend fun removeSessionFromList(dialogId: String, isKing: Boolean = true) {
        // A missing dialogId returns here, so a repeated or unknown removal leaves timers, host,
        // history and listeners untouched.
        val
                session = rdaSessions.remove(dialogId) ?: return

        if (session.incoming) {
            val listeners = eventListeners
                .filterIsInstance<RdaIncomingSessionStateEventListener>()
            listeners.forEach { it.notifyIncomingSessionState() }
        } else {
            // Successful outgoing sessions are parked in rdaSessionsForStatistics instead of
            // reporting now; every other outgoing status is reported immediately.
            if (session.sessionStatisticStatus == RdaSessionStatisticStatus.SUCCESSFUL) {
                rdaSessionsForStatistics[dialogId] = session
            } else {
                try {
                    session.rda.rdaPrepareAndSendStatistics(
                        RdaStatisticData(
                            session.rdaSessionId,
                            session.recipientId,
                            session.recipientSessionID,
                            session.supportLineId,
                            session.rdaHost,
                            session.sessionStatisticStatus,
                            session.startSessionDate.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
                            session.duration,
                            session.fps,
                            session.networkLoad,
                            session.resolution,
                            session.colorDepth,
                            session.files,
                            session.viewerVersion.ifEmpty { context.appVersion },
                            session.hostVersion
                        )
                    )
                } catch (ex: Exception) {
                    // A statistics failure is only logged, so the rest of the teardown still runs.
                    logger.debug("RdaService", "Error while send rda statistic: ${ex.message}")
                }

                // Only by-code viewer sessions that did not succeed notify RdaViewerClose.
                if (session.rdaType == RdaType.BY_CODE) {
                    eventListeners
                        .filterIsInstance<RdaViewerClose>()
                        .forEach { notifyViewerClosed(it, session) }
                }
            }
        }
        // Timers only run while outgoing sessions remain
        val hasOutgoingSessions = rdaSessions.values.any { sess ->
            !sess.incoming
        }

        // Checked after the removal, so closing the last outgoing session stops both timers.
        if (!hasOutgoingSessions) {
            remainingRDATimer.stopRemainingTimer()
            waitingAnswerRdaTimer.stopWaitingAnswerTimer()
        }

        // The session is killed only after it has left rdaSessions and its statistics were
        // handled.
        rdaRemoteAccess.killSession(session.rdaSessionId)

        val afterIsIncoming = rdaSessions.values.any { sess ->
            sess.incoming
        }

        // The host stops only when the removed session was incoming and no incoming session
        // remains.
        if (!afterIsIncoming) {
            if (session.incoming) {
                stopHost(dialogId)
            }
            haveAnotherSessions = false
        }

        historyIncomingRdaCompleteSessions.checkAndAddToHistorySession(session.rdaSessionId)

        // Listeners receive removeFromList as the inverse of isKing, so the default call passes
        // false.
        withContext(coroutineContext) {
            eventListeners
                .filterIsInstance<RdaDialogEventListener>()
                .forEach { notifyDialogClosed(
                    it,
                    dialogId,
                    !isKing
                ) }
        }
    }
}
