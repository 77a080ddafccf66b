/*
 * Keeps track of incoming sessions so that a recently finished one can be reconnected
 * automatically. addCandidate records a session's ids under its session id.
 * checkAndAddToHistorySession later promotes that candidate into the history list, refreshing the
 * date and treatment of an existing entry for the same recipient and support line.
 * checkAllowAutoReconnect looks up history by all three ids and checks the stored time.
 */
package com.fenteno.rda.data.services.historysessions

import com.fenteno.desktop.base.utils.QueueWeakHashMap
import java.util.Date
import java.util.concurrent.TimeUnit

class HistoryIncomingRdaCompleteSessions() {

    private data class RdaConnectDate(
        val recipientId: String,
        val supportLineId: String,
        var treatmentId: String,
        var date: Date,
    )

    private val rdaAllSessionsDate = ArrayList<RdaConnectDate>()

    /**
     * Candidates are keyed by session id. An id missing here makes checkAndAddToHistorySession do
     * nothing.
     */
    private val rdaSessionsCandidate = QueueWeakHashMap<String, RdaConnectDate>(WEAK_COUNT)

    fun checkAndAddToHistorySession(sessionId: String) {
        rdaSessionsCandidate[sessionId]?.run candidate@{

            rdaAllSessionsDate.firstOrNull { it.recipientId == recipientId && it.supportLineId == supportLineId }?.run {
                date = Date()
                treatmentId = this@candidate.treatmentId
                return
            }

            rdaAllSessionsDate.add(
                RdaConnectDate(
                    recipientId,
                    supportLineId,
                    treatmentId,
                    Date()
                )
            )
        }
    }

    // Auto reconnect is allowed only for a non-empty support line within 30 minutes of the last session.
    fun checkAllowAutoReconnect(recipientId: String, supportLineId: String, treatmentId: String): Boolean {
        rdaAllSessionsDate.firstOrNull {
            it.recipientId == recipientId && it.supportLineId == supportLineId && it.treatmentId == treatmentId
        }?.run {
            return if (supportLineId != "00000000-0000-0000-0000-000000000000") {
                // Example: an entry stored 20 minutes ago gives 20 and allows reconnect, while 31
                // minutes gives false.
                TimeUnit.MILLISECONDS.toMinutes(Date().time - date.time) <= 30
            } else false
        }

        return false
    }

    fun addCandidate(sessionId: String, recipientId: String, supportLineId: String, treatmentId: String) {
        rdaSessionsCandidate[sessionId] = RdaConnectDate(
            recipientId,
            supportLineId,
            treatmentId,
            Date()
        )
    }

    companion object {

        private const val WEAK_COUNT = 30

    }
}
