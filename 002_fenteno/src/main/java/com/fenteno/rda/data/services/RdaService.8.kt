package com.fenteno.rda.data.services

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.rda.data.enums.RemoteAccessType
import com.fenteno.rda.data.enums.rms.RdaSessionStatisticStatus
import com.fenteno.rda.data.events.RdaEventListener
import com.fenteno.rda.data.events.RdaIncomingEventListener
import com.fenteno.rda.data.events.RdaMessageFromPipeEventListener
import com.fenteno.rda.data.services.historysessions.HistoryIncomingRdaCompleteSessions
import com.fenteno.rda.interfaces.RdaSessionStatisticsCallback
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class RdaService : CoroutineScope, RdaMessageFromPipeEventListener, RdaSessionStatisticsCallback {

    private val aspiaRemoteAccess = AspiaRemoteAccess()
    private val eventListeners: ArrayList<RdaEventListener> = arrayListOf()
    private var rdaSessions: HashMap<String, RdaSession> = hashMapOf()
    private val historyIncomingRdaCompleteSessions = HistoryIncomingRdaCompleteSessions()

    private suspend fun startRemoteDesktop(rdaConnectId: String) {
        // Sessions are matched by rdaSessionId, not by map key, and an unknown id does nothing.
        rdaSessions.values.find { it.rdaSessionId == rdaConnectId }?.let { session ->
            session.rda.sendStartRemoteDesktop(
                rdaConnectId,
                session.recipientId,
                session.supportLineId,
                session.recipientSessionID
            )
            // If sending the start throws, the status stays unchanged and no timer starts.
            session.sessionStatisticStatus = RdaSessionStatisticStatus.SUCCESSFUL
            startRemainingTimer()
        }
    }

    private suspend fun endRdaSession(rdaConnectId: String, duration: Int, sizeTraffic: Long) {
        val rdaSessionEntry =
            rdaSessions.entries.find { it.value.rdaSessionId == rdaConnectId } ?: return
        val rdaSessionKey = rdaSessionEntry.key
        val rdaSession = rdaSessionEntry.value

        when (rdaSession.remoteAccessType) {
            RemoteAccessType.RMS -> {
                rdaSession.networkLoad = sizeTraffic
                rdaSession.duration = duration
                rdaSession.startSessionDate =
                    DateTime(DateTimeZone.UTC).minusSeconds(rdaSession.duration)
                // The viewer is stopped only when this is the last outgoing RMS session
                val rdaSessionsCount =
                    rdaSessions.values.count { it.remoteAccessType == RemoteAccessType.RMS && it.incoming.not() }
                // The count still includes the session being ended, because it is removed from the
                // list only further down.
                if (rdaSessionsCount == 1) {
                    stopViewer(rdaSessionKey)
                }
            }
            RemoteAccessType.ASPIA -> {
                aspiaRemoteAccess.requestStatisticsAndStop(
                    rdaSessionKey,
                    this@RdaService
                )
                stopViewer(rdaSessionKey)
            }
            else -> {}
        }
        removeSessionFromList(rdaSessionKey)
        // ASPIA sessions are removed and never send the end message below.
        if (rdaSession.remoteAccessType == RemoteAccessType.ASPIA) {
            removeSession(rdaSessionKey)
            return
        }

        val dateNow = LocalDateTime.now()
        val dateFormatter = DateTimeFormatter.BASIC_ISO_DATE
        val endDate = dateNow.format(dateFormatter)
        // BASIC_ISO_DATE gives yyyyMMdd digits, so toLong yields an eight-digit number, and a
        // session running past midnight gets a start day one earlier than its end day.
        val startDate = dateNow.minusSeconds(rdaSession.duration.toLong()).format(dateFormatter)
        try {
            rdaSession.rda.sendRdaEndWithoutFiles(
                rdaConnectId,
                startDate.toLong(),
                endDate.toLong(),
                rdaSession.duration
            )
        } catch (e: Exception) {
            // A failed end message is only logged, and the session is already gone from the list
            // by then.
            LogUtils.error("RdaService", e.message.toString())
        }
    }

    private suspend fun removeConnection(key: String) {
        if (!rdaSessions.containsKey(key)) return

        sendEvents<RdaIncomingEventListener> {
            notifyConnectionRemoved(key, it)
        }

        removeSessionFromList(key)
    }

    override suspend fun messageEndHostConnection(rdaSessionId: String) {
        val key = getDialogId(rdaSessionId)
        stopHost(rdaSessionId)
        removeConnection(key)
        historyIncomingRdaCompleteSessions.checkAndAddToHistorySession(rdaSessionId)
    }

    suspend fun closeRdaSession(recipientId: String, supportLineId: String) {
        // The key joins both ids with no separator, so "12"+"3" and "1"+"23" give the same key.
        val key = "$recipientId$supportLineId"
        removeConnection(key)
    }

    // Delivers an event to every registered listener of the given type, one after another
    private suspend inline fun <reified TEvent : RdaEventListener> sendEvents(sender: suspend (TEvent) -> Unit) {
        // filterIsInstance builds a new list, so listeners added while events are being delivered
        // are not called.
        eventListeners.filterIsInstance<TEvent>().forEach { sender(it) }
    }
}
