/*
 * Decides whether a remote session may reconnect automatically. addCandidate stores the session's
 * recipient, support line and treatment under its session id. checkAndAddToHistorySession then
 * moves that candidate into the connection history, so it must run after addCandidate for the same
 * id or nothing is recorded. checkAllowAutoReconnect reads only the history and never the
 * candidates.
 */
package com.fenteno.rda.core.data.services.historysessions

import com.fenteno.rda.core.utils.QueueWeakHashMap
import java.util.Date
import java.util.concurrent.TimeUnit

class HistoryIncomingRdaCompleteSessions {
    companion object {
        private const val WEAK_COUNT = 30
        private const val EMPTY_ID = "00000000-0000-0000-0000-000000000000"
    }

    /*
     key - sessionId
     */
    private val rdaSessionsCandidate = QueueWeakHashMap<String, RdaConnectDate>(WEAK_COUNT)

    private val rdaAllSessionsDate = mutableListOf<RdaConnectDate>()

    fun checkAndAddToHistorySession(sessionId: String) {
        val candidate = rdaSessionsCandidate[sessionId]
        if (candidate != null) {
            // The history keeps one entry per recipient and support line pair: a repeat connection
            // refreshes its date and treatment instead of adding a row.
            rdaAllSessionsDate.firstOrNull {
                it.recipientId == candidate.recipientId && it.supportLineId == candidate.supportLineId
            }?.run {
                date = Date()
                treatmentId = candidate.treatmentId
            } ?: run {
                rdaAllSessionsDate.add(
                    RdaConnectDate(
                        candidate.recipientId,
                        candidate.supportLineId,
                        candidate.treatmentId,
                        date = Date()
                    )
                )
            }
        }
    }

    fun checkAllowAutoReconnect(
        recipientId: String,
        supportLineId: String,
        treatmentId: String
    ): Boolean {
        rdaAllSessionsDate.firstOrNull {
            it.recipientId == recipientId && it.supportLineId == supportLineId && it.treatmentId == treatmentId
        }?.run {
            // toMinutes truncates, so a connection 30 min 59 s ago still gives 30 and passes,
            // while 31 minutes fails. A supportLineId equal to EMPTY_ID is always refused.
            return supportLineId != EMPTY_ID && (TimeUnit.MILLISECONDS.toMinutes(Date().time - date.time) <= 30)
        }
        return false
    }

    fun addCandidate(sessionId: String, recipientId: String, supportLineId: String, treatmentId: String) {
        rdaSessionsCandidate[sessionId] = RdaConnectDate(recipientId, supportLineId, treatmentId, date = Date())
    }

    private data class RdaConnectDate (
        val recipientId: String,
        val supportLineId: String,
        var treatmentId: String,
        // дата последнего подключения
        var date: Date
    )
}
