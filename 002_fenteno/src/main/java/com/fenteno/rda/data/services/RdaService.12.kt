package com.fenteno.rda.data.services

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.rda.data.enums.RdaQueryStatus
import com.fenteno.rda.data.events.RdaEventListener
import com.fenteno.rda.data.events.RdaIncomingChangeState
import com.fenteno.rda.data.events.RdaIncomingEventListener
import com.fenteno.rda.data.events.RdaMessageFromPipeEventListener
import com.fenteno.rda.interfaces.RdaSessionStatisticsCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class RdaService : CoroutineScope, RdaMessageFromPipeEventListener,
    RdaSessionStatisticsCallback {
    private var rdaSessions = HashMap<String, RdaSession>()

    private val eventListeners: ArrayList<RdaEventListener> = arrayListOf()
    suspend fun rejectIncomingRda(rdaConnectId: String){
        LogUtils.info("RdaService", "Reject incoming remote access")
        // The DENY answer goes out only for a known id; stopping, removal and the rejection notice
        // run even for an unknown one.
        rdaSessions[rdaConnectId]?.apply {
            rda.sendRdaQueryAnswerMessage(
                "",
                "",
                0,
                "",
                remoteAccessType,
                RdaQueryStatus.DENY
            )
        }

        stopHost(rdaConnectId)
        removeSessionFromList(rdaConnectId)
        eventListeners
            .filterIsInstance<RdaIncomingChangeState>()
            .forEach {
                it.notifyRejectedIncoming()
            }
    }
    // Ends every session matched by connection id or by session id; a failure on one
    // session is logged and the session is still removed.
    private suspend fun provideRdaEnd(rdaConnectId: String) {
        withContext(coroutineContext) {
            // filter builds a new map, so removing entries from rdaSessions inside the loop does
            // not disturb this iteration.
            val rdaSessions = rdaSessions
                .filter { found ->
                    found.key == rdaConnectId ||
                        found.value.rdaSessionId == rdaConnectId}
            rdaSessions.forEach {
                try {
                    // Listeners run before sendRdaConEnd; if one throws, the end message is not
                    // sent for that session, though it is still removed below.
                    eventListeners
                        .filterIsInstance<RdaIncomingEventListener>()
                        .forEach { listener ->
                            listener.notifyRdaEnd(it)
                        }
                    it.value.rda.sendRdaConEnd(
                        it.value.rdaSessionId
                    )
                }catch(e: Exception){
                    // A null message is logged as the text "null".
                    LogUtils.trace("RdaService", e.message.toString())
                }
                removeSessionFromList(it.key)
            }
        }
    }

}
