package com.fenteno.rda.data.services

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.rda.data.events.RdaMessageFromPipeEventListener
import com.fenteno.rda.interfaces.RdaSessionStatisticsCallback
import kotlinx.coroutines.CoroutineScope
import java.util.UUID

class RdaService : CoroutineScope, RdaMessageFromPipeEventListener,
    RdaSessionStatisticsCallback {
    lateinit var rdaSessions: HashMap<String, RdaSession> //<dialogId, RdaSession>
    private lateinit var rdaSessionsForStatistics: HashMap<String, RdaSession>

    private fun getDialogId(rdaConnectId: String): String {
        for (key in rdaSessions.keys) {
            if (rdaSessions[key]!!.rdaSessionId == rdaConnectId) {
                return key
            }
        }
        // An empty string means no session has this id.
        return ""
    }

    private fun getRdaSessionForStatistics(rdaConnectId: String): RdaSession? {
        var rdaSessionEntry: RdaSession? = null
        for (key in rdaSessionsForStatistics.keys) {
            if (rdaSessionsForStatistics[key]!!.rdaSessionId == rdaConnectId) {
                // If several sessions match, the last one found is kept.
                rdaSessionEntry = rdaSessionsForStatistics[key]
            }
        }

        // A match among the active sessions takes precedence
        for (key in rdaSessions.keys) {
            if (rdaSessions[key]!!.rdaSessionId == rdaConnectId) {
                rdaSessionEntry = rdaSessions[key]
            }
        }
        return rdaSessionEntry
    }

    suspend fun retryRdaConnect(rdaSessionId: String) {
        LogUtils.info("RdaService", "Retrying to connect outgoing remote access")
        // The argument is used as the map key, so the entry stays under the same key while its
        // rdaSessionId is replaced by a fresh UUID. An unknown key does nothing.
        rdaSessions[rdaSessionId]?.also {
            val newRdaSessionId = UUID.randomUUID().toString()
            it.rdaSessionId = newRdaSessionId
            it.remoteAccessType = null
            it.rda.sendRdaStartMessage()
            // This must follow the reassignment, so the query carries the new id.
            it.rda.sendRdaQueryMessage(it.rdaSessionId)
        }
    }
}
