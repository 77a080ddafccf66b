package com.fenteno.rda.data.services

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.rda.data.enums.RdaType
import com.fenteno.rda.data.events.RdaEventListener
import com.fenteno.rda.data.events.RdaIncomingChangeState
import com.fenteno.rda.data.events.RdaIncomingEventListener
import com.fenteno.rda.data.events.RdaMessageFromPipeEventListener
import com.fenteno.rda.data.services.historysessions.HistoryIncomingRdaCompleteSessions
import com.fenteno.rda.interfaces.RdaSessionStatisticsCallback
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class RdaService() : CoroutineScope, RdaMessageFromPipeEventListener, RdaSessionStatisticsCallback {

    override val coroutineContext: CoroutineContext =
        Dispatchers.Default + CoroutineName("RdaService")
    private var rdaSessions = HashMap<String, RdaSession>() // incoming/outcoming

    /**
     * End incoming remote access
     */
    suspend fun stopRdaIncoming(rdaSessionId: String) {
        LogUtils.info("RdaService", "End remote access")
        //провайдер, завершаем работу
        provideRdaEnd(rdaSessionId)

        eventListeners.filterIsInstance<RdaIncomingChangeState>().forEach {
            notifyRdaIncomingStopped(it)
        }
    }

    /**
     * Stop incoming RDA request
     */
    suspend fun stopRdaIncomingRequest(recipientId: String, supportLineId: String) {
        LogUtils.info("RdaService", "Stop incoming remote request")

        // filter returns a new map, so removing sessions inside the loop does not change the map
        // being iterated. Keys match only when the key equals recipientId followed directly by
        // supportLineId.
        rdaSessions.filter {
            it.key == recipientId + supportLineId
        }.forEach { map ->
            eventListeners.filterIsInstance<RdaIncomingEventListener>()
                .forEach { sendIncomingRequestStopped(map, it) }

            closeFragment(rdaConnectId = map.key, closeRdaModule = true)
            removeSessionFromList(map.key)
            stopHost(rdaConnectId = map.key)
        }

        // State listeners are told the request stopped even when no session matched.
        eventListeners.filterIsInstance<RdaIncomingChangeState>().forEach {
            notifyRdaIncomingRequestStopped(it)
        }
    }

    /**
     * Ends every connected incoming session of type BY_CODE and records it in the history
     */
    fun stopAllIncomingConnectionsByCode() = launch {
        LogUtils.info("RdaService", "Try to end all remote access by code ...")

        // Iterates over a copy, so sessions added or removed while this runs do not disturb the
        // loop.
        rdaSessions.toMap().forEach { map ->
            if (map.value.incoming && map.value.connected && map.value.rdaType == RdaType.BY_CODE) {
                provideRdaEnd(map.value.rdaSessionId)
                historyIncomingRdaCompleteSessions.checkAndAddToHistorySession(map.value.rdaSessionId)
            }
        }

        withContext(coroutineContext){
            addEndedSessionsToHistory()
        }
    }

    private val eventListeners = ArrayList<RdaEventListener>()

    private val historyIncomingRdaCompleteSessions = HistoryIncomingRdaCompleteSessions()

    /**
     * A new session has a null rdaType and is neither incoming nor connected, so the by-code
     * shutdown skips it until these are set.
     */
    private class RdaSession{
        var incoming: Boolean = false
        var connected: Boolean = false

        var rdaType: RdaType? = null
        var rdaSessionId: String = ""
    }
}
