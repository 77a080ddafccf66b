package com.fenteno.rda.core.data.services

import com.fenteno.desktop.logger.ILogService
import com.fenteno.rda.core.data.enums.RdaType
import com.fenteno.rda.core.data.events.RdaEventListener
import com.fenteno.rda.core.data.events.RdaIncomingChangeState
import com.fenteno.rda.core.data.events.RdaIncomingEventListener
import com.fenteno.rda.core.data.interfaces.RdaSessionStatisticsCallback
import com.fenteno.rda.core.data.services.historysessions.HistoryIncomingRdaCompleteSessions
import com.fenteno.rda.core.data.services.model.RdaSession
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RdaService : CoroutineScope, RdaEventListener, RdaSessionStatisticsCallback {

    private val eventListeners: ArrayList<RdaEventListener> = ArrayList()
    private val logger: ILogService
    private var rdaSessions = HashMap<String, RdaSession>()
    override val coroutineContext: CoroutineContext
    private val historyIncomingRdaCompleteSessions: HistoryIncomingRdaCompleteSessions

    suspend fun stopRdaIncomingRequest(recipientId: String, supportLineId: String) {
        logger.info("RdaService", "Stop incoming remote request")
        // Sessions are keyed by recipientId followed directly by supportLineId. Since map keys are
        // unique, this matches at most one entry. The result is a new map, so removing entries
        // below is safe during iteration.
        val isSessions = rdaSessions.filter {
            it.key == "$recipientId$supportLineId"
        }

        isSessions.forEach {
            eventListeners.filterIsInstance<RdaIncomingEventListener>()
                .forEach { listener ->
                    listener.notifyStopIncomingRequest(it.value.rdaSessionId)
                }
            // Listeners get the session id before the entry is removed from rdaSessions.
            removeSessionFromList(it.key)
        }

        // The list-change notice is sent even when no session matched.
        eventListeners.filterIsInstance<RdaIncomingChangeState>().forEach { listener ->
            listener.notifyChangeRdaListRequest()
        }
    }

    /**
     * Returns the Job so callers can wait for or cancel the shutdown.
     */
    fun stopAllIncomingConnectionsByCode(): Job {
        return launch {
            logger.info("RdaService", "Try to end all remote access by code ...")

            // Iterates a snapshot copy, so sessions added to or removed from rdaSessions during
            // the loop don't disturb iteration.
            rdaSessions.toMap().forEach { (_, value) ->
                if (value.incoming && value.connected && value.rdaType == RdaType.BY_CODE) {
                    provideRdaEnd(value.rdaSessionId)
                    historyIncomingRdaCompleteSessions.checkAndAddToHistorySession(value.rdaSessionId)
                }
            }

            // Listeners are told once, after every matching session has been ended and recorded.
            withContext(coroutineContext) {
                eventListeners.filterIsInstance<RdaIncomingChangeState>().forEach { listener ->
                    listener.notifyChangeRdaListRequest()
                }
            }
        }
    }

    fun stopRdaAllWithoutByCodeIncomingConnection(): Job {
        return launch {
            logger.info("RdaService", "Try to end all remote access except remotes by code ...")

            rdaSessions.toMap().forEach { (_, value) ->
                if (value.incoming && value.connected && value.rdaType != RdaType.BY_CODE) {
                    provideRdaEnd(value.rdaSessionId)
                    historyIncomingRdaCompleteSessions.checkAndAddToHistorySession(value.rdaSessionId)
                }
            }

            withContext(coroutineContext) {
                eventListeners.filterIsInstance<RdaIncomingChangeState>().forEach { listener ->
                    listener.notifyChangeRdaListRequest()
                }
            }
        }
    }

    fun stopAllIncomingConnections(): Job {
        return launch {
            logger.info("RdaService", "Try end of all remote access...")

            rdaSessions.toMap().forEach { (_, value) ->
                if (value.incoming && value.connected) {
                    provideRdaEnd(value.rdaSessionId)
                    historyIncomingRdaCompleteSessions.checkAndAddToHistorySession(value.rdaSessionId)
                }
            }

            withContext(coroutineContext) {
                eventListeners.filterIsInstance<RdaIncomingChangeState>().forEach { listener ->
                    listener.notifyChangeRdaListRequest()
                }
            }
        }
    }

}
