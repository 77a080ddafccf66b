package com.fenteno.rda.data.services

import com.fenteno.desktop.base.utils.IApplicationContext
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.rda.data.enums.RdaType
import com.fenteno.rda.data.enums.RemoteAccessType
import com.fenteno.rda.data.enums.rms.RdaSessionStatisticStatus
import com.fenteno.rda.data.events.RdaDialogEventListener
import com.fenteno.rda.data.events.RdaEventListener
import com.fenteno.rda.data.events.RdaIncomingSessionStateEventListener
import com.fenteno.rda.data.events.RdaMessageFromPipeEventListener
import com.fenteno.rda.data.events.RdaRemoteAccessClose
import com.fenteno.rda.data.events.RdaViewerClose
import com.fenteno.rda.data.models.RdaStatisticData
import com.fenteno.rda.data.services.historysessions.HistoryIncomingRdaCompleteSessions
import com.fenteno.rda.interfaces.RdaSessionStatisticsCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/**
 * Sessions are keyed by the same id that is passed to close listeners as rdaId.
 */
class RdaService : CoroutineScope, RdaMessageFromPipeEventListener, RdaSessionStatisticsCallback {
    private lateinit var context: IApplicationContext
    private lateinit var aspiaRemoteAccess: AspiaRemoteAccess
    private lateinit var eventListeners: ArrayList<RdaEventListener>
    private lateinit var rdaSessions: HashMap<String, RdaSession>
    private lateinit var rdaSessionsForStatistics: HashMap<String, RdaSession>
    private lateinit var historyIncomingRdaCompleteSessions: HistoryIncomingRdaCompleteSessions

    private var remainingTimer: Job? = null
    private var rdaRemainingInSeconds = 0L
    private var waitingAnswerTimer: Job? = null
    private var haveAnotherSessions: Boolean = false

    private suspend fun removeSessionFromList(key: String, closeRemoteAccess: Boolean = true) {

        // A key that is not tracked returns here, so repeated calls for the same key do nothing.
        val rdaSession = rdaSessions.remove(key) ?: return

        // Incoming sessions send no statistics and only notify incoming-state listeners.
        if (rdaSession.incoming) {
            eventListeners
                .filterIsInstance<RdaIncomingSessionStateEventListener>()
                .forEach {
                    it.onIncomingSessionStateEvent()
                }
        } else {
            if (
                rdaSession.remoteAccessType == RemoteAccessType.ASPIA &&
                rdaSession.sessionStatisticStatus == RdaSessionStatisticStatus.SUCCESSFUL
            ) {
                rdaSessionsForStatistics[key] = rdaSession //Добавляем в список сессий для которых отправляем статистику
                //Не нужно отправлять ничего о закрытии сессии пока статистика не будет отправлена на сервер
            } else {
                // A failed statistics send is only logged, and the close flow still continues.
                try {
                    // An empty viewer version is replaced with the application version.
                    rdaSession.rda.rdaPrepareAndSendStatistics(
                        RdaStatisticData(
                            rdaSessionId = rdaSession.rdaSessionId,
                            recipientId = rdaSession.recipientId,
                            recipientSessionId = rdaSession.recipientSessionID,
                            supportLineId = rdaSession.supportLineId,
                            host = rdaSession.rdaHost,
                            status = rdaSession.sessionStatisticStatus,
                            startDateTime = rdaSession.startSessionDate.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
                            executionTime = rdaSession.duration,
                            fps = rdaSession.fps,
                            networkLoad = rdaSession.networkLoad,
                            resolution = rdaSession.resolution,
                            colorDepth = rdaSession.colorDepth,
                            transferredFiles = rdaSession.files,
                            viewerVersion = if (rdaSession.viewerVersion.isEmpty()) context.getAppVersion() else rdaSession.viewerVersion,
                            hostVersion = rdaSession.hostVersion
                        )
                    )
                } catch (ex: Exception) {
                    LogUtils.debug("RdaService", "Error while send rda statistic: ${ex.message}")
                }

                // Only by-code sessions notify viewer-close listeners.
                if (rdaSession.rdaType == RdaType.BY_CODE) {
                    eventListeners.filterIsInstance<RdaViewerClose>().forEach {
                        it.viewerCloseEvent(rdaSession.incoming, rdaSession.recipientId)
                    }
                }//Если входящее разрешение, а не по коду, то ничего не делаем
            }
        }

        // This runs after the removal, so the closed session is not counted. Timers stop only when
        // no outgoing session remains.
        if (!rdaSessions.values.any { !it.incoming }) {
            remainingTimer?.cancel()
            waitingAnswerTimer?.cancel()
            remainingTimer = null
            waitingAnswerTimer = null
            rdaRemainingInSeconds = 0
        }

        val rdaType = rdaSession.remoteAccessType
        if (rdaType == RemoteAccessType.ASPIA) {
            // The ASPIA session is killed for both incoming and outgoing sessions, including ones
            // parked for statistics.
            aspiaRemoteAccess.killSession(rdaSession.rdaSessionId)
        }

        // По завершении всех сессий и при технологии Аспия останавливаем ее сервис
        if (!rdaSessions.values.any { it.incoming }) {
            // The host is stopped only when the closed session was an incoming ASPIA one and no
            // incoming session is left.
            if (rdaType == RemoteAccessType.ASPIA && rdaSession.incoming) {
                stopHost(key, RemoteAccessType.ASPIA)
            }
            // This resets for every access type, not only ASPIA.
            haveAnotherSessions = false
        }

        //Так же добавляем сессию в историю сессий если это входящая сессия
        historyIncomingRdaCompleteSessions.checkAndAddToHistorySession(rdaSession.rdaSessionId)

        // Listeners are called in this service scope's context.
        withContext(coroutineContext) {
            // With closeRemoteAccess false, only the close event is skipped. The rest of the
            // cleanup still runs.
            if (closeRemoteAccess) {
                eventListeners.filterIsInstance<RdaRemoteAccessClose>().forEach {
                    it.remoteAccessCloseEvent(rdaId = key)
                }
            }
        }
    }

    suspend fun closeRdaDialog(dialogId: String, removeFromList: Boolean = false) {
        withContext(coroutineContext) {
            eventListeners.filterIsInstance<RdaDialogEventListener>().forEach {
                it.closeRdaDialogEvent(dialogId, removeFromList)
            }
        }
    }
}
