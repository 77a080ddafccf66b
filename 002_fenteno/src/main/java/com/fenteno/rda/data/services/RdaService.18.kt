package com.fenteno.rda.data.services

import com.fenteno.desktop.base.utils.IApplicationContext
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.rda.data.enums.RdaType
import com.fenteno.rda.data.enums.rms.RdaConnectType
import com.fenteno.rda.data.enums.rms.RdaSessionStatisticStatus
import com.fenteno.rda.data.events.RdaEventListener
import com.fenteno.rda.data.events.RdaMessageFromPipeEventListener
import com.fenteno.rda.data.events.RdaSessionStateChange
import com.fenteno.rda.data.events.RdaViewerClose
import com.fenteno.rda.data.models.RdaStatisticData
import com.fenteno.rda.data.models.aspia.SessionStatistics
import com.fenteno.rda.interfaces.RdaSessionStatisticsCallback
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.koin.java.KoinJavaComponent.inject

/**
 * Tracks RDA sessions keyed by sender id (recipient id followed by support line id) and turns
 * session statistics callbacks into statistics and end reports.
 */
class RdaService (
): CoroutineScope,
    RdaMessageFromPipeEventListener,
    RdaSessionStatisticsCallback {
    private val context = inject<IApplicationContext>(IApplicationContext::class.java).value
    private val aspiaRemoteAccess = AspiaRemoteAccess()
    private val eventListeners = ArrayList<RdaEventListener>()
    private var rdaSessions = HashMap<String, RdaSession>()


    /////////////////////////////////////
    ///// Обработчики событий от Rda ////
    /////////////////////////////////////
    override fun onSessionStatistics(connectionId: String, statistics: SessionStatistics?) {
        // Lookup, reporting and listener calls all run on the main dispatcher.
        launch(Dispatchers.Main) {
            val rdaSession = getRdaSessionForStatistics(connectionId)
            if (rdaSession != null) {
                if (statistics != null)
                {
                    rdaSession.fps = statistics.fps
                    rdaSession.networkLoad = statistics.speedRx
                    rdaSession.duration = statistics.duration.toInt()
                    rdaSession.colorDepth = statistics.colorDepth
                    rdaSession.files = statistics.files.toMutableList()
                    // The start is worked back from now in UTC. With a duration of 90 seconds, the
                    // start is now minus 90 seconds. When statistics is null, the previously
                    // stored start and duration are kept.
                    rdaSession.startSessionDate = DateTime(DateTimeZone.UTC).minusSeconds(rdaSession.duration)
                }

                val rda = rdaSession.rda
                val rdaSessionID = rdaSession.rdaSessionId
                val recipientID = rdaSession.recipientId
                val recipientSessionID = rdaSession.recipientSessionID
                val supportLineID = rdaSession.supportLineId
                val rdaHost = rdaSession.rdaHost
                val statisticsStatus = rdaSession.sessionStatisticStatus
                // ZZ prints the offset with a colon, so this UTC date ends in +00:00.
                val startDate = rdaSession.startSessionDate.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
                val duration = rdaSession.duration
                val fps = rdaSession.fps
                val networkLoad = rdaSession.networkLoad
                val resolution = rdaSession.resolution
                val colorDepth = rdaSession.colorDepth
                val files = rdaSession.files
                // Falls back to this application's version when the session has no recorded viewer
                // version.
                val viewerVersion = rdaSession.viewerVersion.ifEmpty { context.getAppVersion() }
                val hostVersion = rdaSession.hostVersion
                rda.rdaPrepareAndSendStatistics(
                    RdaStatisticData(
                        rdaSessionID,
                        recipientID,
                        recipientSessionID,
                        supportLineID,
                        rdaHost,
                        statisticsStatus,
                        startDate,
                        duration,
                        fps,
                        networkLoad,
                        resolution,
                        colorDepth,
                        files,
                        viewerVersion,
                        hostVersion
                    )
                )

                val localDateTime = LocalDateTime.now()
                // BASIC_ISO_DATE on a LocalDateTime gives only digits for year, month and day, so
                // toLong succeeds but drops the time of day.
                val rstOutTime = localDateTime.format(DateTimeFormatter.BASIC_ISO_DATE)
                // If the duration reaches back past midnight, the in-date is the previous day.
                val rstInTime = localDateTime.minusSeconds(rdaSession.duration.toLong()).format(
                    DateTimeFormatter.BASIC_ISO_DATE)
                // A failed end message is only logged, so disposal and the viewer close below
                // still run.
                try {
                    rdaSession.rda.sendRdaEndWithoutFiles(
                        rdaSession.rdaSessionId,
                        rstInTime.toLong(),
                        rstOutTime.toLong(),
                        rdaSession.duration
                    )
                }
                catch (ex: Exception)
                {
                    LogUtils.error("RdaService", ex.message.toString() )
                }

                // Native resources are released only after both reports, for incoming and outgoing
                // sessions alike.
                aspiaRemoteAccess.disposeNative(connectionId)
                if (rdaSession.rdaType == RdaType.BY_CODE) {
                    eventListeners.filterIsInstance<RdaViewerClose>()
                        .forEach { it.viewerClose(rdaSession) }
                }
            } else {
                // Without a session nothing is sent and the native connection is not disposed.
                LogUtils.warning("RdaService", "Session for sending statistics was not found")
            }
        }
    }

    private suspend fun errorConnectToPipe(rdaConnectType: RdaConnectType) {
        var badSenderId: String = ""
        // 1) проверить какая сессия должна помереть
        // 2) отправить ОШИБКА в RDA
        // 3) вызвать событие на фрагмент просмотра RDA
        // 4) Удалить сессию
        when (rdaConnectType) {
            RdaConnectType.VIEWER -> {
                // уничтожаем сессии исходящие
                val sessionsIterator = rdaSessions.iterator()
                // Removal goes through the iterator so the loop does not fail with
                // ConcurrentModificationException. badSenderId keeps only the last removed key, so
                // at most one fragment is closed.
                sessionsIterator.forEach { if (!it.value.incoming) {
                        it.value.rda.sendRdaBadMessage(it.value.rdaSessionId)
                        badSenderId = it.key
                        sessionsIterator.remove()
                }  }
            }
            RdaConnectType.HOST -> {
                // Уничтожаем сессии входящие
                val sessionsIterator = rdaSessions.iterator()
                sessionsIterator.forEach { if (it.value.incoming) {
                        it.value.rda.sendRdaBadMessage(it.value.rdaSessionId)
                        badSenderId = it.key
                        sessionsIterator.remove()
                } }
            }
            else -> {}
        }

        // When nothing was removed, no fragment is closed, but state-change listeners are still
        // notified.
        if (!badSenderId.isEmpty())
        closeFragment(badSenderId, isError = true)

        eventListeners.filterIsInstance<RdaSessionStateChange>().forEach { it.sessionStateChange()
        }
    }

    private fun checkAnotherViewerSession(currentRdaSessionId: String): Boolean
    {
        var count = 0
        // True when any outgoing session other than the given one exists.
        rdaSessions.iterator().forEach { if (!it.value.incoming) {
            if (it.key != currentRdaSessionId)
                count++
        } }
        return count > 0
    }

    private fun checkAnotherHostSession(currentRdaSessionId: String): Boolean
    {
        var count = 0
        rdaSessions.iterator().forEach { if (it.value.incoming) {
            if (it.value.rdaSessionId != currentRdaSessionId)
                count++
        } }
        return count > 0
    }

    // Наружный вызов
    fun setStatisticStatus(
        recipientId: String,
        supportLineId: String,
        status: RdaSessionStatisticStatus? = null,
        resolution: String) {
        // Same key format as the session map: recipient id followed by support line id.
        val rdaSession: RdaSession? = rdaSessions[recipientId+supportLineId]
        if (rdaSession != null) {
            rdaSession.resolution = resolution
            // Resolution is always stored; the status only when one is passed.
            if (status != null)
                checkAndSetCanceledStatus((recipientId+supportLineId), status)
        }
    }

    private fun checkAndSetCanceledStatus(senderId: String, status: RdaSessionStatisticStatus){
        val rdaSession = rdaSessions[senderId]

        if (rdaSession != null){
            // A status is only replaced while it is still UNSUCCESSFUL; any other recorded status
            // stays.
            if (rdaSession.sessionStatisticStatus == RdaSessionStatisticStatus.UNSUCCESSFUL) {
                var canceledStatus = status
                if (canceledStatus == RdaSessionStatisticStatus.REFUSED ||
                    canceledStatus == RdaSessionStatisticStatus.CANCELED ){
                    if (listOf(RdaSessionStatisticStatus.TECH_PROBLEM, RdaSessionStatisticStatus.WRONG_PASSWORD)
                            .contains(rdaSession.sessionStatisticStatus))
                        canceledStatus = rdaSession.sessionStatisticStatus
                }
                rdaSession.sessionStatisticStatus = canceledStatus
            }
        }
    }
}
