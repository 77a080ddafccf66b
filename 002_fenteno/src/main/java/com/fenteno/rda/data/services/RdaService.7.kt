package com.fenteno.rda.data.services

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.rda.data.enums.RdaType
import com.fenteno.rda.data.enums.rms.RdaConnectType
import com.fenteno.rda.data.events.RdaMessageFromPipeEventListener
import com.fenteno.rda.data.services.historysessions.HistoryIncomingRdaCompleteSessions
import com.fenteno.rda.interfaces.RdaSessionStatisticsCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class RdaService(
    private val rdaMessageFromPipeService: RdaMessageFromPipeService,
    private val preferenceService: PreferenceService,
    private val rdaNetworkService: RdaNetworkService,
    private val triggerService: TriggerService
) : CoroutineScope,
    RdaMessageFromPipeEventListener, RdaSessionStatisticsCallback {
    /**
     * Cancelling this job cancels every coroutine launched by this service.
     */
    private val job = Job()
    override val coroutineContext: CoroutineContext = Dispatchers.IO + job

    //<RdaId, Session>
    var rdaSessions: HashMap<String, RdaSession> = hashMapOf()
    private val historyIncomingRdaCompleteSessions = HistoryIncomingRdaCompleteSessions()
    private var rdaRemainingInSeconds: Long = 0

    /**
     * Ends every incoming, connected session except BY_CODE ones and records each in the incoming
     * history before the completion callback runs.
     */
    fun stopRdaAllWithoutByCodeIncomingConnection() = launch {
        LogUtils.info("RdaService", "Try to end all remote access except remotes by code ...")
        // Loops over a copy of the map, so changes to rdaSessions made while sessions are ended do
        // not disturb the iteration.
        rdaSessions.toMap().forEach { (_, rdaSession) ->
            if (rdaSession.incoming && rdaSession.connected && rdaSession.rdaType != RdaType.BY_CODE) {
                provideRdaEnd(rdaSession.rdaSessionId)
                historyIncomingRdaCompleteSessions.checkAndAddToHistorySession(rdaSession.rdaSessionId)
            }
        }

        // Runs only after the loop, so the callback sees every matching session already handled.
        withContext(coroutineContext) {
            stopRdaAllWithoutByCodeIncomingConnectionEnd()
        }
    }

    fun stopAllIncomingConnections() = launch {
        LogUtils.info("RdaService", "Try end of all remote access...")
        rdaSessions.toMap().forEach { (_, rdaSession) ->
            if (rdaSession.incoming && rdaSession.connected) {
                provideRdaEnd(rdaSession.rdaSessionId)
                historyIncomingRdaCompleteSessions.checkAndAddToHistorySession(rdaSession.rdaSessionId)
            }
        }

        withContext(coroutineContext) {
            stopAllIncomingConnectionsEnd()
        }
    }

    /**
     * Outgoing BY_CODE sessions are always stopped as VIEWER, whatever their connect type was.
     */
    suspend fun stopAllOutgoingConnectionsByCode() {
        LogUtils.info("RdaService", "Try end of all outgoing remote access by code...")
        rdaSessions.filter { (_, rdaSession) ->
            !rdaSession.incoming && rdaSession.rdaType == RdaType.BY_CODE
        }.forEach { (_, rdaSession) ->
            stop(
                rdaSession.recipientId,
                rdaSession.supportLineId,
                RdaConnectType.VIEWER
            )
        }
    }

    suspend fun stopAllOutgoingConnections(rdaConnectType: RdaConnectType) {
        LogUtils.info("RdaService", "Try end of all outgoing remote access...")
        rdaSessions.filter { (_, rdaSession) ->
            !rdaSession.incoming
        }.forEach { (_, rdaSession) ->
            stop(
                rdaSession.recipientId,
                rdaSession.supportLineId,
                rdaConnectType
            )
        }
    }

    private fun updateRdaRemainingTime(timeInSeconds: Long) {
        // Only fills in the time when none remains; a running value is kept. With 120 left, a call
        // with 300 leaves 120.
        if (rdaRemainingInSeconds <= 0)
            rdaRemainingInSeconds=timeInSeconds
    }

    /**
     * With bySessionId the id is matched against rdaSessionId by a linear scan; otherwise it is
     * used as the map key. An empty string means no match.
     */
    fun getRecipientId(rdaConnectId: String, bySessionId: Boolean): String {
        if (bySessionId) {
            rdaSessions.keys.forEach { key ->
                if (rdaSessions[key]!!.rdaSessionId == rdaConnectId) {
                    return rdaSessions[key]!!.recipientId
                }
            }
        } else {
            return rdaSessions[rdaConnectId]?.recipientId ?: ""
        }

        return ""
    }

    /**
     * Falls back to COLLEAGUE when no session matches, so an unknown id is treated like a
     * COLLEAGUE session.
     */
    fun getCurrentRdaType(rdaConnectId: String, bySessionId: Boolean): RdaType {
        if (bySessionId) {
            rdaSessions.keys.forEach { key ->
                if (rdaSessions[key]!!.rdaSessionId == rdaConnectId) {
                    return rdaSessions[key]!!.rdaType
                }
            }
        } else {
            return rdaSessions[rdaConnectId]?.rdaType ?: RdaType.COLLEAGUE
        }

        return RdaType.COLLEAGUE
    }

    fun getRdaSupportLineId(rdaConnectId: String, bySessionId: Boolean): String {
        if (bySessionId) {
            rdaSessions.keys.forEach { key ->
                if (rdaSessions[key]!!.rdaSessionId == rdaConnectId) {
                    return rdaSessions[key]!!.supportLineId
                }
            }
        } else {
            return rdaSessions[rdaConnectId]?.supportLineId ?: ""
        }

        return ""
    }

    data class RdaSession(
        val incoming: Boolean,
        val recipientId: String,
        val supportLineId: String,
        val rdaType: RdaType,
        val rdaSessionId: String,
        var start: Boolean,
        var connected: Boolean,
        var disconnected: Boolean
    )

    enum class DialogWindowMode{
        CONFIRMATION_CONNECT,
        CONFIRMATION_SESSION,
        IN_SESSION
    }
}
